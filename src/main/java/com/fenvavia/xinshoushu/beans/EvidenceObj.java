package com.fenvavia.xinshoushu.beans;

import java.util.ArrayList;

/**
 * 取证数据结构体
 */
public class EvidenceObj {
    @com.a.a.a.a
    public String anySignDate = "";

    @com.a.a.a.a
    public String geographic = "";

    @com.a.a.a.a
    public String anySignImage = "";

    @com.a.a.a.a
    public String script = "";

    @com.a.a.a.a
    public int anySignId = 0;

    /**
     * 注：phashList:用户拍照文件的hash值 vhashList:用户录制视频的hash值
     */
    @com.a.a.a.a
    public ArrayList<PhotoHash> phashList = new ArrayList<PhotoHash>();

    @com.a.a.a.a
    public ArrayList<RecordHash> vhashList = new ArrayList<RecordHash>();
}
