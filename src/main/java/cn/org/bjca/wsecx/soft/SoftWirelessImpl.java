/*
 * Software implementation of the wireless security interface that keeps key containers through a
 * certificate container manager, PIN hashes through a user manager, a failed-login count through a
 * key PIN manager and files through a data manager. setEnv must run first, because it creates
 * every helper and sets the context that most methods check. A successful login keeps the plain
 * user PIN in memory. Each private key is stored encrypted under a symmetric key derived from the
 * device serial and that PIN, so generating, importing, signing and decrypting all depend on the
 * login state, and modifyUserPin must re-encrypt every container.
 */
package cn.org.bjca.wsecx.soft;

import android.content.Context;
import android.os.Build;

import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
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
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;
import cn.org.bjca.wsecx.soft.user.DataManager;
import cn.org.bjca.wsecx.soft.user.IDataManager;
import cn.org.bjca.wsecx.soft.user.IKeyPinManager;
import cn.org.bjca.wsecx.soft.user.IUserManager;
import cn.org.bjca.wsecx.soft.user.KeyPinManager;
import cn.org.bjca.wsecx.soft.user.UserManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 用户管理、登录、密钥对产生，
 * 加密（对称、非对称）、私钥签名、加签验签等。。。
 */

public class SoftWirelessImpl implements BJCAWirelessInterface {

    /**
     * Device serial read in setEnv; getEncodePin mixes it into every key that protects a stored
     * private key, so that key depends on it.
     */
    private String deviceID;

    /**
     * Null means the engine is not initialised. setEnv sets it and finalizeEnv clears it, and many
     * methods return 1010 or 1008, or throw, while it is null.
     */
    private Context context = null;

    /**
     * True only after login succeeds. logout, finalizeEnv, initDevice and a failed login set it
     * back to false.
     */
    private boolean isLogin = false;

    /**
     * Plain user PIN from the last successful login, used by priEncrypt and priDecrypt. It is null
     * before any login, and logout sets it to an empty string.
     */
    private String pin;

    private IWSexAlgBuilder algBuild = null;

    private IWSexSignBuilder signBuild = null;

    private ICertContainer certManager = null;

    private IUserManager userManager = null;

    private IKeyPinManager keyPinManager = null;

    private IDataManager dataManager = null;

    /**
     * Fixed value that getDeviceInfo returns for info type 6.
     */
    private static final String PIDVID = "0000_0000";

    /**
     * Builds all helper objects and returns 1. It does not touch isLogin or pin, so calling it
     * again replaces the helpers but keeps the login state.
     */
    @Override
    public int setEnv(Context context) throws WSecurityEngineException {
        // 获得  ID
        this.context = context;
        // Build.SERIAL can differ between devices, so keys stored on one device are protected by a
        // different derived key than on another.
        this.deviceID = Build.SERIAL;
        this.algBuild = new WSexAlgBuilder();
        this.signBuild = new WSexSignBuilder();
        this.certManager = new CertContainerManager(this.context);
        this.userManager = new UserManager(this.context);
        this.keyPinManager = new KeyPinManager(context);
        this.dataManager = new DataManager(context);
        return 1;
    }

    /**
     * Only the login flag and context are cleared. The helpers and pin stay set, so genRandom and
     * the file methods, which check neither field, still run afterwards.
     */
    @Override
    public boolean finalizeEnv() {
        isLogin = false;
        context = null;
        return true;
    }


    /**
     * Returns 1001 when not logged in, 1 when the container is saved, -1 when saveContainer
     * reports failure, and throws 1017 on IOException.
     */
    @Override
    public int generateKeyPair(String uuid, int keyType) throws WSecurityEngineException {
        if (!isLogin) {
            // 未登录
            return 1001;
        }

        int succ;

        try {
            //先根据类型创建密码算法
            IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(keyType);
            // 保存公私钥对,需要对私钥加密
            Hashtable<String, byte[]> entries = asymmAlg.generateKeyPair();

            CertKey certKey = new CertKey();
            certKey.setCertType(keyType);
            // Key use 2 is the slot that signData, priKeyDecryption and modifyUserPin read through
            // getCert(uuid, 2).
            certKey.setKeyUse(2);
            // These two map keys must match the ones the asymmetric algorithm's generateKeyPair
            // fills; a mismatch yields null here.
            byte[] pub = entries.get("PUBLICKEY");
            byte[] pri = entries.get("PRIVATEKEY");
            // The key is encrypted under the current login PIN; after a later PIN change,
            // modifyUserPin re-encrypts it.
            certKey.setPriKey(priEncrypt(pin, pri));
            certKey.setPubKey(pub);

            boolean b = certManager.saveContainer(uuid, CertKeyBuild.getByteCert(certKey), null);
            succ = b ? 1 : -1;
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }

        return succ;
    }

    /**
     * An empty vector results both when setEnv was never run and when the container manager is
     * missing; otherwise the names come from the key list map's key set.
     */
    @Override
    public Vector<String> getContainerList() {
        // 当前容器名列表
        Vector<String> vec;

        if (context == null) {
            vec = new Vector<String>();
        } else if (this.certManager != null) {
            Map<String, Integer> keyList = this.certManager.getKeyList();
            vec = new Vector<String>(keyList.keySet());
        } else {
            vec = new Vector<String>();
        }

        return vec;
    }

    /**
     * Returns a text for info types 1 to 6 and "no match" for any other type. Type 4 is a fixed
     * "10", not a measured amount.
     */
    @Override
    public String getDeviceInfo(int infoType) {
        // 设备信息
        String infoInfo;
        // 环境未初始化
        if (this.context == null) return "系统未初始化 ";

        switch (infoType) {
            case 1: // 厂商信息
                infoInfo = "SOFT";
                break;
            case 2: // 型号信息
                infoInfo = "BJCASOFT_MATCH";
                break;
            case 3: // 序列号
                infoInfo = Build.SERIAL;
                break;
            case 4:
                // 剩余存储空间

                infoInfo = "10";
                break;
            // The lock number is turned into its decimal text by string concatenation.
            case 5: // 锁状态
                infoInfo = "" + this.keyPinManager.getLockNO();
                break;
            case 6: // PIDVID
                infoInfo = PIDVID;
                break;
            default:
                return "no match";
        }

        return infoInfo;
    }

    /**
     * Clears the kept PIN, so every later private-key operation needs a new login.
     */
    @Override
    public boolean logout() {
        isLogin = false;
        pin = "";
        return true;
    }

    /**
     * Throws 1010 without a context and 1020 for a null key or null data. symAlg both picks the
     * cipher and is passed on to it.
     */
    @Override
    public byte[] symEncrypt(byte[] symmKey, byte[] data, int symAlg, int padType, byte[] iv) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1010, "symEncrypt error");
        }

        if (symmKey == null || data == null) {
            throw new WSecurityEngineException(1020,
                    "input param is null" + symmKey);
        }

        return algBuild.buildSymm(symAlg).encrypt(data, symmKey, symAlg, padType, iv);
    }

    /**
     * Same checks as symEncrypt, except that a missing context is reported as 1008.
     */
    @Override
    public byte[] symDecrypt(byte[] symmKey, byte[] data, int symAlg, int padType, byte[] iv) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1008, "symDecrypt error");
        }

        if (symmKey == null || data == null) {
            throw new WSecurityEngineException(1020,
                    "input param is null" + symmKey);
        }

        return algBuild.buildSymm(symAlg).decrypt(data, symmKey, symAlg, padType, iv);
    }

    /**
     * Checks neither context nor login and goes straight to the algorithm builder.
     */
    @Override
    public byte[] genRandom(int byteLen) throws WSecurityEngineException {
        return algBuild.genRandomNum(byteLen);
    }


    /**
     * Returns null when no record exists for the uuid and certType; any exception, including a
     * parse failure, is rethrown as 1017.
     */
    @Override
    public byte[] exportCertificate(String uuid, int certType) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1008, "exportCertificate error");
        }

        if (certType != 2 && certType != 1) {
            throw new WSecurityEngineException(1003, "no keyuse match type");
        }
        try {
            DBData cert = certManager.getCert(uuid, certType);
            CertKey key;
            // A container made by generateKeyPair may hold no certificate, in which case getCert
            // below returns null (signData tests for this).
            if (cert != null) {

                key = CertKeyBuild.getCert(cert.getData());

                return key.getCert();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }


    }

    /**
     * The keyType check only accepts 1 or 2. Exceptions thrown inside the try, including the 1002
     * and 1017 ones here, reach the catch below and leave as a 1017 that wraps them.
     */
    @Override
    public byte[] exportPubKey(String uuid, int keyType) throws WSecurityEngineException {
        if (context == null) {
            throw new WSecurityEngineException(1008, "exportPubKey context error");
        }

        if (keyType != 2 && keyType != 1) {
            throw new WSecurityEngineException(1003, "exportPubKey keyType error");
        }

        byte[] pubKey;
        try {
            DBData cert = certManager.getCert(uuid, keyType);
            CertKey key;
            if (cert != null) {
                key = CertKeyBuild.getCert(cert.getData());

                int certType = key.getCertType();

                pubKey = key.getPubKey();

                // Types 1 and 3 go through the RSA conversion; type 2 returns the stored bytes
                // unchanged.
                switch (certType) {

                    case 1:
                    case 3:
                        // The stored key is parsed into modulus and exponent and then re-encoded
                        // as a DER SEQUENCE of those two integers, the PKCS#1 RSAPublicKey form.
                        RSAKeyParameters pub = KeyParamConvert.getRSAKeyParameters(new ByteArrayInputStream(pubKey));
                        RSAPublicKeyStructure en = new RSAPublicKeyStructure(pub.getModulus(), pub.getExponent());
                        pubKey = en.getEncoded();

                        break;
                    case 2:

                        // 不做转换，直接返回公钥

                        break;
                    default:
                        throw new WSecurityEngineException(1002, "没有匹配的非对称算法==" + certType);
                }

            } else {
                throw new WSecurityEngineException(1017, "exportPubKey is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        }

        return pubKey;
    }


    /**
     * Returns 1 on success, 1001 when not logged in, 1003 for a keyType other than 1 or 2, 1004
     * for an unsupported certificate, and 1005 when saving fails or throws.
     */
    @Override
    public int importCertificate(String uuid, int keyType, byte[] cert) {
        int succ = 1;
        if (!isLogin) {
            // 未登录
            return 1001;
        }


        if (keyType != 2 && keyType != 1) {
            return 1003;
        }

        //还不知道当前的cert是不是支持的类型
        if (!algBuild.isCertSupported(cert)) {
            return 1004;
        }

        try {
            // 保存到存储区
            if (!this.certManager.saveCertificate(uuid, keyType, cert)) {
                succ = 1005;
            }
        } catch (Exception e) {
            e.printStackTrace();
            succ = 1005;
        }


        return succ;
    }

    /**
     * The algorithm is chosen from the key bytes themselves; no login or context is needed.
     */
    @Override
    public byte[] pubKeyEncryption(byte[] exportPubKey, byte[] data) throws WSecurityEngineException {
        IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(exportPubKey);
        return asymmAlg.encrypt(data, exportPubKey);
    }

    /**
     * This overload always throws 1999.
     */
    @Override
    public byte[] pubKeyEncryption(String uuid, int keyType, byte[] data) throws WSecurityEngineException {

        throw new WSecurityEngineException(1999, "pubKeyEncryption no impl");
    }

    /**
     * Fails with 1001 when not logged in, 1003 for a bad keyType and 1005 when no record exists.
     * The algorithm comes from the stored certType, not from keyType.
     */
    @Override
    public byte[] priKeyDecryption(String uuid, int keyType, byte[] data) throws WSecurityEngineException {
        if (!isLogin) {
            // 未登录
            throw new WSecurityEngineException(1001, "priKeyDecryption login error");
        }
        if (keyType != 2 && keyType != 1) {

            throw new WSecurityEngineException(1003, "no keyuse match type");
        }
        try {

            DBData cert = certManager.getCert(uuid, keyType);

            if (cert == null) {
                throw new WSecurityEngineException(1005,
                        "没有找到匹配的证书：" + uuid + "=keyType=" + keyType);
            }

            CertKey key = CertKeyBuild.getCert(cert.getData());

            int certType = key.getCertType();

            // Uses the in-memory pin, so the private key decrypts only if the PIN matches the one
            // it was stored under.
            byte[] priKey = priDecrypt(pin, key.getPriKey());

            IWSexAsymmAlg asymmAlg = algBuild.buildAsymm(certType);

            return asymmAlg.decrypt(data, priKey);
        } catch (IOException e) {
            throw new WSecurityEngineException(1017, e);
        }
    }

    /**
     * Requires login but does not validate keyType, so an unknown value simply finds no record and
     * fails with 1005.
     */
    @Override
    public byte[] signData(String uuid, int keyType, int signAlg, byte[] data, boolean includeOrigindata)
            throws WSecurityEngineException {

        if (!isLogin) {
            // 未登录
            throw new WSecurityEngineException(1001, "signData login error");
        }
        try {
            DBData cert = certManager.getCert(uuid, keyType);

            if (cert == null) {
                throw new WSecurityEngineException(1005,
                        "没有找到匹配的证书：" + uuid + "=keyType=" + keyType);
            }

            CertKey key = CertKeyBuild.getCert(cert.getData());

            // A wrong or changed PIN makes this decryption fail or give wrong key bytes before any
            // signing happens.
            byte[] priKey = priDecrypt(pin, key.getPriKey());

            int certType = key.getCertType();

            if (certType == 2 && key.getCert() == null) {
                // 导入证书前（如P10请求）：用容器自己的SM2密钥对签名
                return new SM2Engine().sm3WithSM2Sign(data, key.getPubKey(), priKey, includeOrigindata);
            }
            // The signer is chosen by the stored certType and signAlg. An IOException becomes
            // 1027, while engine exceptions, such as 1005 above, pass through unchanged.
            return signBuild.buildSign(certType, signAlg).sign(data, priKey, key.getCert(), includeOrigindata);
        } catch (IOException e) {
            throw new WSecurityEngineException(1027, e);
        } catch (WSecurityEngineException e) {
            throw e;
        }
    }

    /**
     * 验证签名
     *
     * @param cert            证书
     * @param data            原文
     * @param signData        签名值
     * @param signAlg         签名算法
     * @param includeSrcdata  是否是p7格式 true false
     */
    @Override
    public boolean verifySignedData(byte[] cert, byte[] data, byte[] signData, int signAlg,
                                    boolean includeSrcdata) {

        boolean flag = false;

        // The public key and key algorithm are both taken from the certificate, and the signer is
        // chosen by that algorithm and signAlg.
        try {

            //先还原证书 获取证书中的公钥
            IWSexAsymmAlg iWSexAsymmAlg = algBuild.buildAsymm(cert);

            //非对称算法
            byte[] pubKey = iWSexAsymmAlg.getPubKeyByCert(cert);

            // When no public key can be extracted, the result stays false.
            if (pubKey != null) {

                String keyAlg = iWSexAsymmAlg.getKeyAlg(cert);
                //最终校验结果
                flag = signBuild.buildSign(keyAlg, signAlg).verify(data, signData, pubKey,
                        includeSrcdata);
            }


        } catch (WSecurityEngineException e) {
            // Only WSecurityEngineException is turned into false; other runtime exceptions reach
            // the caller.
            return false;
        }

        return flag;
    }

    /**
     * Returns 1010 without a context and 1006 when the user PIN is null or its length is outside 4
     * to 16. Otherwise it wipes certificates, the lock count, all PIN hashes and stored data
     * before writing new hashes, and returns 1.
     */
    @Override
    public int initDevice(String szSOPin, String szAdminPin, String szUserPin, int maxRetryCount) {
        int succ = 1;

        if (context == null) {
            return 1010;
        }

        if (szUserPin == null || szUserPin.length() < 4 || szUserPin.length() > 16) {
            return 1006;
        }

        // 清除证书
        this.certManager.resetCertsRecord();

        keyPinManager.resetLockNo();

        this.userManager.resetLoginPin();

        //清除加密数据

        dataManager.resetData();

        // Null SO and admin PINs fall back to built-in defaults, so all three roles always get a
        // stored hash.
        if (szSOPin == null) {
            szSOPin = "bjcaSuper";
        }

        if (szAdminPin == null) {
            szAdminPin = "bjcaAdmin";
        }

        // SO pin
        byte[] sohash = this.algBuild.buildDigest(1).hash(szSOPin.getBytes());
        // Role numbers: 3 for SO, 2 for admin and 1 for user. Every PIN hash in this class uses
        // digest 1, so login and the modify methods must keep that same digest.
        this.userManager.setLoginPin(sohash, 3);

        // Admin pin
        byte[] adminhash = algBuild.buildDigest(1).hash(szAdminPin.getBytes());
        this.userManager.setLoginPin(adminhash, 2);

        // User pin
        byte[] userHash = algBuild.buildDigest(1).hash(szUserPin.getBytes());
        this.userManager.setLoginPin(userHash, 1);


        this.isLogin = false;

        return succ;
    }


    /**
     * Returns 1010 without a context and 1006 for null PINs or a new PIN outside 4 to 16
     * characters. Login codes are passed through, -1 means nothing changed, and 0 means success.
     */
    @Override
    public int modifyUserPin(String szOldPin, String szNewPin) throws WSecurityEngineException {
        if (context == null) {
            return 1010;
        }

        if (szNewPin == null || szOldPin == null) {
            return 1006;
        }

        if (szNewPin.length() < 4 || szNewPin.length() > 16) {

            return 1006;
        }
        // Checking the old PIN through login counts a failure against the lock, and on success
        // sets this.pin to szOldPin, which the loop below decrypts with.
        int loginR = login(szOldPin);
        if (loginR != 0) {
            return loginR;
        }

        //获取到当前证书列表,重新加解密
        Map<String, Integer> keyList = certManager.getKeyList();
        // With an empty key list the loop does nothing and only the PIN hash changes; a null list
        // returns -1.
        if (keyList != null) {

            Iterator<String> iterator = keyList.keySet().iterator();
            //重新加密结果
            boolean resetPwdFlag = true;
            // Holds the old encrypted blob of each container already rewritten, so a later failure
            // can write them back.
            Map<String, byte[]> oldKeys = new HashMap<String, byte[]>();
            while (iterator.hasNext()) {
                String next = iterator.next();
                try {
                    DBData cert = certManager.getCert(next, 2);
                    if (cert == null) {
                        throw new WSecurityEngineException(1005,
                                "没有找到匹配的证书：" + next);
                    }

                    CertKey certKey = CertKeyBuild.getCert(cert.getData());
                    byte[] priKey = certKey.getPriKey();

                    //使用新旧pin算出key直接解密加密私钥

                    byte[] bytes = priDecrypt(this.pin, priKey);

                    // Re-encrypts under the new PIN with the same device-serial-based derivation.
                    byte[] encrypt = priEncrypt(szNewPin, bytes);

                    resetPwdFlag = certManager.updatePrivateKey(next, 2
                            , encrypt);
                    if (resetPwdFlag) {
                        // Only successful updates are recorded, so a rollback never writes to the
                        // container that just failed.
                        oldKeys.put(next, priKey);
                    } else {
                        // Example: with containers A, B and C, if A and B update but C returns
                        // false, A and B get their old blobs back, the loop breaks, and -1 is
                        // returned with the PIN hash unchanged.
                        restorePrivateKeys(oldKeys);
                    }


                } catch (IOException e) {
                    // On an exception the same rollback runs before rethrowing, so no container is
                    // left under the new PIN.
                    restorePrivateKeys(oldKeys);
                    throw new WSecurityEngineException(1005, e.getMessage());
                } catch (WSecurityEngineException e) {
                    restorePrivateKeys(oldKeys);
                    throw e;
                }

                //一个失败，则全部失败
                if (!resetPwdFlag) {
                    break;
                }
            }

            //如果覆盖私钥失败，则pin不改变
            if (resetPwdFlag) {
                // The new hash and the in-memory PIN change only after every container was
                // re-encrypted.
                byte[] szUserDefaultPin = algBuild.buildDigest(1).hash(szNewPin.getBytes());
                this.userManager.setLoginPin(szUserDefaultPin, 1);
                //更新pin
                this.pin = szNewPin;
            } else {
                return -1;
            }

        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Returns 1010 without a context, 1006 for null PINs, 0 on success and -1 when the old admin
     * PIN does not match. Unlike the user PIN, no length is enforced.
     */
    @Override
    public int modifyAdminPin(String oldAdminPin, String newAdminPin) {
        if (context == null) {
            return 1010;
        }

        if (oldAdminPin == null || newAdminPin == null) {
            return 1006;
        }

        byte[] oldPin = algBuild.buildDigest(1).hash(oldAdminPin.getBytes());
        if (this.userManager.pinLogin(oldPin, 2)) {
            byte[] newPin = algBuild.buildDigest(1).hash(newAdminPin.getBytes());
            this.userManager.setLoginPin(newPin, 2);
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Returns 1010 without a context, 1006 for a null admin PIN, 1007 when the admin PIN does not
     * match and 1 on success.
     */
    @Override
    public int unLockDevice(String adminPin, String userPin) {
        int ret = 1;
        if (context == null) {
            return 1010;
        }

        if (adminPin == null) {
            return 1006;
        }

        byte[] adminHash = algBuild.buildDigest(1).hash(adminPin.getBytes());
        if (this.userManager.pinLogin(adminHash, 2)) {
            // After the stored PIN records and the lock count are reset, only the user hash is
            // written from userPin.
            this.userManager.resetLoginPin();
            keyPinManager.resetLockNo();
            byte[] newPIN = algBuild.buildDigest(1).hash(userPin.getBytes());
            this.userManager.setLoginPin(newPIN, 1);
        } else {
            ret = 1007;
        }

        return ret;
    }

    @Override
    public int importEncryptionKeyPair(String szUUID, byte[] encSignCert, byte[] encEncryptCert, byte[] encKey, int pidvid) {
        return 1;
    }


    /**
     * Returns 1001 when not logged in and 1 on success; an IOException while saving becomes 1017.
     */
    @Override
    public int importP12(String uuid, int p12Type, byte[] p12Data, byte[] p12Pass) throws WSecurityEngineException {
        int succ = 1;
        if (!isLogin) {
            // 未登录
            return 1001;
        }

        IWSexAsymmAlg asymmAlg = this.algBuild.buildAsymm(p12Type);
        CertKey key = asymmAlg.parseP12(uuid, 1, p12Data, p12Type, p12Pass);
        // Like generateKeyPair, the parsed private key is stored only in encrypted form under the
        // current PIN.
        byte[] priKey = priEncrypt(this.pin,key.getPriKey());
        key.setPriKey(priKey);

        try {
            certManager.saveP12(uuid, key);
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, "importP12 error");
        }

        return succ;
    }

    /**
     * Needs a context but not a login, and returns 1 whatever the reset does.
     */
    @Override
    public int deleteContainer(String containerName) {
        if (context == null) {
            return 1010;
        }

        this.certManager.resetCertsRecord(containerName);

        return 1;
    }


    /**
     * Return codes: 1010 without a context, 1008 when no user PIN hash exists or the lock check
     * throws, 1009 when locked, 0 on success, and otherwise the number of tries left.
     */
    @Override
    public int login(String szUserPin) {

        int iRet = 1008;

        if (context == null) return 1010;

        //未初始化
        String loginPin = this.userManager.getLoginPin(1);
        if (loginPin == null) return iRet;

        try {
            // 已经锁定
            if (this.keyPinManager.isLocked()) {
                return 1009;
            }
        } catch (Exception e) {
            return iRet;
        }

        // Hashed with digest 1, the same digest initDevice and modifyUserPin use when they store
        // the user hash.
        byte[] digest = algBuild.buildDigest(1).hash(szUserPin.getBytes());

        if (this.userManager.pinLogin(digest, 1)) {
            // A correct PIN resets the failure count to zero and keeps the plain PIN for key
            // encryption.
            this.keyPinManager.setLockNO((byte) 0);
            this.isLogin = true;
            pin= szUserPin;
            iRet = 0;
        } else {
            this.isLogin = false;
            // Example: if keyNoLogin returns 3, the caller gets 7 tries left; if it returns 10 or
            // more, the result drops to zero or below and becomes 1009.
            iRet = 10 - this.keyPinManager.keyNoLogin();
            if (iRet <= 0) {
                iRet = 1009;
            }
        }

        return iRet;
    }

    /**
     * Reading, writing and listing files need no login; only deleteFile checks it.
     */
    @Override
    public byte[] readFile(String szFileName) {
        return dataManager.readFile(szFileName);
    }

    @Override
    public int writeFile(String szFileName, byte[] cipherData) {
        return dataManager.writeFile(szFileName, cipherData);
    }

    /**
     * Returns -1 when not logged in; otherwise the data manager's result.
     */
    @Override
    public int deleteFile(String szFileName) {
        if (!isLogin) {
            return -1;
        }
        return dataManager.deleteFile(szFileName);
    }

    @Override
    public Vector<String> getFileList() {
        return dataManager.getFileList();
    }












    /**
     * 转为无符号
     */
    private static byte[] asUnsignedByteArray(BigInteger value) {
        // toByteArray gives the two's-complement form, which carries an extra leading zero byte
        // when the top bit of the magnitude is set.
        byte[] bytes = value.toByteArray();
        byte[] val;

        // Example: 255 becomes {0x00, 0xFF} and then {0xFF}. The value 0 gives {0x00}, which
        // becomes an empty array.
        if (bytes[0] == 0) {
            val = new byte[bytes.length - 1];

            System.arraycopy(bytes, 1, val, 0, val.length);
        } else {
            val = bytes;
        }

        return val;
    }


    /**
     * 保存密码时，用pin对密码进行加密存储
     */
    private byte[] priEncrypt(String pin, byte[] data) throws WSecurityEngineException {

        byte[] encodePin = getEncodePin(pin);

        // Symmetric algorithm 2 with the default IV for (2, 1). Going through symEncrypt means a
        // missing context throws 1010.
        return symEncrypt(encodePin, data, 2, 1, CryptoUtil.getDefaultIV(2, 1));
    }

    /**
     * 保存密码时，用pin对密码进行解密，返回原始私钥
     */
    private byte[] priDecrypt(String pin, byte[] data) throws WSecurityEngineException {

        byte[] encodePin = getEncodePin(pin);

        // Uses the same derived key and IV as priEncrypt, so a blob decrypts only with the PIN and
        // device serial it was encrypted under.
        return symDecrypt(encodePin, data, 2, 2, CryptoUtil.getDefaultIV(2, 1));
    }

    /**
     * Best-effort rollback: each old blob is written back to key use 2, the boolean results are
     * ignored, and an IOException is printed so the remaining entries still get restored.
     */
    private void restorePrivateKeys(Map<String, byte[]> oldKeys) {
        for (Map.Entry<String, byte[]> old : oldKeys.entrySet()) {
            try {
                certManager.updatePrivateKey(old.getKey(), 2, old.getValue());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private byte[] getEncodePin(String pin) {
        // Example: serial "ABC" and PIN "1234" give "ABC#1234". A null pin is concatenated as the
        // text null, so the key is still derived.
        char[] chars = (deviceID + "#" + pin).toCharArray();
        return CryptoUtil.generateSM3Key(chars);
    }
}
