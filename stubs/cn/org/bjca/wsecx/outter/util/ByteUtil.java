// Stand-in for the BJCA WSecX SDK's ByteUtil (not served): the byte helpers its callers use.
package cn.org.bjca.wsecx.outter.util;

import java.nio.charset.StandardCharsets;

public class ByteUtil {

    /** Little-endian int of the 4 bytes at off. */
    public static int byte4ToIntInvert(byte[] b, int off) {
        return byteTOIntR(b, off, 4);
    }

    public static byte[] subBytes(byte[] b, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(b, off, out, 0, len);
        return out;
    }

    public static String byteTOString(byte[] b, int off, int len) {
        if (b == null || b.length < off + len) {
            return "";
        }
        return new String(b, off, len, StandardCharsets.ISO_8859_1);
    }

    /** Little-endian int of len (at most 4) bytes at off. */
    public static int byteTOIntR(byte[] b, int off, int len) {
        int v = 0;
        for (int i = len - 1; i >= 0; i--) {
            v = (v << 8) | (b[off + i] & 0xff);
        }
        return v;
    }
}
