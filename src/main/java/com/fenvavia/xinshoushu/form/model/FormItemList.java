package com.fenvavia.xinshoushu.form.model;

import java.util.List;

/**
 * The items of a form.
 */
public class FormItemList {
    public List<FormItem> items;
}
