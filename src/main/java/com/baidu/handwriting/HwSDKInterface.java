/*
 * Loads the license and handwriting native libraries at class load and wraps static native stroke
 * recognition. A caller runs initLicense off the main thread, then calls setAsset on the singleton
 * to put the model file in external storage and open it. Points then go in through inputpoint,
 * recopoint returns the text and cleanpoint resets the input. The license status and API key are
 * static, so every caller shares them.
 */
package com.baidu.handwriting;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.baidu.idl.authority.AlgorithmOnMainThreadException;
import com.baidu.idl.authority.IDLAuthorityException;
import com.baidu.idl.license.License;
import com.baidu.idl.util.UIThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class HwSDKInterface {
    private static HwSDKInterface mInstance;
    private static final boolean sCheckAuthority = true;
    /**
     * Stays 256 until initLicense stores the result of the license init call.
     */
    private static int mAuthorityStatus = 256;
    public static final String k_dict_name = "hzmdl.bin";

    private static String mApiKey;
    private static Throwable loadNativeException = null;

    static {
        // A load failure is kept for getLoadSoException instead of being thrown, so the class
        // still loads. If idl_license fails, hwsdk-jni is not attempted.
        try {
            System.loadLibrary("idl_license");
            System.loadLibrary("hwsdk-jni");
        } catch (Throwable e) {
            loadNativeException = e;
        }
    }

    public synchronized static HwSDKInterface getInstance() {
        if (mInstance == null) {
            mInstance = new HwSDKInterface();
        }
        return mInstance;
    }
    public static Throwable getLoadSoException(){
        return loadNativeException;
    }

    /**
     * If License init throws, the exception is only printed and the earlier status is returned,
     * which is 256 on a first call.
     */
    public synchronized static int initLicense(Context context, String apiKey)
            throws AlgorithmOnMainThreadException, IDLAuthorityException {

        // check whether it is invoking in main thread.
        if (UIThread.isUITread()) {
            throw new AlgorithmOnMainThreadException();
        }

        mApiKey = apiKey;

        try {
            mAuthorityStatus = License.getInstance().init(
                    context, mApiKey, 10, "hzmdl_license");
            Log.e("123", "initLicense: "+mAuthorityStatus );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mAuthorityStatus;
    }

    // 将assets中的模型文件拷贝到外部存储并打开.
    public boolean setAsset(AssetManager assetManager) {

        // The model path is always hzmdl.bin at the root of external storage, whatever the caller
        // passes.
        String hzmdl_path = (Environment.getExternalStorageDirectory().toString()+"/"+ k_dict_name);

        try {

            // 如果默认位置没有文件, 从assets中拷贝数据文件.
            if (!(new File(hzmdl_path).exists())) {

                InputStream is = assetManager.open(k_dict_name);

                FileOutputStream fos = new FileOutputStream(new File(hzmdl_path));
                byte[] buffer = new byte[5120];
                int count = 0;
                // Writes in chunks of up to 5120 bytes, each write using only the byte count that
                // read returned.
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            }
        }
        catch (Exception err) {
            err.printStackTrace();
            new File(hzmdl_path).delete();
        }

        return open(hzmdl_path);
    }

    public static native boolean open(String hzmdl_path);
    //通过路径指定文本识别模型文件路径
    public static native boolean close();
    //释放识别模型
    public native static int inputpoint(short t_value[],int Number);
    //传入手势坐标数据进行识别
    public native static String recopoint();
    //返回汉字的识别的结果
    public native static void cleanpoint();
    //清除已输入的点
    public native static void setinputtype(int index);
    // 设置输入类型
}
