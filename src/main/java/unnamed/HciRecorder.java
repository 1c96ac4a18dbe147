/*
 * Wraps the SDK's ASRRecorder in a shared instance that records speech, sends it for cloud
 * recognition and reports back through an Android Handler. init must run first. It creates the
 * recorder with the service name from ServerConfig, registers a RecorderListener bound to the
 * caller's Handler, and fills the recognition config that start sends later. start, stop, cancel
 * and release each act only when the recorder's reported state allows it. The listener turns SDK
 * callbacks into Handler messages: what 100 carries the top recognised text, 101 carries a volume
 * level from 1 to 5 in arg1, and 102 signals a result with no items.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sinovoice.hcicloudsdk.android.asr.recorder.ASRRecorder;
import com.sinovoice.hcicloudsdk.common.asr.AsrConfig;
import com.sinovoice.hcicloudsdk.common.asr.AsrInitParam;
import com.sinovoice.hcicloudsdk.common.asr.AsrRecogItem;
import com.sinovoice.hcicloudsdk.common.asr.AsrRecogResult;
import com.sinovoice.hcicloudsdk.recorder.ASRRecorderListener;
import com.sinovoice.hcicloudsdk.recorder.RecorderEvent;

/**
 * <p/>
 * 封装一些常用的接口
 * 获取实例
 * 初始化
 * 开始识别
 * 停止识别
 * 取消识别
 * 释放资源
 */
public class HciRecorder {

    private static HciRecorder instance = null;
    /**
     * This field is static, so every constructor call replaces the context seen by all instances.
     */
    private static Context context = null;

    private String logTag = "HciRecorderUtil";
    private ServerConfig config = null;
    private ASRRecorder recorder = null;
    /**
     * A single config object filled by init and reused by every later start call.
     */
    private final AsrConfig recogConfig = new AsrConfig(); // 识别配置
    private AsrInitParam initParam = null;


    public HciRecorder(Context context) {
        HciRecorder.context = context;
    }

    /**
     * Lazy singleton without synchronisation; only the first call creates the instance, and later
     * contexts are ignored here.
     */
    public static HciRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new HciRecorder(context);
        }
        return instance;
    }

    /**
     * Each call creates a new recorder and listener; the handler passed here receives all later
     * results and volume updates.
     */
    public void init(Handler handler) {

        //获取配置类
        config = ServerConfig.getInstance();
        //灵云识别能力类型云
        String capkey = config.getServiceName();
        recorder = new ASRRecorder();
        initParam = new AsrInitParam();

        //提取到data/data/..../lib
        String dataPath = context.getFilesDir().getPath().replace("files", "lib");
        // dataPath is derived from the files path by text replacement, for example
        // /data/data/<pkg>/files becomes /data/data/<pkg>/lib; replace changes every occurrence of
        // files in the path.
        initParam.addParam("initCapKeys", capkey);
        initParam.addParam("dataPath", dataPath);
        // 识别内存模式：
        // "android_so"：加载解压在data/data/..../lib目录下的资源文件
        initParam.addParam("fileFlag", "android_so");

        String grammarFileName = "capkey=" + capkey + ",isFile=no,grammarType=jsgf";
        // The listener created here is the only route by which recognition results and volume
        // levels reach the handler.
        recorder.init(initParam.getStringConfig(), "", "", new RecorderListener(handler));

        // capKey uses the same service name that was given to initCapKeys above.
        recogConfig.addParam("capKey", capkey);
        recogConfig.addParam("audioFormat", "pcm16k16bit");
        recogConfig.addParam("encode", "opus");
        recogConfig.addParam("vadHead", "15000");
        recogConfig.addParam("vadTail", "15000");

    }


    public void stop() {
        // stopAndRecog is called only in state 2; in any other state, or before init, stop does
        // nothing.
        if (recorder != null && recorder.getRecorderState() == 2) {
            recorder.stopAndRecog();
        }
    }

    public void cancel() {
        // Cancels only in state 2 or 3, the same states that release cancels before freeing the
        // recorder.
        if (recorder != null && (recorder.getRecorderState() == 2
                || recorder.getRecorderState() == 3)) {
            recorder.cancel();
        }

    }

    public void start() {
        // Recording starts only in state 1; in state 0 and in any other state the call does
        // nothing.
        if (recorder.getRecorderState() == 0) {      //未初始化

        } else if (recorder.getRecorderState() == 1) { //已初始化，则开始录音识别
            // realtime is added just before starting, so the config built by init alone never
            // carries it.
            recogConfig.addParam("realtime", "yes");
            recorder.start(recogConfig.getStringConfig());
        }
    }

    public void release() {
        if (recorder == null) {
            return;
        }

        if (recorder.getRecorderState() == 0) {
            return; //未初始化，不需释放
        }

        // A recorder still in state 2 or 3 is cancelled first and then released; the checks above
        // make release a no-op before init or in state 0.
        if (recorder.getRecorderState() == 3
                || recorder.getRecorderState() == 2) {
            recorder.cancel();
        }

        recorder.release();
    }

    private class RecorderListener implements ASRRecorderListener {
        private Handler handler = null;
        boolean pending = false;
        int volume = 0;

        public RecorderListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onRecorderEventError(RecorderEvent event, int errorCode) {
            Log.e("onRecorderEventError", "==onRecorderEventError==" + event);
        }

        @Override
        public void onRecorderEventRecogFinsh(RecorderEvent event, AsrRecogResult recogResult) {
            // A null result sends nothing; an empty item list sends what 102 with no payload;
            // otherwise only the first item's text is sent, as what 100.
            if (recogResult != null) {
                if (recogResult.getRecogItemList().size() > 0) {
                    AsrRecogItem item = recogResult.getRecogItemList().get(0);

                    Message m = new Message();
                    m.obj = item.getRecogResult();
                    m.what = 100;
                    handler.sendMessage(m);

                } else {
                    Message msg = Message.obtain();
                    msg.what = 102;
                    handler.sendMessage(msg);
                }
            }
        }

        @Override
        public void onRecorderEventStateChange(RecorderEvent event) {
            // This first log line runs for every event, before the event type is matched.
            Logger.getInstance().log(logTag, "============" + "状态为：初始状态");
            if (event == RecorderEvent.RECORDER_EVENT_BEGIN_RECORD) {
                Logger.getInstance().log(logTag, "============" + "状态为：开始录音");
            } else if (event == RecorderEvent.RECORDER_EVENT_BEGIN_RECOGNIZE) {
                Logger.getInstance().log(logTag, "============" + "状态为：开始识别");
            } else if (event == RecorderEvent.RECORDER_EVENT_NO_VOICE_INPUT) {
                Logger.getInstance().log(logTag, "============" + "状态为：无音频输入");
            }
        }

        @Override
        public void onRecorderRecording(byte[] data, int volumeValue) {
            // 音量限制在1到5之间
            if (volumeValue < 1) {
                volumeValue = 1;
            } else if (volumeValue > 5) {
                volumeValue = 5;
            }

            int index = volumeValue;
            Message msg = new Message();
            msg.arg1 = index;
            msg.what = 101;
            handler.sendMessage(msg);
        }

        @Override
        public void onRecorderEventRecogProcess(RecorderEvent event,
                                                AsrRecogResult recogResult) {
            // Intermediate results are only logged; they are never sent to the handler.
            String result = "";
            if (event == RecorderEvent.RECORDER_EVENT_RECOGNIZE_PROCESS) {
                Logger.getInstance().log(logTag, "========" + "状态为：识别中间反馈");
            }
            if (recogResult != null && recogResult.getRecogItemList().size() > 0) {
                result = "识别中间结果结果为：" + recogResult.getRecogItemList().get(0).getRecogResult();
                Logger.getInstance().log(logTag, "========" + result);
            }
        }

    }
}
