// Stand-in for the BJCA WSecX SDK's SignedDataGenerator (not served): PKCS#7 SignedData (no signed attributes)
// whose signature the WSecX app interface makes with the container's key.
package cn.org.bjca.wsecx.core.pkcs7.signed;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.X509CertificateStructure;

import cn.org.bjca.wsecx.core.asn1.pkcs.Pkcs7ContentTypes;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXAppInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;

public class SignedDataGenerator {

    private static final ASN1ObjectIdentifier SM2_SIGNED_DATA = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.2");

    private final ASN1EncodableVector certificates = new ASN1EncodableVector();
    private X509CertificateStructure signerCert;
    private String signAlgOid;
    private String digestAlgOid;

    public void addCertificates(X509CertificateStructure[] certs) {
        for (X509CertificateStructure cert : certs) {
            certificates.add(cert);
        }
    }

    public void addSigner(X509CertificateStructure cert, String signAlgOid, String digestAlgOid, Object signedAttrs, Object unsignedAttrs) {
        this.signerCert = cert;
        this.signAlgOid = signAlgOid;
        this.digestAlgOid = digestAlgOid;
    }

    /** The signed data of content, signed through app with the signature key; detached: without the content. */
    public ContentInfo generate(ASN1ObjectIdentifier contentType, ByteArrayContent content, boolean isContentEncrypted,
                                boolean isDetached, WSecXAppInterface app, boolean useInnerFunc, boolean outer) {
        if (isContentEncrypted) {
            throw new WSecurityEngineException(1999, "encrypted content no impl");
        }
        byte[] signature = Base64.decode(app.signData(content.getContent(), 2, app.getConfig().getAlgHash(), useInnerFunc));
        AlgorithmIdentifier digestAlg = new AlgorithmIdentifier(new ASN1ObjectIdentifier(digestAlgOid));
        SignerInfo signerInfo = new SignerInfo(
                new SignerIdentifier(new IssuerAndSerialNumber(signerCert.getIssuer(), signerCert.getSerialNumber().getValue())),
                digestAlg, (org.bouncycastle.asn1.ASN1Set) null,
                new AlgorithmIdentifier(new ASN1ObjectIdentifier(signAlgOid)), new DEROctetString(signature), null);
        SignedData signedData = new SignedData(new DERSet(digestAlg),
                new ContentInfo(contentType, isDetached ? null : new DEROctetString(content.getContent())),
                new DERSet(certificates), null, new DERSet(signerInfo));
        return new ContentInfo(Pkcs7ContentTypes.SM2_DATA.equals(contentType) ? SM2_SIGNED_DATA : PKCSObjectIdentifiers.signedData,
                signedData);
    }
}
