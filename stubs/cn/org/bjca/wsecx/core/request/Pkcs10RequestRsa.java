// Stand-in for the BJCA WSecX SDK's Pkcs10RequestRsa (not served): a PKCS#10 request for a container's RSA key, signed by the device.
package cn.org.bjca.wsecx.core.request;

import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;

import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public class Pkcs10RequestRsa extends CertificationRequest {

    /** pubKey: the DER RSAPublicKey the device exports; signAlg: the device's signature algorithm (1 SHA1withRSA). */
    public Pkcs10RequestRsa(byte[] pubKey, String subject, String alias, int keyType, int signAlg, BJCAWirelessInterface wi) {
        SubjectPublicKeyInfo spki = new SubjectPublicKeyInfo(
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), pubKey);
        reqInfo = new CertificationRequestInfo(new X500Name(subject), spki, null);
        sigAlgId = new AlgorithmIdentifier(signAlg == 1 ? PKCSObjectIdentifiers.sha1WithRSAEncryption
                : PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        try {
            sigBits = new DERBitString(wi.signData(alias, keyType, signAlg, reqInfo.getEncoded("DER"), false));
        } catch (IOException e) {
            throw new WSecurityEngineException(1016, e);
        }
    }
}
