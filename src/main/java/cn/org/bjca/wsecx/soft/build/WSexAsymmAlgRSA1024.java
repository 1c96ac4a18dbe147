/*
 * RSA operations built on the lightweight Bouncy Castle API. initParam must run first, because key
 * generation reads the key length from the stored ParamAsymm, and that length, not the class name,
 * sets the size of generated keys. Generated keys come out in a length-prefixed format of
 * big-endian integers, and decrypt reads the private key back from that same format. Encrypt and
 * the certificate helpers instead take a DER-encoded X.509 certificate and use the RSA public key
 * inside it.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.asn1.pkcs.RSAPrivateKey;
import org.bouncycastle.crypto.encodings.PKCS1Encoding;
import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.RSAEngine;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.bean.CertKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Hashtable;

public class WSexAsymmAlgRSA1024 implements IWSexAsymmAlg {
    /**
     * Algorithm and signature names that initParam copies into the parameters.
     */
    private static final String DISALG = "RSA";
    private static final String ALGSIGN = "SHA1WITHRSA";

    /**
     * Set only by initParam; it is null before that, so key generation then fails.
     */
    private ParamAsymm parm;

    /**
     * 生成密钥对
     *
     * @return
     */
    public Hashtable<String, byte[]> generateKeyPair() {
        // The public key goes under KEYNAME_PUBLIC as modulus then exponent. The private key goes
        // under KEYNAME_PRIVATE as eight CRT values. Each value is a four-byte length followed by
        // its two's-complement bytes.
        Hashtable<String, byte[]> result = new Hashtable<>();
        SecureRandom strongRandom = new SecureRandom();
        BigInteger publicExponent = BigInteger.valueOf(0x10001); // public exponent
        // Uses public exponent 65537, the key size stored by initParam, and certainty 20 for the
        // prime tests.
        RSAKeyGenerationParameters strongKeyGenParam = new RSAKeyGenerationParameters(
                publicExponent, strongRandom, parm.getDisymLen(), 20);

        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(strongKeyGenParam);

        AsymmetricCipherKeyPair pair = generator.generateKeyPair();

        // The RSA generator yields a CRT private key, so this cast holds; keeping every CRT value
        // lets decrypt rebuild the full key.
        RSAPrivateCrtKeyParameters pri = (RSAPrivateCrtKeyParameters) pair.getPrivate();

        byte[] priKey = getRSAPrivateCrtKeyParameters(pri);
        byte[] pubKey = getRSAKeyParameters((RSAKeyParameters) pair.getPublic());

        result.put(KEYNAME_PUBLIC, pubKey);
        result.put(KEYNAME_PRIVATE, priKey);
        return result;
    }
    /**
     * Same generation and public-key format as generateKeyPair, but the private key is DER-encoded
     * as a PKCS#1 RSAPrivateKey structure. decrypt in this class reads only the length-prefixed
     * format, not this one.
     */
    public Hashtable<String, byte[]> generateKeyPairJNI() {
        Hashtable<String, byte[]> result = new Hashtable<>();
        SecureRandom strongRandom = new SecureRandom();
        BigInteger publicExponent = BigInteger.valueOf(0x10001); // public exponent
        RSAKeyGenerationParameters strongKeyGenParam = new RSAKeyGenerationParameters(
                publicExponent, strongRandom, parm.getDisymLen(), 20);

        RSAKeyPairGenerator generator = new RSAKeyPairGenerator();
        generator.init(strongKeyGenParam);

        AsymmetricCipherKeyPair pair = generator.generateKeyPair();

        RSAPrivateCrtKeyParameters pri = (RSAPrivateCrtKeyParameters) pair.getPrivate();

        byte[] pubKey = getRSAKeyParameters((RSAKeyParameters) pair.getPublic());


        // private key in encoded structure form
        RSAPrivateKey encoder = new RSAPrivateKey(pri.getModulus(), pri.getPublicExponent(), pri.getExponent(),
                pri.getP(), pri.getQ(), pri.getDP(), pri.getDQ(), pri.getQInv());
        result.put(KEYNAME_PUBLIC, pubKey);
        // If DER encoding throws, the stack trace is printed and the table holds only the public
        // key.
        try {
            result.put(KEYNAME_PRIVATE, encoder.getEncoded());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * The second argument is a DER X.509 certificate, not a bare key. The RSA public key is taken
     * from its SubjectPublicKeyInfo and the data is encrypted as one PKCS#1 v1.5 block. Input must
     * therefore be at most the modulus length in bytes minus 11, for example 117 bytes for a
     * 1024-bit key. Parse errors become error 1017 and cipher errors become 1028.
     */
    public byte[] encrypt(byte[] data, byte[] cert) throws WSecurityEngineException {
        byte[] result;
        ByteArrayInputStream bis = new ByteArrayInputStream(cert);
        ASN1InputStream aIS = new ASN1InputStream(bis);
        try {
            ASN1Sequence obj = (ASN1Sequence) aIS.readObject();
            X509CertificateStructure certRSA = new X509CertificateStructure(obj);
            ASN1Sequence pukObj = (ASN1Sequence) certRSA.getSubjectPublicKeyInfo()
                    .getPublicKey();
            RSAPublicKeyStructure pub = new RSAPublicKeyStructure(pukObj);
            RSAKeyParameters pukKey = new RSAKeyParameters(false, pub.getModulus(), pub.getPublicExponent());

            RSAEngine engine = new RSAEngine();
            PKCS1Encoding enc = new PKCS1Encoding(engine);
            enc.init(true, pukKey);
            result = enc.processBlock(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1028, e);
        }
        return result;
    }

    /**
     * certraw must hold the private key in generateKeyPair's length-prefixed format. Truncated or
     * malformed key bytes give error 1017, and ciphertext that fails PKCS#1 unpadding gives 1025.
     */
    public byte[] decrypt(byte[] encdata, byte[] certraw) throws WSecurityEngineException {
        byte[] result;

        try {
            ByteArrayInputStream dataIn = new ByteArrayInputStream(certraw);
            RSAPrivateCrtKeyParameters pri = getRSAPrivateCrtKeyParameters(dataIn);
            RSAEngine engine = new RSAEngine();
            PKCS1Encoding enc = new PKCS1Encoding(engine);
            // false selects decryption, here with the private CRT key.
            enc.init(false, pri);
            result = enc.processBlock(encdata, 0, encdata.length);

        } catch (IOException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1017, e);
        } catch (InvalidCipherTextException e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1025, e);
        }
        return result;
    }

    /**
     * Writes modulus then exponent, each as a writeInt length plus the BigInteger.toByteArray
     * bytes. A 1024-bit modulus with its top bit set takes 129 bytes, because the extra leading
     * zero keeps it positive. Returns null if writing throws.
     */
    private byte[] getRSAKeyParameters(RSAKeyParameters p) {
        byte[] data;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            byte[] modulus = p.getModulus().toByteArray();
            dos.writeInt(modulus.length);
            dos.write(modulus);
            byte[] exponent = p.getExponent().toByteArray();
            dos.writeInt(exponent.length);
            dos.write(exponent);

            // The array is taken before closing; closing a ByteArrayOutputStream does not clear
            // its contents.
            data = bos.toByteArray();

            bos.close();
            dos.close();
        } catch (IOException e) {
            try {
                bos.close();
                dos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Writes the eight CRT values, each length-prefixed, in the fixed order n, e, d, p, q, dP, dQ,
     * qInv; the stream reader below must use the same order. Returns null if writing throws.
     */
    private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters p) {
        byte[] data;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
        try {
            byte[] modulus = p.getModulus().toByteArray();
            dos.writeInt(modulus.length);
            dos.write(modulus);

            byte[] publicExponent = p.getPublicExponent().toByteArray();
            dos.writeInt(publicExponent.length);
            dos.write(publicExponent);

            byte[] privateExponent = p.getExponent().toByteArray();
            dos.writeInt(privateExponent.length);
            dos.write(privateExponent);

            byte[] pByte = p.getP().toByteArray();
            dos.writeInt(pByte.length);
            dos.write(pByte);

            byte[] qByte = p.getQ().toByteArray();
            dos.writeInt(qByte.length);
            dos.write(qByte);

            byte[] dp = p.getDP().toByteArray();
            dos.writeInt(dp.length);
            dos.write(dp);

            byte[] dq = p.getDQ().toByteArray();
            dos.writeInt(dq.length);
            dos.write(dq);

            byte[] qInv = p.getQInv().toByteArray();
            dos.writeInt(qInv.length);
            dos.write(qInv);

            data = bos.toByteArray();
            bos.close();
            dos.close();
        } catch (IOException e) {
            try {
                bos.close();
                dos.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            data = null;
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the eight values back in the order they were written above. new BigInteger(byte[])
     * reads two's complement, so the sign byte kept by toByteArray restores positive values. Too
     * few bytes make readInt throw EOFException, and a negative length throws when the array is
     * allocated.
     */
    private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(
            ByteArrayInputStream bis) throws IOException {
        RSAPrivateCrtKeyParameters result;
        DataInputStream dis = new DataInputStream(bis);
        byte[] buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger modulus = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger publicExponent = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger privateExponent = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger pByte = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger qByte = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger dp = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger dq = new BigInteger(buff);
        buff = new byte[dis.readInt()];
        dis.read(buff);
        BigInteger qInv = new BigInteger(buff);

        dis.close();
        result = new RSAPrivateCrtKeyParameters(modulus, publicExponent,
                privateExponent, pByte, qByte, dp, dq, qInv);
        return result;
    }

    /**
     * Public static reader for the two-value public-key format written by generateKeyPair. It
     * returns modulus and exponent as public RSAKeyParameters.
     */
    public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bis)
            throws IOException {
        RSAKeyParameters result;
        DataInputStream dis = new DataInputStream(bis);

        byte[] buff = new byte[dis.readInt()];
        dis.read(buff);

        BigInteger modulus = new BigInteger(buff);

        buff = new byte[dis.readInt()];
        dis.read(buff);

        BigInteger exponent = new BigInteger(buff);

        // false marks the parameters as a public key.
        result = new RSAKeyParameters(false, modulus, exponent);
        dis.close();
        return result;
    }

    /**
     * algType is not used. Each call replaces the stored parameters with the RSA name, the given
     * key length in bits and the SHA1WITHRSA signature name.
     */
    public void initParam(int algType, int keyLen) {
        ParamAsymm parm = new ParamAsymm();
        parm.setDisymAlg(DISALG);
        parm.setDisymLen(keyLen);
        parm.setDisymHashAlg(ALGSIGN);
        this.parm = parm;
    }

    /**
     * Loads the bytes as a PKCS#12 store, turning the password bytes into characters with the
     * platform default charset. Returns true only when the first alias that is a key entry has a
     * certificate; a store with no key entry gives false. Any failure, such as a wrong password,
     * gives error 1026.
     */
    public boolean isP12CertSupported(byte[] p12, byte[] password) throws WSecurityEngineException {
        boolean result = false;

        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            ByteArrayInputStream p12in = new ByteArrayInputStream(p12);
            store.load(p12in, new String(password).toCharArray());
            Enumeration<String> enuAliases = store.aliases();
            while (enuAliases.hasMoreElements()) {
                String idString = enuAliases.nextElement();

                // only the first key entry is checked
                if (store.isKeyEntry(idString)) {
                    result = store.getCertificate(idString) != null;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new WSecurityEngineException(1026, e);
        }
        return result;
    }

    public CertKey parseP12(String pwd, int algType, byte[] keyRaw, int keyMode, byte[] p12) throws WSecurityEngineException {
        return null;
    }

    /**
     * Returns the DER RSAPublicKey, a sequence of modulus and exponent, taken from the
     * certificate; this is a different layout from generateKeyPair's public key. Any exception
     * while parsing, including a key that is not a sequence, yields null.
     */
    public byte[] getPubKeyByCert(byte[] cert) {
        byte[] result = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(cert);
        ASN1InputStream aIS = new ASN1InputStream(bis);
        try {
            ASN1Sequence obj = (ASN1Sequence) aIS.readObject();
            X509CertificateStructure certRSA = new X509CertificateStructure(obj);
            ASN1Sequence pukObj = (ASN1Sequence) certRSA.getSubjectPublicKeyInfo()
                    .getPublicKey();
            result = new RSAPublicKeyStructure(pukObj).getEncoded();
        } catch (Exception e) {
            // unparsable certificate yields null
        } finally {
            try {
                aIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reports "RSA-" plus the bit length of the modulus, which is the first element of the
     * public-key sequence; a 1024-bit modulus gives "RSA-1024". A certificate that does not parse
     * gives "RSA-NULL". WSexAlgBuilder.buildAsymm(byte[]) compares against these exact strings.
     */
    public String getKeyAlg(byte[] cert) {
        String result;
        byte[] pubKey = getPubKeyByCert(cert);
        if (pubKey == null) {
            result = "RSA-NULL";
        } else {
            ASN1InputStream inputStream = new ASN1InputStream(pubKey);
            try {
                ASN1Sequence obj = (ASN1Sequence) inputStream.readObject();
                ASN1Integer integer = ASN1Integer.getInstance(
                        obj.getObjects().nextElement());
                BigInteger bigInt = integer.getPositiveValue();

                result = "RSA-" + bigInt.bitLength();
            } catch (IOException e) {
                e.printStackTrace();
                result = "RSA-NULL";
            }
        }
        return result;
    }

    /**
     * Parses DER bytes into a certificate structure; input that fails to parse returns null
     * instead of throwing.
     */
    public X509CertificateStructure getCert(byte[] cert) {
        X509CertificateStructure result = null;
        ByteArrayInputStream bIS = new ByteArrayInputStream(cert);
        ASN1InputStream inputStream = new ASN1InputStream(bIS);
        try {
            ASN1Sequence obj = (ASN1Sequence) inputStream.readObject();
            result = new X509CertificateStructure(obj);
        } catch (Exception e) {
            // unparsable certificate yields null
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
