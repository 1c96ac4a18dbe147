// Stand-in for the BJCA WSecX SDK's WSecurityEnginePackage (not served): builds the engine over the device the factory id names.
package cn.org.bjca.wsecx.outter;

import android.content.Context;

import cn.org.bjca.wsecx.core.impl.SoftWSecurityEngine;
import cn.org.bjca.wsecx.core.jni.JNISoftWirelessImpl;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.ConnectionDevice;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.SoftWirelessImpl;

public class WSecurityEnginePackage {

    private static String factoryID;
    private static IWSecurityEngine container;

    public static IWSecurityEngine getInstance(Context context, String id) throws WSecurityEngineException {
        factoryID = id;
        IWSecurityEngine engine = new SoftWSecurityEngine(createDevice(id));
        engine.setEnv(context);
        container = engine;
        return engine;
    }

    public static IWSecurityEngine getConstainer() {
        return container;
    }

    public static String getFactoryID() {
        return factoryID;
    }

    // no Bluetooth key is ever bound on the soft path
    public static ConnectionDevice getBinderDevice() {
        return null;
    }

    private static BJCAWirelessInterface createDevice(String id) {
        if ("SoftWirelessImpl".equals(id)) {
            return new SoftWirelessImpl();
        } else if ("JNISoftWirelessImpl".equals(id)) {
            return new JNISoftWirelessImpl();
        }
        throw new WSecurityEngineException(1010, "no device for factory id " + id);
    }
}
