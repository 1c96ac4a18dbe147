/*
 * Creates a directory path when it is missing, and deletes a file or a whole directory tree
 * depth-first.
 */
package belletec.frame.file;

import java.io.File;

/**
 * 目录工具
 */
public class FolderHelper {

    /**
     * 目录不存在则创建
     *
     * @return 目录是否存在
     */
    public static boolean checkFolder(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The mkdirs result is not used; existence is checked again, so an existing folder also
        // returns true.
        return folder.exists();
    }

    /**
     * 删除文件或目录(含子项)
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        // listFiles gives null for a plain file, so that file is simply deleted; children go first
        // because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
