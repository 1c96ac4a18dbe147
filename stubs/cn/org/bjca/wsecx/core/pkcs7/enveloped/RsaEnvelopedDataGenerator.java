// Stand-in for the BJCA WSecX SDK's RsaEnvelopedDataGenerator (not served): 3DES-CBC content, key RSA-encrypted for the recipient.
package cn.org.bjca.wsecx.core.pkcs7.enveloped;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;

import cn.org.bjca.wsecx.core.asn1.pkcs.Pkcs7ContentTypes;
import cn.org.bjca.wsecx.core.pkcs7.signed.ByteArrayContent;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class RsaEnvelopedDataGenerator extends EnvelopedDataGenerator {

    @Override
    public ContentInfo generate(ASN1ObjectIdentifier contentType, WSecXAppInterface app, ByteArrayContent content,
                                Object provider) throws WSecurityEngineException {
        byte[] key = app.genRandom(24);
        byte[] iv = app.genRandom(8);
        byte[] encrypted = Base64.decode(app.symmEncryptData(content.getContent(), key, 1, 1, iv));
        byte[] encryptedKey = app.pubKeyEncrypt(recipientCert, key);
        Certificate cert = Certificate.getInstance(Base64.decode(recipientCert));
        KeyTransRecipientInfo recipient = new KeyTransRecipientInfo(
                new RecipientIdentifier(new IssuerAndSerialNumber(cert.getIssuer(), cert.getSerialNumber().getValue())),
                new AlgorithmIdentifier(PKCSObjectIdentifiers.rsaEncryption, DERNull.INSTANCE), new DEROctetString(encryptedKey));
        EncryptedContentInfo encryptedContent = new EncryptedContentInfo(Pkcs7ContentTypes.RSA_DATA,
                new AlgorithmIdentifier(PKCSObjectIdentifiers.des_EDE3_CBC, new DEROctetString(iv)), new DEROctetString(encrypted));
        EnvelopedData envelopedData = new EnvelopedData(null, new DERSet(new RecipientInfo(recipient)), encryptedContent,
                (org.bouncycastle.asn1.ASN1Set) null);
        return new ContentInfo(contentType, envelopedData);
    }
}
