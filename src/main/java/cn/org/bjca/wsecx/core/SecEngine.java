/*
 * Provides one shared object for the client's cryptography: Triple-DES with keys derived from a
 * PIN, RSA and SM2 encryption, decryption, signing and verification, key-pair generation, PKCS#10
 * request building, X.509 field lookup and PKCS#12 import. Keys move between methods as byte
 * arrays: generateRSAKeyPair and generateSM2KeyPair emit KeyCodec encodings that the signing,
 * decryption and request methods parse with the matching KeyCodec readers, while the
 * certificate-based methods pull the public key out of DER certificate bytes on each call. The
 * only shared state is static: the lazily built instance and lookup tables filled once in the
 * static block, of which getCertInfo reads the OID-to-name table. Importing a PKCS#12 file runs a
 * fixed chain: the issuer name from getCertInfo is checked against SUPPORTED_ISSUERS, then the RSA
 * private key is serialized, encrypted under the PIN-derived key, and handed to a CertStore with
 * the public key and the certificate.
 */
package cn.org.bjca.wsecx.core;

import cn.org.bjca.bouncycastle.a.ac;
import cn.org.bjca.bouncycastle.a.ad;
import cn.org.bjca.bouncycastle.a.ag;
import cn.org.bjca.bouncycastle.a.e_2;
import cn.org.bjca.bouncycastle.crypto.a_2;
import cn.org.bjca.bouncycastle.crypto.b_2;
import cn.org.bjca.bouncycastle.crypto.g_2;
import cn.org.bjca.wsecx.exceptions.P10Exception;
import cn.org.bjca.wsecx.exceptions.SetCertificateException;
import cn.org.bjca.wsecx.store.CertStore;

import com.fenvavia.NDK.WSecX;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * There are no instance fields, so every instance method works only on its arguments and the
 * static tables, and one object from getInstance can serve all callers.
 */
public class SecEngine {
    /**
     * Set by the first getInstance call and returned unchanged by every later call.
     */
    private static SecEngine instance;
    /**
     * checkKeyUse accepts exactly these two values, 1 and 2; anything else, including 0, is
     * rejected.
     */
    public static final int KEYUSE_ENCIPHERMENT = 1;
    public static final int KEYUSE_SIGNATURE = 2;
    private static final String LOG_TAG = "SecEngine";
    /**
     * Exact, case-sensitive values: isCertSupported compares the issuer text from getCertInfo flag
     * 8 against each entry with String.equals, so "bjca" or "BJCA " with a trailing space does not
     * match "BJCA".
     */
    private static final String[] SUPPORTED_ISSUERS;
    /**
     * Several spellings share one OID value, e.g. "SHA1WITHRSA", "SHA1WITHRSAENCRYPTION" and
     * "RSAWITHSHA1" all map to 1.2.840.113549.1.1.5, and all five ...ANDMGF1 names map to the same
     * constant, with the hash choice kept in RSA_PSS_PARAMS_BY_NAME instead.
     */
    private static Hashtable SIGNATURE_OID_BY_NAME;
    /**
     * Keyed by the five ...ANDMGF1 names; each value comes from createPssParams with a salt length
     * that grows with the named hash, from 20 for SHA1 to 64 for SHA512.
     */
    private static Hashtable RSA_PSS_PARAMS_BY_NAME;
    private static Hashtable KEY_ALGORITHM_BY_OID;
    /**
     * Reverse lookup read by getCertInfo flag 3. It holds one name per OID and fewer entries than
     * SIGNATURE_OID_BY_NAME, so an OID outside this table has no name here.
     */
    private static Hashtable SIGNATURE_NAME_BY_OID;
    /**
     * Selectors for getCertInfo: 4 to 10 read the issuer name and 13 to 19 the subject name, with
     * the same attribute constant at the same offset, so subject flag equals issuer flag plus 9;
     * e.g. 4 and 13 both look up k.a.
     */
    public static final byte BCA_GET_CERT_VERSION = 1;
    public static final byte BCA_GET_CERT_SERIAL = 2;
    public static final byte BCA_GET_CERT_SIGNALG = 3;
    public static final byte BCA_GET_CERT_ISSUER_COUNTRY = 4;
    public static final byte BCA_GET_CERT_ISSUER_ORGAN = 5;
    public static final byte BCA_GET_CERT_ISSUER_PART = 6;
    public static final byte BCA_GET_CERT_ISSUER_STATE = 7;
    public static final byte BCA_GET_CERT_ISSUER_NAME = 8;
    public static final byte BCA_GET_CERT_ISSUER_CITY = 9;
    public static final byte BCA_GET_CERT_ISSUER_EMAIL = 10;
    public static final byte BCA_GET_CERT_START_TIME = 11;
    public static final byte BCA_GET_CERT_END_TIME = 12;
    public static final byte BCA_GET_CERT_SUBJECT_COUNTRY = 13;
    public static final byte BCA_GET_CERT_SUBJECT_ORGAN = 14;
    public static final byte BCA_GET_CERT_SUBJECT_PART = 15;
    public static final byte BCA_GET_CERT_SUBJECT_STATE = 16;
    public static final byte BCA_GET_CERT_SUBJECT_NAME = 17;
    public static final byte BCA_GET_CERT_SUBJECT_CITY = 18;
    public static final byte BCA_GET_CERT_SUBJECT_EMAIL = 19;
    public static final byte BCA_GET_CERT_DER_PUBLIC_KEY = 20;
    /**
     * Hashtable keys for the maps that generateRSAKeyPair and generateSM2KeyPair return; they are
     * assigned at the end of the static block, as "PUBLICKEY" and "PRIVATEKEY".
     */
    public static String KEYNAME_PUBLIC;
    public static String KEYNAME_PRIVATE;

    private static cn.org.bjca.bouncycastle.a.d.d createPssParams(cn.org.bjca.bouncycastle.a.f.a hashAlgorithm, int saltLength) {
        // Called from the static block, once per RSA_PSS_PARAMS_BY_NAME entry. The hash identifier
        // is used twice, directly and nested inside a second identifier built with constant d.c.i,
        // and the salt length and the fixed 1 are both wrapped in ac.
        return new cn.org.bjca.bouncycastle.a.d.d(hashAlgorithm, new cn.org.bjca.bouncycastle.a.f.a(cn.org.bjca.bouncycastle.a.d.c.i, hashAlgorithm), new ac(saltLength), new ac(1));
    }

    private static cn.org.bjca.bouncycastle.a.f.k createX509Name(String commonName, String country, String organization, String locality, String state) {
        // Parts are appended in the fixed order CN, C, O, L, ST, each non-null one as KEY=value
        // with a leading comma except CN, and null parts are left out; e.g. ("Test", "CN", null,
        // null, "BJ") gives "CN=Test,C=CN,ST=BJ".
        String dn = new StringBuilder(String.valueOf(commonName == null ? "" : "CN=" + commonName)).append(country == null ? "" : ",C=" + country).append(organization == null ? "" : ",O=" + organization).append(locality == null ? "" : ",L=" + locality).append(state == null ? "" : ",ST=" + state).toString();
        try {
            return new cn.org.bjca.bouncycastle.a.f.k(dn);
        } catch (Exception ex) {
            // Any failure parsing the built string becomes an unchecked IllegalArgumentException,
            // and the original exception is not attached, so the cause of a bad name is only
            // visible by rebuilding the string.
            throw new IllegalArgumentException("can't convert name");
        }
    }

    // Each key component is written as an int length followed by its big-endian bytes.
    private static byte[] serializeRSAPublicKey(cn.org.bjca.bouncycastle.crypto.f.n pubKey) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        byte[] result;
        try {
            // toByteArray gives the minimal two's-complement form, so a value whose top bit is set
            // gains a leading 0x00: a 2048-bit modulus is stored as 257 bytes. Readers must
            // rebuild with the signed BigInteger(byte[]) constructor, as getP10CertRequest does.
            byte[] first = pubKey.b().toByteArray();
            // Example: a component with value 65537 has bytes 01 00 01, so its entry is the
            // four-byte big-endian length 00 00 00 03 followed by those three bytes, seven bytes
            // in all.
            out.writeInt(first.length);
            out.write(first);
            byte[] second = pubKey.c().toByteArray();
            out.writeInt(second.length);
            out.write(second);
            // The array is taken before closing, and closing a ByteArrayOutputStream has no effect
            // on bytes already written.
            result = bytes.toByteArray();
            bytes.close();
            out.close();
        } catch (IOException ex) {
            // All writes go to memory, so this branch is not expected to run; if it did, the trace
            // is printed and null is returned instead of an exception, and callers such as
            // setP12Cert pass that null on.
            try {
                bytes.close();
                out.close();
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }

            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    // Same length-prefixed layout as serializeRSAPublicKey, for all CRT components.
    private static byte[] serializeRSAPrivateKey(cn.org.bjca.bouncycastle.crypto.f.o priKey) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);

        byte[] result;
        try {
            // Component order is b, d, c, e, f, g, h, i, so the second and third entries swap the
            // accessor order; any reader must take eight entries in exactly this order, each as a
            // length int followed by that many bytes.
            byte[] first = priKey.b().toByteArray();
            out.writeInt(first.length);
            out.write(first);
            byte[] component = priKey.d().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            component = priKey.c().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            component = priKey.e().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            component = priKey.f().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            component = priKey.g().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            component = priKey.h().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            component = priKey.i().toByteArray();
            out.writeInt(component.length);
            out.write(component);
            // The result holds eight four-byte length words plus the component bytes, each
            // component possibly one byte longer than its magnitude because of the sign byte.
            result = bytes.toByteArray();
            bytes.close();
            out.close();
        } catch (IOException ex) {
            try {
                bytes.close();
                out.close();
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
            }

            // setP12Cert then passes this null to DESedeEncrypt, which returns null for it rather
            // than throwing.
            ex.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private SecEngine() {
    }

    private static byte[] firstEightBytes(byte[] in, int inoff, int length) {
        // Returns null when the input is null or shorter than 8 bytes; otherwise a new 8-byte
        // array holding bytes 0 to 7 of in, so a 24-byte key k yields k[0..7]. setP12Cert uses
        // this to take its IV from the PIN key.
        byte[] deskey = null;
        if (in == null || in.length < 8) {
            return deskey;
        }

        deskey = new byte[8];
        int i = 0;

        int j;
        for (j = 0; j < 8; ++j) {
            deskey[j] = in[i];
            ++i;
        }

        return deskey;
    }

    private byte[] encryptWithPin(byte[] src, char[] pin) {
        byte[] idea_desIv = null;
        // The IV is the first eight bytes of the PIN key, the same rule setP12Cert applies through
        // firstEightBytes, so both give identical ciphertext for the same data and PIN. A key
        // shorter than 8 bytes leaves the IV null, and DESedeEncrypt then returns null because the
        // key is neither 16 nor 24 bytes.
        byte[] desEd = this.Pin2DESedeKey(pin);
        if (desEd != null && desEd.length >= 8) {
            idea_desIv = new byte[8];
            int i = 0;

            for (int j = 0; j < 8; ++j) {
                idea_desIv[i] = desEd[j];
                ++i;
            }
        }

        byte[] res = this.DESedeEncrypt(src, desEd, idea_desIv);
        return res;
    }

    public static SecEngine getInstance() {
        // Lazy creation on the first call; every later call returns the same object.
        if (instance == null) {
            instance = new SecEngine();
        }

        return instance;
    }

    public byte[] DESedeDecrypt(byte[] encrypted_data_bytes, byte[] deSecretKeyBytes, byte[] iv) {
        byte[] dstData = null;
        // Only 16- and 24-byte keys are accepted. Every rejection returns null rather than
        // throwing: wrong key length, null data, a key the f.c constructor refuses, an IV that is
        // not exactly 8 bytes, or a g_2 from the final step. A null IV initialises the cipher with
        // the key alone.
        if (deSecretKeyBytes.length != 24 && deSecretKeyBytes.length != 16) {
            return dstData;
        }

        if (encrypted_data_bytes == null) {
            return dstData;
        }

        cn.org.bjca.bouncycastle.crypto.f.c keyspec;
        try {
            keyspec = new cn.org.bjca.bouncycastle.crypto.f.c(deSecretKeyBytes);
        } catch (Exception ex) {
            return dstData;
        }

        // The cipher is rebuilt from three nested objects on each call, so no state carries over
        // between calls and concurrent calls never share a cipher.
        cn.org.bjca.bouncycastle.crypto.e.c cipher = new cn.org.bjca.bouncycastle.crypto.e.c(new cn.org.bjca.bouncycastle.crypto.d.a(new cn.org.bjca.bouncycastle.crypto.b.b()));
        if (iv == null) {
            cipher.a(false, keyspec);
        } else {
            if (iv.length != 8) {
                return null;
            }

            cn.org.bjca.bouncycastle.crypto.f.j ivp = new cn.org.bjca.bouncycastle.crypto.f.j(keyspec, iv);
            cipher.a(false, ivp);
        }

        // The buffer is sized from cipher.b for the input length, len sums the counts returned by
        // the processing call and the final call, and only the first len bytes are copied out, so
        // the result can be shorter than the buffer.
        byte[] data = new byte[cipher.b(encrypted_data_bytes.length)];
        int len = cipher.a(encrypted_data_bytes, 0, encrypted_data_bytes.length, data, 0);

        try {
            len += cipher.a(data, len);
            // The stream only copies data[0..len) into an array of exactly len bytes.
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            dstData = new byte[len];
            bis.read(dstData, 0, len);

            try {
                bis.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (g_2 ex) {
            // A g_2 from the final step discards all output and returns null, so callers cannot
            // tell a wrong key from damaged data.
            dstData = null;
        }

        return dstData;
    }

    public byte[] DESedeEncrypt(byte[] src, byte[] key, byte[] iv) {
        cn.org.bjca.bouncycastle.crypto.f.c desKey = null;
        // Same key and IV rules as DESedeDecrypt: a 16- or 24-byte key, an 8-byte IV or null, and
        // null for any rejected input or for a g_2 in the final step.
        if (key.length != 24 && key.length != 16) {
            return null;
        }

        byte[] sd = null;
        if (src == null) {
            return null;
        } else {
            try {
                desKey = new cn.org.bjca.bouncycastle.crypto.f.c(key);
            } catch (Exception ex) {
                return sd;
            }

            cn.org.bjca.bouncycastle.crypto.e.c cipher = new cn.org.bjca.bouncycastle.crypto.e.c(new cn.org.bjca.bouncycastle.crypto.d.a(new cn.org.bjca.bouncycastle.crypto.b.b()));
            if (iv == null) {
                cipher.a(true, desKey);
            } else {
                if (iv.length != 8) {
                    return null;
                }

                cn.org.bjca.bouncycastle.crypto.f.j idea_desIv = new cn.org.bjca.bouncycastle.crypto.f.j(desKey, iv);
                cipher.a(true, idea_desIv);
            }

            // The processing call writes from offset 0 and the final call continues at len, both
            // into the buffer sized by cipher.b for the source length.
            byte[] encrypted = new byte[cipher.b(src.length)];
            int len = cipher.a(src, 0, src.length, encrypted, 0);

            try {
                cipher.a(encrypted, len);
            } catch (g_2 ex) {
                encrypted = null;
            }

            return encrypted;
        }
    }

    public byte[] DecodeB64(byte[] src) {
        return cn.org.bjca.bouncycastle.c.a.a.b(src);
    }

    public byte[] EncodeB64(byte[] src) {
        return cn.org.bjca.bouncycastle.c.a.a.a(src);
    }

    public byte[] Pin2DESedeKey(char[] pin) {
        // The PIN-to-key step shared by encryptWithPin and setP12Cert; changing it leaves data
        // already stored under a PIN undecryptable with that PIN.
        cn.org.bjca.bouncycastle.crypto.c.b desKey = new cn.org.bjca.bouncycastle.crypto.c.b(new cn.org.bjca.bouncycastle.crypto.digests.c());
        byte[] derivedKey;
        byte[] deskey;
        // (pin.length + 1) << 1 because + binds tighter than <<: the two-char PIN "12" gives a
        // 6-byte array 00 31 00 32 00 00. An empty PIN skips the terminator and gives a
        // zero-length array.
        if (pin.length > 0) {
            // Two bytes per char, followed by a two-byte zero terminator.
            derivedKey = new byte[pin.length + 1 << 1];

            for (int i = 0; i != pin.length; ++i) {
                derivedKey[i << 1] = (byte) (pin[i] >>> 8);
                derivedKey[(i << 1) + 1] = (byte) pin[i];
            }
        } else {
            derivedKey = new byte[0];
        }

        // The derivation object gets the PIN bytes, a null salt and an iteration count of 1, then
        // is asked for 128; the result passes through f.c and its a() before returning, and
        // DESedeEncrypt accepts it only if that yields 16 or 24 bytes.
        desKey.a(derivedKey, null, 1);
        derivedKey = ((cn.org.bjca.bouncycastle.crypto.f.i) desKey.a(128)).a();
        deskey = (new cn.org.bjca.bouncycastle.crypto.f.c(derivedKey)).a();
        return deskey;
    }

    public byte[] RSADecrypt(byte[] encrypted_data_bytes, byte[] priKey) throws cn.org.bjca.bouncycastle.crypto.k, IOException {
        byte[] deSecretKeyBytes = priKey;
        // priKey must be in the KeyCodec RSA private encoding, such as the PRIVATEKEY entry of
        // generateRSAKeyPair; the whole ciphertext goes to one cipher.a call, so input is not
        // split into blocks here.
        cn.org.bjca.bouncycastle.crypto.f.o keyspec = KeyCodec.readRSAPrivateKey(new ByteArrayInputStream(deSecretKeyBytes));
        cn.org.bjca.bouncycastle.crypto.b.e engine = new cn.org.bjca.bouncycastle.crypto.b.e();
        a_2 cipher = new cn.org.bjca.bouncycastle.crypto.a.a(engine);
        cipher.a(false, keyspec);
        byte[] plain = cipher.a(encrypted_data_bytes, 0, encrypted_data_bytes.length);
        return plain;
    }

    public byte[] RSAEncryptByCert(byte[] src, byte[] cert) throws cn.org.bjca.bouncycastle.crypto.k, IOException {
        ByteArrayInputStream cis = new ByteArrayInputStream(cert);
        // The top-level DER object is cast to a.l, so input whose outer object is another type
        // fails with ClassCastException before any key is built. The key is rebuilt from the
        // certificate on each call; nothing is cached.
        cn.org.bjca.bouncycastle.a.l bcis = (cn.org.bjca.bouncycastle.a.l) (new e_2(cis)).a();
        cn.org.bjca.bouncycastle.a.f.g x509cert = new cn.org.bjca.bouncycastle.a.f.g(bcis);
        cn.org.bjca.bouncycastle.a.f.c certinfo = new cn.org.bjca.bouncycastle.a.f.c((cn.org.bjca.bouncycastle.a.l) x509cert.f().e());
        // certinfo.e() and certinfo.f() enter the key in the same order RSAVerifyByStandRSAPubKey
        // uses, so encryption by certificate and verification by key bytes read the structure
        // alike.
        cn.org.bjca.bouncycastle.crypto.f.n keyspec = new cn.org.bjca.bouncycastle.crypto.f.n(false, certinfo.e(), certinfo.f());
        cn.org.bjca.bouncycastle.crypto.b.e engine = new cn.org.bjca.bouncycastle.crypto.b.e();
        a_2 cipher = new cn.org.bjca.bouncycastle.crypto.a.a(engine);
        cipher.a(true, keyspec);
        byte[] crypted_data_bytes = cipher.a(src, 0, src.length);
        return crypted_data_bytes;
    }

    public byte[] RSASign(byte[] src, byte[] priKey) throws Exception {
        byte[] priFlags = priKey;
        cn.org.bjca.bouncycastle.crypto.f.o priKeySpec = KeyCodec.readRSAPrivateKey(new ByteArrayInputStream(priFlags));
        // A null result from readRSAPrivateKey becomes a plain Exception with a message;
        // exceptions thrown inside KeyCodec while parsing propagate unchanged.
        if (priKeySpec == null) {
            throw new Exception("Generate RSA keys first!");
        } else {
            // Signing and RSAVerifyByStandRSAPubKey both build the tool over a new digests.c, so a
            // signature from here verifies there only with the matching public key and the same
            // message bytes.
            cn.org.bjca.bouncycastle.crypto.digests.c digest = new cn.org.bjca.bouncycastle.crypto.digests.c();
            cn.org.bjca.bouncycastle.crypto.h.b sigtool = new cn.org.bjca.bouncycastle.crypto.h.b(digest);
            sigtool.a(true, priKeySpec);
            sigtool.a(src, 0, src.length);
            byte[] sign = sigtool.b();
            return sign;
        }
    }

    public boolean RSAVerifyByStandRSAPubKey(byte[] src, byte[] signature, byte[] keyFlags) throws IOException {
        ByteArrayInputStream cis = new ByteArrayInputStream(keyFlags);
        // keyFlags is the DER of the key structure itself, the same structure RSAEncryptByCert
        // extracts from a certificate, not a whole certificate.
        cn.org.bjca.bouncycastle.a.l bcis = (cn.org.bjca.bouncycastle.a.l) (new e_2(cis)).a();
        cn.org.bjca.bouncycastle.a.f.c certinfo = new cn.org.bjca.bouncycastle.a.f.c(bcis);
        BigInteger e = certinfo.e();
        BigInteger mod = certinfo.f();
        cn.org.bjca.bouncycastle.crypto.f.n pubKeySpec = new cn.org.bjca.bouncycastle.crypto.f.n(false, e, mod);
        cn.org.bjca.bouncycastle.crypto.digests.c digest = new cn.org.bjca.bouncycastle.crypto.digests.c();
        cn.org.bjca.bouncycastle.crypto.h.b sigtool = new cn.org.bjca.bouncycastle.crypto.h.b(digest);
        sigtool.a(false, pubKeySpec);
        sigtool.a(src, 0, src.length);
        boolean result = sigtool.a(signature);
        return result;
    }

    public byte[] SM2EncryptByCert(byte[] src, byte[] cert) throws cn.org.bjca.bouncycastle.crypto.k, IOException {
        ByteArrayInputStream cis = new ByteArrayInputStream(cert);
        cn.org.bjca.bouncycastle.a.l bcis = (cn.org.bjca.bouncycastle.a.l) (new e_2(cis)).a();
        cn.org.bjca.bouncycastle.a.f.g x509cert = new cn.org.bjca.bouncycastle.a.f.g(bcis);
        // The raw bytes of the certificate's key field, x509cert.f().f(), are what
        // SM2PublicKeyInfo splits into X and Y; the curve comes from
        // SM2Cipher.getDomainParameters.
        byte[] certinfo = x509cert.f().f();
        SM2PublicKeyInfo sm2PubKeyNum = new SM2PublicKeyInfo(certinfo);
        cn.org.bjca.bouncycastle.crypto.f.h keyspec = new cn.org.bjca.bouncycastle.crypto.f.h(SM2Cipher.createPoint(sm2PubKeyNum.getX(), sm2PubKeyNum.getY()), SM2Cipher.getDomainParameters());
        SM2Cipher engine = new SM2Cipher();
        // init's two booleans and three key slots differ by direction: encryption passes true,
        // false, no private key and the public key, while SM2PriKeyDecrypt passes false, true and
        // only the private key.
        engine.init(true, false, null, keyspec, null);
        byte[] crypted_data_bytes = engine.processBlock(src, 0, src.length);
        return crypted_data_bytes;
    }

    public byte[] SM2PriKeyDecrypt(byte[] encryptedData, byte[] priKey) throws cn.org.bjca.bouncycastle.crypto.k, IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(encryptedData);
        cn.org.bjca.bouncycastle.a.l derOrigin = (cn.org.bjca.bouncycastle.a.l) (new e_2(bis)).a();
        // encryptedData must be DER whose top object is an a.l that SM2EncryptedData accepts; only
        // its getEncryptedBytes reaches the cipher, and that method is called twice, so it must
        // give the same length both times.
        SM2EncryptedData encryptedData1 = new SM2EncryptedData(derOrigin);
        cn.org.bjca.bouncycastle.crypto.f.g keyData = KeyCodec.readSM2PrivateKey(new ByteArrayInputStream(priKey));
        SM2Cipher engine = new SM2Cipher();
        engine.init(false, true, keyData, null, null);
        byte[] decryptedDataBytes = engine.processBlock(encryptedData1.getEncryptedBytes(), 0, encryptedData1.getEncryptedBytes().length);
        return decryptedDataBytes;
    }

    public byte[] SM2SignWithSM3(byte[] src, byte[] priKey, byte[] pubKey) throws cn.org.bjca.bouncycastle.crypto.k, IOException {
        // Needs both halves of a pair in the KeyCodec SM2 encodings, as returned by
        // generateSM2KeyPair; init gets true, true and both keys, and generateSignature runs after
        // a single update over all of src.
        SM3Hash sm3Digest = new SM3Hash();
        SM2SignatureTool sigtool = new SM2SignatureTool(sm3Digest);
        cn.org.bjca.bouncycastle.crypto.f.g priKeyParams = KeyCodec.readSM2PrivateKey(new ByteArrayInputStream(priKey));
        cn.org.bjca.bouncycastle.crypto.f.h pubKeyParams = KeyCodec.readSM2PublicKey(new ByteArrayInputStream(pubKey));
        sigtool.init(true, true, priKeyParams, pubKeyParams);
        sigtool.update(src, 0, src.length);
        byte[] signedData = sigtool.generateSignature();
        return signedData;
    }

    public boolean SM2VerifyByPubKey(byte[] src, byte[] signature, byte[] keyFlags) {
        // keyFlags is the raw key bytes SM2PublicKeyInfo parses, the form SM2EncryptByCert takes
        // from a certificate. The message reaches the tool through setSourceData before update and
        // verifySignature receive the signature; keep that order when changing this method.
        SM2PublicKeyInfo sm2PubKeyNum = new SM2PublicKeyInfo(keyFlags);
        SM3Hash sm3Digest = new SM3Hash();
        SM2SignatureTool sigtool = new SM2SignatureTool(sm3Digest);
        sigtool.init(false, false, null, new cn.org.bjca.bouncycastle.crypto.f.h(SM2Cipher.createPoint(sm2PubKeyNum.getX(), sm2PubKeyNum.getY()), SM2Cipher.getDomainParameters()));
        sigtool.setSourceData(src);
        sigtool.update(signature, 0, signature.length);
        boolean result = sigtool.verifySignature(signature);
        return result;
    }

    public boolean checkAlias(int prot) {
        // Inclusive at both ends: 0 and 3 pass, -1 and 4 fail.
        return prot <= 3 && prot >= 0;
    }

    public boolean checkKeyUse(int keyuse) {
        // Accepts the same two values as KEYUSE_ENCIPHERMENT and KEYUSE_SIGNATURE.
        return keyuse == 1 || keyuse == 2;
    }

    public boolean checkUserType(int type) {
        // Only 0 and 1 pass.
        return type == 1 || type == 0;
    }

    public byte[] decodeHEX(String src) {
        return cn.org.bjca.bouncycastle.c.a.d.a(src);
    }

    public byte[] decodeHEX(byte[] src) {
        return cn.org.bjca.bouncycastle.c.a.d.b(src);
    }

    public byte[] encodeHEX(byte[] src) {
        return cn.org.bjca.bouncycastle.c.a.d.a(src);
    }

    public String genRandomNum(int seedLength) {
        // Returns the EncodeB64 text of seedLength fresh SecureRandom bytes, turned into a String
        // with the platform default charset; 0 encodes an empty array, and a negative length
        // throws NegativeArraySizeException.
        SecureRandom seed = new SecureRandom();
        byte[] randData = new byte[seedLength];
        seed.nextBytes(randData);
        String randomNum = new String(this.EncodeB64(randData));
        return randomNum;
    }

    public Hashtable generateRSAKeyPair(int keySize) {
        Hashtable rsaKeyPair = new Hashtable();
        // Key components come back from the native generator in a fixed index order.
        byte[][] rsakeys = WSecX.genRSAKeyPair(keySize);
        // Indices 5 and 3 form the public key and open the private spec in the same order; 6 and 7
        // are p and q, and 0, 1, 2 and 4 fill the remaining private slots. BigInteger(1, ...)
        // reads each array as an unsigned magnitude, so the native side needs no sign byte.
        cn.org.bjca.bouncycastle.crypto.f.n pubKeySpec = new cn.org.bjca.bouncycastle.crypto.f.n(false, new BigInteger(1, rsakeys[5]), new BigInteger(1, rsakeys[3]));
        BigInteger p = new BigInteger(1, rsakeys[6]);
        BigInteger q = new BigInteger(1, rsakeys[7]);
        cn.org.bjca.bouncycastle.crypto.f.o priKeySpec = new cn.org.bjca.bouncycastle.crypto.f.o(new BigInteger(1, rsakeys[5]), new BigInteger(1, rsakeys[3]), new BigInteger(1, rsakeys[0]), p, q, new BigInteger(1, rsakeys[1]), new BigInteger(1, rsakeys[2]), new BigInteger(1, rsakeys[4]));
        // These KeyCodec encodings differ from the length-prefixed serializeRSA layouts that
        // setP12Cert writes; they suit RSADecrypt, RSASign and the private-key argument of
        // getP10CertRequest.
        byte[] pubKeyFlags = KeyCodec.encodeRSAPublicKey(pubKeySpec);
        byte[] priKeyFlags = KeyCodec.encodeRSAPrivateKey(priKeySpec);
        rsaKeyPair.put(KEYNAME_PUBLIC, pubKeyFlags);
        rsaKeyPair.put(KEYNAME_PRIVATE, priKeyFlags);
        return rsaKeyPair;
    }

    public Hashtable generateSM2KeyPair() {
        // A new SecureRandom per call; the pair's b() is cast to the private-key type and a() to
        // the public-key type before KeyCodec encodes each. The outputs suit SM2SignWithSM3,
        // SM2PriKeyDecrypt and getP10CertRequest with algorithm 2.
        SecureRandom random = new SecureRandom();
        cn.org.bjca.bouncycastle.crypto.f.d x9 = SM2Cipher.getDomainParameters();
        cn.org.bjca.bouncycastle.crypto.f.e keyGenerationParameters = new cn.org.bjca.bouncycastle.crypto.f.e(x9, random);
        cn.org.bjca.bouncycastle.crypto.c.a keyPairGen = new cn.org.bjca.bouncycastle.crypto.c.a();
        keyPairGen.a(keyGenerationParameters);
        b_2 keyPair = keyPairGen.a();
        cn.org.bjca.bouncycastle.crypto.f.g priKey = (cn.org.bjca.bouncycastle.crypto.f.g) keyPair.b();
        byte[] pubKeyFlags = KeyCodec.encodeSM2PublicKey((cn.org.bjca.bouncycastle.crypto.f.h) keyPair.a());
        byte[] priKeyFlags = KeyCodec.encodeSM2PrivateKey(priKey);
        Hashtable sm2KeyPair = new Hashtable();
        sm2KeyPair.put(KEYNAME_PUBLIC, pubKeyFlags);
        sm2KeyPair.put(KEYNAME_PRIVATE, priKeyFlags);
        return sm2KeyPair;
    }

    // For name attributes the last matching value is returned, or "" when there is none.
    public byte[] getCertInfo(byte[] rcs, byte flag) throws IOException {
        ByteArrayOutputStream bytesRes = new ByteArrayOutputStream();
        DataOutputStream res = new DataOutputStream(bytesRes);

        byte[] info;
        // A null certificate returns null instead of throwing; every other input is parsed in full
        // for each call, so callers needing several fields parse the certificate once per field.
        if (rcs == null) {
            info = null;
        } else {
            cn.org.bjca.bouncycastle.a.l derOrigin = (cn.org.bjca.bouncycastle.a.l) new e_2(rcs).a();
            cn.org.bjca.bouncycastle.a.f.g x509cert = new cn.org.bjca.bouncycastle.a.f.g(derOrigin);
            cn.org.bjca.bouncycastle.a.f.e tbsCert = x509cert.e();
            // Flags 4 to 10 read tbsCert.g() and 13 to 19 read tbsCert.j(); within each range the
            // attribute constant sits at the same offset, so flags 6 and 15 both look up k.c_3.
            switch (flag) {
                case 1:
                    res.write(Integer.toString(tbsCert.e()).getBytes());
                    break;
                case 2:
                    res.write(KeyCodec.bytesToString(tbsCert.f().f().toByteArray()).getBytes());
                    break;
                case 3: {
                    // The OID goes through its string form into a new ag before the
                    // SIGNATURE_NAME_BY_OID lookup, so the table is searched by that rebuilt
                    // object.
                    ag sigAlgOid = x509cert.g().e();
                    res.write(((String) SIGNATURE_NAME_BY_OID.get(new ag(sigAlgOid.e().toString()))).getBytes());
                    break;
                }
                case 4: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    // Example: an attribute present twice with values "X" then "Y" leaves value as
                    // "Y" after the loop.
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.a);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 5: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.b);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 6: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.c_3);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 7: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.f);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 8: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.d_3);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 9: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.i);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 10: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.g();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.k);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                // Flags 11 and 12 write the text from h().a() and i().a() as given, with no
                // reformatting here.
                case 11:
                    res.write(tbsCert.h().a().getBytes());
                    break;
                case 12:
                    res.write(tbsCert.i().a().getBytes());
                    break;
                case 13: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.a);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 14: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.b);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 15: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.c_3);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 16: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.f);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 17: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.d_3);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 18: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.i);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                case 19: {
                    cn.org.bjca.bouncycastle.a.f.k name = tbsCert.j();
                    tbsCert.j();
                    Vector values = name.a(cn.org.bjca.bouncycastle.a.f.k.k);
                    String value = "";
                    Enumeration elements = values.elements();
                    while (elements.hasMoreElements()) {
                        value = (String) elements.nextElement();
                    }
                    res.write(value.getBytes());
                    break;
                }
                // Flag 20 returns getPubKeyByCert's bytes directly, bypassing the output stream,
                // and the certificate is parsed a second time inside that call.
                case 20:
                    return this.getPubKeyByCert(rcs);
                // Any flag outside 1 to 20, such as 0 or 21, gives a zero-length array rather than
                // null.
                default:
                    res.write("".getBytes());
                    break;
            }

            // Text results pass through String.getBytes with the platform default charset, so
            // non-ASCII name values depend on that setting.
            info = bytesRes.toByteArray();
            bytesRes.close();
            res.close();
        }

        return info;
    }

    public String getExtCertInfo(byte[] certBytes, String oid) throws IOException {
        // Returns null for a null certificate, when l() is null, or when the OID has no entry;
        // otherwise the bytes of extValue.b().g() are decoded into a String with the default
        // charset.
        if (certBytes == null) {
            return null;
        } else {
            cn.org.bjca.bouncycastle.a.l derOrigin = (cn.org.bjca.bouncycastle.a.l) new e_2(certBytes).a();
            cn.org.bjca.bouncycastle.a.f.g certificate = new cn.org.bjca.bouncycastle.a.f.g(derOrigin);
            cn.org.bjca.bouncycastle.a.f.e certTbs = certificate.e();
            ag exOid = new ag(oid);
            cn.org.bjca.bouncycastle.a.f.i extValue = certTbs.l() == null ? null : certTbs.l().a(exOid);
            return extValue == null ? null : new String(extValue.b().g());
        }
    }

    public byte[] getP10CertRequest(int algorithm, byte[] pubKey, byte[] priKey, String commonName, String c, String o, String l, String st) throws cn.org.bjca.bouncycastle.crypto.k, P10Exception, IOException {
        byte[] p10cert;
        // Algorithm 1 builds an RSA request and 2 an SM2 one; 0 and every other value throw
        // P10Exception. Both paths read the private key with KeyCodec.
        switch (algorithm) {
            case 0:
            default:
                throw new P10Exception("cert doesn't exist");
            case 1:
                cn.org.bjca.bouncycastle.crypto.f.o priKeyParams = KeyCodec.readRSAPrivateKey(new ByteArrayInputStream(priKey));
                // The public key uses the length-prefixed layout of serializeRSAPublicKey.
                ByteArrayInputStream pubBais = new ByteArrayInputStream(pubKey);
                DataInputStream pubDis = new DataInputStream(pubBais);
                // Each length int sizes the array that the next read fills, and the signed
                // BigInteger(byte[]) constructor undoes toByteArray: 00 00 00 03 01 00 01 gives a
                // 3-byte array and the value 65537.
                byte[] pubKeyParams = new byte[pubDis.readInt()];
                pubDis.read(pubKeyParams);
                BigInteger modulus = new BigInteger(pubKeyParams);
                byte[] modulusBytes = new byte[pubDis.readInt()];
                pubDis.read(modulusBytes);
                BigInteger exponent = new BigInteger(modulusBytes);
                // The two values are passed in the order they were read, first then second.
                cn.org.bjca.bouncycastle.crypto.f.n rsaPub = new cn.org.bjca.bouncycastle.crypto.f.n(false, modulus, exponent);
                pubDis.close();
                // The RSA request is named "SHA1withRSA", gets a subject built by createX509Name
                // from fixed arguments, and uses the P10Request overload with a trailing byte 0.
                P10Request p10 = new P10Request("SHA1withRSA", createX509Name("", "", "", "", ""), rsaPub, null, priKeyParams, (byte) 0);
                p10cert = p10.getEncoded();
                break;
            case 2:
                cn.org.bjca.bouncycastle.crypto.f.g priKeyParams1 = KeyCodec.readSM2PrivateKey(new ByteArrayInputStream(priKey));
                cn.org.bjca.bouncycastle.crypto.f.h pubKeyParams1 = KeyCodec.readSM2PublicKey(new ByteArrayInputStream(pubKey));
                // The SM2 request carries the caller's name parts, with any null part left out of
                // the name by createX509Name.
                P10Request sm2Request = new P10Request("SM3WITHSM2", createX509Name(commonName, c, o, l, st), pubKeyParams1, null, priKeyParams1);
                p10cert = sm2Request.getEncoded();
        }

        return p10cert;
    }

    public byte[] getPubKeyByCert(byte[] rcs) throws IOException {
        ByteArrayInputStream cis = new ByteArrayInputStream(rcs);
        cn.org.bjca.bouncycastle.a.l bcis = (cn.org.bjca.bouncycastle.a.l) (new e_2(cis)).a();
        cn.org.bjca.bouncycastle.a.f.g x509cert = new cn.org.bjca.bouncycastle.a.f.g(bcis);
        cn.org.bjca.bouncycastle.a.f.c certinfo = new cn.org.bjca.bouncycastle.a.f.c((cn.org.bjca.bouncycastle.a.l) x509cert.f().e());
        // Returns certinfo.a() of the key structure at x509cert.f().e(), the same structure
        // RSAEncryptByCert reads; getCertInfo flag 20 returns this result.
        byte[] result = certinfo.a();
        return result;
    }

    public byte[] getSM2PubKeyByCert(byte[] rcs) throws IOException {
        ByteArrayInputStream cis = new ByteArrayInputStream(rcs);
        cn.org.bjca.bouncycastle.a.l bcis = (cn.org.bjca.bouncycastle.a.l) (new e_2(cis)).a();
        cn.org.bjca.bouncycastle.a.f.g x509cert = new cn.org.bjca.bouncycastle.a.f.g(bcis);
        // Parses the raw key bytes as SM2EncryptByCert does and returns
        // SM2PublicKeyInfo.getEncoded, a re-encoding made by that class rather than a slice of the
        // certificate.
        byte[] certinfo = x509cert.f().f();
        SM2PublicKeyInfo sm2PubKeyNum = new SM2PublicKeyInfo(certinfo);
        byte[] sm2PubKey = sm2PubKeyNum.getEncoded();
        return sm2PubKey;
    }

    public boolean isCertSupported(byte[] rcs) {
        boolean result = false;

        try {
            // Any exception, including a certificate that cannot be parsed, is printed and
            // reported as false. The issuer text from flag 8 becomes a String with the default
            // charset before the exact match.
            String e = new String(this.getCertInfo(rcs, (byte) 8));

            for (int i = 0; i < SUPPORTED_ISSUERS.length; ++i) {
                if (SUPPORTED_ISSUERS[i].equals(e)) {
                    result = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    public boolean isP12CertSupported(byte[] p12cert, byte[] p12pin) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keystore = KeyStore.getInstance("PKCS12");
        // The PIN bytes become chars through the default charset. Every alias is visited, and when
        // several are key entries the certificate of the last one in enumeration order wins, the
        // same rule setP12Cert uses, so both look at one certificate.
        keystore.load(new ByteArrayInputStream(p12cert), (new String(p12pin)).toCharArray());
        Certificate cert = null;
        Enumeration enum1 = keystore.aliases();

        while (enum1.hasMoreElements()) {
            String keyAlias = (String) enum1.nextElement();
            if (keystore.isKeyEntry(keyAlias)) {
                cert = keystore.getCertificate(keyAlias);
            }
        }

        return this.isCertSupported(cert.getEncoded());
    }

    public int setP12Cert(String userName, int type, byte[] p12cert, byte[] p12pin, CertStore certStore, char[] pin) {
        try {
            // Returns 0 on success and 22 for every failure: an unsupported issuer (thrown here,
            // caught below), keystore errors, keys for which the RSA getKeySpec calls fail, or
            // storeCertificate returning false.
            if (!this.isP12CertSupported(p12cert, p12pin)) {
                throw new SetCertificateException("certificate not supported");
            }

            PrivateKey privateKey = null;
            Certificate certificate = null;
            PublicKey pubKey = null;
            // The file is loaded a second time here, after isP12CertSupported, with the same PIN
            // bytes for the store and for the key.
            KeyStore keystore = KeyStore.getInstance("PKCS12");
            keystore.load(new ByteArrayInputStream(p12cert), (new String(p12pin)).toCharArray());
            Enumeration aliases = keystore.aliases();

            while (aliases.hasMoreElements()) {
                String alias = (String) aliases.nextElement();
                if (keystore.isKeyEntry(alias)) {
                    privateKey = (PrivateKey) keystore.getKey(alias, (new String(p12pin)).toCharArray());
                    certificate = keystore.getCertificate(alias);
                    pubKey = certificate.getPublicKey();
                }
            }

            // The KeyFactory is chosen by the certificate key's algorithm name, but the specs
            // requested are RSA ones, so only RSA entries get past this point.
            KeyFactory rsaKeyFactory = KeyFactory.getInstance(pubKey.getAlgorithm());
            RSAPublicKeySpec rsaPubKeySpec = rsaKeyFactory.getKeySpec(pubKey, RSAPublicKeySpec.class);
            RSAPrivateCrtKeySpec priKeySpec = rsaKeyFactory.getKeySpec(privateKey, RSAPrivateCrtKeySpec.class);
            // Each new BigInteger(x.toByteArray()) builds a BigInteger of the same value in the
            // crypto library's key types, which serializeRSAPublicKey and serializeRSAPrivateKey
            // then write.
            cn.org.bjca.bouncycastle.crypto.f.n pubKeySpec = new cn.org.bjca.bouncycastle.crypto.f.n(false, new BigInteger(rsaPubKeySpec.getModulus().toByteArray()), new BigInteger(rsaPubKeySpec.getPublicExponent().toByteArray()));
            cn.org.bjca.bouncycastle.crypto.f.o rsaPriKey = new cn.org.bjca.bouncycastle.crypto.f.o(new BigInteger(priKeySpec.getModulus().toByteArray()), new BigInteger(priKeySpec.getPublicExponent().toByteArray()), new BigInteger(priKeySpec.getPrivateExponent().toByteArray()), new BigInteger(priKeySpec.getPrimeP().toByteArray()), new BigInteger(priKeySpec.getPrimeQ().toByteArray()), new BigInteger(priKeySpec.getPrimeExponentP().toByteArray()), new BigInteger(priKeySpec.getPrimeExponentQ().toByteArray()), new BigInteger(priKeySpec.getCrtCoefficient().toByteArray()));
            byte[] priKeyBytes = serializeRSAPrivateKey(rsaPriKey);
            // The private key is stored encrypted under a key derived from the pin.
            byte[] pinDesKey = this.Pin2DESedeKey(pin);
            // The IV is the first eight bytes of the same PIN key, so reading the key back needs
            // only the PIN and the ciphertext: derive with Pin2DESedeKey, take bytes 0 to 7 as IV,
            // and call DESedeDecrypt. Keep this pairing if either step changes.
            byte[] desSecData = this.DESedeEncrypt(priKeyBytes, pinDesKey, firstEightBytes(pinDesKey, 0, 8));
            byte[] pubKeyBytes = serializeRSAPublicKey(pubKeySpec);
            byte[] x509Certificate = certificate.getEncoded();
            // The public key is stored unencrypted in serializeRSAPublicKey's layout, with the DER
            // certificate and the encrypted private key; a false from storeCertificate maps to 22.
            boolean result = certStore.storeCertificate(userName, type, desSecData, pubKeyBytes, x509Certificate);
            return !result ? 22 : 0;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 22;
        }
    }

    static {
        // The tables are filled once when the class loads, before any method runs; Hashtable.put
        // rejects null keys and values, so each library constant named here must already be set or
        // class initialisation fails.
        SUPPORTED_ISSUERS = new String[]{"BJCA", "SCCA", "BeiJing GCA", "BeiJing ROOT CA", "Public Trust CA", "Public Trust Root CA", "Public Trust CA-1", "Public Trust CA-2", "UTrust Root CA", "BJCA TEST CA", "ZIT CA", "AXTX CA-1"};
        SIGNATURE_OID_BY_NAME = new Hashtable();
        RSA_PSS_PARAMS_BY_NAME = new Hashtable();
        KEY_ALGORITHM_BY_OID = new Hashtable();
        SIGNATURE_NAME_BY_OID = new Hashtable();
        SIGNATURE_OID_BY_NAME.put("MD2WITHRSAENCRYPTION", new ag("1.2.840.113549.1.1.2"));
        SIGNATURE_OID_BY_NAME.put("MD2WITHRSA", new ag("1.2.840.113549.1.1.2"));
        SIGNATURE_OID_BY_NAME.put("MD5WITHRSAENCRYPTION", new ag("1.2.840.113549.1.1.4"));
        SIGNATURE_OID_BY_NAME.put("MD5WITHRSA", new ag("1.2.840.113549.1.1.4"));
        SIGNATURE_OID_BY_NAME.put("RSAWITHMD5", new ag("1.2.840.113549.1.1.4"));
        SIGNATURE_OID_BY_NAME.put("SHA1WITHRSAENCRYPTION", new ag("1.2.840.113549.1.1.5"));
        SIGNATURE_OID_BY_NAME.put("SHA1WITHRSA", new ag("1.2.840.113549.1.1.5"));
        SIGNATURE_OID_BY_NAME.put("SHA224WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.p_);
        SIGNATURE_OID_BY_NAME.put("SHA224WITHRSA", cn.org.bjca.bouncycastle.a.d.c.p_);
        SIGNATURE_OID_BY_NAME.put("SHA256WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.m_);
        SIGNATURE_OID_BY_NAME.put("SHA256WITHRSA", cn.org.bjca.bouncycastle.a.d.c.m_);
        SIGNATURE_OID_BY_NAME.put("SHA384WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.n_);
        SIGNATURE_OID_BY_NAME.put("SHA384WITHRSA", cn.org.bjca.bouncycastle.a.d.c.n_);
        SIGNATURE_OID_BY_NAME.put("SHA512WITHRSAENCRYPTION", cn.org.bjca.bouncycastle.a.d.c.o_);
        SIGNATURE_OID_BY_NAME.put("SHA512WITHRSA", cn.org.bjca.bouncycastle.a.d.c.o_);
        SIGNATURE_OID_BY_NAME.put("SHA1WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        SIGNATURE_OID_BY_NAME.put("SHA224WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        SIGNATURE_OID_BY_NAME.put("SHA256WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        SIGNATURE_OID_BY_NAME.put("SHA384WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        SIGNATURE_OID_BY_NAME.put("SHA512WITHRSAANDMGF1", cn.org.bjca.bouncycastle.a.d.c.k_2);
        SIGNATURE_OID_BY_NAME.put("RSAWITHSHA1", new ag("1.2.840.113549.1.1.5"));
        SIGNATURE_OID_BY_NAME.put("RIPEMD160WITHRSAENCRYPTION", new ag("1.3.36.3.3.1.2"));
        SIGNATURE_OID_BY_NAME.put("RIPEMD160WITHRSA", new ag("1.3.36.3.3.1.2"));
        SIGNATURE_OID_BY_NAME.put("SHA1WITHDSA", new ag("1.2.840.10040.4.3"));
        SIGNATURE_OID_BY_NAME.put("DSAWITHSHA1", new ag("1.2.840.10040.4.3"));
        SIGNATURE_OID_BY_NAME.put("SHA224WITHDSA", cn.org.bjca.bouncycastle.a.b.a.w);
        SIGNATURE_OID_BY_NAME.put("SHA256WITHDSA", cn.org.bjca.bouncycastle.a.b.a.x);
        SIGNATURE_OID_BY_NAME.put("SHA1WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.i);
        SIGNATURE_OID_BY_NAME.put("SHA224WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.m);
        SIGNATURE_OID_BY_NAME.put("SHA256WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.n);
        SIGNATURE_OID_BY_NAME.put("SHA384WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.o);
        SIGNATURE_OID_BY_NAME.put("SHA512WITHECDSA", cn.org.bjca.bouncycastle.a.g.h.p);
        SIGNATURE_OID_BY_NAME.put("ECDSAWITHSHA1", cn.org.bjca.bouncycastle.a.g.h.i);
        SIGNATURE_OID_BY_NAME.put("GOST3411WITHGOST3410", cn.org.bjca.bouncycastle.a.a.a.f);
        SIGNATURE_OID_BY_NAME.put("GOST3410WITHGOST3411", cn.org.bjca.bouncycastle.a.a.a.f);
        SIGNATURE_OID_BY_NAME.put("GOST3411WITHECGOST3410", cn.org.bjca.bouncycastle.a.a.a.g);
        SIGNATURE_OID_BY_NAME.put("GOST3411WITHECGOST3410-2001", cn.org.bjca.bouncycastle.a.a.a.g);
        SIGNATURE_OID_BY_NAME.put("GOST3411WITHGOST3410-2001", cn.org.bjca.bouncycastle.a.a.a.g);
        // "SHA1WITHRSA" and "SHA1WITHDSA" are each registered under both a dotted-string ag and a
        // library constant, so either key form resolves to the same name.
        SIGNATURE_NAME_BY_OID.put(new ag("1.2.840.113549.1.1.5"), "SHA1WITHRSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.d.c.p_, "SHA224WITHRSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.d.c.m_, "SHA256WITHRSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.d.c.n_, "SHA384WITHRSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.d.c.o_, "SHA512WITHRSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.a.a.f, "GOST3411WITHGOST3410");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.a.a.g, "GOST3411WITHECGOST3410");
        SIGNATURE_NAME_BY_OID.put(new ag("1.2.840.113549.1.1.4"), "MD5WITHRSA");
        SIGNATURE_NAME_BY_OID.put(new ag("1.2.840.113549.1.1.2"), "MD2WITHRSA");
        SIGNATURE_NAME_BY_OID.put(new ag("1.2.840.10040.4.3"), "SHA1WITHDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.g.h.i, "SHA1WITHECDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.g.h.m, "SHA224WITHECDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.g.h.n, "SHA256WITHECDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.g.h.o, "SHA384WITHECDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.g.h.p, "SHA512WITHECDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.c.a.g, "SHA1WITHRSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.c.a.f, "SHA1WITHDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.b.a.w, "SHA224WITHDSA");
        SIGNATURE_NAME_BY_OID.put(cn.org.bjca.bouncycastle.a.b.a.x, "SHA256WITHDSA");
        // Each hash identifier pairs a library constant with a new ad, and these names match the
        // ...ANDMGF1 keys of SIGNATURE_OID_BY_NAME, so one name finds both the OID and its
        // parameters.
        RSA_PSS_PARAMS_BY_NAME.put("SHA1WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a(cn.org.bjca.bouncycastle.a.c.a.e, new ad()), 20));
        RSA_PSS_PARAMS_BY_NAME.put("SHA224WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a(cn.org.bjca.bouncycastle.a.b.a.e, new ad()), 28));
        RSA_PSS_PARAMS_BY_NAME.put("SHA256WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a(cn.org.bjca.bouncycastle.a.b.a.b, new ad()), 32));
        RSA_PSS_PARAMS_BY_NAME.put("SHA384WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a(cn.org.bjca.bouncycastle.a.b.a.c, new ad()), 48));
        RSA_PSS_PARAMS_BY_NAME.put("SHA512WITHRSAANDMGF1", createPssParams(new cn.org.bjca.bouncycastle.a.f.a(cn.org.bjca.bouncycastle.a.b.a.d, new ad()), 64));
        // Maps key-algorithm OIDs to the names "RSA" and "DSA".
        KEY_ALGORITHM_BY_OID.put(cn.org.bjca.bouncycastle.a.d.c.h_, "RSA");
        KEY_ALGORITHM_BY_OID.put(cn.org.bjca.bouncycastle.a.g.h.V, "DSA");
        KEYNAME_PUBLIC = "PUBLICKEY";
        KEYNAME_PRIVATE = "PRIVATEKEY";
    }
}
