/*
 * Builds directory paths under one of three storage roots: the app's internal files folder, the
 * package folder under external storage's Android/data, or a folder named by rootDir at the
 * external storage root. init sets the root folder name and a key-to-subfolder map, then computes
 * all three roots. getPath looks a key up in that map, appends the subfolder to the chosen root
 * and asks FolderHelper to make sure the folder exists. All state is static and shared by every
 * caller, and the root fields start as null, so init should run before any path is read.
 */
package belletec.frame.file;

import android.os.Environment;

import belletec.frame.init.C;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 统一管理文件路径
 */
public class F {

    public enum M {
        /**
         * app自己的文件夹
         */
        app,
        /**
         * SDCard在app安装包名下面的文件夹
         */
        appInSDCard,
        /**
         * SDCard的根目录
         */
        SDCard;
    }

    /**
     * Evaluated when the class is first loaded, so C.context must already be set by then; init
     * replaces this value.
     */
    private static String rootDir = C.context.getPackageName();// 项目工程名
    private static M defaultMode = M.SDCard;
    private static String appPath = null;// app自带的根目录(/data/data...)
    private static String appInSDCardPath = null;// SDCard在app安装包名下面的文件夹(Android/data...)
    private static String SDCardPath = null;// SDCard的根目录(mnt/sdcard...)
    /**
     * Maps a caller's key to a subfolder name relative to a root; stays null until init or putDir
     * creates it.
     */
    private static Map<String, String> tree = null;

    /**
     * 初始化
     *
     * @param root
     */
    public static void init(String root) {
        rootDir = root;
        // A fresh map is created here, so entries added earlier through putDir are dropped.
        tree = new HashMap<>();

        initRootPath();
    }

    /**
     * 初始化
     *
     * @param root
     * @param map
     */
    public static void init(String root, Map<String, String> map) {
        rootDir = root;
        // The caller's map is kept by reference, so later putDir and removeDir calls write into
        // that same map.
        tree = map;

        initRootPath();
    }

    public static void defaultMode(M mode) {
        defaultMode = mode;
    }

    /**
     * 增加文件夹
     *
     * @param key
     * @param path
     */
    public static void putDir(String key, String path) {
        if (tree == null)
            tree = new HashMap<>();

        tree.put(key, path);
    }

    /**
     * 删除文件夹
     *
     * @param key
     */
    public static void removeDir(String key) {
        if (tree != null)
            tree.remove(key);
    }

    /**
     * 初始化根目录路径
     */
    private static void initRootPath() {
        // Example with rootDir "demo" and package "com.x": SDCard gives "<external>/demo/",
        // appInSDCard gives "<external>/Android/data/com.x/", and app gives "<filesDir>/demo/";
        // each ends with a separator so getPath can append a folder name directly.
        if (isSdcardExist()) {
            // SDCard的根目录
            SDCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + rootDir + File.separator;
            // SDCard在app安装包名下面的文件夹
            appInSDCardPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "Android" + File.separator + "data" + File.separator
                    + C.context.getPackageName() + File.separator;
            // app自己的文件夹
            appPath = C.context.getFilesDir().getPath() + File.separator + rootDir + File.separator;
        } else {
            // app自己的文件夹
            appInSDCardPath = appPath = C.context.getFilesDir().getPath() + File.separator + rootDir + File.separator;
            // Without mounted external storage, all three modes resolve to the same internal
            // folder.
            SDCardPath = appPath;
        }
    }

    /**
     * 检查sd卡是否存在
     *
     * @return
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 返回根目录
     *
     * @return
     */
    public static String getRootPath() {
        return getRootPath(defaultMode);
    }

    public static String getRootPath(M m) {
        String rootPath;
        switch (m) {
            case app:
                rootPath = appPath;
                break;
            case appInSDCard:
                rootPath = appInSDCardPath;
                break;
            case SDCard:
            default:
                rootPath = SDCardPath;
                break;
        }

        // If the root folder cannot be confirmed, all roots are recomputed; the value returned is
        // still the one read before recomputing.
        if (!checkFolder(rootPath))
            initRootPath();

        return rootPath;
    }

    /**
     * 返回路径
     *
     * @param key
     * @return
     */
    public static String getPath(String key) {
        return getPath(defaultMode, key);
    }

    public static String getPath(M m, String key) {
        String path = null;
        // Returns null when there is no map, the key is unknown or its subfolder is empty; e.g.
        // key "img" mapped to "pics/" in SDCard mode gives "<external>/demo/pics/".
        if (tree != null && !tree.isEmpty()) {
            String folder = tree.get(key);
            if (folder != null && !folder.equals("")) {
                path = getRootPath(m) + folder;
                checkFolder(path);
            }
        }

        return path;
    }

    /**
     * 检查指定目录下是否存在某个目录,不存在则创建
     *
     * @param folderName：目录名
     * @return
     */
    public static boolean checkFolder(String folderName) {
        return FolderHelper.checkFolder(folderName);
    }

    /**
     * 删除文件
     *
     * @param filePath
     */
    public static void deleteFile(String filePath) {
        FolderHelper.deleteFile(filePath);
        checkFolder(filePath);
    }
}
