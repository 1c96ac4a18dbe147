/*
 * Evidence record whose Expose-annotated fields are the ones Gson includes when exposure filtering
 * is on. Strings default to empty, the id to 0 and both hash lists to empty lists, so unset values
 * serialize as empty rather than null.
 */
package com.fenvavia.xinshoushu.beans;

import java.util.ArrayList;

/**
 * 取证数据结构体
 */
public class EvidenceObj {
    @com.google.gson.annotations.Expose
    public String anySignDate = "";

    @com.google.gson.annotations.Expose
    public String geographic = "";

    @com.google.gson.annotations.Expose
    public String anySignImage = "";

    @com.google.gson.annotations.Expose
    public String script = "";

    @com.google.gson.annotations.Expose
    public int anySignId = 0;

    /**
     * 注：phashList:用户拍照文件的hash值 vhashList:用户录制视频的hash值
     */
    @com.google.gson.annotations.Expose
    public ArrayList<PhotoHash> phashList = new ArrayList<PhotoHash>();

    @com.google.gson.annotations.Expose
    public ArrayList<RecordHash> vhashList = new ArrayList<RecordHash>();
}
