// Stand-in for the BJCA WSecX SDK's Arrays (not served): concatenation of byte arrays.
package cn.org.bjca.wsecx.outter.util;

import java.io.ByteArrayOutputStream;

public class Arrays {

    public static byte[] byteArrayConcat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            if (part != null) {
                out.write(part, 0, part.length);
            }
        }
        return out.toByteArray();
    }
}
