// Stand-in for the BJCA WSecX SDK's MathUtil (not served): the 4-byte status words of the SM2 device calls.
package cn.org.bjca.wsecx.outter.util;

public class MathUtil {

    public static byte[] intToByteArray(int v) {
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    public static byte[] intToByte(int v) {
        return intToByteArray(v);
    }

    public static int byte2int(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    public static int getFirstIntFromByteArray(byte[] b, int off) {
        return byte2int(b, off);
    }
}
