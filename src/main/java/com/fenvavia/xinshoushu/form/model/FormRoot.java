package com.fenvavia.xinshoushu.form.model;

/**
 * Root of a form filled into a template.
 */
public class FormRoot {
}
