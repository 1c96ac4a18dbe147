package com.fenvavia.xinshoushu.beans;

/**
 * 取证数据：用户录制视频的hash值
 */
public class RecordHash {
    /**
     * 取证文件的hash值
     */
    @com.a.a.a.a
    public String vedioHash = null;
}
