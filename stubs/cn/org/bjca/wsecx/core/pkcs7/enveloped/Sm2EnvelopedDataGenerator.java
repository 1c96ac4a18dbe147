// Stand-in for the BJCA WSecX SDK's Sm2EnvelopedDataGenerator (not served): SM2 envelopes are not supported on the soft path.
package cn.org.bjca.wsecx.core.pkcs7.enveloped;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.cms.ContentInfo;

import cn.org.bjca.wsecx.core.pkcs7.signed.ByteArrayContent;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;

public class Sm2EnvelopedDataGenerator extends EnvelopedDataGenerator {

    @Override
    public ContentInfo generate(ASN1ObjectIdentifier contentType, WSecXAppInterface app, ByteArrayContent content,
                                Object provider) throws WSecurityEngineException {
        throw new WSecurityEngineException(1999, "SM2 enveloped data no impl");
    }
}
