/*
 * Wraps a native general text recognizer behind a license check. A caller runs the static init off
 * the main thread, and a status of 0 then unlocks the instance methods. Those methods load the
 * model, run a prediction on a bitmap or an image path, and read the result as a string, General
 * objects or an IdentityCard. Until the status is 0, each wrapper skips its native call and
 * returns the status code, its text, or null.
 */
package com.baidu.vis;

import android.content.Context;
import android.util.Log;

import com.baidu.idl.authority.AlgorithmOnMainThreadException;
import com.baidu.idl.authority.IDLAuthorityException;
import com.baidu.idl.license.License;
import com.baidu.idl.util.UIThread;

public class GeneralOcr {
	private static GeneralOcr mInstance = null;
    private static String mApiKey;
    private static final boolean sCheckAuthority = true;
    
    static {
        // Load failures are only logged, so the class still loads and a later native call fails.
        // If idl_license fails, the OCR library is not attempted.
        try {
            System.loadLibrary("idl_license");       
            System.loadLibrary("general_ocr_0_6_4");

        } catch (Throwable t) {
            Log.e("GeneralOcr", "static initializer: loadLibary error");
        }
    }

    /**
     * Static, so every instance shares one license gate. It stays 256 until init stores a result,
     * and each wrapper below calls native code only when it is 0.
     */
    private static int mAuthorityStatus = 256;

    public GeneralOcr() {

    }

    public synchronized static GeneralOcr getInstance() {
        if (mInstance == null)
            mInstance = new GeneralOcr();

        return mInstance;
    }

    /**
     * If License init throws, the exception is printed and the earlier status is returned
     * unchanged, so the wrappers stay locked when the first call fails.
     */
    public synchronized static int init(Context context, String apiKey, int moduleId, String licenseFileName) 
    		throws AlgorithmOnMainThreadException, IDLAuthorityException {

		// check whether it is invoking in main thread.
		if (UIThread.isUITread()) {
				throw new AlgorithmOnMainThreadException();
		}
		mApiKey = apiKey;
		try {
			mAuthorityStatus = License.getInstance().init(context, mApiKey, moduleId, licenseFileName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		
		return mAuthorityStatus;
    }

    public native static int GeneralModelInit(String model_layout_path, int model_mode);
	// 初始化模型
	
    public native static String GeneralDetection();
	//获取检测结果
	
    public native static General[] GeneralDetectionWithObject();
	//获取检测结果的类对象的数组
	
    public native static int GeneralPredict(Object in, String image_path);
	// 入口, 输入为图片, bmp 对象或 图片路径
	
	public native static int GeneralPredictWithOrientation(Object in, String image_path);
	// 用于处理图片翻转

    public native static int GeneralPredictWithOrientationPoints(Object in, String image_path, int points[]);
	// 用于处理图片翻转
	
	public native static int Release();
	// 释放模型
	
    public native static IdentityCard IdcardDetection(int card_side) ;
    
    /**
     * Passes its path argument to GeneralModelInit as the model layout path, with moduleId as the
     * model mode.
     */
    public int modelInit(String image_path, int moduleId) {
    	if (mAuthorityStatus == 0) {
    		return GeneralModelInit(image_path, moduleId);
    	} else {
    		return mAuthorityStatus;
    	}
    }
    public int modelRelease() {
    	if (mAuthorityStatus == 0) {
    		return Release();
    	} else {
    		return mAuthorityStatus;
    	}
    }
    
    /**
     * Bitmap predictions pass an empty path, and path predictions pass a null object, so the
     * native call gets exactly one of the two sources.
     */
    public int predictWithBmp(Object bitmap) {
    	if (mAuthorityStatus == 0) {
    		return GeneralPredict(bitmap, "");
    	} else {
    		return mAuthorityStatus;
    	}
    }
    
    public int predictWithBmpOrientation(Object bitmap) {
    	if (mAuthorityStatus == 0) {
    		return GeneralPredictWithOrientation(bitmap, "");
    	} else {
    		return mAuthorityStatus;
    	}
    }

	public int predictWithBmpOrientationPoints(Object bitmap, int points[]) {
		if (mAuthorityStatus == 0) {
			return GeneralPredictWithOrientationPoints(bitmap, "", points);
		} else {
			return mAuthorityStatus;
		}
	}
    
    public int predictWithPath(String path) {
    	if (mAuthorityStatus == 0) {
    		return GeneralPredict(null, path);
    	} else {
    		return mAuthorityStatus;
    	}
    }
    
    public int predictWithPathOrientation(String path) {
    	if (mAuthorityStatus == 0) {
    		return GeneralPredictWithOrientation(null, path);
    	} else {
    		return mAuthorityStatus;
    	}
    }

	public int predictWithPathOrientationPoints(String path, int points[]) {
		if (mAuthorityStatus == 0) {
			return GeneralPredictWithOrientationPoints(null, path, points);
		} else {
			return mAuthorityStatus;
		}
	}
    
    /**
     * When locked, returns the status as decimal text, for example "256" before a successful init.
     */
    public String detection() {
    	if (mAuthorityStatus == 0) {
    		return GeneralDetection();
    	} else {
    		return mAuthorityStatus + "";
    	}
    }
    
    /**
     * Returns null rather than a status when locked, as idcardDetection also does.
     */
    public General[] detectionWithObject() {
    	if (mAuthorityStatus == 0) {
    		return GeneralDetectionWithObject();
    	} else {
    		return null;
    	}
    }
    
    public IdentityCard idcardDetection(int card_side) {
    	if (mAuthorityStatus == 0) {
    		return IdcardDetection(card_side);
    	} else {
    		return null;
    	}
    }
}
