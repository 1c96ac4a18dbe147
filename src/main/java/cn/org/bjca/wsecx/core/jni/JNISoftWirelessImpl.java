/*
 * Implements the wireless security interface in software. Keys, certificates, PIN records and data
 * files live in managers that setEnv creates, while stored private keys are protected and used
 * through SecurityNative, together with a device ID and an encoded PIN. setEnv must run first: it
 * captures Build.SERIAL and builds the shared algorithm, signing, certificate, user, lock and data
 * managers. login checks the user PIN in native code and sets isLogin and the session pin, which
 * key generation, signing, decryption, certificate import and file deletion then rely on. Many
 * methods report status as integer codes rather than exceptions.
 */
package cn.org.bjca.wsecx.core.jni;

import android.content.Context;
import android.os.Build;

import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.util.CryptoUtil;
import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.bean.CertKeyBuild;
import cn.org.bjca.wsecx.soft.build.IWSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.IWSexAsymmAlg;
import cn.org.bjca.wsecx.soft.build.WSexAlgBuilder;
import cn.org.bjca.wsecx.soft.build.sign.IWSexSignBuilder;
import cn.org.bjca.wsecx.soft.build.sign.WSexSignBuilder;
import cn.org.bjca.wsecx.soft.cert.CertContainerManager;
import cn.org.bjca.wsecx.soft.cert.ICertContainer;
import cn.org.bjca.wsecx.soft.core.KeyParamConvert;
import cn.org.bjca.wsecx.soft.db.DBData;
import cn.org.bjca.wsecx.soft.user.DataManager;
import cn.org.bjca.wsecx.soft.user.IDataManager;
import cn.org.bjca.wsecx.soft.user.IKeyPinManager;
import cn.org.bjca.wsecx.soft.user.IUserManager;
import cn.org.bjca.wsecx.soft.user.KeyPinManager;
import cn.org.bjca.wsecx.soft.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class JNISoftWirelessImpl implements BJCAWirelessInterface {
    /**
     * Used as the plaintext that is protected under the user PIN to form the login record, and as
     * the prefix of the device ID input.
     */
    private static final String INITDATA = "BJCA";
    private static final String PIDVID = "0000_0000";
    /**
     * Captured in setEnv and mixed into both getDeviceID and getEncodePin, so both derived values
     * depend on the device serial.
     */
    private String deviceID;
    private Context context;
    private IWSexAlgBuilder algBuild = null;
    private IWSexSignBuilder signBuild = null;
    private ICertContainer certManager = null;
    private IUserManager userManager = null;
    private IKeyPinManager keyPinManager = null;
    private IDataManager dataManager = null;
    private SecurityNative sec = null;
    /**
     * Plain user PIN of the current session. login and modifyUserPin set it and logout clears it
     * to an empty string; it protects new private keys and unlocks stored ones in native calls.
     */
    private String pin;
    /**
     * Gate for the methods that need a logged-in user; only a successful login sets it true.
     */
    private boolean isLogin = false;

    public JNISoftWirelessImpl() {
        // Every instance shares the native singleton; loading SecurityNative is what triggers the
        // native library load.
        sec = SecurityNative.getInstance();
    }

    @Override
    public int setEnv(Context context) throws WSecurityEngineException {
        this.context = context;
        // 得到设备安全串
        deviceID = Build.SERIAL;
        // The managers are created only here, so setEnv must be called before any method that uses
        // them.
        algBuild = new WSexAlgBuilder();
        signBuild = new WSexSignBuilder();
        certManager = new CertContainerManager(this.context);
        userManager = new UserManager(this.context);
        keyPinManager = new KeyPinManager(context);
        dataManager = new DataManager(context);
        return 1;
    }

    @Override
    public boolean finalizeEnv() {
        // Only context is cleared; the managers stay, but methods that check context then return
        // or throw their not-initialized code.
        isLogin = false;
        context = null;
        return true;
    }

    @Override
    public int initDevice(String superPin, String adminPin, String userPin, int maxUsertimes) {
        if (context == null) {
            return 1010;
        }
        if (userPin == null || userPin.length() < 4 || userPin.length() > 16) {
            return 1006;
        }
        // Wipes the certificate records, lock counter, login records and data files before the new
        // PINs are written, so every container is lost.
        certManager.resetCertsRecord();
        keyPinManager.resetLockNo();
        userManager.resetLoginPin();
        dataManager.resetData();
        if (superPin == null) {
            superPin = "bjcaSuper";
        }
        if (adminPin == null) {
            adminPin = "bjcaAdmin";
        }
        // Super and admin PINs are stored as plain digests in slots 3 and 2. The user PIN goes
        // into slot 1 as INITDATA protected under the encoded PIN, so it can only be checked by
        // the native login.
        byte[] headPin = algBuild.buildDigest(1).hash(superPin.getBytes());
        userManager.setLoginPin(headPin, 3);
        byte[] adminHash = algBuild.buildDigest(1).hash(adminPin.getBytes());

        userManager.setLoginPin(adminHash, 2);
        byte[] userHash = priEncrypt(userPin, INITDATA.getBytes());
        userManager.setLoginPin(userHash, 1);
        isLogin = false;
        return 1;
    }

    @Override
    public int modifyUserPin(String oldUserPin, String newUserPin) throws WSecurityEngineException {
        boolean ret = false;
        if (context == null) {
            return 1010;
        }
        if (newUserPin == null || oldUserPin == null) {
            return 1006;
        }
        if (newUserPin.length() < 4 || newUserPin.length() > 16) {
            return 1006;
        }
        // The old PIN is checked through login, which also counts failures toward the lock; any
        // non-zero result is passed straight back.
        int retVal = login(oldUserPin);
        if (retVal == 0) {
            Map<String, ?> certs = certManager.getKeyList();
            if (certs != null) {
                Iterator it = certs.keySet().iterator();
                boolean isok = true;
                // Holds the original protected blob of each container already processed, so that a
                // later failure can roll all of them back.
                Hashtable<String, byte[]> done = new Hashtable<String, byte[]>();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    try {
                        // Only the keyUse 2 private key of each container is re-protected,
                        // matching what generateKeyPair stores and what restorePrivateKeys writes
                        // back.
                        DBData dbData = certManager.getCert(key, 2);

                        if (dbData != null) {
                            CertKey certKey = CertKeyBuild.getCert(dbData.getData());
                            byte[] protectPri = certKey.getPriKey();
                            byte[] oldPri = protectPri;
                            // re-protect the stored private key under the new PIN
                            protectPri = sec.modifyPriEncrypt(getDeviceID(), getEncodePin(oldUserPin), getEncodePin(newUserPin), protectPri, protectPri.length);
                            if (protectPri != null) {
                                // The old blob is recorded before the update, so a container whose
                                // write fails is restored along with the earlier ones.
                                done.put(key, oldPri);
                                ret = certManager.updatePrivateKey(key, 2, protectPri);
                            } else {
                                restorePrivateKeys(done);
                                throw new WSecurityEngineException(1005, "私钥解密失败：" + key);
                            }
                            if (!ret) {
                                isok = false;
                                restorePrivateKeys(done);
                                break;
                            }
                        } else {
                            restorePrivateKeys(done);
                            throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + key);
                        }
                    } catch (IOException ioe) {
                        restorePrivateKeys(done);
                        throw new WSecurityEngineException(1005, ioe.getMessage());
                    }
                }
                // The slot 1 record and session pin change only after every container was
                // rewritten. For example, with two containers and a false result on the second
                // update, both are restored, -1 is returned and the old PIN stays valid.
                if (isok) {
                    byte[] userHash = priEncrypt(newUserPin, INITDATA.getBytes());
                    userManager.setLoginPin(userHash, 1);
                    pin = newUserPin;
                    return 0;
                } else {
                    return -1;
                }
            } else {
                // A null key list returns -1 before anything is changed.
                return -1;
            }
        } else {
            return retVal;
        }
    }

    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {
        if (context == null) {
            return 1010;
        }
        if (oldAdminPin == null || newAdminPin == null) {
            return 1006;
        }
        byte[] adminHash = algBuild.buildDigest(1).hash(oldAdminPin.getBytes());

        // The old admin PIN is checked by comparing its digest with slot 2; the new admin PIN has
        // no length rule, unlike the user PIN.
        if (userManager.pinLogin(adminHash, 2)) {
            byte[] tempAdmin = algBuild.buildDigest(1).hash(newAdminPin.getBytes());
            userManager.setLoginPin(tempAdmin, 2);
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int unLockDevice(String adminPin, String newUserPin) {
        if (context == null) {
            return 1010;
        }
        if (adminPin == null) {
            return 1006;
        }
        byte[] adminHash = algBuild.buildDigest(1).hash(adminPin.getBytes());
        // Only a matching admin digest resets the login records and lock counter and writes a new
        // slot 1 record for newUserPin; this method returns 1 on success, not 0.
        if (userManager.pinLogin(adminHash, 2)) {
            userManager.resetLoginPin();
            keyPinManager.resetLockNo();
            byte[] userHash = priEncrypt(newUserPin, INITDATA.getBytes());
            userManager.setLoginPin(userHash, 1);
            return 1;
        } else {
            return 1007;
        }
    }

    @Override
    public int login(String userPin) {
        if (context == null) {
            return 1010;
        }
        // Without a slot 1 record, that is before initDevice, no login is possible.
        String detect = userManager.getLoginPin(1);
        if (detect == null) {
            return 1008;
        }
        try {
            if (keyPinManager.isLocked()) {
                return 1009;
            }
        } catch (Exception ioe) {
            // An error while reading the lock state is reported like a missing login record.
            return 1008;
        }
        byte[] dec = userManager.getLoginInfo(1);
        // The native code is given the stored slot 1 blob, the device ID and the encoded PIN; a
        // positive result counts as success.
        int ret = sec.login(getDeviceID(), getEncodePin(userPin), dec, dec.length);
        if (ret > 0) {
            // A successful login resets the failure counter to zero.
            keyPinManager.setLockNO((byte) 0);
            isLogin = true;
            this.pin = userPin;
            return 0;
        } else {
            isLogin = false;
            // remaining attempts before the device locks
            int lock = 9 - keyPinManager.keyNoLogin() + 1;
            // Success returns 0, but a failure returns a positive count, so callers must not treat
            // every non-zero value alike. For example, keyNoLogin returning 4 gives 9 - 4 + 1 = 6;
            // a value of 10 or more gives 0 or less and 1009.
            if (lock <= 0) {
                return 1009;
            }
            return lock;
        }
    }

    @Override
    public boolean logout() {
        isLogin = false;
        // The session PIN is blanked, so key operations after logout cannot reuse it.
        pin = "";
        return true;
    }

    @Override
    public String getDeviceInfo(int infoType) {
        // Returned for any infoType outside 1 to 6.
        String retval = "no match";
        if (context == null) {
            return "系统未初始化 ";
        }
        switch (infoType) {
            case 1:
                retval = "SOFT";
                break;
            case 2:
                retval = "BJCASOFT_MATCH";
                break;
            case 3:
                retval = Build.SERIAL;
                break;
            case 4:
                retval = "10";
                break;
            case 5:
                // Current lock counter as a decimal string.
                retval = keyPinManager.getLockNO() + "";
                break;
            case 6:
                retval = PIDVID;
                break;
        }
        return retval;
    }

    @Override
    public Vector<String> getContainerList() {
        Vector<String> containerList = null;
        if (context == null) {
            return new Vector<String>();
        }
        if (certManager != null) {
            Map<String, ?> contList = certManager.getKeyList();
            // Container names are the keys of the certificate manager's key list.
            containerList = new Vector<String>(contList.keySet());
        } else {
            containerList = new Vector<String>();
        }
        return containerList;
    }

    @Override
    public byte[] readFile(String objectName) {
        return dataManager.readFile(objectName);
    }

    @Override
    public int writeFile(String objectName, byte[] value) {
        return dataManager.writeFile(objectName, value);
    }

    @Override
    public int deleteFile(String objectName) {
        // Unlike readFile, writeFile and getFileList, deletion requires a logged-in session and
        // returns -1 otherwise.
        if (!isLogin) {
            return -1;
        }
        int ret = dataManager.deleteFile(objectName);
        return ret;
    }

    @Override
    public Vector<String> getFileList() {
        return dataManager.getFileList();
    }

    @Override
    public int generateKeyPair(String containerName, int certAlg) throws WSecurityEngineException {
        if (!isLogin) {
            return 1001;
        }
        try {
            // The algorithm implementation is chosen by certAlg, which is also stored as the
            // certificate type that signData and exportPubKey later read.
            IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(certAlg);
            Hashtable<String, byte[]> keyPair = asymmAlg.generateKeyPairJNI();
            CertKey eInfo = new CertKey();
            eInfo.setCertType(certAlg);
            // New keys are always stored under keyUse 2, the slot that modifyUserPin re-protects.
            eInfo.setKeyUse(2);
            byte[] pub = keyPair.get("PUBLICKEY");
            byte[] pri = keyPair.get("PRIVATEKEY");
            // Only the protected form of the private key is stored; it is bound to the session PIN
            // and the device ID.
            pri = priEncrypt(pin, pri);
            eInfo.setPriKey(pri);
            eInfo.setPubKey(pub);
            boolean b = certManager.saveContainer(containerName, CertKeyBuild.getByteCert(eInfo), null);
            if (b) {
                return 1;
            } else {
                return -1;
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw new WSecurityEngineException(1017, ioe);
        }
    }

    @Override
    public byte[] symEncrypt(byte[] symmKey, byte[] data, int algID, int mode, byte[] iv) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1010, "symEncrypt error");
        }
        // A null key or null data gives error 1020; algID both picks the implementation and is
        // passed on to it.
        if (symmKey == null || data == null) {
            throw new WSecurityEngineException(1020, "input param is null" + symmKey);
        }
        return algBuild.buildSymm(algID).encrypt(data, symmKey, algID, mode, iv);
    }

    @Override
    public byte[] symDecrypt(byte[] symmKey, byte[] data, int algID, int mode, byte[] iv) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1008, "symDecrypt error");
        }
        if (symmKey == null || data == null) {
            throw new WSecurityEngineException(1020, "input param is null" + symmKey);
        }
        return algBuild.buildSymm(algID).decrypt(data, symmKey, algID, mode, iv);
    }

    @Override
    public byte[] pubKeyEncryption(byte[] cert, byte[] plaintext) throws WSecurityEngineException {
        // Needs no login or context; the algorithm is chosen from the certificate itself.
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(cert);
        return asymmAlg.encrypt(plaintext, cert);
    }

    @Override
    public byte[] pubKeyEncryption(String containerName, int keyType, byte[] plaintext) throws WSecurityEngineException {
        throw new WSecurityEngineException(1999, "pubKeyEncryption no impl");
    }

    @Override
    public int importEncryptionKeyPair(String containerName, byte[] encPub, byte[] encKey, byte[] signCert,
                                       int keyType) {
        return 1;
    }

    @Override
    public int importP12(String containerName, int keyType, byte[] p12, byte[] p12Pin) throws WSecurityEngineException {
        throw new WSecurityEngineException(1999, "importP12 no impl");
    }

    @Override
    public byte[] signData(String containerName, int keyUse, int signAlg, byte[] plaintext, boolean signDetach) throws WSecurityEngineException {
        if (!isLogin) {
            throw new WSecurityEngineException(1001, "signData login error");
        }
        CertKey eInfo = null;
        DBData cert = null;
        try {
            cert = certManager.getCert(containerName, keyUse);
            if (cert != null) {
                eInfo = CertKeyBuild.getCert(cert.getData());
                int keyAlg = eInfo.getCertType();
                byte[] pri = eInfo.getPriKey();
                byte[] public_key = eInfo.getPubKey();
                // The stored protected private key and the public key go to the native signer with
                // the device ID and the encoded session PIN; the stored certificate type selects
                // the key algorithm, and signDetach is passed as 1 or 0.
                byte[] dig = sec.signData(pri, pri.length, public_key, public_key.length, plaintext, plaintext.length, getDeviceID(), getEncodePin(pin), keyAlg, signAlg, signDetach ? 1 : 0);
                return dig;
            } else {
                throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + containerName + "=keyType=" + keyUse);
            }
        } catch (IOException ioe) {
            throw new WSecurityEngineException(1027, ioe);
        }
    }

    @Override
    public int importCertificate(String containerName, int keyUse, byte[] cert) {
        if (!isLogin) {
            return 1001;
        }
        // Only keyUse 1 or 2 is accepted, and the certificate must pass the algorithm builder's
        // support check before it is stored.
        if (keyUse != 2 && keyUse != 1) {
            return 1003;
        }
        if (!algBuild.isCertSupported(cert)) {
            return 1004;
        }
        try {
            boolean result = certManager.saveCertificate(containerName, keyUse, cert);
            if (!result) {
                return 1005;
            } else {
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1005;
        }
    }

    @Override
    public int deleteContainer(String containerName) {
        if (context == null) {
            return 1010;
        }
        // Needs setEnv but not a login; the container's records are reset and 1 is always
        // returned.
        certManager.resetCertsRecord(containerName);
        return 1;
    }

    @Override
    public byte[] priKeyDecryption(String containerName, int keyUse, byte[] cipher) throws WSecurityEngineException {
        if (!isLogin) {
            throw new WSecurityEngineException(1001, "priKeyDecryption login error");
        }
        if (keyUse != 2 && keyUse != 1) {
            throw new WSecurityEngineException(1003, "no keyuse match type");
        }
        try {
            DBData cert = certManager.getCert(containerName, keyUse);
            if (cert == null) {
                throw new WSecurityEngineException(1005, "没有找到匹配的证书：" + containerName + "=keyType=" + keyUse);
            }
            CertKey certKey = CertKeyBuild.getCert(cert.getData());
            int keyAlg = certKey.getCertType();
            // The stored certificate type is passed for both of the last two native parameters.
            byte[] dec = sec.priKeyDecryption(certKey.getPriKey(), certKey.getPriKey().length, certKey.getPubKey(), certKey.getPubKey().length, cipher, cipher.length, getDeviceID(), getEncodePin(pin), keyAlg, keyAlg);
            return dec;
        } catch (IOException ioe) {
            throw new WSecurityEngineException(1017, ioe);
        }
    }

    @Override
    public boolean verifySignedData(byte[] cert, byte[] original, byte[] signed, int signAlg, boolean signDetach) {
        IWSexAsymmAlg asymmAlg;
        try {
            asymmAlg = algBuild.buildAsymm(cert);
            // A certificate whose public key cannot be extracted is reported as unverified.
            byte[] pub = asymmAlg.getPubKeyByCert(cert);
            if (pub != null) {
                String keyAlg = asymmAlg.getKeyAlg(cert);
                boolean res = signBuild.buildSign(keyAlg, signAlg).verify(original, signed, pub, signDetach);
                return res;
            }
        } catch (WSecurityEngineException e) {
            // any failure is reported as an unverified signature
        }

        return false;
    }

    @Override
    public byte[] exportCertificate(String containerName, int keyUse) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1008, "exportCertificate error");
        }
        if (keyUse != 2 && keyUse != 1) {
            throw new WSecurityEngineException(1003, "no keyuse match type");
        }
        try {
            DBData cert = certManager.getCert(containerName, keyUse);
            if (cert != null) {
                CertKey eInfo = CertKeyBuild.getCert(cert.getData());
                byte[] retData = eInfo.getCert();
                return retData;
            } else {
                // A missing record returns null here, whereas exportPubKey throws for the same
                // case.
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }
    }

    @Override
    public byte[] exportPubKey(String containerName, int keyUse) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1008, "exportPubKey context error");
        }
        if (keyUse != 2 && keyUse != 1) {
            throw new WSecurityEngineException(1003, "exportPubKey keyType error");
        }
        try {
            DBData cert = certManager.getCert(containerName, keyUse);
            if (cert == null) {
                throw new WSecurityEngineException(1017, "exportPubKey is null");
            }
            CertKey eInfo = CertKeyBuild.getCert(cert.getData());
            int algID = eInfo.getCertType();
            byte[] pub = eInfo.getPubKey();
            // For types 1 and 3 the stored public key is parsed into modulus and exponent and
            // re-encoded as an RSAPublicKeyStructure; type 2 is returned exactly as stored.
            if (algID == 1 || algID == 3) {
                // RSA keys are re-encoded from modulus and exponent
                RSAKeyParameters key = null;
                ByteArrayInputStream in = new ByteArrayInputStream(pub);
                key = KeyParamConvert.getRSAKeyParameters(in);
                RSAPublicKeyStructure dev = new RSAPublicKeyStructure(key.getModulus(), key.getExponent());
                return dev.getEncoded();
            } else if (algID == 2) {
                return pub;
            } else {
                throw new WSecurityEngineException(1002, "没有匹配的非对称算法==" + algID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }
    }

    @Override
    public byte[] genRandom(int length) throws WSecurityEngineException {
        return algBuild.genRandomNum(length);

    }

    /**
     * Drops the leading sign byte that BigInteger.toByteArray adds. For example, 255 gives {0x00,
     * 0xFF} and returns {0xFF}; zero gives {0x00} and returns an empty array; a value without a
     * leading zero byte is returned unchanged.
     */
    private static byte[] asUnsignedByteArray(BigInteger value) {
        byte[] bytes = value.toByteArray();
        byte[] tempBytes;
        if (bytes[0] == 0) {
            tempBytes = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, tempBytes, 0, tempBytes.length);
            return tempBytes;
        } else {
            return bytes;
        }
    }

    /**
     * Writes each saved original blob back under keyUse 2. A failed write is only logged and the
     * loop continues with the rest, so the caller cannot tell whether a rollback was complete.
     */
    private void restorePrivateKeys(Hashtable<String, byte[]> done) {
        for (Map.Entry<String, byte[]> entry : done.entrySet()) {
            try {
                certManager.updatePrivateKey(entry.getKey(), 2, entry.getValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Protects source under the device ID and the encoded PIN; the login record and new private
     * keys are both produced this way.
     */
    private byte[] priEncrypt(String pin, byte[] source) {
        return sec.priEncrypt(getDeviceID(), getEncodePin(pin), source, source.length);
    }

    /**
     * Derives an SM3-based key from INITDATA, the serial and a fixed suffix, then Base64-encodes
     * it, so the same serial gives the same string on every call.
     */
    private String getDeviceID() {
        String temp = INITDATA + deviceID + "LYDHXW";
        byte[] device = CryptoUtil.generateSM3Key(temp.toCharArray());
        String s = Base64.encode(device);
        return s;
    }

    /**
     * The PIN is joined with the serial before hashing, so the same PIN encodes differently under
     * another serial, and blobs protected with it cannot be opened with a value from a different
     * serial.
     */
    private String getEncodePin(String pin) {
        String temp = pin + deviceID;
        byte[] tempPin = CryptoUtil.generateSM3Key(temp.toCharArray());
        String res = Base64.encode(tempPin);
        return res;
    }

    public byte[] encryptPin(String publickey, String pin) {
        // The string length in chars is passed as the length argument.
        return sec.encryptPin(publickey, publickey.length(), pin, pin.length());
    }

    public byte[] decryptPin(String data, byte[] authCode) {
        return sec.decryptPin(data, data.length(), authCode, authCode.length);
    }
}
