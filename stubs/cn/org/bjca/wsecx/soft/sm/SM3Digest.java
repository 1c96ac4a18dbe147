// Stand-in for the BJCA WSecX SDK's SM3Digest (not served): BouncyCastle's SM3, plus the SM2 user-id prefix Z (GM/T 0003).
package cn.org.bjca.wsecx.soft.sm;

import org.bouncycastle.asn1.gm.GMNamedCurves;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.util.BigIntegers;

import java.math.BigInteger;

public class SM3Digest extends org.bouncycastle.crypto.digests.SM3Digest {

    public static final byte[] SM3HASH_ID = "1234567812345678".getBytes();

    /** Feeds Z = SM3(ENTL || ID || a || b || xG || yG || xA || yA) of the public key (x, y). */
    public void addId(BigInteger x, BigInteger y, byte[] id) {
        X9ECParameters sm2 = GMNamedCurves.getByName("sm2p256v1");
        org.bouncycastle.crypto.digests.SM3Digest z = new org.bouncycastle.crypto.digests.SM3Digest();
        int bits = id.length * 8;
        z.update((byte) (bits >> 8));
        z.update((byte) bits);
        z.update(id, 0, id.length);
        add(z, sm2.getCurve().getA().toBigInteger());
        add(z, sm2.getCurve().getB().toBigInteger());
        add(z, sm2.getG().getAffineXCoord().toBigInteger());
        add(z, sm2.getG().getAffineYCoord().toBigInteger());
        add(z, x);
        add(z, y);
        byte[] out = new byte[z.getDigestSize()];
        z.doFinal(out, 0);
        update(out, 0, out.length);
    }

    private static void add(org.bouncycastle.crypto.digests.SM3Digest digest, BigInteger value) {
        byte[] bytes = BigIntegers.asUnsignedByteArray(32, value);
        digest.update(bytes, 0, bytes.length);
    }
}
