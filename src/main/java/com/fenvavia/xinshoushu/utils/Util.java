/*
 * Static helpers for an Android client that uploads signature data: text and stream conversion,
 * date arithmetic, hex and gzip encoding, random bytes and triple-DES encryption, dialog flag
 * changes, JSON request checks and assembly of encrypted XML upload envelopes. The two
 * getUploadDataGram methods tie these together: genRandomNum makes a 24-byte session key,
 * WsecxUtil wraps it with the server certificate from ConfigManager, and getECBResultTest encrypts
 * the payload with it before the Base64 result goes into the envelope. writeLog keeps one JSON log
 * file per day and shares the static logCount and logEntries between calls, reloading both
 * whenever that file has content. Many helpers print or log a failure and return null, empty or
 * zero rather than throw.
 */
package com.fenvavia.xinshoushu.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.org.bjca.wsecx.soft.WsecxUtil;

import com.fenvavia.xinshoushu.beans.DataObj;
import com.fenvavia.xinshoushu.beans.DeviceInfo;
import com.fenvavia.xinshoushu.beans.SignatureObj;
import com.fenvavia.xinshoushu.config.ConfigManager;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;
import com.fenvavia.xinshoushu.exceptions.WrongDataTypeException;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Util {

    private static final int DEFAULT_LIMIT = 30;
    /**
     * Next index for a log key; set from the entry count of today's file when it is read, then
     * bumped after each write, so keys run BJCA_0, BJCA_1, and so on.
     */
    private static int logCount;
    /**
     * Ordered map of today's log entries; rebuilt from the file or replaced with a fresh
     * LinkedHashMap on every writeLog call, so it never holds more than one day's entries.
     */
    private static Map<String, String> logEntries;
    
    /**
     * 若前两个字符中第二个不是数字，则去掉首字符
     */
    public static String DistortionCorrectionTableString(String mTable) {

        // A non-empty input needs at least two characters, because substring(0, 2) throws
        // StringIndexOutOfBoundsException on a one-character string. For example "ab12" becomes
        // "b12", while "a1xy" is returned unchanged because its second character is a digit.
        if (null != mTable && mTable.length() > 0) {
            String str = mTable.substring(0, 2);
            if (!(endsWithDigit(str))) {
                mTable = mTable.substring(1, mTable.length());
            }
        } else {
            mTable = "";
        }
        return mTable;

    }


    /**
     * 将输入流转为字符串
     */
    public static String InputStreamToString(InputStream is) {
        // Decodes with the platform default charset; readLine drops each line terminator and the
        // loop appends "\n", so "\r\n" endings become "\n" and the result always ends with a
        // newline unless it is empty.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sBuilder = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sBuilder.append(line + "\n");
            }
        } catch (IOException e1) {
            // A read error is only printed, so the caller gets whatever text was read before it.
            e1.printStackTrace();
        } finally{
            try {
                // Closing the caller's stream here means the stream cannot be reused after this
                // call.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sBuilder.toString();
    }


    private static long parseDateToMillis(String paramString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Object mDate = null;

        try {
            // The string must match yyyy-MM-dd; if parsing fails, mDate stays null and the
            // cast-and-getTime below throws NullPointerException.
            mDate = dateFormat.parse(paramString);

        } catch (Exception e) {
            e.printStackTrace();

        }// 此处转换为long型，便于计算时间长短

        return ((Date) mDate).getTime();
    }

    /**
     * 写入日志文件
     *
     * @param mIsLog
     *            是否需要写入日志
     * @param meg
     *            信息内容
     * @param isRem
     *            未使用
     */


    private static void writeLog(boolean mIsLog, String meg, boolean isRem) {
        // Each call reads today's whole file, adds one entry and rewrites the file, so writes cost
        // grows with the number of entries already logged that day.
        if(mIsLog){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
            FileSaver fileSaver = new FileSaver();
            if(! fileSaver.isDirExists("BJCALOG")){
                fileSaver.createDir("BJCALOG");
            }

            long l = System.currentTimeMillis();
            Date date = new Date(l);
            String dir = formatter.format(date);
            String father = fileSaver.getRootPath()+"BJCALOG";
            // Produces a path like root + "BJCALOG/BJCA#" + yyyyMMdd + ".txt", one file per local
            // calendar day.
            String outputPath = father +"/"+"BJCA#" + dir + ".txt";
            String text = FileSaver.readFile(outputPath);
            if(!TextUtils.isEmpty(text)){
                Type type = new LogMapType().getType();
                JsonHelper.getInstance();
                // Reloading the map from disk keeps keys continuous across process restarts: a
                // file holding three entries sets logCount to 3, so the next key is BJCA_3.
                logEntries = (Map<String, String>) JsonHelper.fromJson(text, type);
                logCount = logEntries.size();
            }else{
                logEntries = new LinkedHashMap<>();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date(System.currentTimeMillis()));
            // Each value has the form "yyyy-MM-dd HH:mm:ss:SSS || message---true".
            logEntries.put("BJCA_"+logCount, time + " || " + meg+"---true");
            logCount++;
            JsonHelper.getInstance();
            String mString = JsonHelper.toJson(logEntries);
            new FileSaver();
            FileSaver.writeFile(outputPath, mString.getBytes());
        }

    }

    private static boolean endsWithDigit( String str )
    {
        int last = str.length() - 1;
        // An empty string gives last = -1 and returns false without calling charAt.
        return last >= 0 && Character.isDigit(str.charAt(last));

    }


    public static String bytes2HexString(byte[] b) {
        String ret = "";
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0 to 255, so -1 prints as "ff" and not
            // as a sign-extended int.
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }

            ret += hex  ;


            // Adds a newline after every 16th byte, so 16 input bytes give 32 hex characters
            // followed by "\n", and {0x0A, 0xFF} gives "0aff".
            if( ((i+1) % 16 ) == 0 && i!=0){
                ret+= "\n";
            }
        }

        return ret;
    }
    /**
     * 数据压缩
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return str;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes uses the platform default charset for the text fed to gzip.
        gzip.write(str.getBytes());
        gzip.close();
        // ISO-8859-1 maps each byte to one char, so the gzip bytes can be recovered exactly with
        // getBytes("ISO-8859-1").
        return out.toString("ISO-8859-1");
    }

    /**
     * Returns length bytes from SecureRandom; the upload methods ask for 24, the key length
     * DESedeKeySpec needs.
     */
    public static byte[] genRandomNum(int length) {


        SecureRandom random = new SecureRandom();
        byte[] byte8 = new byte[length];
        random.nextBytes(byte8);

        return byte8;
    }


    public static byte[] getByteArrayFromInputStream(InputStream inStream) {
        byte[] result = null;

        try {
            BufferedInputStream bufInputStream = new BufferedInputStream(inStream);
            // Buffer size comes from available(), which only estimates how many bytes can be read
            // without blocking; the loop keeps reading until read returns -1.
            byte[] inputByte = new byte[bufInputStream.available()];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(bufInputStream.available());
            while (true) {
                int len = bufInputStream.read(inputByte);
                if (len == -1) {
                    break;
                }
                outputStream.write(inputByte, 0, len);
            }
            bufInputStream.close();
            result = outputStream.toByteArray();
            outputStream.close();
        } catch (Exception e) {
            // On any failure only the message is printed and null is returned.
            System.out.println(e.getMessage());
        }

        return result;
    }

    public static byte[] getECBResultTest(byte[] src, byte[] enKey) {
        byte[] result = null;
        try {
            String strAlgorithms = "DESede";
            String strCiphterPadding = "DESede/ECB/PKCS5Padding";
            SecretKeyFactory factory = SecretKeyFactory.getInstance(strAlgorithms);
            // DESedeKeySpec uses the first 24 bytes of enKey and throws InvalidKeyException if
            // fewer are given, which the catch below turns into a null result.
            DESedeKeySpec keySpec = new DESedeKeySpec(enKey);
            SecretKey key = factory.generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance(strCiphterPadding);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS5 padding always adds 1 to 8 bytes, so 20 input bytes encrypt to 24 and 16 bytes
            // to 24.
            result = cipher.doFinal(src);
        } catch (java.lang.Exception eException) {
            eException.printStackTrace();
        }
        return result;
    }

    public static FileOutputStream getFileOutputStream(String paramString) {
        File file = new File(paramString);
        FileOutputStream out = null;
        try {
            // createNewFile returns false for an existing file, and the FileOutputStream then
            // truncates it; on IOException null is returned.
            file.createNewFile();
            out = new FileOutputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out;
    }



    /**
     * 获取系统时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSystemTime() {

        // Formats with the device's default time zone, matching the yyyy-MM-dd form
        // parseDateToMillis expects.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        long l = System.currentTimeMillis();
        Date date = new Date(l);
        return formatter.format(date);
    }

    /**
     * 计算时间差
     *
     * @param startDate
     *            起始时间
     * @param endDate
     *            结束时间
     * @return 相差天数
     */
    public static int getTimeToCalculate(String startDate, String endDate) {
        int day = 0;
        long start = 0;
        long end = 0;
        long ms = 0;
        if (null != startDate && null != endDate) {

            start = Util.parseDateToMillis(startDate);
            end = Util.parseDateToMillis(endDate);
            ms = end - start;
            // The cast applies to the seconds before the three divisions, and integer division
            // truncates toward zero, so 86,400,000 ms gives 1 day, 47 hours gives 1, and an end
            // before the start gives a negative count.
            day = (int) (ms / 1000) / 60 / 60 / 24; // 天

        }
        return day;
    }

    public static Boolean isContainChars(final String string) {


        // The class holds ASCII punctuation and full-width Chinese punctuation but not hyphen,
        // underscore, plus, percent or the ASCII double quote, so "a_b" gives false and "a.b"
        // gives true.
        String regEx = "[`~!@#$^&*()=|{}':;',\\[\\].<>/?~！@#￥……&*（）——|{}【】‘；：”“'。，、？]";
        Pattern pat = Pattern.compile(regEx);
        Matcher matcher = pat.matcher(string);
        return matcher.find();
    }

    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int w;
        // Reads one byte per call until end of stream; the caller keeps ownership of is, which is
        // not closed here.
        while ((w = is.read()) != -1) {
            baos.write(w);
        }
        byte[] bs = baos.toByteArray();
        baos.close();
        return bs;
    }

    /**
     * 设置dialog显示强制中断 dialog的 dismiss()
     */
    public static void setDialogDismissable(Dialog dialog) {
        try {
            // getSuperclass means mShowing is looked up on the dialog's direct parent class, so
            // this only works for a direct subclass of Dialog; otherwise NoSuchFieldException is
            // printed and nothing changes.
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // Marks the dialog as showing again so that a later dismiss() goes ahead.
            field.set(dialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置dialog显示无法中断 dialog的 dismiss()
     */
    public static void setDialogStatic(Dialog dialog) {
        try {
            Field field = dialog.getClass().getSuperclass()
                    .getDeclaredField("mShowing");
            field.setAccessible(true);
            // With mShowing false, the dialog's dismiss path takes the dialog as already hidden,
            // which is how a later dismiss() call is kept from closing it.
            field.set(dialog, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查json数据是否合法
     */
    public static void validateJsonData(String jsonData) throws WrongDataTypeException{
        if(jsonData == null || jsonData.length() <= 0){
            throw new WrongDataTypeException("json data can not be null");
        }
        try {
            // Input without a "bjcaxssrequest" object passes; only when it is present are the
            // submitinfo entries checked.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(jsonData);
            JSONObject subObj = jsonObject.optJSONObject("bjcaxssrequest");
            if(subObj != null){
                // getJSONArray throws JSONException when "submitinfo" is missing or not an array,
                // which the catch reports as a format error.
                JSONArray userEntityArray = subObj.getJSONArray("submitinfo");
                if(userEntityArray != null){
                    for (int i = 0; i < userEntityArray.length(); i++) {
                        JSONObject itemObject = userEntityArray
                                .getJSONObject(i);
                        // optString returns "" for a missing key, so a missing and an empty
                        // username or identitycardnbr are both rejected; the first bad entry ends
                        // the check.
                        String username = itemObject.optString("username");
                        String identityCardNumber = itemObject.optString("identitycardnbr");
                        if(username == null || "".equals(username)){
                            throw new WrongDataTypeException("username not be null or \"\"");
                        }else if(identityCardNumber == null || "".equals(identityCardNumber)){
                            throw new WrongDataTypeException("identitycardnbr not be null or \"\"");
                        }
                    }
                }else{
                    throw new WrongDataTypeException("username and identitycardnbr can not be null");
                }
            }

        } catch (JSONException e) {
            String info = "json format is not right:" + e.getMessage();
            throw new WrongDataTypeException(info);
        }
    }

    public static String getUploadDataGram(Context context, ConfigManager configManager, String data) throws BadFormatException, ConfigNotFoundException {
        String result = null;
        WsecxUtil util = new WsecxUtil();
        // getServerCert runs outside the try, so what it throws reaches the caller, while any
        // failure inside the try only prints and returns null.
        util.init(context, "SoftWirelessImpl");
        String ServerCertBase64 = configManager.getServerCert();
        try {
            byte[] sessionKey = Util.genRandomNum(24);
            StringBuffer sBuffer = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            sBuffer.append("<BJCAROOT>");
            sBuffer.append("<Version>1</Version>");
            // A new random session key is made on each call and only travels wrapped with the
            // server certificate's public key in EncKey.
            sBuffer.append("<EncKey>"+util.pubKeyEncrypt(ServerCertBase64,sessionKey)+"</EncKey>");
            sBuffer.append("<Cert>");
            // EncCertSN holds what getCertInfo returns for selector 2 on the server certificate.
            sBuffer.append("<EncCertSN>"+util.getCertInfo(ServerCertBase64,2)+"</EncCertSN>");
            sBuffer.append("<EncCertKeyID>N/A</EncCertKeyID>");
            sBuffer.append("<EncAlg>1</EncAlg>");
            sBuffer.append("</Cert>");
            // The payload is UTF-8 encoded, triple-DES encrypted with the session key and Base64
            // encoded without line breaks.
            byte[] encContent = Util.getECBResultTest(data.getBytes("UTF-8"), sessionKey);
            String base64Str = new String(Base64.encode(encContent, Base64.NO_WRAP));
            sBuffer.append("<EncData>"+ base64Str +"</EncData>");
            // SignCertSN and SignValue carry the fixed texts NA and NULL.
            sBuffer.append("<SignCertSN>"+"NA"+"</SignCertSN>");
            sBuffer.append("<SignValue>"+"NULL"+"</SignValue>");
            sBuffer.append("</BJCAROOT>");
            result = sBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取上传的密文报文
     *
     * @param context     上下文
     * @param signObjs    要签名值集合
     * @param dataObjects 要加密值集合
     * @param signTid     签名服务tid
     * @throws BadFormatException in SDK exception
     */
    public static String getUploadDataGram(Context context, ConfigManager configManager,
                                           ArrayList<SignatureObj> signObjs,
                                           ArrayList<DataObj> dataObjects,
                                           String signTid,
                                           DeviceInfo deviceInfo,
                                           boolean isLog) throws BadFormatException, ConfigNotFoundException {

        String result = null;

        WsecxUtil util = new WsecxUtil();
        util.init(context, "SoftWirelessImpl");
        String ServerCertBase64 = configManager.getServerCert();
        byte[] sessionKey = Util.genRandomNum(24);
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<Data>");

        // Builds a plaintext <Data> block: one Context element per signature, then one per
        // non-null data item, each keyed by its data_type.
        for (SignatureObj obj : signObjs) {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (obj.signature != null || obj.signature_b64 != null) {
                // A ready Base64 signature is used as it stands and the bitmap is skipped, even if
                // both are set.
                if (obj.signature_b64 != null) {
                    sBuffer.append("<Context ID=\"" + obj.data_type + "\">" + obj.signature_b64 + "</Context>");
                    continue;
                }
                Log.i("BJCA", "getUploadDataGram-----signature = " + obj.signature);

                // PNG is lossless, so the quality argument 100 has no effect on the output.
                obj.signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
                try {
                    baos.flush();
                    byte[] bytes = baos.toByteArray();
                    String base64Sign = Base64.encodeToString(bytes, Base64.NO_WRAP);
                    sBuffer.append("<Context ID=\"" + obj.data_type + "\">" + base64Sign + "</Context>");
                    baos.close();
                } catch (IOException e) {
                    Log.e("BJCA", "getUploadDataGram-----IOException:" + e.getMessage());
                    writeLog(isLog,"util-getUploadDataGram---IOException:" +  e.getMessage() , true);
                    e.printStackTrace();
                    return null;
                }
            } else {
                // An object with neither form is logged and left out, so the upload goes on with
                // fewer Context elements.
                writeLog(isLog,"util-getUploadDataGram---signature and signature_b64 is null,obj.data_type = "+obj. data_type, true);
                Log.e("BJCA", "signature and signature_b64 is null");
            }
        }


        for (DataObj obj : dataObjects) {

            if (obj.mData != null) {
                // mData is inserted as given, without Base64 or any other encoding.
                sBuffer.append("<Context ID=\"" + obj.data_type + "\">" + obj.mData + "</Context>");
            }
        }
        sBuffer.append("</Data>");
        StringBuffer sBuffer1 = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer1.append("<BJCAROOT>");
        sBuffer1.append("<Version>1</Version>");
        sBuffer1.append("<SignTID>"+ signTid +"</SignTID>");
        // Unlike the single-payload overload, the certificate calls here sit outside any try, so
        // their exceptions reach the caller.
        sBuffer1.append("<EncKey>" + util.pubKeyEncrypt(ServerCertBase64, sessionKey) + "</EncKey>");
        sBuffer1.append("<Cert>");
        sBuffer1.append("<EncCertSN>" + util.getCertInfo(ServerCertBase64, 2) + "</EncCertSN>");
        sBuffer1.append("<EncCertKeyID>N/A</EncCertKeyID>");
        sBuffer1.append("<EncAlg>1</EncAlg>");
        sBuffer1.append("</Cert>");
        try {
            // Only the inner <Data> block is encrypted; SignTID, the certificate details and the
            // device information stay readable in the envelope.
            byte[] encContent = Util.getECBResultTest(sBuffer.toString().getBytes("UTF-8"), sessionKey);
            String base64EncData = Base64.encodeToString(encContent, Base64.NO_WRAP);
            sBuffer1.append("<EncData>" + base64EncData + "</EncData>");
            // The logged length is that of the plaintext block before encryption.
            writeLog(isLog,"util-getUploadDataGram---加密前EncData length：" + sBuffer.length() , true);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("BJCA", "getUploadDataGram-----UnsupportedEncodingException" + e.getMessage());
            writeLog(isLog,"util-getUploadDataGram---UnsupportedEncodingException" +  e.getMessage() , true);
            return null;
        }

        if (deviceInfo != null) {
            // Device information follows EncData and is whatever DeviceInfo.toString produces.
            sBuffer1.append(deviceInfo.toString());
        }

        sBuffer1.append("<SignCertSN>" + "NA" + "</SignCertSN>");
        sBuffer1.append("<SignValue>" + "NULL" + "</SignValue>");

        sBuffer1.append("</BJCAROOT>");

        result = sBuffer1.toString();

        return result;
    }

    /**
     * 根据表名 裁剪成sessionId
     */
    public static String getsessionIdByTableName(String tableName) {
        String sessionId;
        if (null != tableName && tableName.length() > 0) {
            // Drops the first character and everything from "_variables" on, so "s12345_variables"
            // gives "12345"; a non-empty name without "_variables" makes indexOf return -1 and
            // substring throw.
            int position = tableName.indexOf("_variables");
            sessionId = tableName.substring(1, position);
        } else {
            sessionId = "";
        }
        return sessionId;
    }

}
