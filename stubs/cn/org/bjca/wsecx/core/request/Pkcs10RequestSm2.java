// Stand-in for the BJCA WSecX SDK's Pkcs10RequestSm2 (not served): a PKCS#10 request for a container's SM2 key, signed by the device.
package cn.org.bjca.wsecx.core.request;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.gm.GMObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.util.Arrays;

import java.io.IOException;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public class Pkcs10RequestSm2 extends CertificationRequest {

    /** pubKey: the SM2 public key X||Y the device exports; signed SM3withSM2. */
    public Pkcs10RequestSm2(byte[] pubKey, String subject, String alias, int keyType, int signAlg, BJCAWirelessInterface wi) {
        byte[] point = pubKey.length == 64 ? Arrays.concatenate(new byte[]{0x04}, pubKey) : pubKey;
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, GMObjectIdentifiers.sm2p256v1), point);
        reqInfo = new CertificationRequestInfo(new X500Name(subject), spki, null);
        sigAlgId = new AlgorithmIdentifier(GMObjectIdentifiers.sm2sign_with_sm3);
        try {
            sigBits = new DERBitString(wi.signData(alias, keyType, signAlg, reqInfo.getEncoded("DER"), false));
        } catch (IOException e) {
            throw new WSecurityEngineException(1016, e);
        }
    }
}
