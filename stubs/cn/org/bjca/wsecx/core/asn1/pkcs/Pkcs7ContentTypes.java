// Stand-in for the BJCA WSecX SDK's Pkcs7ContentTypes (not served): the PKCS#7 content type OIDs, RSA and SM2 (GM/T 0010).
package cn.org.bjca.wsecx.core.asn1.pkcs;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public class Pkcs7ContentTypes {
    public static final ASN1ObjectIdentifier RSA_DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1");
    public static final ASN1ObjectIdentifier RSA_ENVELOPED_DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.3");
    public static final ASN1ObjectIdentifier SM2_DATA = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.1");
    public static final ASN1ObjectIdentifier SM2_ENVELOPED_DATA = new ASN1ObjectIdentifier("1.2.156.10197.6.1.4.2.3");
}
