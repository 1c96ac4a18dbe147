/*
 * A list activity, built on FilterActivity, that lets the user pick one entry from a code list
 * passed in the launching Intent and return it to the caller. onCreate reads the extras and lays
 * out the screen, and loadData parses the list into code and name arrays. Typing in the
 * SearchEditText narrows the rows through filter, and getView shows each row with highlightText.
 * Tapping a row sets result code 1 with the chosen code plus the careerId and callback name that
 * came in, then finishes.
 */
package com.talsaria.xgx.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.talsaria.core.ui.activity.FilterActivity;
import com.talsaria.core.util.IsUtil;
import com.talsaria.xgx.browser.R;
import com.talsaria.xgx.util.StringUtils;

import java.util.ArrayList;

public class SearchDialog extends FilterActivity<String[]> implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Keys shared by the launching Intent's extras and the result Intent; CAREER_ID and
     * CALLBACK_JS_FUNCTION are read in and written back unchanged.
     */
    public static final String DISPLAY_BACK_CAREER_CODE = "displayCode";
    public static final String ALL_CAREER_CODE = "allCode";
    public static final String CAREER_ID = "careerId";
    public static final String CALLBACK_JS_FUNCTION = "callbackJsFunction";
    public static final String NAME = "name";
    public static final String SELECTED_CARRER_CODE = "selectedCareerCode";
    private String displayBackCarrerCode; // 选择后要显示的内容
    /**
     * Entries are separated by ";", and the code and name inside an entry by ",".
     */
    private String allCarrerCode;   // 所有可选择
    private String careerId;
    private String callbackJsFunction;
    private String name;
    private SearchEditText searchEditTxt;

    /**
     * Example: "A1,Alpha;B2,Beta" becomes [A1, Alpha] and [B2, Beta], and an entry with no comma
     * becomes a one-element array; empty input yields an empty list, never null.
     */
    private ArrayList<String[]> getDropListCareers() {
        ArrayList<String[]> items = null;
        if (!StringUtils.isEmpty(allCarrerCode)) {
            String[] carrers = allCarrerCode.split(";");
            if (carrers != null && carrers.length > 0) {
                items = new ArrayList<String[]>(carrers.length);
                for (String str : carrers) {
                    items.add(str.split(","));
                }
            }
        }
        return items == null ? new ArrayList<String[]>(0) : items;
    }

    @Override
    public ArrayList<String[]> filter(ArrayList<String[]> list, CharSequence text) {
        ArrayList<String[]> filterList = new ArrayList<String[]>();
        // Matching ignores case: the key and the trimmed fields are lowercased before IsUtil.find,
        // and a null text acts as an empty key.
        String key = text == null ? "" : text.toString().toLowerCase();

        for (String[] item : list) {
            // Rows with fewer than two fields are dropped here, so every filtered row has a code
            // and a name.
            if (item == null || item.length < 2) {
                continue;
            }

            String code = StringUtils.trimToEmpty(item[0]).toLowerCase();
            String name = StringUtils.trimToEmpty(item[1]).toLowerCase();

            if (IsUtil.find(code, key) || IsUtil.find(name, key)) {
                filterList.add(item);
            }
        }

        return filterList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the row layout only when no view is given for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_dialog_career_item, null);
        }

        // Reads the first two fields, so each shown item needs at least two.
        String[] item = getItem(position);
        TextView tv = (TextView) convertView.findViewById(R.id.code);
        tv.setText(highlightText(item[0]));

        TextView tv1 = (TextView) convertView.findViewById(R.id.name);
        tv1.setText(highlightText(item[1]));

        return convertView;
    }

    @Override
    public ArrayList<String[]> loadData() {
        return getDropListCareers();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view finishes the activity, without calling setResult, so the caller
        // gets the default canceled result; other ids are ignored.
        switch (v.getId()) {
            case R.id.cancel: // 取消
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onComplate(ArrayList<String[]> data, String key) {
        // After loading, the preset code is written into the search box only if it matches some
        // loaded row; setting the text fires the box's TextWatcher, which filters the list again.
        super.onComplate(data, key);
        if (!StringUtils.isEmpty(displayBackCarrerCode)) {
            ArrayList<String[]> list = filter(mObjects, displayBackCarrerCode);
            if (!list.isEmpty())
                this.searchEditTxt.setText(displayBackCarrerCode);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras is null when the Intent carries no extras, so the launcher must supply them.
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, which the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle bundle = getIntent().getExtras();
        displayBackCarrerCode = bundle.getString(SearchDialog.DISPLAY_BACK_CAREER_CODE);
        allCarrerCode = bundle.getString(SearchDialog.ALL_CAREER_CODE);
        careerId = bundle.getString(SearchDialog.CAREER_ID);
        callbackJsFunction = bundle.getString(SearchDialog.CALLBACK_JS_FUNCTION);
        name = bundle.getString(SearchDialog.NAME);
        // name also builds the column headers, so a missing NAME extra shows up as "null" in these
        // texts.
        String msg = "请选择" + name + "编码";

        this.setContentView(R.layout.search_dialog_career);
        this.searchEditTxt = (SearchEditText) findViewById(R.id.search_txt);
        // Hands this activity to the search box, whose text changes drive the filter; this must
        // happen before any text is set.
        this.searchEditTxt.setAdapter(this);
        this.setTitle(msg);
        ((TextView) findViewById(R.id.searchPrompt)).setText(msg);
        ((TextView) findViewById(R.id.codeTitle)).setText(name + "编码");
        ((TextView) findViewById(R.id.nameTitle)).setText(name + "名称");

        mListView.setOnItemClickListener(this);

        this.load();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // getItem(position)[0] is the code column, and result code 1 marks a selection.
        intent.putExtra(SELECTED_CARRER_CODE, getItem(position)[0]);
        intent.putExtra(CAREER_ID, careerId);
        intent.putExtra(CALLBACK_JS_FUNCTION, callbackJsFunction);
        setResult(1, intent);
        finish();
    }
}
