/*
 * Holds the fixed Chinese texts of the camera screen: two hint labels, the confirm button and the
 * processing message.
 */
package com.fenvavia.xinshoushu.hardware.camera;

/**
 * Texts of the camera screen.
 */
final class UiStrings {
    static final String LABEL_FIRST = "请将拍摄对象置于取景框内";
    static final String LABEL_SECOND = "点击屏幕对焦";
    static final String OK = "确定";
    static final String PROGRESS_MESSAGE = "正在处理照片...";
}
