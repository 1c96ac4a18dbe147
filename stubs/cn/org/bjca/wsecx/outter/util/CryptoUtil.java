// Stand-in for the BJCA WSecX SDK's CryptoUtil (not served): default IVs and the SM3-derived key.
package cn.org.bjca.wsecx.outter.util;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.nio.charset.StandardCharsets;

public class CryptoUtil {

    /** Zero IV of the algorithm's block size (1: 3DES 8 bytes, 2: SM4 16 bytes); null in ECB mode (0). */
    public static byte[] getDefaultIV(int symmAlg, int symmMode) {
        if (symmMode == 0) {
            return null;
        }
        return new byte[symmAlg == 1 ? 8 : 16];
    }

    /** 16-byte (SM4) key: the first half of the SM3 hash of the UTF-8 text. */
    public static byte[] generateSM3Key(char[] password) {
        byte[] in = new String(password).getBytes(StandardCharsets.UTF_8);
        SM3Digest digest = new SM3Digest();
        digest.update(in, 0, in.length);
        byte[] hash = new byte[digest.getDigestSize()];
        digest.doFinal(hash, 0);
        byte[] key = new byte[16];
        System.arraycopy(hash, 0, key, 0, key.length);
        return key;
    }
}
