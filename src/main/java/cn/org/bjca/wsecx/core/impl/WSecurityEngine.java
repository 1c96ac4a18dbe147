/*
 * Abstract engine base that holds the container config and device interface; subclasses supply
 * them through setEnv and implement discovery and connection. login, logout and finalizeEvn
 * forward to the device interface and keep the login and locked flags in config. The load methods
 * create each facade lazily and cache it, all sharing the same interface and config. login throws
 * 1010 until a subclass has set bacaInterface.
 */
package cn.org.bjca.wsecx.core.impl;

import android.content.Context;
import android.util.Log;

import cn.org.bjca.wsecx.interfaces.BJCABLEWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.BluetoothKeyListener;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.WSecXCounterSignerInterface;
import cn.org.bjca.wsecx.outter.WSecXDataInterface;
import cn.org.bjca.wsecx.outter.WSecXDevicePinInterface;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class WSecurityEngine implements IWSecurityEngine {

    protected ContainerConfig config;

    /**
     * Subclasses assign these; the base class only reads bacaInterface.
     */
    protected BJCAWirelessInterface bacaInterface = null;
    protected BJCABLEWirelessInterface bleInterface = null;


    /**
     * Each facade is built once with the bacaInterface and config present at its first load. If
     * either is replaced later, facades already cached keep the old references.
     */
    private WSecXAppInterface appInterface = null;
    private WSecXCertContainerInterface containerInterface = null;
    private WSecXDevicePinInterface devicePinInterface = null;
    private WSecXDataInterface dataInterface = null;
    private WSecXCounterSignerInterface counterSignerInterface = null;

    @Override
    public abstract int setEnv(Context context) throws WSecurityEngineException;

    @Override
    public int login(String userPin) throws WSecurityEngineException {
        // Starting at 1020 means a null userPin returns 1020 without throwing.
        int ret = 1020;
        if (userPin != null) {
            if (config == null) {
                throw new WSecurityEngineException(1020, "login ContainerConfig 为空");
            }
            if (bacaInterface == null) {
                throw new WSecurityEngineException(1010, "请先执行 setEnv 初始化");
            }
            ret = bacaInterface.login(userPin);
            // Device results map as follows: 0 marks the user logged in; -1 marks the device
            // locked and returns 1009; -2 returns 1008; any other negative, e.g. -5, returns 1006;
            // positive codes pass through unchanged.
            if (ret == 0) {
                config.setLogin(true);
            }
            if (ret < 0) {
                if (ret == -1){
                    config.setLocked(true);
                    ret = 1009;
                }else if(ret == -2){
                    ret = 1008;
                }else{
                    ret = 1006;
                }
            }
        }
        return ret;
    }


    /**
     * 获取容器alias
     */
    public String getEnvsn() {
        String alias = "";
        ConnectionDevice connectionDevice = WSecurityEnginePackage.getBinderDevice();
        // A bound device's alias is used only for the "LMWirelessImpl" factory. Every other case
        // reads the BJCAENVSN data item.
        if ("LMWirelessImpl".equals(WSecurityEnginePackage.getFactoryID()) && connectionDevice != null) {
            alias = connectionDevice.getAlias();
        } else {
            byte[] envsnBytes = WSecurityEnginePackage.getConstainer().loadWSecXDataInterface().readData("BJCAENVSN");
            // If readData returns null, envsnBytes.length throws inside this try. The exception is
            // logged and an empty alias is returned.
            try {
                alias = new String(envsnBytes, 0, envsnBytes.length, "UTF-8");
            } catch (Exception e) {
                Log.e("getEnvsn", "envsn not found");
            }
        }
        return alias;
    }

    @Override
    public boolean isLocked() {
        boolean ret = false;
        // This reports the flag cached by login on a -1 result; the device is not queried.
        if (config != null && bacaInterface != null) {
            ret = config.isLocked();
        }
        return ret;
    }

    @Override
    public boolean isLogin() {
        boolean ret = false;
        if (config != null && bacaInterface != null) {
            // Listing the containers and refreshing the alias act as a check that the device
            // responds. Any exception makes the result false; otherwise the cached login flag is
            // returned.
            try {

                List<String> list = bacaInterface.getContainerList();
                if (list != null && list.size() == 0) {

                }
                config.setContainerAlias(getEnvsn());
            } catch (Exception e) {
                return false;
            }
            ret = config.isLogin();
        }
        return ret;
    }

    @Override
    public boolean logout() throws WSecurityEngineException {
        if (bacaInterface == null) {
            throw new WSecurityEngineException(1010, "请先执行 init 初始化");
        }
        // The flag is cleared before the device call, so it stays false even if the logout call
        // returns false or throws.
        config.setLogin(false);

        return bacaInterface.logout();
    }

    @Override
    public boolean finalizeEvn() throws WSecurityEngineException {
        if (bacaInterface == null) {
            throw new WSecurityEngineException(1010, "请先执行 init 初始化");
        }
        // As in logout, the login flag is cleared first, whatever finalizeEnv then reports.
        config.setLogin(false);

        return bacaInterface.finalizeEnv();
    }

    @Override
    public WSecXAppInterface loadWSecXAppInterface() {

        if (appInterface == null) {
            appInterface = new WSecXAppInterfaceImpl(bacaInterface, config);
        }
        return appInterface;
    }

    @Override
    public WSecXCertContainerInterface loadWSecXCertContainerInterface() {
        if (containerInterface == null) {
            containerInterface = new WSecXCertContainerInterfaceImpl(bacaInterface, config);
        }
        return containerInterface;
    }

    @Override
    public WSecXDevicePinInterface loadWSecXDevicePinInterface() {
        if (devicePinInterface == null) {
            devicePinInterface = new WSecXDevicePinInterfaceImpl(bacaInterface, config);
        }
        return devicePinInterface;
    }

    @Override
    public WSecXDataInterface loadWSecXDataInterface() {
        if (dataInterface == null) {
            dataInterface = new WSecXDataInterfaceImpl(bacaInterface, config);
        }
        return dataInterface;
    }

    @Override
    public WSecXCounterSignerInterface loadWSecXCounterSignerInterface() {
        if (counterSignerInterface == null) {
            counterSignerInterface = new WSecXCounterSignerInterfaceImpl(bacaInterface, config);
        }
        return counterSignerInterface;
    }


    @Override
    public abstract String getDeviceInfo(int flag) throws WSecurityEngineException;


    @Override
    public abstract int connectDevice(String pinCode, String aid);

    @Override
    public abstract boolean disconnectDevice();

    @Override
    public abstract List<Map<String, String>> findDevices();

    @Override
    public abstract void register(Context context, BluetoothKeyListener bluetoothKeyListener);

    @Override
    public abstract void setContainerName(String userId);

    @Override
    public abstract Vector<String> getContainerList() throws WSecurityEngineException;

    protected abstract void loadContext() throws WSecurityEngineException;
}
