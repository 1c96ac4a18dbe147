// Stand-in for the BJCA WSecX SDK's SignerInformation (not served): one signer of a PKCS#7 SignedData.
package cn.org.bjca.wsecx.core.pkcs7.signed;

import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cms.jcajce.JcaX509CertSelectorConverter;

import java.security.cert.CertSelector;

public class SignerInformation {

    private final org.bouncycastle.cms.SignerInformation signer;

    SignerInformation(org.bouncycastle.cms.SignerInformation signer) {
        this.signer = signer;
    }

    public AlgorithmIdentifier getDigestAlgorithmId() {
        return signer.getDigestAlgorithmID();
    }

    public CertSelector getSignerId() {
        return new JcaX509CertSelectorConverter().getCertSelector(signer.getSID());
    }

    public byte[] getSignature() {
        return signer.getSignature();
    }
}
