// Stand-in for the BJCA WSecX SDK's SM2Signer (not served): SM2 on curve sm2p256v1 (GM/T 0003) over BouncyCastle;
// signatures on a given digest e as r||s, ciphers in the GM/T 0009 DER form.
package cn.org.bjca.wsecx.soft.sm.sm2;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.BigIntegers;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class SM2Signer {

    private static final X9ECParameters SM2 = GMNamedCurves.getByName("sm2p256v1");
    private static final ECDomainParameters DOMAIN =
            new ECDomainParameters(SM2.getCurve(), SM2.getG(), SM2.getN(), SM2.getH());

    private final SecureRandom random = new SecureRandom();

    /** The point of a public key X||Y (64 bytes) or 04||X||Y (65 bytes). */
    public ECPoint decodePoint(byte[] pub) {
        if (pub.length == 64) {
            pub = Arrays.concatenate(new byte[]{0x04}, pub);
        }
        return SM2.getCurve().decodePoint(pub);
    }

    /** Public key X||Y (64 bytes) then private key d (32 bytes). */
    public byte[] genKeyPair() {
        BigInteger d = BigIntegers.createRandomInRange(BigInteger.ONE, SM2.getN().subtract(BigInteger.ONE), random);
        ECPoint q = SM2.getG().multiply(d).normalize();
        return Arrays.concatenate(unsigned(q.getAffineXCoord().toBigInteger()),
                unsigned(q.getAffineYCoord().toBigInteger()), unsigned(d));
    }

    /** r||s (64 bytes) of the digest e. */
    public byte[] sign(byte[] pri, byte[] e) {
        BigInteger n = SM2.getN();
        BigInteger d = new BigInteger(1, pri);
        BigInteger ei = new BigInteger(1, e);
        while (true) {
            BigInteger k = BigIntegers.createRandomInRange(BigInteger.ONE, n.subtract(BigInteger.ONE), random);
            BigInteger x1 = SM2.getG().multiply(k).normalize().getAffineXCoord().toBigInteger();
            BigInteger r = ei.add(x1).mod(n);
            if (r.signum() == 0 || r.add(k).equals(n)) {
                continue;
            }
            BigInteger s = d.add(BigInteger.ONE).modInverse(n).multiply(k.subtract(r.multiply(d))).mod(n);
            if (s.signum() != 0) {
                return Arrays.concatenate(unsigned(r), unsigned(s));
            }
        }
    }

    public boolean verify(byte[] pub, byte[] e, byte[] sig) {
        BigInteger n = SM2.getN();
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(sig, 0, 32));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(sig, 32, 64));
        if (r.signum() == 0 || r.compareTo(n) >= 0 || s.signum() == 0 || s.compareTo(n) >= 0) {
            return false;
        }
        BigInteger t = r.add(s).mod(n);
        if (t.signum() == 0) {
            return false;
        }
        ECPoint p = SM2.getG().multiply(s).add(decodePoint(pub).multiply(t)).normalize();
        return new BigInteger(1, e).add(p.getAffineXCoord().toBigInteger()).mod(n).equals(r);
    }

    /** SEQUENCE { x, y, hash C3, cipher C2 } of m for the public key; null on failure. */
    public byte[] encryptDer(byte[] pub, byte[] m) {
        try {
            org.bouncycastle.crypto.engines.SM2Engine engine =
                    new org.bouncycastle.crypto.engines.SM2Engine(org.bouncycastle.crypto.engines.SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(new ECPublicKeyParameters(decodePoint(pub), DOMAIN), random));
            byte[] c = engine.processBlock(m, 0, m.length);
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 1, 33))));
            v.add(new ASN1Integer(new BigInteger(1, Arrays.copyOfRange(c, 33, 65))));
            v.add(new DEROctetString(Arrays.copyOfRange(c, 65, 97)));
            v.add(new DEROctetString(Arrays.copyOfRange(c, 97, c.length)));
            return new DERSequence(v).getEncoded("DER");
        } catch (Exception e) {
            return null;
        }
    }

    /** The plain text of an encryptDer cipher; null when it does not decrypt with the key. */
    public byte[] decryptDer(byte[] der, byte[] pri) throws IOException {
        ASN1Sequence seq = ASN1Sequence.getInstance(der);
        byte[] c = Arrays.concatenate(new byte[]{0x04},
                unsigned(ASN1Integer.getInstance(seq.getObjectAt(0)).getPositiveValue()),
                unsigned(ASN1Integer.getInstance(seq.getObjectAt(1)).getPositiveValue()));
        c = Arrays.concatenate(c, ASN1OctetString.getInstance(seq.getObjectAt(2)).getOctets(),
                ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets());
        try {
            org.bouncycastle.crypto.engines.SM2Engine engine =
                    new org.bouncycastle.crypto.engines.SM2Engine(org.bouncycastle.crypto.engines.SM2Engine.Mode.C1C3C2);
            engine.init(false, new ECPrivateKeyParameters(new BigInteger(1, pri), DOMAIN));
            return engine.processBlock(c, 0, c.length);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] unsigned(BigInteger value) {
        return BigIntegers.asUnsignedByteArray(32, value);
    }
}
