/*
 * Adds a search box with a clear button on its right edge to a list screen whose filtering comes
 * from its parent class. enableFilter must run after the layout is set: it finds the EditText,
 * attaches the touch and text listeners and loads the two icons. Each text change runs the
 * inherited filter on the new text and then filterComplate, and the right-hand icon switches
 * between the search and clear images only when the box goes from empty to non-empty or back.
 */
package com.talsaria.core.ui.activity;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带搜索框的Activity基类
 */
public abstract class SearchActivity<T> extends FilterActivity<T> {

    //------------------------------控件对象-------------------------------------
    protected EditText mSearchView;

    //------------------------------私有成员-------------------------------------
    /**
     * 检索按钮
     */
    private Drawable mIconSearchDefault;
    /**
     * 清空按钮
     */
    private Drawable mIconSearchClear;


    /**
     * Must be called after setContentView, since findViewById needs the inflated layout; a missing
     * id makes mSearchView null and the next line throws.
     */
    protected void enableFilter(int txtSearch,int icon_SearchDefault,int icon_SearchClear){
        mSearchView = (EditText) this.findViewById(txtSearch);
        mSearchView.addTextChangedListener(tbxSearch_TextChanged);
        mSearchView.setOnTouchListener(txtSearch_OnTouch);
        Resources res = this.getResources();
        mIconSearchDefault = res.getDrawable(icon_SearchDefault);
        mIconSearchClear = res.getDrawable(icon_SearchClear);
    }

    /**
     * 搜索文本区域TouchListener
     */
    private  View.OnTouchListener txtSearch_OnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    //右侧删除按钮
                    int curX = (int) event.getX();
                    // A release within 38 pixels of the right edge counts as a tap on the clear
                    // icon; for example, with a width of 400, any x above 362 qualifies.
                    if (curX > v.getWidth() - 38) {
                        if(!TextUtils.isEmpty(mSearchView.getText())){
                            //清空文本
                            mSearchView.setText("");
                            //获取文本类型
                            int _InputTypeValue = mSearchView.getInputType();
                            // The touch is passed on to the box while its input type is TYPE_NULL,
                            // then the saved type is restored.
                            mSearchView.setInputType(InputType.TYPE_NULL);
                            mSearchView.onTouchEvent(event);
                            mSearchView.setInputType(_InputTypeValue);
                            // Returning true consumes the release; taps elsewhere or on an already
                            // empty box return false and are handled normally.
                            return true;
                        }
                    }
                    break;
            }
            return false;
        }
    };


    /**
     * 搜索框 输入更改绑定事件
     */
    private TextWatcher tbxSearch_TextChanged = new TextWatcher() {
        //判断字符是否为空
        private boolean isnull = true;

        @Override
        public void afterTextChanged(Editable s) {
            // isnull records which icon is showing, so the drawable is replaced only on the change
            // between empty and non-empty, not on every keystroke.
            if (TextUtils.isEmpty(s)) {
                if (!isnull) {
                    mSearchView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mIconSearchDefault, null);
                    isnull = true;
                }
            } else {
                if (isnull) {
                    mSearchView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            mIconSearchClear, null);
                    isnull = false;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // Runs on every change, including the one caused by the clear tap, so clearing the box
            // also re-runs the filter with an empty string.
            getFilter().filter(s.toString());
            filterComplate();
        }
    };

}
