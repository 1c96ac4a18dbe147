package com.fenvavia.xinshoushu.beans;

/**
 * 取证数据：用户拍照文件的hash值
 */
public class PhotoHash {
    /**
     * 取证文件的hash值
     */
    @com.google.gson.annotations.Expose
    public String photoHash = null;
}
