// Stand-in for the BJCA WSecX SDK's concrete engine (not served): WSecurityEngine over a soft (non-Bluetooth) device.
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SoftWSecurityEngine extends WSecurityEngine {

    private final BJCAWirelessInterface device;

    public SoftWSecurityEngine(BJCAWirelessInterface device) {
        this.device = device;
    }

    @Override
    public int setEnv(Context context) throws WSecurityEngineException {
        bacaInterface = device;
        int ret = bacaInterface.setEnv(context);
        config = new ContainerConfig();
        return ret;
    }

    @Override
    public String getDeviceInfo(int flag) throws WSecurityEngineException {
        return bacaInterface.getDeviceInfo(flag);
    }

    @Override
    public int connectDevice(String pinCode, String aid) {
        return 0;
    }

    @Override
    public boolean disconnectDevice() {
        return true;
    }

    @Override
    public List<Map<String, String>> findDevices() {
        return new ArrayList<Map<String, String>>();
    }

    @Override
    public void register(Context context, BluetoothKeyListener bluetoothKeyListener) {
    }

    @Override
    public void setContainerName(String userId) {
        config.setContainerAlias(userId);
    }

    @Override
    public Vector<String> getContainerList() throws WSecurityEngineException {
        return bacaInterface.getContainerList();
    }

    @Override
    protected void loadContext() throws WSecurityEngineException {
    }
}
