// Stand-in for the BJCA WSecX SDK's CertKey (not served): one container entry (key pair and certificate).
package cn.org.bjca.wsecx.soft.bean;

public class CertKey {

    // 1: RSA-1024, 2: SM2, 3: RSA-2048
    private int certType;
    // 1: encryption, 2: signature
    private int keyUse;
    private byte[] pubKey;
    private byte[] priKey;
    private byte[] cert;

    public int getCertType() {
        return certType;
    }

    public void setCertType(int certType) {
        this.certType = certType;
    }

    public int getKeyUse() {
        return keyUse;
    }

    public void setKeyUse(int keyUse) {
        this.keyUse = keyUse;
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public void setPubKey(byte[] pubKey) {
        this.pubKey = pubKey;
    }

    public byte[] getPriKey() {
        return priKey;
    }

    public void setPriKey(byte[] priKey) {
        this.priKey = priKey;
    }

    public byte[] getCert() {
        return cert;
    }

    public void setCert(byte[] cert) {
        this.cert = cert;
    }
}
