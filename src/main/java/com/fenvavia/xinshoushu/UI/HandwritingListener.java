package com.fenvavia.xinshoushu.UI;

/**
 * Contract for a handwriting input view: feed a point array, clear it, get recognized text, close.
 */
public interface HandwritingListener {
    //传入点阵
	void inputpoint(short[] plist);

	//清除点阵
	void Cleanpoint();

	//识别接口
	String recopoint();

	//关闭view
	void Close();

}
