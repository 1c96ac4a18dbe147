/*
 * Posts three kinds of record through CpicHttpTools and returns the list that the matching
 * CpicJsonHandler parser builds from the raw response. The two log senders share one path: measure
 * the file, zip it when it is larger than the configured limit, post it, then delete files with
 * deleteFile according to the parsed "result". The user-action sender picks an encryption mode
 * from ConfigUtil, may fetch a key through DynamicEncrption, and falls back to plain content. Each
 * sender returns the parser's status through a one-element int array that the caller supplies.
 */
package com.fenrimex.mdf.dc.netTask;

import android.app.ProgressDialog;
import android.util.Log;

import com.fenrimex.mdf.dc.config.ConfigUtil;
import com.fenrimex.mdf.dc.utils.DataCollectionUtils;
import com.fenrimex.mdf.tool.DynamicEncrption;
import com.fenrimex.mdf.tool.Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class CpicNetHandler {
    /**
     * Built once when the class is loaded, so the application context from DataCollectionUtils
     * must be available before any member here is first used. It supplies the zip size limit, the
     * encryption type and the key index.
     */
    private static ConfigUtil nMyProperUtil = new ConfigUtil(DataCollectionUtils.getMyApplicationContext());
    /**
     * Static state shared across the process: written by cpicSetIpAddress and cpicSetPort and
     * returned unchanged by the getters, so every caller sees the last value set.
     */
    private static String ip_address;
    private static String port;

    public static String cpicGetIpAddress() {
        return ip_address;
    }

    public static String cpicGetPort() {
        return port;
    }

    /**
     * Sends a crash-type log file. return_code must have at least one slot and receives the
     * parser's status. When the parsed "result" is "200", both the zip copy and the original file
     * are deleted. On any other result, an empty list or a null list, only the zip copy is
     * removed, so the original stays on disk.
     */
    public static List cpicSendCatchLog(String logType, String appId, String module, String subModule, String requestTime, String deviceNo, String deviceType, String platform, String userId, String filePath, int[] return_code, ProgressDialog progressDialog, boolean show_dialog) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("logType", logType));
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("module", module));
        params.add(new BasicNameValuePair("subModule", subModule));
        params.add(new BasicNameValuePair("requestTime", requestTime));
        params.add(new BasicNameValuePair("deviceNo", deviceNo));
        params.add(new BasicNameValuePair("deviceType", deviceType));
        params.add(new BasicNameValuePair("platform", platform));
        params.add(new BasicNameValuePair("userId", userId));
        // Gets -1 for an empty path or a file that cannot be opened, and -1 never exceeds a
        // non-negative limit, so such a path is sent unzipped.
        int mFileSize = getFileSize(filePath);
        // Keeps the original path, because filePath is overwritten by the zip result below while
        // the original is still needed for the fallback and the final delete.
        String tmpStr = new String(filePath);
        String zipFileName = null;
        // files above the configured size are converted before upload; on failure the original is sent
        if (mFileSize > nMyProperUtil.getZipSizeLimit()) {
            filePath = Tool.zipFile(filePath);
            if (filePath == null || filePath.equals("")) {
                filePath = tmpStr;
            } else {
                // Set only when zipping produced a path and null otherwise. deleteFile ignores
                // null, so the cleanup calls below do nothing when nothing was zipped.
                zipFileName = new String(filePath);
            }
        }
        params.add(new BasicNameValuePair("filePath", filePath));
        String getWebResult = CpicHttpTools.MyPost("/maic/user_behavior/upload.htm", params, filePath);
        Log.d("nethandler", "====cpicSendCatchLog getWebResult:" + getWebResult);
        // The parser fills this local array, and its first slot is copied into the caller's array
        // just before returning.
        int[] return_Code = new int[1];
        List result = CpicJsonHandler.cpicSendCatchLog(getWebResult, return_Code);
        if (result != null) {
            if (result.size() > 0) {
                Map anyMap = (Map) result.get(0);
                String stringResult = DataCollectionUtils.getMapString(anyMap, "result");
                // Only the exact string "200" counts as success; null, "" or any other code leaves
                // the source file in place.
                if (stringResult != null && stringResult.equals("200")) {
                    deleteFile(zipFileName);
                    deleteFile(tmpStr);
                } else {
                    deleteFile(zipFileName);
                }
            } else {
                deleteFile(zipFileName);
            }
        } else {
            deleteFile(zipFileName);
        }
        return_code[0] = return_Code[0];
        return result;
    }

    /**
     * Sends a debug-type log file by the same steps as cpicSendCatchLog, except that the progress
     * dialog and its flag go to the post call. The source file is never deleted here: whatever the
     * result, only the zip copy, if one was made, is removed.
     */
    public static List cpicSendDebugLog(String logType, String appId, String module, String subModule, String requestTime, String deviceNo, String deviceType, String platform, String userId, String filePath, int[] return_code, ProgressDialog progressDialog, boolean show_dialog) {
        List params = new ArrayList();
        params.add(new BasicNameValuePair("logType", logType));
        params.add(new BasicNameValuePair("appId", appId));
        params.add(new BasicNameValuePair("module", module));
        params.add(new BasicNameValuePair("subModule", subModule));
        params.add(new BasicNameValuePair("requestTime", requestTime));
        params.add(new BasicNameValuePair("deviceNo", deviceNo));
        params.add(new BasicNameValuePair("deviceType", deviceType));
        params.add(new BasicNameValuePair("platform", platform));
        params.add(new BasicNameValuePair("userId", userId));
        int mFileSize = getFileSize(filePath);
        String tmpStr = new String(filePath);
        String zipFileName = null;
        // files above the configured size are zipped before upload; on failure the original is sent
        if (mFileSize > nMyProperUtil.getZipSizeLimit()) {
            filePath = Tool.zipFile(filePath);
            if (filePath == null || filePath.equals("")) {
                filePath = tmpStr;
            } else {
                zipFileName = new String(filePath);
            }
        }
        params.add(new BasicNameValuePair("filePath", filePath));
        String getWebResult = CpicHttpTools.MyPost("/maic/user_behavior/upload.htm", params, filePath, progressDialog, show_dialog);
        Log.d("nethandler", "====cpicSendDebugLog getWebResult:" + getWebResult);
        int[] return_Code = new int[1];
        List result = CpicJsonHandler.cpicSendDebugLog(getWebResult, return_Code);
        if (result != null) {
            if (result.size() > 0) {
                Map anyMap = (Map) result.get(0);
                String stringResult = DataCollectionUtils.getMapString(anyMap, "result");
                if (stringResult != null && stringResult.equals("200")) {
                    deleteFile(zipFileName);
                } else {
                    deleteFile(zipFileName);
                }
            } else {
                deleteFile(zipFileName);
            }
        } else {
            deleteFile(zipFileName);
        }
        return_code[0] = return_Code[0];
        return result;
    }

    /**
     * Posts one user-behaviour record as requestType plus content. Types 1 and 2 call Tool.encrypt
     * with modes 1 and 4 and no key. Types 3 and 4 use the same modes with a key fetched for the
     * configured key index. Any other type sends plain text. Parameters go in the order
     * requestType, encryptionType, content, and each path adds exactly one encryptionType/content
     * pair.
     */
    public static List cpicSendUserAction(String logType, String appId, String module, String subModule, String requestTime, String deviceNo, String deviceType, String platform, String userId, String requestType, String content, int[] return_code) {
        List params = new ArrayList();
        int encrption_type = nMyProperUtil.getEncryptionType();
        int keyIndex = nMyProperUtil.getKeyIndex();
        // Only the key-based branches for types 3 and 4 read this flag, to decide whether the
        // plain-text fallback is still needed.
        boolean encryption_result = false;

        params.add(new BasicNameValuePair("requestType", requestType));

        // any failed encryption falls back to sending the plain content with type "0"
        if (encrption_type == 1) {
            try {
                String retContent = null;
                retContent = Tool.encrypt(content, 1);
                params.add(new BasicNameValuePair("encryptionType", encrption_type + ""));
                params.add(new BasicNameValuePair("content", retContent));
                encryption_result = true;
            } catch (Exception ex) {
                params.add(new BasicNameValuePair("encryptionType", "0"));
                params.add(new BasicNameValuePair("content", content));
            }
        } else if (encrption_type == 2) {
            try {
                String retContent = null;
                retContent = Tool.encrypt(content, 4);
                params.add(new BasicNameValuePair("encryptionType", encrption_type + ""));
                params.add(new BasicNameValuePair("content", retContent));
                encryption_result = true;
            } catch (Exception ex) {
                params.add(new BasicNameValuePair("encryptionType", "0"));
                params.add(new BasicNameValuePair("content", content));
            }
        } else if (encrption_type == 3) {
            int[] returnCode = new int[1];
            // The key comes from the first map in the returned list. A null or empty list, or a
            // missing or non-string "key" (which getMapString turns into ""), skips encryption and
            // leads to the fallback below.
            List encryptionKeys = DynamicEncrption.cpicGetEncryptionKey(keyIndex, returnCode);
            if (encryptionKeys != null && encryptionKeys.size() > 0) {
                Map anyType = (Map) encryptionKeys.get(0);
                String key = getMapString(anyType, "key");
                if (key != null && !key.equals("")) {
                    try {
                        // Type 3 uses at most the first 16 characters of the key: a 24-character
                        // key is cut to its first 16, while a 10-character key is used whole.
                        String encryptionKey = key.length() >= 16 ? key.subSequence(0, 16).toString() : key;
                        String retContent = null;
                        retContent = Tool.encrypt(content, 1, encryptionKey);
                        // A null or empty ciphertext counts as failure, so the flag stays false
                        // and plain text is sent.
                        if (retContent != null && !retContent.equals("")) {
                            params.add(new BasicNameValuePair("encryptionType", encrption_type + ""));
                            params.add(new BasicNameValuePair("content", retContent));
                            encryption_result = true;
                        }
                    } catch (Exception ex) {
                        encryption_result = false;
                    }
                }
            }

            if (!encryption_result) {
                params.add(new BasicNameValuePair("encryptionType", "0"));
                params.add(new BasicNameValuePair("content", content));
            }
        } else if (encrption_type == 4) {
            int[] returnCode = new int[1];
            List encryptionKeys = DynamicEncrption.cpicGetEncryptionKey(keyIndex, returnCode);
            if (encryptionKeys != null && encryptionKeys.size() > 0) {
                Map anyType = (Map) encryptionKeys.get(0);
                String key = getMapString(anyType, "key");
                if (key != null && !key.equals("")) {
                    try {
                        // Type 4 passes the fetched key on at full length.
                        String encryptionKey = key;
                        String retContent = null;
                        retContent = Tool.encrypt(content, 4, encryptionKey);
                        if (retContent != null && !retContent.equals("")) {
                            params.add(new BasicNameValuePair("encryptionType", encrption_type + ""));
                            params.add(new BasicNameValuePair("content", retContent));
                            encryption_result = true;
                        }
                    } catch (Exception ex) {
                        encryption_result = false;
                    }
                }
            }

            if (!encryption_result) {
                params.add(new BasicNameValuePair("encryptionType", "0"));
                params.add(new BasicNameValuePair("content", content));
            }
        } else {
                params.add(new BasicNameValuePair("encryptionType", "0"));
                params.add(new BasicNameValuePair("content", content));
        }

        String getWebResult = CpicHttpTools.MyPost("/maic/user_behavior/add.htm", params);
        int[] return_Code = new int[1];
        Log.d("nethandler", "====cpicSendUserAction getWebResult:" + getWebResult);
        List result = CpicJsonHandler.cpicSendUserAction(getWebResult, return_Code);
        return_code[0] = return_Code[0];
        return result;
    }

    public static void cpicSetIpAddress(String ip_address) {
        CpicNetHandler.ip_address = ip_address;
    }

    public static void cpicSetPort(String port) {
        CpicNetHandler.port = port;
    }

    /**
     * Null or empty paths are skipped. The boolean from File.delete is not checked, so callers are
     * not told whether the file was removed.
     */
    public static void deleteFile(String filePath) {
        //删除文件
        if (filePath != null && !filePath.equals("")) {
            File bName = new File(filePath);
            bName.delete();
        }
    }

    /**
     * Measures a file by opening it and reading FileInputStream.available(), which on a freshly
     * opened local file gives its length in bytes as an int. The result stays -1 for a null or
     * empty path, a file that cannot be opened, or an IOException from available(). The stream is
     * closed in finally whichever branch ran.
     */
    public static int getFileSize(String filePath) {
        int size = -1;
        if (filePath != null && !filePath.equals("")) {
            File f = new File(filePath);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                try {
                    size = fis.available();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return size;
    }

    /**
     * Returns the value only when it is a String. A null map, a missing key or a value of any
     * other type yields "". Missing keys are logged under the tag "mapKeyNull" with the key as the
     * message.
     */
    private static String getMapString(Map map, String key) {
        String mapValueString = "";
        if (map == null) {
            return "";
        }

        if (map.containsKey(key)) {
            Object mapvalueAspect = map.get(key);
            if (mapvalueAspect != null && mapvalueAspect instanceof String) {
                mapValueString = mapvalueAspect.toString();
            }
        } else {
            Log.i("mapKeyNull", key);
        }
        return mapValueString;
    }
}
