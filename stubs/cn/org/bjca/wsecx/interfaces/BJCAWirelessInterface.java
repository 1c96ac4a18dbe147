// Stand-in for the BJCA WSecX SDK's BJCAWirelessInterface (not served): the members its callers use.
package cn.org.bjca.wsecx.interfaces;

import android.content.Context;

import java.util.Vector;

public interface BJCAWirelessInterface {
    public int setEnv(Context context) throws WSecurityEngineException;
    public boolean finalizeEnv();
    public int generateKeyPair(String uuid, int keyType) throws WSecurityEngineException;
    public Vector<String> getContainerList();
    public String getDeviceInfo(int infoType);
    public boolean logout();
    public byte[] symEncrypt(byte[] symmKey, byte[] data, int symAlg, int padType, byte[] iv) throws WSecurityEngineException;
    public byte[] symDecrypt(byte[] symmKey, byte[] data, int symAlg, int padType, byte[] iv) throws WSecurityEngineException;
    public byte[] genRandom(int byteLen) throws WSecurityEngineException;
    public byte[] exportCertificate(String uuid, int certType) throws WSecurityEngineException;
    public byte[] exportPubKey(String uuid, int keyType) throws WSecurityEngineException;
    public int importCertificate(String uuid, int keyType, byte[] cert);
    public byte[] pubKeyEncryption(byte[] exportPubKey, byte[] data) throws WSecurityEngineException;
    public byte[] pubKeyEncryption(String uuid, int keyType, byte[] data) throws WSecurityEngineException;
    public byte[] priKeyDecryption(String uuid, int keyType, byte[] data) throws WSecurityEngineException;
    public byte[] signData(String uuid, int keyType, int signAlg, byte[] data, boolean includeOrigindata) throws WSecurityEngineException;
    public boolean verifySignedData(byte[] cert, byte[] data, byte[] signData, int signAlg, boolean includeSrcdata);
    public int initDevice(String szSOPin, String szAdminPin, String szUserPin, int maxRetryCount);
    public int modifyUserPin(String szOldPin, String szNewPin) throws WSecurityEngineException;
    public int modifyAdminPin(String oldAdminPin, String newAdminPin);
    public int unLockDevice(String adminPin, String userPin);
    public int importEncryptionKeyPair(String szUUID, byte[] encSignCert, byte[] encEncryptCert, byte[] encKey, int pidvid);
    public int importP12(String uuid, int p12Type, byte[] p12Data, byte[] p12Pass) throws WSecurityEngineException;
    public int deleteContainer(String containerName);
    public int login(String szUserPin);
    public byte[] readFile(String szFileName);
    public int writeFile(String szFileName, byte[] cipherData);
    public int deleteFile(String szFileName);
    public Vector<String> getFileList();
}
