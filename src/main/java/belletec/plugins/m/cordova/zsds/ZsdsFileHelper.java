/*
 * Composes file paths by plain string concatenation of a root directory, taken once from Plugins
 * in the constructor, a current dir and a current name. initPath or initFile sets dir and name;
 * after that, getCompletePath, getFile and saveFileStr act on that one file, and clear resets it.
 * No separator is inserted between the parts, so dir must end with "/", as "zsds_data/" does.
 */
package belletec.plugins.m.cordova.zsds;

import android.util.Log;

import belletec.frame.util.LoggerUtil;
import belletec.plugins.Plugins;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZsdsFileHelper {
    private final String TAG = ZsdsFileHelper.class.getSimpleName();
    private String root = null;
    private String dir = null;
    private String name = null;

    public ZsdsFileHelper() {
        root = Plugins.getZsdsPath();
    }

    public String getRoot() {
        return root;
    }

    public String getDir() {
        return dir;
    }

    public String getName() {
        return name;
    }

    public String getRelativePath() {
        return dir + name;
    }

    /**
     * Before initPath or initFile has run, dir and name are null, and Java concatenation turns
     * them into the text "null" inside the path.
     */
    public String getCompletePath() {
        return root + dir + name;
    }

    public String getCompletePath(String relativePath) {
        return root + relativePath;
    }
    public File getFile() {
        return new File(getCompletePath());
    }

    public void clear() {
        dir = null;
        name = null;
    }

    public void initPath(String dir, String name) {
        // A missing dir becomes "", so the file sits directly under root.
        if (ISNULL(dir)) dir = "";
        this.dir = dir;
        // mkdirs also creates missing parent directories; its result is ignored, so an existing
        // directory is not an error.
        MKDIRS(root + dir);
        this.name = name;
    }

    /**
     * Splits the part of the path after root at the last "/". For example, root plus "a/b/c.txt"
     * gives dir "a/b/" and name "c.txt". With no slash, index is -1, so dir is "" and name is the
     * whole remainder.
     */
    public void initFile(File file) throws Exception {
        String absPath = file.getAbsolutePath();
        if (!absPath.startsWith(root))
            throw new Exception("path is wrong !!!");
        String path = absPath.substring(root.length());
        int index = path.lastIndexOf("/");
        dir = path.substring(0, index + 1);
        name = path.substring(index + 1);
    }

    public boolean ISNULL(String src) {
        return src == null || src.equals("") || src.equals("null");
    }

    private void MKDIRS(String path) {
        new File(path).mkdirs();
    }

    /**
     * Replaces any existing file by deleting and recreating it, then writes the string in the
     * platform default charset. IO errors are logged, not thrown, and the parent directory must
     * already exist, as initPath ensures.
     */
    public void saveFileStr(String jsonStr) {
        FileOutputStream outputStream = null;
        try {
            File file = new File(getCompletePath());
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            outputStream = new FileOutputStream(file);
            byte[] jsonBytes = jsonStr.getBytes();
            outputStream.write(jsonBytes);
            outputStream.flush();
        } catch (IOException e) {
            LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    LoggerUtil.LocalLoge(TAG, Log.getStackTraceString(e));
                }
            }
        }

    }

}
