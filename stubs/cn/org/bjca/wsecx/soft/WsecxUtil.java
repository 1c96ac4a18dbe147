// Stand-in for the BJCA WSecX SDK's WsecxUtil (not served): the entry the signature SDK uses, over the soft engine.
package cn.org.bjca.wsecx.soft;

import android.content.Context;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.IWSecurityEngine;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class WsecxUtil {

    private static final String STAMP_NAME = "BJCASTAMP";

    private static WsecxUtil instance;

    private IWSecurityEngine engine;

    public static WsecxUtil getInstance() {
        if (instance == null) {
            instance = new WsecxUtil();
        }
        return instance;
    }

    public void init(Context context, String factoryId) throws WSecurityEngineException {
        engine = WSecurityEnginePackage.getInstance(context, factoryId);
        instance = this;
    }

    /** Encrypts data with the public key of the Base64 certificate; Base64 of the cipher. */
    public String pubKeyEncrypt(String certB64, byte[] data) throws WSecurityEngineException {
        return Base64.encode(engine.loadWSecXAppInterface().pubKeyEncrypt(certB64, data));
    }

    /** A field of the Base64 certificate (2: serial number in hex, 8: issuer CN, ...). */
    public String getCertInfo(String certB64, int field) throws WSecurityEngineException {
        Object info = engine.loadWSecXAppInterface().getCertInfo(certB64, field);
        return info == null ? null : info.toString();
    }

    /** The stamp image kept in the device's data store, Base64; null if none. */
    public String readStamp() {
        IWSecurityEngine current = engine != null ? engine : WSecurityEnginePackage.getConstainer();
        byte[] stamp = current == null ? null : current.loadWSecXDataInterface().readData(STAMP_NAME);
        return stamp == null ? null : Base64.encode(stamp);
    }
}
