/*
 * Holds six stage times as strings, each with a getter and a setter. RecordTime.recodeTime reads
 * the three start fields into its record block.
 */
package com.welretor.time;

public class TimeModel {
    private String depstartTime;  //获取关联列表
    private String serstarTime;     //aidl跳转	
    private String childRunTime;	//获取加密串
    /**
     * RecordTime reads none of this and the next two end-time fields.
     */
    private String dependTime;
    private String serendTime;
    private String childRunendTime;

	public String getDepstartTime() {
		return depstartTime;
	}
	public void setDepstartTime(String depstartTime) {
		this.depstartTime = depstartTime;
	}
	public String getSerstarTime() {
		return serstarTime;
	}
	public void setSerstarTime(String serstarTime) {
		this.serstarTime = serstarTime;
	}
	public String getChildRunTime() {
		return childRunTime;
	}
	public void setChildRunTime(String childRunTime) {
		this.childRunTime = childRunTime;
	}
	public String getDependTime() {
		return dependTime;
	}
	public void setDependTime(String dependTime) {
		this.dependTime = dependTime;
	}
	public String getSerendTime() {
		return serendTime;
	}
	public void setSerendTime(String serendTime) {
		this.serendTime = serendTime;
	}
	public String getChildRunendTime() {
		return childRunendTime;
	}
	public void setChildRunendTime(String childRunendTime) {
		this.childRunendTime = childRunendTime;
	}
    
}
