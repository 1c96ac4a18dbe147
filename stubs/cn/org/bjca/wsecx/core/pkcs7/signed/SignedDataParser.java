// Stand-in for the BJCA WSecX SDK's SignedDataParser (not served): a PKCS#7 SignedData read with BouncyCastle's CMS.
package cn.org.bjca.wsecx.core.pkcs7.signed;

import org.bouncycastle.cert.jcajce.JcaCertStoreBuilder;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSSignedData;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.cert.CertStore;
import java.util.ArrayList;
import java.util.Collection;

public class SignedDataParser {

    private final CMSSignedData signedData;

    public SignedDataParser(InputStream in) throws CMSException {
        this.signedData = new CMSSignedData(in);
    }

    public CertStore getCertificates(String type) throws GeneralSecurityException {
        return new JcaCertStoreBuilder().setType(type).addCertificates(signedData.getCertificates()).build();
    }

    public SignerInfos getSignerInfos() {
        return new SignerInfos();
    }

    public class SignerInfos {
        public Collection<SignerInformation> getSigners() {
            Collection<SignerInformation> signers = new ArrayList<SignerInformation>();
            for (org.bouncycastle.cms.SignerInformation signer : signedData.getSignerInfos().getSigners()) {
                signers.add(new SignerInformation(signer));
            }
            return signers;
        }
    }
}
