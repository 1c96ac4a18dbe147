package com.fenvavia.xinshoushu.form.model;

/**
 * One form item: its index in the template, title, amount and code.
 */
public class FormItem {
    public int index;
    public String title;
    public double amount;
    public String code;
}
