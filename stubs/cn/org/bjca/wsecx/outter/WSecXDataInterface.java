// Stand-in for the BJCA WSecX SDK's WSecXDataInterface (not served): the members its callers use.
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.util.Vector;

public interface WSecXDataInterface {
    public int writeData(String fileName, byte[] data);
    public byte[] readData(String fileName) throws WSecurityEngineException;
    public int deleteData(String fileName);
    public Vector<String> findDataList();
}
