/*
 * CheckBox subclass that adds no behavior. All three constructors pass straight to CheckBox, so
 * the checked state, toggling and change listeners are CheckBox's own.
 */
package com.cydavia.ease.appcatalog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 开关按钮: 点击在开/关之间切换 (setChecked/isChecked, OnCheckedChangeListener)
 */
public class UISwitchButton extends CheckBox {

    public UISwitchButton(Context context) {
        super(context);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
