// Stand-in for the BJCA WSecX SDK's IDataManager (not served): named data files of the device.
package cn.org.bjca.wsecx.soft.user;

import java.util.Vector;

public interface IDataManager {
    void resetData();

    byte[] readFile(String name);

    int writeFile(String name, byte[] data);

    int deleteFile(String name);

    Vector<String> getFileList();
}
