// Stand-in for the BJCA WSecX SDK's WSecXAppInterface (not served): the members its callers use.
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public interface WSecXAppInterface {
    public String symmEncryptData(byte[] inData, byte[] symmKey) throws WSecurityEngineException;
    public String symmEncryptData(byte[] inData, byte[] symmKey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException;
    public String symmDecryptData(byte[] inData, byte[] symmKey) throws WSecurityEngineException;
    public String symmDecryptData(byte[] inData, byte[] symmKey, int symm, int symmMode, byte[] iv) throws WSecurityEngineException;
    public byte[] genRandom(int rlen) throws WSecurityEngineException;
    public String signData(byte[] inData, int keyType, boolean useInnerFunc) throws WSecurityEngineException;
    public String signData(byte[] inData, int keyType, int algType, boolean useInnerFunc) throws WSecurityEngineException;
    public boolean verifySignedData(String certb64, byte[] inData, byte[] signData, boolean useInnerFunc) throws WSecurityEngineException;
    public boolean verifySignedData(String certb64, byte[] inData, byte[] signData, int algType, boolean useInnerFunc) throws WSecurityEngineException;
    public String getCert(String name, int keyType) throws WSecurityEngineException;
    public String getPubKey(String name, int keyType) throws WSecurityEngineException;
    public byte[] pubKeyEncrypt(String certb64, byte[] inData) throws WSecurityEngineException;
    public byte[] priKeyDecrypt(byte[] inData, int keyType) throws WSecurityEngineException;
    public Object getCertInfo(String certb64, int field) throws WSecurityEngineException;
    public byte[] getExtCertInfo(String certb64, String oid) throws WSecurityEngineException;
    public byte[] pubKeyEncrypt(int keyType, byte[] inData) throws WSecurityEngineException;
    public String signEleStamp(String plain, long signTimestamp, int keyType, int alg, String charsetName) throws WSecurityEngineException;
    public String signEleStamp(String plain, String image, String cert, long signTimestamp, String charsetName) throws WSecurityEngineException;
    public String signEleStamp(String plain, String image, int keyType, String charsetName) throws WSecurityEngineException;
    public String signEleStamp(String signdPlainStamp, String imgBase64, long signTimestamp, int keyType, String charsetName) throws WSecurityEngineException;
    public String getEleStamp(String signEleStamp) throws WSecurityEngineException;
    public boolean isEleStampFormat(String imgBase64) throws WSecurityEngineException;
    public String getSignEleStamp(String signEleStamp) throws WSecurityEngineException;
    public boolean verifyEleStamp(String plain, String eleStampConteat, String charsetName) throws WSecurityEngineException;
    public String hash(int hashAlg, String cert, byte[]... srcs) throws WSecurityEngineException;
    public String signSignedDataPkcs7(byte[] inData, String cert, int signType) throws WSecurityEngineException;
    public String signSignedDataPkcs7(byte[] inData, boolean isContentEncrypted, boolean isDetached) throws WSecurityEngineException;
    public boolean verifySignedDataPkcs7(String p7Object) throws WSecurityEngineException;
    public boolean verifySignedDataPkcs7(String p7Object, byte[] inData, boolean isDetached) throws WSecurityEngineException;
    public String encodeP7EnvelopedData(byte[] inData, String recipientCertb64) throws WSecurityEngineException;
    public String decodeP7EnvelopedData(String p7Object, String cert) throws WSecurityEngineException;
    public void setConfig(ContainerConfig config);
    public ContainerConfig getConfig();
    public boolean finalizeEnv();
}
