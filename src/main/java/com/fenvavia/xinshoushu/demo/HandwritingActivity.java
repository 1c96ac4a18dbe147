package com.fenvavia.xinshoushu.demo;

/**
 * The demo's Kingnode entry: the same signature screen as OcrActivity.
 */
public class HandwritingActivity extends OcrActivity {
}
