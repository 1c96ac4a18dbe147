/*
 * Singleton that keeps per-session data in named FileStore caches, one per kind of data: the
 * caller's name plus a suffix for signature bytes, extras, variables and a success tag. Each
 * operation opens a store, reads or writes, and closes it in the same call. The shared
 * currentStore field is reassigned every time, so it only refers to the latest call's store. Query
 * methods scan FileStore.listCacheNames to check which sessions are fully stored, which are past
 * an age limit read from the JSON in their variables record, and to delete a session's caches.
 */
package com.fenvavia.xinshoushu.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.fenvavia.xinshoushu.beans.ApiConfigExtras;
import com.fenvavia.xinshoushu.utils.Util;

/** 笔迹数据的读写管理 */
public class RecordStore {
    /** 数据存储位置的索引 */
    private static final int dataSlot = 1;

    /** 用来储存的笔记数据的模块 */
    private FileStore currentStore;

    private Context context;

    /** 存储变量的后缀 */
    private static final String variablesSuffix = "_variables";

    /** 存储签名字节的后缀 */
    private static final String signatureSuffix = "_signature";

    /** 存储附加信息的后缀 */
    private static final String extrasSuffix = "_extras";

    /** 存储成功标记的后缀 */
    private static final String successTagSuffix = "_success_tag";

    private static final String logTag = "XSSLogger";

    private static final boolean debugEnabled = false;

    private static RecordStore instance;

    public RecordStore() {
    }

    private RecordStore(Context context) {
        this.context = context;
    }

    private static void prepare() {
    }

    private static void sync() {
    }

    private static void compact() {
    }

    private static int decodeLength(byte[] src) {
        int byte1 = src[0];
        int byte2 = src[1];

        // For example, encodeInt(300) yields bytes 44 and 18, and 18<<4 | 44 gives 300 again.
        int value = byte2 << 4 | byte1;

        return value;
    }

    private static byte[] encodeInt(int value) {
        byte[] buffer = new byte[2];

        byte byte1 = (byte) value;
        byte byte2 = (byte) (value >> 4);

        buffer[0] = byte1;
        buffer[1] = byte2;

        return buffer;
    }

    /**
     * The data is always saved as a new record. The count that saveRecord returns is passed back,
     * and callers treat −1 as failure.
     */
    public final long writeRaw(String fname, byte[] data) {

        currentStore = FileStore.open(fname, context, true);

        // write the data to the record store
        long bytesWritten = currentStore.saveRecord(data, 0, data.length);

        // close the data store
        currentStore.close();

        return bytesWritten;
    }

    private static void warmUp() {
    }

    private static void trim() {
    }

    /**
     * The first context passed is kept; later calls return the same instance whatever context they
     * pass.
     */
    public static RecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new RecordStore(context);
        }

        return instance;
    }

    public static void initialize() {
    }

    public static void flush() {
    }

    public static void release() {
    }

    private static void rotate() {
    }

    private static void dispose() {
    }

    /**
     * Writes a new record only when slot 1 is empty and otherwise overwrites slot 1.
     */
    private boolean writeRecord(String fname, byte[] data) {
        boolean success;
        currentStore = FileStore.open(fname, context, true);
        // see if there's an existing record
        byte[] storeData = currentStore.loadRecord(dataSlot);

        if (storeData == null) {
            // write the data to the record store
            long bytesWritten = currentStore.saveRecord(data, 0, data.length);
            // set success based on the bytesWritten
            success = bytesWritten > 0;

        } else {
            // write back to store
            success = currentStore.updateRecord(dataSlot, data, 0, data.length);
        }

        currentStore.close();

        return success;
    }

    public final byte[] getData(String fname) {
        currentStore = FileStore.open(fname, context, true);

        // get the record
        byte[] currentData = currentStore.loadRecord(dataSlot);
        currentStore.close();

        return currentData;
    }

    /** 在FileStore上打开用来对所有的笔迹点进行存储 */
    public final byte[][] readAllRecords(String fileName) {

        currentStore = FileStore.open(fileName, context, true);

        byte[][] records = currentStore.loadAllRecords();
        currentStore.close();

        return records;
    }

    private boolean checkSlot(String fileName, int i) {
        boolean have = false;
        currentStore = FileStore.open(fileName, context, true);
        have = currentStore.loadRecord(i) != null;
        currentStore.close();
        return have;
    }

    private byte[][] loadRecords(String fileName) {
        // Opens with the flag false, unlike readAllRecords.
        currentStore = FileStore.open(fileName, context, false);
        byte[][] records = currentStore.loadAllRecords();
        currentStore.close();
        return records;
    }

    private byte[] readData(String fileName, int slot) {

        currentStore = FileStore.open(fileName, context, true);
        byte[] data = currentStore.loadRecord(slot);
        currentStore.close();
        return data;
    }

    public final byte[][] getSignatures(String fileName) {
        return readAllRecords(fileName + signatureSuffix);
    }

    public final byte[][] getExtras(String fileName) {
        return readAllRecords(fileName + extrasSuffix);
    }

    public final byte[][] getVariables(String fileName) {
        return readAllRecords(fileName + variablesSuffix);
    }

    private boolean putSignature(String fileName, String xss) {
        // Goes through writeRaw, so each call adds a record and getSignatures can return several.
        return -1 != writeRaw(fileName + signatureSuffix, xss.getBytes());
    }

    private boolean putExtras(String fileName, byte[] extraData) {
        return -1 != writeRaw(fileName + extrasSuffix, extraData);
    }

    public final boolean saveExtras(String fileName, String xss) {
        return -1 != writeRaw(fileName + extrasSuffix, xss.getBytes());
    }

    public final boolean saveVariables(String fileName, String var) {
        return -1 != writeRaw(fileName + variablesSuffix, var.getBytes());
    }

    public final boolean saveSignature(String fileName, byte[] sign) {
        return -1 != writeRaw(fileName + signatureSuffix, sign);
    }

    /**
     * true stores "0" and false stores "1", always in slot 1 through writeRecord.
     */
    public final boolean setSuccessTag(String fileName, boolean b) {
        if (b) {
            return writeRecord(fileName + successTagSuffix, "0".getBytes());
        } else {
            return writeRecord(fileName + successTagSuffix, "1".getBytes());
        }
    }

    public final boolean hasFailed(String fileName) {
        boolean f = false;
        currentStore = FileStore.open(fileName + successTagSuffix, context, true);
        byte[] result = currentStore.loadRecord(dataSlot);
        currentStore.close();
        // True only when a tag exists and its text is not "1": true after setSuccessTag(true),
        // false after setSuccessTag(false), and false when no tag was ever written.
        if (result != null && !new String(result).equals("1")) {
            f = true;
        }
        return f;
    }

    /**
     * True when every cache whose name contains fileName has records, and also when no name
     * matches. Once false it stays false. Any exception gives false.
     */
    public final boolean checkAllStored(String fileName) {
        boolean b = false;
        try {
            String[] fileNames = FileStore.listCacheNames(context);
            b = true;
            for (String name : fileNames) {
                if (name != null && name.contains(fileName)) {
                    currentStore = FileStore.open(name, context, false);
                    if (b && currentStore.loadAllRecords() != null) {
                        b = true;
                    } else {
                        b = false;
                    }
                    currentStore.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

    /** 当前存在的session记录是否超过规定的过期时间 */
    public final boolean hasStaleSessions(int expireTime) {

        boolean f = false;
        try {
            f = true;
            String[] fileNames = FileStore.listCacheNames(context);
            Gson gson = new Gson();
            for (String name : fileNames) {
                if (name != null && name.contains("variables")) {
                    byte[][] variables = loadRecords(name);
                    if (variables != null) {
                        for (int i = 0; i < variables.length; i++) {
                            // Every pass reads variables[0], so only the first record decides. A
                            // session whose age reaches expireTime sets f to isFullyStored for its
                            // id; younger sessions leave f alone. The result therefore comes from
                            // the last stale session checked, and is true when none is stale. E.g.
                            // first stale session stored, last stale session not stored gives
                            // false.
                            ApiConfigExtras json = gson.fromJson(new String(variables[0]), ApiConfigExtras.class);
                            f = Util.getTimeToCalculate(json.startCacheData, Util.getSystemTime()) >= expireTime
                                    ? isFullyStored(Util.getsessionIdByTableName(name)) : f;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            f = false;
        }

        return f;
    }

    /**
     * All four stores must return non-null from loadAllRecords. After the first failure the later
     * results are ignored, but each store is still opened and closed.
     */
    public final boolean isFullyStored(String fileName) {
        boolean b = false;

        try {
            currentStore = FileStore.open(fileName + signatureSuffix, context, true);
            b = currentStore.loadAllRecords() != null;
            currentStore.close();
            currentStore = FileStore.open(fileName + extrasSuffix, context, true);
            b = b ? currentStore.loadAllRecords() != null : b;
            currentStore.close();
            currentStore = FileStore.open(fileName + variablesSuffix, context, true);
            b = b ? currentStore.loadAllRecords() != null : b;
            currentStore.close();
            currentStore = FileStore.open(fileName + successTagSuffix, context, true);
            b = b ? currentStore.loadAllRecords() != null : b;
            currentStore.close();
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    public final boolean hasRecords(String fileName) {
        final String[] fileArray = FileStore.listCacheNames(context);

        for (int i = 0; i < fileArray.length; ++i) {
            // Returns at the first cache whose name contains fileName and which holds at least one
            // record.
            if (fileArray[i].contains(fileName)) {
                byte[][] records = loadRecords(fileArray[i]);
                if (records != null && records.length > 0) {
                    return true;
                }
            }
        }

        return false;
    }
    /** 删除一个业务流水号的全部记录 */
    public final boolean delete(String fileName) {
        return dropTables(fileName, false);
    }

    /** 删除一个业务流水号及以它开头的子流水号的全部记录 */
    public final boolean deleteWithSub(String fileName) {
        return dropTables(fileName, true);
    }

    /** 删除缓存时间已达到给定天数的全部业务流水号 */
    public final boolean deleteByDays(int days) {
        boolean deleted = false;
        Gson gson = new Gson();
        for (String name : FileStore.listCacheNames(context)) {
            // Requires the name to end with the suffix, which is stricter than the contains test
            // in hasStaleSessions, and only the first record's start time is read.
            if (name != null && name.endsWith(variablesSuffix)) {
                byte[][] variables = loadRecords(name);
                if (variables != null) {
                    ApiConfigExtras json = gson.fromJson(new String(variables[0]), ApiConfigExtras.class);
                    if (Util.getTimeToCalculate(json.startCacheData, Util.getSystemTime()) >= days) {
                        // The call comes before || so every qualifying session is deleted even
                        // after one has already succeeded.
                        deleted = delete(Util.getsessionIdByTableName(name)) || deleted;
                    }
                }
            }
        }
        return deleted;
    }

    private boolean dropTables(String fileName, boolean withSub) {
        boolean deleted = false;
        for (String name : FileStore.listCacheNames(context)) {
            // Only names beginning with an underscore followed by fileName are considered.
            if (name == null || !name.startsWith("_" + fileName)) {
                continue;
            }
            // The rest of the name after "_" and fileName; e.g. name "_abc_signature" with
            // fileName "abc" gives "_signature".
            String suffix = name.substring(fileName.length() + 1);
            // With withSub any matching name counts, including "_abc2_extras" for "abc"; without
            // it only the four exact suffixes qualify.
            if (withSub || suffix.equals(signatureSuffix) || suffix.equals(extrasSuffix)
                    || suffix.equals(variablesSuffix) || suffix.equals(successTagSuffix)) {
                currentStore = FileStore.open(name, context, false);
                // The call is placed first so hasCache runs for every matched store, and deleted
                // becomes true if any of them returns true.
                deleted = currentStore.hasCache() || deleted;
                currentStore.close();
            }
        }
        return deleted;
    }
}
