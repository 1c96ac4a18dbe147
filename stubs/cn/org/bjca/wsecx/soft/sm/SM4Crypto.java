// Stand-in for the BJCA WSecX SDK's SM4Crypto (not served): SM4 with PKCS#7 padding over BouncyCastle, CBC when an IV is given, else ECB.
package cn.org.bjca.wsecx.soft.sm;

import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class SM4Crypto {

    public byte[] encrypt_pkcs5(int mode, byte[] key, byte[] iv, byte[] data) throws InvalidCipherTextException {
        return run(true, key, iv, data);
    }

    public byte[] decrypt_pkcs5(int mode, byte[] key, byte[] iv, byte[] data) throws InvalidCipherTextException {
        return run(false, key, iv, data);
    }

    private static byte[] run(boolean encrypt, byte[] key, byte[] iv, byte[] data) throws InvalidCipherTextException {
        BufferedBlockCipher cipher = iv != null
                ? new PaddedBufferedBlockCipher(CBCBlockCipher.newInstance(new SM4Engine()))
                : new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(encrypt, iv != null ? new ParametersWithIV(new KeyParameter(key), iv) : new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
