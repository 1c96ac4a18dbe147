/*
 * Declares the native entry points of the smcrypto library used by JNISoftWirelessImpl and hands
 * out one shared instance. Each method passes byte arrays or strings with explicit lengths, and
 * the static block loads the library when the class is initialized.
 */
package cn.org.bjca.wsecx.core.jni;

import android.util.Log;

public class SecurityNative {
    static SecurityNative instance;

    /**
     * Created on the first call and then returned unchanged on later calls.
     */
    static SecurityNative getInstance() {
        if (instance == null) {
            instance = new SecurityNative();
        }
        return instance;
    }

    public native byte[] priEncrypt(String deviceID, String pin, byte[] decrypted, int len);

    /**
     * The caller counts a positive result as a successful PIN check.
     */
    public native int login(String deviceID, String pin, byte[] input, int input_len);

    public native byte[] signData(byte[] priv_key, int priv_key_len,
                                  byte[] pub_key_ex, int pub_key_ex_len,
                                  byte[] input, int in_len, String deviceID,
                                  String pin, int key_Bit, int digest_Mode, int sign);

    public native byte[] priKeyDecryption(byte[] priv_key, int priv_key_len,
                                          byte[] pub_key_ex, int pub_key_ex_len,
                                          byte[] cipher, int cipher_len, String deviceID,
                                          String pin, int key_Bit, int sign);

    public native byte[] priKeyEnc(byte[] priv_key, int priv_key_len,
                                   byte[] input, int in_len);

    public native byte[] modifyPriEncrypt(String old_deviceID, String old_pin, String new_pin, byte[] input, int len);

    public native byte[] encryptPin(String public_key, int public_key_len, String pin, int pinLen);

    public native byte[] decryptPin(String private_key, int private_key_len, byte[] pin, int pinLen);

    static {
        try {
            // If loading fails, the error is only logged and the class still initializes; any
            // native method then throws UnsatisfiedLinkError when it is called.
            System.loadLibrary("smcrypto");
        } catch (UnsatisfiedLinkError e) {
            Log.e("loadlibrary", e.getMessage());
        }
    }
}
