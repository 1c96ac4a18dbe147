// Stand-in for the BJCA WSecX SDK's WSexAlgBuilderAbs (not served): certificate fields, extensions, issuer check, random.
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.Extensions;
import org.bouncycastle.operator.DefaultAlgorithmNameFinder;
import org.bouncycastle.util.encoders.Hex;

import java.security.SecureRandom;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public abstract class WSexAlgBuilderAbs implements IWSexAlgBuilder {

    // name attributes of fields 4-10 (issuer) and 13-19 (subject)
    private static final ASN1ObjectIdentifier[] NAME_FIELDS = {
            BCStyle.C, BCStyle.O, BCStyle.OU, BCStyle.ST, BCStyle.CN, BCStyle.L, BCStyle.E};

    /**
     * 1 version, 2 serial number (hex), 3 signature algorithm, 4-10 issuer C/O/OU/ST/CN/L/E,
     * 11/12 validity start/end, 13-19 subject C/O/OU/ST/CN/L/E (last value, "" if none),
     * 20 public key bytes; others "".
     */
    @Override
    public Object getCertInfo(byte[] cert, byte certInfoType) throws WSecurityEngineException {
        Certificate x509;
        try {
            x509 = Certificate.getInstance(cert);
        } catch (Exception e) {
            throw new WSecurityEngineException(1014, e);
        }
        int type = certInfoType;
        switch (type) {
            case 1:
                return Integer.toString(x509.getVersionNumber());
            case 2:
                return Hex.toHexString(x509.getSerialNumber().getValue().toByteArray()).toUpperCase();
            case 3:
                return new DefaultAlgorithmNameFinder().getAlgorithmName(x509.getSignatureAlgorithm());
            case 11:
                return x509.getStartDate().getTime();
            case 12:
                return x509.getEndDate().getTime();
            case 20:
                return x509.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
            default:
                if (type >= 4 && type <= 10) {
                    return nameValue(x509.getIssuer(), NAME_FIELDS[type - 4]);
                } else if (type >= 13 && type <= 19) {
                    return nameValue(x509.getSubject(), NAME_FIELDS[type - 13]);
                }
                return "";
        }
    }

    private static String nameValue(X500Name name, ASN1ObjectIdentifier oid) {
        String value = "";
        for (RDN rdn : name.getRDNs(oid)) {
            value = rdn.getFirst().getValue().toString();
        }
        return value;
    }

    /** The octets of the extension's value; null when the certificate has no such extension. */
    @Override
    public byte[] getExtCertInfo(byte[] cert, String oid) throws WSecurityEngineException {
        try {
            Extensions extensions = Certificate.getInstance(cert).getTBSCertificate().getExtensions();
            Extension extension = extensions == null ? null : extensions.getExtension(new ASN1ObjectIdentifier(oid));
            return extension == null ? null : extension.getExtnValue().getOctets();
        } catch (IllegalArgumentException e) {
            throw new WSecurityEngineException(1014, e);
        }
    }

    /** Whether the issuer's CN is one of the supported issuers. */
    @Override
    public boolean isCertSupported(byte[] cert) {
        try {
            String issuer = (String) getCertInfo(cert, (byte) 8);
            for (String supported : issuers) {
                if (supported.equals(issuer)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public byte[] genRandomNum(int bitLength) {
        byte[] random = new byte[bitLength];
        new SecureRandom().nextBytes(random);
        return random;
    }
}
