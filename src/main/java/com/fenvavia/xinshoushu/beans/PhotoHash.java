package com.fenvavia.xinshoushu.beans;

/**
 * 取证数据：用户拍照文件的hash值
 */
public class PhotoHash {
    /**
     * 取证文件的hash值
     */
    @com.a.a.a.a
    public String photoHash = null;
}
