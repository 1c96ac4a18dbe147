// Stand-in for the BJCA WSecX SDK's WSexSHA1Alg (not served): SHA1 hash over BouncyCastle.
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;

import java.util.Arrays;

public class WSexSHA1Alg implements IWSexDigestAlg {

    @Override
    public byte[] hash(byte[] orig) {
        Digest digest = new SHA1Digest();
        digest.update(orig, 0, orig.length);
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }

    @Override
    public boolean verify(byte[] orig, byte[] hash) {
        return Arrays.equals(hash(orig), hash);
    }
}
