/*
 * Plain public holder for a pen colour, a TID string and the initial signing data.
 */
package com.fenvavia.xinshoushu.beans;

public class ApiConfigExtras {

    public int penColor;// 笔迹颜色

    public String TID;

    public String startCacheData;// 签章初始数据
}
