// Stand-in for the BJCA WSecX SDK's WSecXCertContainerInterface (not served): the members its callers use.
package cn.org.bjca.wsecx.outter;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;

public interface WSecXCertContainerInterface {
    public int generateKeyPair(String alias, int algtype) throws WSecurityEngineException;
    public int importCertificate(byte[] cert, int keyType) throws WSecurityEngineException;
    public int importEncryptionKeyPair(byte[] cert, byte[] signCert, byte[] encryptedPriKey, int algType) throws WSecurityEngineException;
    public int importP12(byte[] p12, byte[] pin, int type) throws WSecurityEngineException;
    public String exportPubKey(String containerName, int keyType) throws WSecurityEngineException;
    public String genP10CertRequest(String alias, String subject, int type) throws WSecurityEngineException;
    public void setConfig(ContainerConfig config);
    public ContainerConfig getConfig();
}
