/*
 * Drives a handwritten-signature collection session. Callers register data and signature slots,
 * call commit(), then open input dialogs or capture photo and audio evidence, and finally read the
 * assembled upload datagram. Slots live in signatureList and dataList, keyed by data_type, and
 * each add method replaces a slot of the same type in place instead of appending a duplicate. The
 * committed flag splits the lifecycle: add methods work only before commit(), while dialogs,
 * evidence capture and slot removal work only after it; reset() returns to the first phase. Once
 * setBusinessSessionID has supplied an id and key, setData and evidence updates write all slots to
 * RecordStore, so restoreBusiness can rebuild them later.
 */
package com.fenvavia.xinshoushu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.fenvavia.xinshoushu.Interface.ISingleInputApi;
import com.fenvavia.xinshoushu.Interface.OnSignatureResultListener;
import com.fenvavia.xinshoushu.Interface.RecordStatusListener;
import com.fenvavia.xinshoushu.Interface.SignatureAPIInterface;
import com.fenvavia.xinshoushu.UI.BitmapSpan;
import com.fenvavia.xinshoushu.beans.ApiConfigExtras;
import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.DeviceInfo;
import com.fenvavia.xinshoushu.beans.EvidenceJsonBean;
import com.fenvavia.xinshoushu.beans.EvidenceObj;
import com.fenvavia.xinshoushu.beans.HandwritingDialog;
import com.fenvavia.xinshoushu.beans.SignatureDialog;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ActivityConfig;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.config.PermissionConfig;
import com.fenvavia.xinshoushu.exceptions.ApiNotInitializedException;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;
import com.fenvavia.xinshoushu.exceptions.SignatureNotGeneratedException;
import com.fenvavia.xinshoushu.exceptions.WrongContextIdException;
import com.fenvavia.xinshoushu.exceptions.WrongDataTypeException;
import com.fenvavia.xinshoushu.hardware.camera.CallbackRegistry;
import com.fenvavia.xinshoushu.hardware.camera.CameraActivity;
import com.fenvavia.xinshoushu.hardware.camera.PhotoHelper;
import com.fenvavia.xinshoushu.hardware.camera.PhotoObj;
import com.fenvavia.xinshoushu.hardware.media.MediaObj;
import com.fenvavia.xinshoushu.hardware.media.RecordingManager;
import com.fenvavia.xinshoushu.storage.RecordStore;
import com.fenvavia.xinshoushu.utils.EncryptEngine;
import com.fenvavia.xinshoushu.utils.FileSaver;
import com.fenvavia.xinshoushu.utils.JsonHelper;
import com.fenvavia.xinshoushu.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

@NBSInstrumented
public class SignatureAPI implements SignatureAPIInterface {
    private static final String LOG_TAG = "SignatureAPI";
    /**
     * Receives results from the input flows; deleteData reports onDataDeleted(false) through it
     * when called before commit().
     */
    OnSignatureResultListener resultListener;
    /**
     * Slot that the open dialog or evidence capture works on. Each show and capture method resets
     * it to null and finds it again by data_type. updateEvidenceData reads its data_type and
     * isSignTime, so it must be set before that method runs while evidence entries exist.
     */
    SignatureObj currentSignature;
    /**
     * Spans kept per data_type and handed to HandwritingDialog when a mass-input dialog opens;
     * signatureCache.get gives null for a type with nothing cached, and reset() and
     * restoreBusiness() empty it.
     */
    SparseArray<BitmapSpan[]> signatureCache;
    Context context;
    /**
     * Last single-input dialog shown, either the slot's own customSignature or a newly built
     * SignatureDialog.
     */
    ISingleInputApi singleDialog;
    /**
     * Both counters are zeroed by the two-argument showInputDialog before it dispatches; in this
     * class they are otherwise only written into log entries.
     */
    int massCount;
    int singleCount;
    /**
     * Data slots; the constructor tries to place the evidence slot of type 17 here, and
     * updateEvidenceData fills its mData with JSON.
     */
    ArrayList<DataObj> dataList;
    ArrayList<SignatureObj> signatureList;
    /**
     * 存储证据数据
     */
    ArrayList<EvidenceObj> evidenceList;
    /**
     * Entries of today's log file; each writeLog call reloads them from disk and then rewrites the
     * whole file.
     */
    private Map<String, String> logMap;
    HandwritingDialog massDialog;
    /**
     * Raised when an input dialog or the camera is opened; while it is true the show methods
     * return without doing anything, and evidence capture refuses to start.
     */
    boolean dialogShowing;
    /**
     * Set only by setBusinessSessionID when both id and key are non-null; persistIfSessionSet
     * checks it to decide whether to write to RecordStore.
     */
    boolean sessionSet;
    /**
     * 业务流水号
     */
    private String businessSessionId;
    /**
     * 存储业务流水号SessionId Key，用于数据加密
     */
    private String businessSessionKey;
    ConfigManager configManager;
    /**
     * Passed as the first argument to every writeLog call; it starts out false, so the
     * constructor's own init entry is never written.
     */
    boolean logEnabled = false;
    /**
     * Passed to HandwritingDialog as its handwriting-recognition log flag.
     */
    private boolean hwDiscernLog = false;
    /**
     * Lifecycle gate: add methods throw while it is true, and show, capture and removeSignatureObj
     * require it. commit() and restoreBusiness() set it, and reset() clears it.
     */
    private boolean committed;
    /**
     * 设备信息
     */
    private DeviceInfo deviceInfo;
    private FileSaver fileHelper;
    private RecordingManager mediaManager;
    private String tid, logContent;
    private SimpleDateFormat dateFormat;
    private MediaObj mediaObj;
    private String projName;
    /**
     * Pen area size, converted from the base sizes 164 by 41 through getFlexablePxSize and passed
     * to both dialog kinds.
     */
    private int penWidth, penHeight;
    /**
     * Theme resource id handed to each dialog; it stays 0 until setDialogAnimation is called.
     */
    private int dialogAnimation;
    private String logFilePath;
    /**
     * Next key suffix for log entries; writeLog resets it to the entry count whenever the day's
     * file already has content.
     */
    private int logIndex;
    RecordStatusListener recordStatusListener;

    /**
     * @param context    安全输入控件使用的context
     * @param configfile API配置文件的路径
     * @throws ConfigNotFoundException 配置文件检查未通过
     * @throws BadFormatException      配置文件格式错误
     */
    public SignatureAPI(Context context, String configfile) throws BadFormatException, ConfigNotFoundException {
        signatureCache = new SparseArray<BitmapSpan[]>();
        recording = false;
        evidenceList = new ArrayList<EvidenceObj>();
        logEnabled = false;
        signatureList = new ArrayList<SignatureObj>();
        dataList = new ArrayList<DataObj>();
        dialogShowing = false;
        sessionSet = false;
        committed = false;
        dialogAnimation = 0;
        this.context = context;
        // 初始化设备信息类
        deviceInfo = DeviceInfo.getDeviceInfo(context);
        // Everything below depends on the ConfigManager loaded here from the given config file
        // path.
        configManager = ConfigManager.getInstance(context, configfile);
        tid = configManager.getTID();
        penWidth = configManager.getFlexablePxSize(164);
        penHeight = configManager.getFlexablePxSize(41);
        // These lists are what PermissionConfig.isUnlisted and ActivityConfig.isUnlisted consult
        // later, in startMediaRecordingEvidence and takePictureEvidence.
        PermissionConfig.setWhitelist(configManager.getUnsupportedPermissions());
        ActivityConfig.setWhitelist(configManager.getUndeclaredActivities());
        try {
            // Registers the evidence data slot, type 17. If the config does not accept that type,
            // the exception is only printed and construction continues without the slot.
            addDataObj(new DataObj(17));
        } catch (WrongDataTypeException e) {
            e.printStackTrace();
        }
        if (mediaManager == null) {
            mediaManager = RecordingManager.getInstance();
        }
        // Day-stamp pattern shared by the log file names and the age check below, so the date
        // inside a name like BJCA_yyyyMMdd.txt parses back to midnight of that day.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        fileHelper = new FileSaver();
        // On the first run the BJCALOG folder is created; on later runs old log files in it are
        // pruned instead.
        if (!fileHelper.exists("BJCALOG")) {
            fileHelper.createDir("BJCALOG");
        } else {
            File file = new File(fileHelper.getRootPath() + "BJCALOG");
            File[] files = file.listFiles();
            for (File mFile : files) {
                // 获取文件名中的时间
                String mTimeStr = mFile.getName().substring(5, mFile.getName().lastIndexOf("."));
                try {
                    // 将字符串时间转为时间戳
                    long mTime = dateFormat.parse(mTimeStr).getTime();
                    long sysTime = System.currentTimeMillis();
                    // 7*24*60*60*1000 is 604,800,000 ms, which still fits in an int. A file
                    // stamped eight days ago is about 691,200,000 ms old and is deleted; a file
                    // stamped six days ago is kept.
                    if (sysTime - mTime > (7 * 24 * 60 * 60 * 1000)) {
                        // 删除距离当前时间超过7天的文件
                        mFile.delete();
                    }
                } catch (ParseException e) {
                    // A file whose date part does not parse is left in place.
                    e.printStackTrace();
                }
            }
        }
        writeLog(logEnabled, "init", true);
    }

    /**
     * 是否正在录音
     */
    boolean recording;
    boolean notifyReadyState;

    /**
     * 将日志写入本地文件
     *
     * @param isOpenLog 是否写日志
     * @param msg       日志内容
     * @param isSuccess 是否成功
     */
    final void writeLog(boolean isOpenLog, String msg, boolean isSuccess) {
        // With the flag off the method does nothing at all, not even read the file.
        if (isOpenLog) {
            // 本地日志文件路径
            String logFileName = dateFormat.format(new Date(System.currentTimeMillis()));
            // One file per day: the path uses today's yyyyMMdd stamp, so the first call after
            // midnight starts a fresh file.
            logFilePath = fileHelper.getRootPath() + "BJCALOG/BJCA_" + logFileName + ".txt";
            logContent = FileSaver.readFile(logFilePath);
            if (!TextUtils.isEmpty(logContent)) {
                // 将已有的日志内容转为Map
                JsonHelper.getInstance();
                // SignatureMapTask supplies the generic type token, so Gson rebuilds the JSON as a
                // Map<String, String>.
                logMap = (Map<String, String>) JsonHelper.fromJson(logContent, new SignatureMapTask(this).getType());
                // Continuing from the stored count keeps keys unique: with 3 entries stored,
                // BJCA_0 to BJCA_2, the next entry becomes BJCA_3.
                logIndex = logMap.size();
            } else {
                // A missing or empty file starts a new insertion-ordered map, and logIndex keeps
                // whatever value it already held.
                logMap = new LinkedHashMap<String, String>();
            }
            // 追加一条日志
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String time = sdf.format(new Date(System.currentTimeMillis()));
            // Each value reads as the time, then " || ", then the message, then "---" and true or
            // false.
            logMap.put("BJCA_" + logIndex, time + " || " + msg + "---" + isSuccess);
            logIndex++;
            JsonHelper.getInstance();
            String result = JsonHelper.toJson(logMap);
            FileSaver saver = new FileSaver();
            // The whole map is rewritten on every call, so the cost of a call grows with the
            // number of entries already logged that day.
            saver.writeFile(logFilePath, result.getBytes());
        }
    }

    /**
     * 更新EvidenceData 并且保存业务数据
     *
     * @return 是否保存成功
     */
    final boolean updateEvidenceData() {
        // Only the evidence slot, type 17, is touched; other data slots pass through unchanged.
        for (DataObj obj : dataList) {
            if (obj.data_type == 17) {
                EvidenceObj evidenceObj = null;
                String systemTime = Util.getSystemTime();
                // When evidence entries exist, the entry for currentSignature is found or created,
                // and anySignDate is stamped only when the slot asks for sign time.
                if ((evidenceList != null) && (evidenceList.size() != 0)) {
                    for (EvidenceObj obj2 : evidenceList) {
                        // Entries are matched by data_type, and a new one is created only when
                        // none matches, so this path keeps at most one entry per signature slot.
                        if (obj2.anySignId == currentSignature.data_type) {
                            evidenceObj = obj2;
                            break;
                        }
                    }
                    if (evidenceObj == null) {
                        if (currentSignature.isSignTime == true) {
                            // 添加签名时间
                            evidenceObj = new EvidenceObj();
                            evidenceObj.anySignDate = systemTime;
                            evidenceObj.anySignId = currentSignature.data_type;
                            evidenceList.add(evidenceObj);
                        } else {
                            // 不记录签名时间
                            evidenceObj = new EvidenceObj();
                            evidenceObj.anySignId = currentSignature.data_type;
                            evidenceList.add(evidenceObj);
                        }
                    } else {
                        // An existing entry gets a fresh timestamp each time this runs for a slot
                        // with isSignTime set.
                        if (currentSignature.isSignTime == true) {
                            // 添加签名时间
                            evidenceObj.anySignDate = systemTime;
                        }
                    }
                } else {
                    // 没有证据数据
                    try {
                        // With no evidence entries at all, the slot is set to an empty string and
                        // the loop moves on without building any JSON.
                        setData(17, "");
                    } catch (WrongDataTypeException w) {
                        w.printStackTrace();
                    }
                    continue;
                }
                EvidenceJsonBean evidenceJsonBean = new EvidenceJsonBean(evidenceList);
                JsonHelper.getInstance();
                // All entries are wrapped in one EvidenceJsonBean and serialized into a single
                // JSON string, which replaces the slot's mData.
                String evidenceData = JsonHelper.toJson(evidenceJsonBean, evidenceJsonBean.getClass());
                try {
                    // setData with a String also calls persistIfSessionSet, so with a session set
                    // this already saves once before the final save below.
                    setData(17, evidenceData);
                } catch (WrongDataTypeException w) {
                    w.printStackTrace();
                }
            }
        }
        // The returned value reflects only this final save, or true when no session is set.
        return persistIfSessionSet();
    }

    final boolean hasSignature() {
        // The order of the checks matters. Evidence is refreshed and saved first, then a live
        // bitmap is converted to Base64, where the check expects copyBitmapSigToB64 to return the
        // word success, and finally the Base64 text must exist. A slot holding neither a bitmap
        // nor Base64 gives false; a slot holding only Base64 passes without any conversion.
        return updateEvidenceData() && (currentSignature.signature == null || "success".equals(currentSignature.copyBitmapSigToB64())) && currentSignature.signature_b64 != null;
    }

    final boolean persistIfSessionSet() {
        // Without a session nothing is stored, and the call still counts as a success.
        if (sessionSet)
            return saveBusinessSession();
        return true;
    }

    /**
     * 同步保存业务数据
     *
     * @return 是否保存成功
     */
    final boolean saveBusinessSession() {
        // Writes the full session state under businessSessionId: one _signature record per slot,
        // encrypted with businessSessionKey, one plain _extras record per data slot, and one
        // _variables record. restoreBusiness reads back the same three suffixes.
        RecordStore store = RecordStore.getInstance(context);
        boolean retval = false;
        String mCachedTime = Util.getSystemTime();
        try {
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // Old records are deleted first, so the writes below replace the session instead of
            // adding to it.
            store.delete(businessSessionId);
            for (int i = 0; i < signatureList.size(); i++) {
                Log.e(LOG_TAG,
                        "saveBusinessSessionSync----mSignatures.size()="
                                + signatureList.size() + "---type ="
                                + signatureList.get(i).data_type
                                + "---signature ="
                                + signatureList.get(i).signature);
                writeLog(logEnabled, "saveBusinessSessionSync----mSignatures.size()="
                        + signatureList.size() + "---type ="
                        + signatureList.get(i).data_type
                        + "---signature ="
                        + signatureList.get(i).signature, true);
                SignatureObj obj = signatureList.get(i);
                // A live Bitmap is turned into Base64 before serialization so that the stored JSON
                // carries the image as text.
                if (obj.signature != null) {
                    Log.e(LOG_TAG, "saveBusinessSessionSync----type=" + obj.data_type);
                    String temp = obj.copyBitmapSigToB64();
                    writeLog(logEnabled, "copyBitmapSigToB64---type=" + obj.data_type, temp != null);
                }
                // The key comes from setBusinessSessionID; a -1 from any writeRaw call jumps to
                // the catch block, which marks the session as unsuccessful.
                if (-1 == store.writeRaw(businessSessionId + "_signature",
                        EncryptEngine.bjcaEncrypt(gson.toJson(obj).getBytes(),
                                businessSessionKey.getBytes()))) {
                    // 存储出现异常
                    throw new Exception("writeRaw returned -1");
                }
            }
            // Data slots are stored as plain JSON, unlike signature slots.
            for (int i = 0; i < dataList.size(); i++) {
                //写入静态数据
                if (-1 == store.writeRaw(businessSessionId + "_extras",
                        gson.toJson(dataList.get(i)).getBytes())) {
                    // 存储出现异常
                    throw new Exception("writeRaw returned -1");
                }
            }
            // TID, pen colour and the time caching started are saved so that restoreBusiness can
            // put the first two back.
            ApiConfigExtras extras = new ApiConfigExtras();
            extras.TID = tid;
            extras.penColor = configManager.getPenColor();
            extras.startCacheData = mCachedTime;
            if (-1 == store.writeRaw(businessSessionId + "_variables",
                    gson.toJson(extras).getBytes())) {
                // 存储出现异常
                throw new Exception("writeRaw returned -1");
            }
            // The success tag is set only after all three record groups have been written.
            store.setSuccessTag(this.businessSessionId, true);
            retval = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "saveBusinessSessionSync----" + e.getMessage());

            store.setSuccessTag(this.businessSessionId, false);
            retval = false;
        }
        return retval;
    }

    /**
     * Re-adds the evidence slot, printing and otherwise ignoring a rejected type.
     */
    private void addEvidenceDataObj() {
        try {
            addDataObj(new DataObj(17));
        } catch (WrongDataTypeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDataObj(DataObj dataObj) throws WrongDataTypeException {
        // Slots can change only before commit(); afterwards this throws an unchecked
        // RuntimeException until reset() is called.
        if (committed)
            throw new RuntimeException(
                    "api is already initialized. call after reset()");
        // Only types that the config lists as data input are accepted.
        if (!configManager.isDataInput(dataObj.data_type)) {
            throw new WrongDataTypeException("data_type:" + dataObj.data_type
                    + " not supported");
        }
        // A slot with the same data_type is replaced in place and keeps its position; otherwise
        // the new slot is appended, so each type appears at most once.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).data_type == dataObj.data_type) {
                dataList.set(i, dataObj);
                return;
            }
        }
        dataList.add(dataObj);
    }

    @Override
    public void addSignatureObj(int data_type, String commitment)
            throws WrongDataTypeException {
        // The entry is logged before any check, so a rejected call still leaves a log line.
        writeLog(logEnabled, "addSignatureObj---data_type = " + data_type + ","
                + "commitment = " + commitment, true);
        if (committed)
            throw new RuntimeException(
                    "api is already initialized. call after reset()");
        // This overload builds a slot from a commitment text and accepts only configured
        // mass-input types.
        if (!configManager.isMassInput(data_type))
            throw new WrongDataTypeException("data_type:" + data_type
                    + " not supported");
        // Same replace-or-append rule as addDataObj, so adding a type again discards its previous
        // SignatureObj and any signature it held.
        for (int i = 0; i < signatureList.size(); i++) {
            if (signatureList.get(i).data_type == data_type) {
                signatureList.set(i, new SignatureObj(data_type, commitment));
                return;
            }
        }
        signatureList.add(new SignatureObj(data_type, commitment));
    }

    @Override
    public void addSignatureObj(int data_type, String title, int uiLength,
                                int leagth) throws WrongDataTypeException {
        writeLog(logEnabled, "addSignatureObj---data_type = " + data_type + "," +
                "title = " + title + "," +
                "start = " + uiLength + "," +
                "end = " + leagth, true);
        if (committed)
            throw new RuntimeException(
                    "api is already initialized. call after reset()");
        // This overload accepts only single-input types and passes the title and both length
        // values straight to SignatureObj.
        if (!configManager.isSingleInput(data_type))
            throw new WrongDataTypeException("data_type:" + data_type
                    + " not supported");
        for (int i = 0; i < signatureList.size(); i++) {
            if (signatureList.get(i).data_type == data_type) {
                signatureList.set(i, new SignatureObj(data_type, title,
                        uiLength, leagth));
                return;
            }
        }
        signatureList.add(new SignatureObj(data_type, title, uiLength, leagth));
    }

    @Override
    public void addSignatureObj(SignatureObj obj) throws BadFormatException,
            WrongDataTypeException {
        writeLog(logEnabled, "addSignatureObj---SignatureObj = " + obj.toString(), true);
        if (committed)
            throw new RuntimeException(
                    "api is already initialized. call after reset()");
        // The type must pass isSignDataType; the message gives the expected ranges, 20 to 39 and
        // 200 to 399.
        if (!(configManager != null && configManager.isSignDataType(obj.data_type)))
            throw new WrongDataTypeException(
                    String.format(
                            "obj.data_type=%d is illigal, expect value ∈ [20,39] U [200,399]",
                            obj.data_type));
        // Any type that is not single-input must already have its commitment set on the object.
        if (!configManager.isSingleInput(obj.data_type) && obj.commitment == null)
            throw new BadFormatException(
                    "could not add multi-sign object, please set commitment first.");
        // Replaced in place by data_type, storing the caller's own object and not a new one.
        for (int i = 0; i < signatureList.size(); i++) {
            if (signatureList.get(i).data_type == obj.data_type) {
                signatureList.set(i, obj);
                return;
            }
        }
        signatureList.add(obj);
    }

    @Override
    public void commit() {
        writeLog(logEnabled, "commit", true);
        // From here on the add methods throw, and show, capture and removal are allowed.
        committed = true;
        // Clears the ConfigManager's single-word animation state, bitmap buffer and hint serial;
        // reset() clears the same set.
        configManager.setAnimSingleWordImage(null);
        configManager.setAllSingleWordsWritten(false);
        configManager.setAnimSingleWordBuffer(null);
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
    }

    @Override
    public boolean deleteBusinessSession(String businessSessionID) {
        // A null id gives false; otherwise the result is whatever RecordStore.delete reports.
        boolean flag = false;
        if (businessSessionID == null) {
            writeLog(logEnabled, "deleteBusinessSession", false);
            return flag;
        } else {
            RecordStore store = RecordStore.getInstance(context);
            writeLog(logEnabled, "deleteBusinessSession", true);
            flag = store.delete(businessSessionID);
            return flag;
        }
    }

    @Override
    public boolean deleteBusinessSessionByDays(int days) {
        boolean flag = false;
        // Only 1 to Integer.MAX_VALUE - 1 days are accepted; 0, negative values and
        // Integer.MAX_VALUE return false without touching storage.
        if (days <= 0 || days > Integer.MAX_VALUE - 1) {
            writeLog(logEnabled, "deleteBusinessSessionByDays", false);
            return flag;
        }
        RecordStore store = RecordStore.getInstance(context);
        writeLog(logEnabled, "deleteBusinessSessionByDays", true);
        flag = store.deleteByDays(days);
        return flag;
    }

    @Override
    public boolean deleteBusinessSessionWithSub(String businessSessionID) {
        boolean flag = false;
        if (businessSessionID == null) {
            writeLog(logEnabled, "deleteBusinessSessionWithSub", false);
            return flag;
        } else {
            RecordStore store = RecordStore.getInstance(context);
            writeLog(logEnabled, "deleteBusinessSessionWithSub", true);
            flag = store.deleteWithSub(businessSessionID);
            return flag;
        }
    }

    @Override
    public void deleteData(int data_type) {
        // Before commit(), the listener, if one is set, is told the delete failed; the background
        // DataDeleteTask is started in both cases.
        if (committed == false) {
            if (this.resultListener != null)
                resultListener.onDataDeleted(false);
        }
        // Deletion runs on a new thread, so its effect may not be visible yet when this call
        // returns.
        new Thread(new DataDeleteTask(this, data_type)).start();
    }

    public ArrayList<DataObj> getAttachmentIDs() {
        writeLog(logEnabled, "getAttachmentIDs", true);
        ArrayList<DataObj> list = new ArrayList<DataObj>();
        for (DataObj obj : dataList) {
            // Types 50 to 59 inclusive count as attachments; the returned list is new but holds
            // the same DataObj instances.
            if (obj.data_type > 49 && obj.data_type < 60)
                list.add(obj);
        }
        return list;
    }

    /**
     * 返回特定签名图片的Bitmap
     *
     * @param data_type 签名图片对应的唯一标示
     * @return 签名图片，如果没有生成签名返回null
     */
    @Override
    public Bitmap getSignatureBitmap(int data_type) {
        Bitmap bitmap = null;
        writeLog(logEnabled, "getSignatureBitmap---data_type = " + data_type, true);
        for (SignatureObj obj : signatureList) {
            if (obj.data_type == data_type) {
                // A live Bitmap takes precedence over Base64; the Base64 text is decoded only when
                // no Bitmap is held.
                if (null == obj.signature) {
                    if (null == obj.signature_b64) {
                        bitmap = null;
                        writeLog(logEnabled, "getSignatureBitmap---signature和signature_b64 都为空", true);
                    } else {
                        writeLog(logEnabled, "getSignatureBitmap--b64", true);
                        Log.e(LOG_TAG, "getSignatureBitmap--signature==null，b64不为空");
                        // The Base64 text is decoded to bytes, and the bytes are then decoded to a
                        // Bitmap through the instrumented BitmapFactory wrapper.
                        byte[] b1 = Base64.decode(obj.signature_b64, Base64.DEFAULT);
                        bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(b1, 0, b1.length);
                    }
                } else {
                    writeLog(logEnabled, "getSignatureBitmap,signature不为空", true);
                    Log.e(LOG_TAG, "getSignatureBitmap---" + obj.signature);
                    // Returns an immutable ARGB_8888 copy, so the caller can recycle it without
                    // affecting the slot's own bitmap.
                    bitmap = obj.signature.copy(Bitmap.Config.ARGB_8888, false);
                }
                // The first slot with a matching type decides the result, even when that result is
                // null.
                return bitmap;
            }
        }
        writeLog(logEnabled, "getSignatureBitmap---未找到传入的data_type对应的对象", true);
        return null;
    }

    @Override
    public ArrayList<SignatureObj> getSignatureIDs() {
        writeLog(logEnabled, "getSignatureIDs", true);
        // ArrayList.clone is shallow: callers get a new list holding the same SignatureObj
        // instances, so changing an element changes the API's own state.
        return (ArrayList<SignatureObj>) signatureList.clone();
    }

    @Override
    public String getUploadDataGram() throws BadFormatException,
            ConfigNotFoundException, SignatureNotGeneratedException {
        // A required signature slot with neither a bitmap nor Base64 aborts with
        // SignatureNotGeneratedException naming its data_type.
        for (SignatureObj obj : signatureList) {
            if (obj.signature == null && obj.signature_b64 == null && obj.nessesary) {
                writeLog(logEnabled, "getUploadDataGram----obj.signature=" + obj.signature +
                        ",obj.signature_b64" + obj.signature_b64 + ",obj.nessesary" + obj.nessesary, true);
                throw new SignatureNotGeneratedException(
                        "signature not generated in SignatureObj : data_type="
                                + obj.data_type);
            }
        }
        for (DataObj obj : dataList) {
            // Every required data slot must have mData; the error message uses the slot's name.
            if (obj.mData == null && obj.nessesary) {
                writeLog(logEnabled, "getUploadDataGram----obj.mData=" + obj.mData +
                        ",obj.nessesary=" + obj.nessesary, true);
                throw new SignatureNotGeneratedException("please attach "
                        + obj.name);
            }
        }
        writeLog(logEnabled, "getUploadDataGram接口：" +
                "mSignatures.size()=" + signatureList.size() + "," +
                "mDatas.size()=" + dataList.size() + "," +
                "mTID=" + tid, true);
        // Assembly is delegated to Util.getUploadDataGram together with all slots, the TID and the
        // device info; an empty result is only logged as a failure and is still returned.
        String str = Util.getUploadDataGram(this.context, configManager,
                signatureList, dataList, tid, deviceInfo, logEnabled);
        if (TextUtils.isEmpty(str)) {
            writeLog(logEnabled, "getUploadDataGram", false);
        } else {
            writeLog(logEnabled, "getUploadDataGram", true);
        }
        return str;
    }

    @Override
    public boolean hasBufferedRecord(String businessSessionID) {
        return RecordStore.getInstance(context).hasRecords(businessSessionID);
    }

    @Override
    public boolean isReadyToUpload() {
        // Same checks as getUploadDataGram, but it returns false instead of throwing, so it can
        // test readiness before the datagram is built.
        for (SignatureObj obj : signatureList) {
            if (obj.signature == null && obj.signature_b64 == null && obj.nessesary) {
                writeLog(logEnabled, "isReadyToUpload", false);
                return false;
            }
        }
        for (DataObj obj : dataList) {
            if (obj.mData == null && obj.nessesary) {
                writeLog(logEnabled, "isReadyToUpload", false);
                return false;
            }
        }
        writeLog(logEnabled, "isReadyToUpload", true);
        return true;
    }

    /**
     * 打开手写识别log开关
     *
     * @param enable 是否打开
     */
    public void openHWdiscernLog(boolean enable) {
        hwDiscernLog = enable;
    }


    /**
     * 打开日志开关
     *
     * @param enable 是否打开
     */
    public void openLog(boolean enable) {
        // Affects only later calls; entries skipped while the flag was off are not written
        // afterwards.
        logEnabled = enable;
    }


    /**
     * 清除签名数据并保存业务数据
     *
     * @param data_type 签名图片对应的唯一标示
     * @return 是否保存成功
     */
    public boolean removeSignatureObj(int data_type) {
        // Unlike the add methods, removal needs commit() to have been called first.
        if (!committed)
            throw new RuntimeException("call commit() first");
        // Same type range check as addSignatureObj(SignatureObj).
        if (!(configManager != null && configManager.isSignDataType(data_type)))
            throw new WrongDataTypeException(String.format("obj.data_type=%d is illigal, expect value ∈ [20,39] U [200,399]", data_type
            ));
        for (SignatureObj obj : signatureList) {
            if (data_type == obj.data_type) {
                // Stroke points, Base64 and bitmap are all cleared, and the bitmap is recycled to
                // free its pixels; the slot itself stays in the list with its data_type.
                obj.pointsB64 = null;
                obj.signature_b64 = null;
                if (obj.signature != null) {
                    Log.e(LOG_TAG, "deleteData---signature不为空" + obj.signature);
                    obj.signature.recycle();
                    obj.signature = null;
                }
                writeLog(logEnabled, "removeSignatureObj接口,dataType:" + data_type, true);
                // Saves directly, not through persistIfSessionSet, so the save uses
                // businessSessionId and businessSessionKey as they currently stand.
                return saveBusinessSession();
            }
        }
        // Returns false when no slot has this type.
        writeLog(logEnabled, "removeSignatureObj", false);
        return false;
    }

    @Override
    public void reset() {
        writeLog(logEnabled, "reset", true);
        // Slots, cache, current selection and session are emptied; the TID, pen colour, log
        // switches, context and dialog theme are kept.
        committed = false;
        dataList.clear();
        signatureList.clear();
        signatureCache.clear();
        currentSignature = null;
        configManager.setAnimSingleWordImage(null);
        configManager.setAllSingleWordsWritten(false);
        configManager.setAnimSingleWordBuffer(null);
        configManager.setBitmapBuffer(null);
        configManager.setHintSerial(null);
        businessSessionId = null;
        businessSessionKey = null;
        sessionSet = false;
    }

    @Override
    public boolean restoreBusiness(String businessSessionID, String _businessSessionKey) {
        boolean retval = false;
        // Both values are required. The key must match the one used when the session was saved,
        // since only signature records are encrypted with it.
        if (businessSessionID == null || _businessSessionKey == null) {
            writeLog(logEnabled, "restoreBusiness", false);
            return retval;
        }
        try {
            RecordStore store = RecordStore.getInstance(context);
            com.google.gson.Gson gson = new com.google.gson.Gson();
            // 目标值不为空且不等于字符串"1"时为true
            byte[] mSuccessTag = store.getData(businessSessionID + "_success_tag");
            boolean successTag = mSuccessTag != null && !new String(mSuccessTag).equals("1");
            // 标记无效时恢复失败
            if (!successTag) {
                retval = false;
                writeLog(logEnabled, "restoreBusiness", false);
                return retval;
            }

            // The current slots, cache, selection and ConfigManager buffers are cleared before the
            // stored records are loaded in their place.
            byte[][] signatureBuffer = store.readAllRecords(businessSessionID + "_signature");
            signatureList.clear();
            dataList.clear();
            signatureCache.clear();
            currentSignature = null;
            configManager.setBitmapBuffer(null);
            configManager.setHintSerial(null);
            if (signatureBuffer != null)
                for (int i = 0; i < signatureBuffer.length; i++) {
                    // Each signature record is decrypted with the given key and then parsed as
                    // SignatureObj JSON.
                    String mDecryptSignature = new String(EncryptEngine.bjcaDecrypt(signatureBuffer[i],
                            _businessSessionKey.getBytes()));
                    signatureList.add(gson.fromJson(mDecryptSignature, SignatureObj.class));
                }
            Log.e(LOG_TAG, signatureList.size() + "");
            byte[][] extrasBuffer = store.readAllRecords(businessSessionID + "_extras");
            if (extrasBuffer != null)
                for (int i = 0; i < extrasBuffer.length; i++) {
                    String mExtrasDecryptSignature = new String(extrasBuffer[i]);
                    // Extras were stored unencrypted, so they are parsed directly.
                    dataList.add(gson.fromJson(mExtrasDecryptSignature, DataObj.class));
                }
            byte[][] variablesBuffer = store.readAllRecords(businessSessionID + "_variables");
            ApiConfigExtras variables;
            if (variablesBuffer != null) {
                // Only the first _variables record is used; it restores the TID and pen colour.
                String mVariablesSignature = new String(variablesBuffer[0]);
                variables = gson.fromJson(mVariablesSignature, ApiConfigExtras.class);
                tid = variables.TID;
                configManager.setPenColor(variables.penColor);
            }
            // A restored session counts as committed, so dialogs can open without calling commit()
            // again.
            committed = true;
            writeLog(logEnabled, "restoreBusiness", true);
            return true;
        } catch (Exception e) {
            // Any exception while reading, decrypting or parsing ends with false.
            e.printStackTrace();
            writeLog(logEnabled, "restoreBusiness", false);
            retval = false;
        }
        return retval;
    }

    @Override
    public void setBusinessSessionID(String businessSessionID, String businessSessionKey) {
        writeLog(logEnabled, "setBusinessSessionID", true);
        // Both values must be non-null; otherwise the call is ignored and any earlier session
        // stays active.
        if (businessSessionID != null && businessSessionKey != null) {
            // 设置业务流水号Id
            this.businessSessionId = businessSessionID;
            // 设置业务流水号SessionId Key
            this.businessSessionKey = businessSessionKey;
            sessionSet = true;
        }
    }

    /**
     * 设置调用API的Activity
     * @param activity 触发API调用的Activity
     */
    public void setContext(Context activity) {
        writeLog(logEnabled, "setContext", true);
        // A null argument is ignored; the same context is also given to ConfigManager so that both
        // use the same one.
        if (activity != null) {
            this.context = activity;
            configManager.setContext(activity);
        }
    }

    @Override
    public void setData(int data_type, Object object) {
        // Bitmaps go to signature slots, and only for mass-input types; Strings go to data slots.
        // Any other class, or null, throws WrongDataTypeException.
        if (object instanceof Bitmap
                && configManager.isMassInput(data_type)) {
            for (SignatureObj obj : signatureList) {
                if (obj.data_type == data_type) {
                    if (object instanceof Bitmap) {
                        obj.signature = (Bitmap) object;
                    } else if (object instanceof String) {
                        obj.signature_b64 = (String) object;
                    }
                    // With a session set the change is saved at once; the result of the save only
                    // affects the log entry and is not returned.
                    if (persistIfSessionSet()) {
                        writeLog(logEnabled, "setData接口", true);
                    } else {
                        writeLog(logEnabled, "setData接口", false);
                    }
                    return;
                }
            }
            // Throws when no slot of this type was added, even if the config accepts the type.
            throw new WrongDataTypeException("data type not found in config:"
                    + data_type);
        } else if (object instanceof String) {
            // A String of any type is looked up among the data slots, including the evidence slot
            // 17 used by updateEvidenceData.
            for (DataObj obj : dataList) {
                if (obj.data_type == data_type) {
                    obj.mData = (String) object;
                    if (persistIfSessionSet()) {
                        writeLog(logEnabled, "setData接口", true);
                    } else {
                        writeLog(logEnabled, "setData接口", false);
                    }
                    return;
                }
            }
            throw new WrongDataTypeException("data type not found in config:"
                    + data_type);
        } else
            throw new WrongDataTypeException("data class:" + (object == null ? "null"
                    : object.getClass().toString() + ",not supported."));
    }

    @Override
    public void setDialogAnimation(int animId) {
        writeLog(logEnabled, "setDialogAnimation", true);
        dialogAnimation = animId;
    }

    /**
     * 注册结果回调
     * @param l 结果回调
     */
    @Override
    public void setOnSignatureResultListener(OnSignatureResultListener l) {
        this.resultListener = l;
    }

    @Override
    public void setPenColor(int color) {
        writeLog(logEnabled, "setPenColor", true);
        // Kept in ConfigManager rather than in this class; saveBusinessSession reads it from there
        // when storing _variables.
        configManager.setPenColor(color);
    }

    public void setProjName(String projName) {
        writeLog(logEnabled, "setProjName", true);
        this.projName = projName;
    }

    public void setRecordStatusListener(RecordStatusListener listener) {
        this.recordStatusListener = listener;
    }

    @Override
    public void setTID(String tid) {
        writeLog(logEnabled, "setTID", true);
        // Used for the upload datagram and saved in the _variables record.
        this.tid = tid;
    }

    @Override
    public synchronized void showInputDialog(int data_type) throws ApiNotInitializedException, WrongDataTypeException {
        writeLog(logEnabled, "showInputDialog,data_type:" + data_type, true);
        // Mass-input types are checked first; a type that is neither mass- nor single-input is
        // ignored without any error.
        if (configManager.isMassInput(data_type)) {
            showMassInputDialog(data_type);
        } else if (configManager.isSingleInput(data_type)) {
            showSingleInputDialog(data_type);
        }
    }

    /**
     * 用于直接展示签名键盘
     *
     * @param data_type DataObj和SignatureObj的唯一标示
     * @param count     签名次数
     */
    public synchronized void showInputDialog(final int data_type, final int count) {
        writeLog(logEnabled, "showInputDialog,data_type:" + data_type + ",count=" + count, true);
        // Both counters restart at 0 on each direct call, and the count is then passed on to the
        // chosen dialog.
        massCount = 0;
        singleCount = 0;
        if (configManager.isMassInput(data_type)) {
            showMassInputDialog(data_type, count);
        } else if (configManager.isSingleInput(data_type)) {
            showSingleInputDialog(data_type, count);
        }
    }

    @Override
    public synchronized void showMassInputDialog(int data_type)
            throws ApiNotInitializedException, WrongDataTypeException {
        // Throws ApiNotInitializedException until commit() or restoreBusiness() has run.
        if (committed == false) {
            throw new ApiNotInitializedException("call commit() first");
        }
        // A second call while a dialog is open returns quietly.
        if (dialogShowing)
            return;
        currentSignature = null;
        writeLog(logEnabled, "showMassInputDialog接口,dataType:" + data_type + ",签名对象个数：" + signatureList.size(), true);
        for (SignatureObj obj : signatureList) {
            if (obj.data_type == data_type) {
                currentSignature = obj;
                break;
            }
        }
        // The type must have been registered with addSignatureObj before commit().
        if (currentSignature == null) {
            throw new WrongDataTypeException("data_type:" + data_type
                    + " not found");
        }
        massDialog = new HandwritingDialog(context, currentSignature,
                configManager, signatureCache.get(data_type), penWidth,
                penHeight, hwDiscernLog);
        massDialog.setOcrPath(projName);
        massDialog.setThemeResId(dialogAnimation);
        massDialog.show();
        // The listener is attached after show(), and only then is dialogShowing raised.
        massDialog.setListener(new SignatureCallback(this, data_type));
        dialogShowing = true;
    }

    public synchronized void showMassInputDialog(int data_type, int count) {
        if (committed == false) {
            throw new ApiNotInitializedException("call commit() first");
        }
        if (dialogShowing) {
            return;
        }
        currentSignature = null;
        writeLog(logEnabled, "showMassInputDialog接口,dataType:" + data_type + ",massCountParam:" + count + ",massCount:" + massCount + ",签名对象个数：" + signatureList.size(), true);
        for (SignatureObj obj : signatureList) {
            if (obj.data_type == data_type) {
                currentSignature = obj;
                break;
            }
        }
        if (currentSignature == null) {
            throw new WrongDataTypeException("data_type:" + data_type
                    + " not found");
        }
        massDialog = new HandwritingDialog(context, currentSignature,
                configManager, signatureCache.get(data_type), penWidth,
                penHeight, hwDiscernLog);
        massDialog.setOcrPath(projName);
        massDialog.setThemeResId(dialogAnimation);
        massDialog.show();
        // A count of 0 or less selects SignatureAltCallback; a positive count goes to
        // MassInputCallback along with the count.
        if (count <= 0) {
            massDialog.setListener(new SignatureAltCallback(this, data_type));
        } else {
            MassInputCallback callback = new MassInputCallback(this, count,
                    data_type);
            massDialog.setListener(callback);
        }
        dialogShowing = true;
    }

    @Override
    public synchronized void showSingleInputDialog(int data_type)
            throws ApiNotInitializedException, WrongDataTypeException {
        if (committed == false) {
            throw new ApiNotInitializedException("call commit() first");
        }
        if (dialogShowing)
            return;
        currentSignature = null;
        writeLog(logEnabled, "showSingleInputDialog接口,dataType:" + data_type + ",签名对象个数：" + signatureList.size(), true);
        for (SignatureObj obj : signatureList) {
            if (obj.data_type == data_type) {
                currentSignature = obj;
                break;
            }
        }
        if (currentSignature == null) {
            throw new WrongDataTypeException("data_type:" + data_type
                    + " not found");
        }
        // A custom input implementation stored on the slot is used in place of the built-in
        // SignatureDialog.
        if (currentSignature.customSignature != null) {
            singleDialog = currentSignature.customSignature;
        } else {
            singleDialog = new SignatureDialog(context, currentSignature,
                    configManager, penWidth, penHeight);
        }
        singleDialog.setProjName(projName);
        singleDialog.setAnimation(dialogAnimation);
        singleDialog.showSignatureDialog();
        // SignatureResultCallback receives confirm events together with this API and the type.
        singleDialog.setOnConfirmListener(new SignatureResultCallback(this, data_type));
        dialogShowing = true;
    }

    public synchronized void showSingleInputDialog(int data_type, int count) {
        if (committed == false) {
            throw new ApiNotInitializedException("call commit() first");
        }
        if (dialogShowing)
            return;
        currentSignature = null;
        writeLog(logEnabled, "showSingleInputDialog接口,dataType:" + data_type + ",singleCountParam:" + count + ",singleCount:" + singleCount + ",签名对象个数：" + signatureList.size(), true);
        for (SignatureObj obj : signatureList) {
            if (obj.data_type == data_type) {
                currentSignature = obj;
                break;
            }
        }
        if (currentSignature == null) {
            throw new WrongDataTypeException("data_type:" + data_type
                    + " not found");
        }
        if (currentSignature.customSignature != null) {
            singleDialog = currentSignature.customSignature;
        } else {
            singleDialog = new SignatureDialog(context, currentSignature,
                    configManager, penWidth, penHeight);
        }
        singleDialog.setProjName(projName);
        singleDialog.setAnimation(dialogAnimation);
        singleDialog.showSignatureDialog();
        // As in the mass-input version, 0 or less uses SingleInputResultCallback and a positive
        // count uses SingleInputCallback.
        if (count <= 0) {
            singleDialog.setOnConfirmListener(new SingleInputResultCallback(this, data_type));
        } else {
            SingleInputCallback callback = new SingleInputCallback(this, count,
                    data_type);
            singleDialog.setOnConfirmListener(callback);
        }
        dialogShowing = true;
    }

    /**
     * 开始录音取证
     * @param dataType    签名Id
     * @param obj         媒体对象。可传入null，则自动使用默认参数
     * @return 是否成功启动录音
     * @throws ApiNotInitializedException
     * @throws BadFormatException
     * @throws WrongContextIdException
     */
    public boolean startMediaRecordingEvidence(final int dataType,
                                               MediaObj obj, boolean showDialog, boolean hasToken,
                                               boolean needTsHash) throws ApiNotInitializedException,
            BadFormatException, WrongContextIdException {
        // The checks run in order: commit state, RECORD_AUDIO permission, then busy state, so a
        // missing permission throws even while a recording is active.
        if (!committed) {
            throw new ApiNotInitializedException("call commit() first.");
        }
        if (!PermissionConfig
                .isUnlisted("android.permission.RECORD_AUDIO")) {
            throw new BadFormatException(
                    "Permission denied, please add android.permission.RECORD_AUDIO in AndroidManifest.xml.");
        }
        // Only one recording at a time, and none while a dialog or the camera is open; this case
        // returns false instead of throwing.
        if (recording || dialogShowing) {
            writeLog(logEnabled, "startMediaRecordingEvidence", false);
            return false;
        }
        currentSignature = null;
        for (SignatureObj o : signatureList) {
            if (o.data_type == dataType) {
                currentSignature = o;
                break;
            }
        }
        if (currentSignature == null) {
            throw new WrongContextIdException("context_id: " + dataType
                    + " not found, please check if addSignatureObj is correctly called.");
        }
        // The status handler carries the type and the needTsHash flag and is registered before
        // startRecording is called.
        mediaManager.setRecordStatusListener(new RecordStatusHandler(this, dataType, needTsHash));
        if (obj != null) {
            mediaObj = obj;
        } else {
            // Without a caller-supplied MediaObj, a default one is built for this slot's data_type
            // with false as its second argument.
            mediaObj = new MediaObj(currentSignature.data_type, false);
        }
        mediaManager.setShowDialog(hasToken);
        mediaManager.startRecording(context, mediaObj);
        // This flag is what blocks a second start while it remains true.
        recording = true;
        writeLog(logEnabled, "startMediaRecordingEvidence", true);
        return true;
    }

    public boolean takePictureEvidence(final int dataType, PhotoObj obj,
                                       boolean showDialog, boolean hasToken)
            throws ApiNotInitializedException, BadFormatException,
            WrongContextIdException {
        if (!committed) {
            throw new ApiNotInitializedException("call commit() first.");
        }
        // While a dialog is open no photo is taken and the method returns false.
        if (dialogShowing) {
            writeLog(logEnabled, "takePictureEvidence", true);
            return false;
        }
        // The camera is started from an Activity, so any other Context is rejected.
        if (!(context instanceof Activity)) {
            throw new BadFormatException(
                    "Context is not instance of Activity, can not take picture.");
        }
        if (!PermissionConfig
                .isUnlisted("android.permission.CAMERA")) {
            throw new BadFormatException(
                    "Permission denied, please add android.permission.CAMERA in AndroidManifest.xml.");
        }
        // CameraActivity must pass ActivityConfig.isUnlisted, which uses the list the constructor
        // set from the config.
        if (!ActivityConfig.isUnlisted(CameraActivity.class.getName())) {
            throw new BadFormatException(
                    String.format(
                            "CameraActivity not found, please add <activity>%s</activity> in AndroidManifest.xml.",
                            CameraActivity.class.getName()));
        }
        currentSignature = null;
        for (SignatureObj o : signatureList) {
            if (o.data_type == dataType) {
                currentSignature = o;
                break;
            }
        }
        if (currentSignature == null) {
            throw new WrongContextIdException("context_id: " + dataType
                    + " not found, please check if addSignatureObj is correctly called.");
        }
        // The handler is placed in CallbackRegistry before startCamera is called; it carries the
        // token flag, the type and the optional PhotoObj.
        PhotoCaptureHandler listener = new PhotoCaptureHandler(this, hasToken, dataType, obj);
        PhotoHelper mPhotoHelper = PhotoHelper.getInstance(context);
        CallbackRegistry.getInstance().setListener(listener);
        mPhotoHelper.startCamera((Activity) context, currentSignature.data_type);
        // dialogShowing now blocks dialogs and further captures while the camera is open.
        dialogShowing = true;
        writeLog(logEnabled, "takePictureEvidence", true);
        return true;
    }
}
