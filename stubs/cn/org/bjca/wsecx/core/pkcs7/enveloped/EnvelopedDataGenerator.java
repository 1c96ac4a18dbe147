// Stand-in for the BJCA WSecX SDK's EnvelopedDataGenerator (not served): PKCS#7 EnvelopedData for one recipient certificate.
package cn.org.bjca.wsecx.core.pkcs7.enveloped;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.ContentInfo;

import cn.org.bjca.wsecx.core.pkcs7.signed.ByteArrayContent;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;

public abstract class EnvelopedDataGenerator {

    protected String recipientCert;

    public void addRsaRecipient(String certB64) {
        this.recipientCert = certB64;
    }

    public void addSm2Recipient(String certB64) {
        this.recipientCert = certB64;
    }

    /** The enveloped content, its key encrypted through app for the recipient. */
    public abstract ContentInfo generate(ASN1ObjectIdentifier contentType, WSecXAppInterface app, ByteArrayContent content,
                                         Object provider) throws WSecurityEngineException;
}
