// Stand-in for the BJCA WSecX SDK's IWSecurityEngine (not served): the members its callers use.
package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public interface IWSecurityEngine {
    public int setEnv(Context context) throws WSecurityEngineException;
    public int login(String userPin) throws WSecurityEngineException;
    public boolean isLocked();
    public boolean isLogin();
    public boolean logout() throws WSecurityEngineException;
    public boolean finalizeEvn() throws WSecurityEngineException;
    public WSecXAppInterface loadWSecXAppInterface();
    public WSecXCertContainerInterface loadWSecXCertContainerInterface();
    public WSecXDevicePinInterface loadWSecXDevicePinInterface();
    public WSecXDataInterface loadWSecXDataInterface();
    public WSecXCounterSignerInterface loadWSecXCounterSignerInterface();
    public String getDeviceInfo(int flag) throws WSecurityEngineException;
    public int connectDevice(String pinCode, String aid);
    public boolean disconnectDevice();
    public List<Map<String, String>> findDevices();
    public void register(Context context, BluetoothKeyListener bluetoothKeyListener);
    public void setContainerName(String userId);
    public Vector<String> getContainerList() throws WSecurityEngineException;
}
