// Stand-in for the BJCA WSecX SDK's DataManager (not served): named data files in a folder of the app's files; 1 on success.
package cn.org.bjca.wsecx.soft.user;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

public class DataManager implements IDataManager {

    private final File dir;

    public DataManager(Context context) {
        this.dir = new File(context.getFilesDir(), "bjca_data");
    }

    @Override
    public void resetData() {
        for (String name : getFileList()) {
            deleteFile(name);
        }
    }

    @Override
    public byte[] readFile(String name) {
        File file = new File(dir, name);
        try {
            return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int writeFile(String name, byte[] data) {
        dir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            try {
                out.write(data);
            } finally {
                out.close();
            }
            return 1;
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public int deleteFile(String name) {
        return new File(dir, name).delete() ? 1 : -1;
    }

    @Override
    public Vector<String> getFileList() {
        String[] names = dir.list();
        return names == null ? new Vector<String>() : new Vector<String>(Arrays.asList(names));
    }
}
