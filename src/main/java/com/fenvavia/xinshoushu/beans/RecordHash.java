package com.fenvavia.xinshoushu.beans;

/**
 * 取证数据：用户录制视频的hash值
 */
public class RecordHash {
    /**
     * 取证文件的hash值
     */
    @com.google.gson.annotations.Expose
    public String vedioHash = null;
}
