// Stand-in for the BJCA WSecX SDK's WSexAsymmAlgSM2 (not served): SM2 keys and encryption over the SDK's own sm2.SM2Engine.
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.x509.X509CertificateStructure;

import java.util.Hashtable;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.bean.CertKey;
import cn.org.bjca.wsecx.soft.sm.sm2.DeviceKeyPair;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

public class WSexAsymmAlgSM2 implements IWSexAsymmAlg {

    /** Public key X||Y (64 bytes), private key d (32 bytes). */
    @Override
    public Hashtable<String, byte[]> generateKeyPair() {
        DeviceKeyPair pair = new SM2Engine().genSm2Keypair();
        Hashtable<String, byte[]> result = new Hashtable<String, byte[]>();
        result.put(KEYNAME_PUBLIC, pair.getPublicKey());
        result.put(KEYNAME_PRIVATE, pair.getPrivateKey());
        return result;
    }

    @Override
    public Hashtable<String, byte[]> generateKeyPairJNI() {
        return generateKeyPair();
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] cert) throws WSecurityEngineException {
        X509CertificateStructure x509 = getCert(cert);
        if (x509 == null) {
            throw new WSecurityEngineException(1014, "SM2 certificate format error");
        }
        byte[] enc = new SM2Engine().sm2Encrypt(x509, data);
        if (enc == null) {
            throw new WSecurityEngineException(1028, "SM2 encrypt error");
        }
        return enc;
    }

    @Override
    public byte[] decrypt(byte[] encdata, byte[] privateKey) throws WSecurityEngineException {
        byte[] dec = new SM2Engine().sm2Decrypt(encdata, privateKey);
        if (dec == null) {
            throw new WSecurityEngineException(1025, "SM2 decrypt error");
        }
        return dec;
    }

    @Override
    public String getKeyAlg(byte[] cert) {
        return "SM2-256";
    }

    @Override
    public X509CertificateStructure getCert(byte[] cert) {
        try {
            return X509CertificateStructure.getInstance(cert);
        } catch (Exception e) {
            return null;
        }
    }

    /** The certificate's public key 04||X||Y (65 bytes). */
    @Override
    public byte[] getPubKeyByCert(byte[] cert) {
        X509CertificateStructure x509 = getCert(cert);
        return x509 == null ? null : x509.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    }

    @Override
    public void initParam(int algType, int keyLen) {
    }

    @Override
    public CertKey parseP12(String pwd, int algType, byte[] keyRaw, int key_size, byte[] p12) throws WSecurityEngineException {
        return null;
    }
}
