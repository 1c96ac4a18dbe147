// Stand-in for the BJCA WSecX SDK's Base64 (not served): over BouncyCastle's encoder; null for input that is not Base64.
package cn.org.bjca.wsecx.outter.encoder;

public class Base64 {

    public static String encode(byte[] data) {
        return org.bouncycastle.util.encoders.Base64.toBase64String(data);
    }

    public static byte[] decode(String data) {
        try {
            return org.bouncycastle.util.encoders.Base64.decode(data);
        } catch (Exception e) {
            return null;
        }
    }
}
