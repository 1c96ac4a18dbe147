// Stand-in for the BJCA WSecX SDK's DeviceKeyPair (not served): an SM2 key pair as raw bytes.
package cn.org.bjca.wsecx.soft.sm.sm2;

public class DeviceKeyPair {

    private byte[] privateKey;
    private byte[] publicKey;

    public byte[] getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(byte[] privateKey) {
        this.privateKey = privateKey;
    }

    public byte[] getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(byte[] publicKey) {
        this.publicKey = publicKey;
    }
}
