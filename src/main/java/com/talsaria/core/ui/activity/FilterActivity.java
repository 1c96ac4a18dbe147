/*
 * Adds text search to the list activity. Each successful load is copied into mOriginalValues. The
 * Filter then narrows a copy of that list through the subclass's filter method. The result
 * replaces the shown list, and the search key is kept for highlighting.
 */
package com.talsaria.core.ui.activity;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Filter;

import java.util.ArrayList;

/**
 * 可过滤的列表Activity
 */
public abstract class FilterActivity<T> extends ListActivity<T> {

    //全部数据
    protected ArrayList<T> mOriginalValues;
    //当前检索关键字
    protected String mFilterKey;

    private Filter mFilter;

    /**
     * 过滤数据
     */
    public abstract ArrayList<T> filter(ArrayList<T> list, CharSequence text);

    @Override
    protected void onComplate(ArrayList<T> temp, String errorMsg) {
        super.onComplate(temp, errorMsg);
        // A load with an error message or a null list leaves the previous full list in place, so
        // later filtering still uses the last good data.
        if (TextUtils.isEmpty(errorMsg) && temp != null) {
            mOriginalValues = new ArrayList<T>(temp);
        }
    }

    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    // The filter works on a copy, so the subclass filter may change the list
                    // without touching mOriginalValues; before any load it gets an empty list.
                    ArrayList<T> source = mOriginalValues == null ? new ArrayList<T>() : new ArrayList<T>(mOriginalValues);
                    // An empty or null key shows every item.
                    ArrayList<T> values = TextUtils.isEmpty(constraint) ? source : FilterActivity.this.filter(source, constraint);
                    results.values = values;
                    results.count = values.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Android's Filter calls publishResults on the UI thread, so mObjects is
                    // swapped and the list refreshed there; the key saved here is what
                    // highlightText uses.
                    mFilterKey = constraint == null ? null : constraint.toString();
                    mObjects = (ArrayList<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return mFilter;
    }

    /**
     * 高亮显示检索关键字
     */
    public CharSequence highlightText(String text) {
        if (text == null || TextUtils.isEmpty(mFilterKey)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Only the first match is colored, and case is ignored: text "Hello World" with key "wor"
        // gives start 6 and colors characters 6 to 8 red.
        int start = text.toLowerCase().indexOf(mFilterKey.toLowerCase());
        if (start > -1) {
            span.setSpan(new ForegroundColorSpan(Color.RED), start, start + mFilterKey.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 过滤完成
     */
    protected void filterComplate() {
    }
}
