/*
 * Wraps the HwSDKInterface handwriting engine. Strokes go in through inputpoint, recopoint returns
 * candidates separated by '|', and recognition compares each candidate with an expected character.
 * The SDK calls are synchronized on this instance, and the constructor sets the SDK input type
 * before any of them.
 */
package com.fenvavia.xinshoushu.UI;

import android.content.Context;
import android.util.Log;

import com.baidu.handwriting.HwSDKInterface;

/*
 * 封装百度手写识别
 */
public class OCRObj implements HandwritingListener{
	public static OCRObj ocrObjInstance = null;
	/**
	 * 上下文
	 */
	public Context mContext;
	/**
	 * 错误字符串
	 */
	public String RECOGNITION_FALSE = "-1";
	/**
	 * 成功字符串
	 */
	public String SUCCESS = "0";
	
	public boolean PHONE_DIS = true, PAD_DIS = true;

	public OCRObj(Context context_in, int language_type, String hint) {
		mContext = context_in;
		HwSDKInterface.setinputtype(3);
	}
	

	@Override
	public synchronized void Cleanpoint() {
		HwSDKInterface.getInstance().cleanpoint();
	}

	@Override
	public synchronized void Close() {
		HwSDKInterface.close();
	}


	@Override
	public synchronized void inputpoint(short[] points) {
		HwSDKInterface.getInstance().inputpoint(points, 0);

	}

	/**
	 * 
	 *
	 * 手写识别　调用百度的手写识别
	 * 
	 *
	 * @param realCode
	 *期望的字符
	 * @param points
	 *笔画数据
	 * @return 匹配时返回 SUCCESS，否则返回 RECOGNITION_FALSE
	 *
	 */

	public String recognition(String realCode, short[] points) {
		// Empty strokes return this message, which equals neither SUCCESS nor RECOGNITION_FALSE.
		// The points are only checked here, so the strokes must already have been passed to
		// inputpoint.
		if (points == null || points.length == 0) {
			return "Identification parameter is empty";
		}
		String re = recopoint();
		if (re == null) {
			Log.i("info", "百度识别结果为：" + "null");
		} else {
			// split takes a regex, so the bar is escaped. For example, "a|B" with realCode "b"
			// matches on the second candidate, since case is ignored.
			String[] rechar = re.split("\\|");
			if (rechar != null) {
				for (int k = 0; k < rechar.length; k++) {
					Log.i("info", "百度识别结果为：" + rechar[k]);
					if (rechar[k].equalsIgnoreCase(realCode)) {
						return SUCCESS;
					}
				}
			}
			return RECOGNITION_FALSE;
		}
		return RECOGNITION_FALSE;
	}

	/*
	 * @return 识别出的候选字，以“|”分隔
	 */
	@Override
	public synchronized String recopoint() {
		return HwSDKInterface.getInstance().recopoint();
	}

}
