/*
 * A search box that shows a search icon while empty and a clear icon otherwise, clears its text
 * when its right edge is tapped, and pushes every text change into the filter of the
 * FilterActivity given to setAdapter. The TextWatcher drives the icon swap, so clearing by touch
 * also brings back the search icon and runs the filter again with an empty string.
 */
package com.talsaria.xgx.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.talsaria.core.ui.activity.FilterActivity;
import com.talsaria.xgx.browser.R;

public class SearchEditText extends EditText {
    private Drawable mIconSearchDefault;
    private Drawable mIconSearchClear;

    /**
     * Set through setAdapter and read on every text change, so it must be set before the first
     * edit.
     */
    private FilterActivity filter;


    public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchEditText(Context context) {
        super(context);
        init();
    }

    private void init() {
        this.addTextChangedListener(tbxSearch_TextChanged);
        this.setOnTouchListener(txtSearch_OnTouch);
        Resources res = getResources();
        this.mIconSearchDefault = res.getDrawable(R.drawable.txt_search_default);
        this.mIconSearchClear = res.getDrawable(R.drawable.txt_search_clear);
        // Starts with the search icon on the right, matching the watcher's initial empty state.
        this.setCompoundDrawablesWithIntrinsicBounds(null, null,
                this.mIconSearchDefault, null);
    }

    public void setAdapter(FilterActivity obj){
        filter = obj;
    }

    private OnTouchListener txtSearch_OnTouch = new OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            boolean consume = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // 点击右侧清除图标
                    int x = (int) event.getX();
                    int width = v.getWidth();
                    // The clear area is the right-most 38 raw pixels of the view, not
                    // density-scaled; with empty text, the tap passes through unconsumed.
                    if (x > width - 38) {
                        if (!TextUtils.isEmpty(getText())) {
                            setText("");
                            // 达到清空内容的效果
                            // 以及阻止事件继续分发的作用
                            int inputType = getInputType();
                            // TYPE_NULL holds only while the event is replayed to onTouchEvent;
                            // the saved input type is restored right after, so later typing works
                            // as before.
                            setInputType(InputType.TYPE_NULL);
                            onTouchEvent(event);
                            setInputType(inputType);
                            consume = true;
                        }

                    }

                    break;
            }
            return consume;
        }
    };

    private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
        // Tracks which icon is showing, so the drawable is swapped only when the text moves
        // between empty and non-empty.
        private boolean isnull = true;

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                if (!isnull) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mIconSearchDefault, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mIconSearchClear, null);
                    isnull = false;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every change, including setText from code, such as the clear tap or
            // SearchDialog's preset code.
            filter.getFilter().filter(s.toString());
        }
    };
}
