/*
 * Wraps the SM2 and SM3 primitives of an ISM2 device, the SM2Impl singleton, into operations on
 * certificates, raw keys and DER. These cover signing, verification, encryption, decryption, key
 * generation and building a Base64 PKCS#10 request. Each device result starts with a four-byte
 * status integer, and every method that calls the device returns null or false when it is non-zero
 * and otherwise drops those four bytes. The signing methods that take a message hash it with a
 * public key and the fixed identity SM3HASH_ID, sign the 32-byte digest, and DER-encode the raw r
 * and s as a SEQUENCE of two INTEGERs. DER verification reverses that packing into a 64-byte r||s
 * block.
 */
package cn.org.bjca.wsecx.soft.sm.sm2;

import android.util.Log;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x9.X9ObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.CertificationRequestInfo;
import org.bouncycastle.asn1.pkcs.CertificationRequest;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.X509Name;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import org.bouncycastle.util.BigIntegers;
import cn.org.bjca.wsecx.outter.util.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;

public class SM2Engine
{
    /**
     * Default identity bytes mixed with the public key into the SM3 digest wherever no caller
     * identity is given; these ASCII digits encode to one byte each.
     */
    private static final byte[] SM3HASH_ID = "1234567812345678".getBytes();
    /**
     * Algorithm id passed to every device sign and verify call; SM2Impl's sign and verify never
     * read it.
     */
    private static final int SM3_ID = 257;
    /**
     * Length in bytes of the raw public key that genSm2Keypair copies out of the device result.
     */
    private static final int SM2_LEN = 64;
    /**
     * Set once in the constructor; every operation in this class delegates to it.
     */
    private ISM2 device = null;

    public SM2Engine()
    {
        device = SM2Impl.getInstance();
    }

    /**
     * Hashes inPlain with the certificate's key and SM3HASH_ID, signs the digest, and returns DER
     * SEQUENCE{r, s}, or null if either device step reports a non-zero status.
     */
    public byte[] sm3WithSM2Sign(byte[] inPlain, X509CertificateStructure inCert, byte[] inPrivateKey)
        throws IOException
    {
        byte[] pbyPublicKey = inCert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] publicKeyB = new byte[64];
        // Copying from offset 1 drops the bit string's leading byte so the next 64 bytes form the
        // raw key; a bit string shorter than 65 bytes makes arraycopy throw.
        System.arraycopy(pbyPublicKey, 1, publicKeyB, 0, publicKeyB.length);

        byte[] hashByte = device.sm3Hash(inPlain, publicKeyB, SM3HASH_ID);

        byte[] signedData = null;
        // A non-zero leading status means hashing failed; otherwise bytes 4 onward are the 32-byte
        // digest.
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }

        byte[] signByte = device.sm2Sign(SM3_ID, hashByte, inPrivateKey);
        rtn = MathUtil.byte2int(signByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            // Device sign layout: status in bytes 0-3, r in bytes 4-35, s in bytes 36-67.
            byte[] inR = new byte[32];
            byte[] inS = new byte[32];

            System.arraycopy(signByte, 4, inR, 0, inR.length);
            System.arraycopy(signByte, 36, inS, 0, inS.length);

            // Signum 1 keeps r and s non-negative even when their top bit is set, so DER adds a
            // zero byte rather than reading them as negative.
            ASN1Integer derR = new ASN1Integer(new BigInteger(1, inR));
            ASN1Integer derS = new ASN1Integer(new BigInteger(1, inS));

            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(derR);
            v.add(derS);
            signedData = writeDERObj2Bytes(new DERSequence(v));
        }

        return signedData;
    }

    /**
     * Same output as the certificate overload but with a caller-supplied key. When bHash is true,
     * inHash itself is signed as the digest, yet the SM3 step still runs first and its failure
     * still returns null.
     */
    public byte[] sm3WithSM2Sign(byte[] inHash, byte[] publicKey, byte[] inPrivateKey, boolean bHash)
        throws IOException
    {
        byte[] hashByte = device.sm3Hash(inHash, publicKey, SM3HASH_ID);
        byte[] signedData = null;
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }

        if (bHash == true)
        {
            hashByte = inHash;
        }

        byte[] signByte = device.sm2Sign(SM3_ID, hashByte, inPrivateKey);
        rtn = MathUtil.byte2int(signByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] inR = new byte[32];
            byte[] inS = new byte[32];

            System.arraycopy(signByte, 4, inR, 0, inR.length);
            System.arraycopy(signByte, 36, inS, 0, inS.length);

            ASN1Integer derR = new ASN1Integer(new BigInteger(1, inR));
            ASN1Integer derS = new ASN1Integer(new BigInteger(1, inS));

            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(derR);
            v.add(derS);
            signedData = writeDERObj2Bytes(new DERSequence(v));
        }

        return signedData;
    }

    /**
     * Returns the bare identity-bound SM3 digest of inHash, status bytes removed, or null on a
     * non-zero status.
     */
    public byte[] sm3(byte[] inHash, byte[] publicKey, byte[] inUserId)
        throws IOException
    {
        byte[] hashByte = device.sm3Hash(inHash, publicKey, inUserId);
        byte[] signedData = null;
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            signedData = temp;
        }

        return signedData;
    }

    /**
     * Treats inHash as a finished digest: no SM3 step, just device signing and the same DER
     * packing of r and s.
     */
    public byte[] sm2SignWithHashedData(byte[] inHash, byte[] inPrivateKey)
        throws IOException
    {
        byte[] signedData = null;
        byte[] signByte = device.sm2Sign(SM3_ID, inHash, inPrivateKey);
        int rtn = MathUtil.byte2int(signByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] inR = new byte[32];
            byte[] inS = new byte[32];

            System.arraycopy(signByte, 4, inR, 0, inR.length);
            System.arraycopy(signByte, 36, inS, 0, inS.length);

            ASN1Integer derR = new ASN1Integer(new BigInteger(1, inR));
            ASN1Integer derS = new ASN1Integer(new BigInteger(1, inS));

            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(derR);
            v.add(derS);
            signedData = writeDERObj2Bytes(new DERSequence(v));
        }

        return signedData;
    }

    /**
     * Verifies a DER SEQUENCE{r, s} over inPlain: hashes with the certificate key and SM3HASH_ID,
     * rebuilds the 64-byte r||s block and asks the device. A non-zero verify status is printed to
     * stderr and gives false.
     */
    public boolean vefiySM3WithSM2Sign(byte[] inPlain, X509CertificateStructure inCert, byte[] inSignMesg)
        throws IOException
    {
        byte[] pbyPublicKey = inCert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] publicKeyB = new byte[64];
        System.arraycopy(pbyPublicKey, 1, publicKeyB, 0, publicKeyB.length);

        byte[] hashByte = device.sm3Hash(inPlain, publicKeyB, SM3HASH_ID);
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            return false;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }

        // Expects the first object to be a SEQUENCE whose first two items are INTEGERs; any other
        // shape makes the casts throw ClassCastException.
        ASN1Sequence sign = (ASN1Sequence)writeBytesToDERObj(inSignMesg);
        ASN1Integer r = (ASN1Integer)sign.getObjectAt(0);
        ASN1Integer s = (ASN1Integer)sign.getObjectAt(1);

        // asUnsignedByteArray drops leading zeros, so each value is right-aligned in its 32-byte
        // half: a 31-byte r lands at offset 1 with byte 0 left zero. A value over 32 bytes gives a
        // negative offset and arraycopy throws.
        byte[] rByte = BigIntegers.asUnsignedByteArray(r.getValue());
        byte[] sByte = BigIntegers.asUnsignedByteArray(s.getValue());

        byte[] outSign = new byte[64];
        System.arraycopy(rByte, 0, outSign, 32 - rByte.length, rByte.length);
        System.arraycopy(sByte, 0, outSign, 64 - sByte.length, sByte.length);

        byte[] bRtn = device.sm2Verify(SM3_ID, hashByte, outSign, publicKeyB);
        rtn = MathUtil.byte2int(bRtn, 0);
        if (rtn != 0)
        {
            System.err.println("external verify failed, rv[0x" + Integer.toHexString(rtn) + "]");
            return false;
        }

        return true;
    }

    /**
     * Raw-key variant: inPublicKey must hold one prefix byte plus 64 key bytes. With bHash true,
     * inPlain itself is verified as the digest, yet the SM3 step still runs and a failure there
     * still returns false.
     */
    public boolean vefiySM3WithSM2Sign(byte[] inPlain, byte[] inPublicKey, byte[] inSignMesg, boolean bHash)
        throws IOException
    {
        byte[] publicKeyB = new byte[64];
        System.arraycopy(inPublicKey, 1, publicKeyB, 0, publicKeyB.length);

        byte[] hashByte = device.sm3Hash(inPlain, publicKeyB, SM3HASH_ID);
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            return false;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }

        ASN1Sequence sign = (ASN1Sequence)writeBytesToDERObj(inSignMesg);
        ASN1Integer r = (ASN1Integer)sign.getObjectAt(0);
        ASN1Integer s = (ASN1Integer)sign.getObjectAt(1);

        byte[] rByte = BigIntegers.asUnsignedByteArray(r.getValue());
        byte[] sByte = BigIntegers.asUnsignedByteArray(s.getValue());

        byte[] outSign = new byte[64];
        System.arraycopy(rByte, 0, outSign, 32 - rByte.length, rByte.length);
        System.arraycopy(sByte, 0, outSign, 64 - sByte.length, sByte.length);

        if (bHash == true)
        {
            hashByte = inPlain;
        }

        byte[] bRtn = device.sm2Verify(SM3_ID, hashByte, outSign, publicKeyB);
        rtn = MathUtil.byte2int(bRtn, 0);

        return rtn == 0;
    }

    /**
     * Verifies a raw 64-byte r||s signature against a raw 64-byte key with SM3HASH_ID; a
     * wrong-length key or signature gives false. The key length is checked before hashing, the
     * signature length only after it.
     */
    public boolean vefiySM3WithSM2SignPBOC(byte[] pbyMesg, byte[] pbyPublicKey, byte[] pbySign)
    {

        if (pbyPublicKey.length != 64)
        {
            return false;
        }
        byte[] hashByte = device.sm3Hash(pbyMesg, pbyPublicKey, SM3HASH_ID);
        int rtn = MathUtil.byte2int(hashByte, 0);
        // Logs the hash status at error level under a fixed tag on every call, success included.
        Log.e("bjca", rtn + "");
        if (rtn != 0)
        {
            return false;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }



        if (pbySign.length != 64)
        {
            return false;
        }

        rtn = MathUtil.byte2int(device.sm2Verify(SM3_ID, hashByte, pbySign, pbyPublicKey), 0);

        return rtn == 0;
    }

    /**
     * Same steps as the previous overload, but the digest binds the caller's userID instead of
     * SM3HASH_ID.
     */
    public boolean vefiySM3WithSM2SignPBOC(byte[] pbyMesg, byte[] pbyPublicKey, byte[] pbySign, byte[] userID)
    {

        if (pbyPublicKey.length != 64)
        {
            return false;
        }
        byte[] hashByte = device.sm3Hash(pbyMesg, pbyPublicKey, userID);
        int rtn = MathUtil.byte2int(hashByte, 0);
        Log.e("bjca", rtn + "");
        if (rtn != 0)
        {
            return false;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }



        if (pbySign.length != 64)
        {
            return false;
        }

        rtn = MathUtil.byte2int(device.sm2Verify(SM3_ID, hashByte, pbySign, pbyPublicKey), 0);

        return rtn == 0;
    }

    /**
     * Only the key and signature lengths are checked; hashByte is verified as a finished digest,
     * with no SM3 step.
     */
    public boolean vefiySM3WithSM2CardSignPBOC(byte[] hashByte, byte[] pbyPublicKey, byte[] pbySign) {
        if (pbyPublicKey.length != 64)
        {
            return false;
        }

        if (pbySign.length != 64)
        {
            return false;
        }

        int rtn = MathUtil.byte2int(device.sm2Verify(SM3_ID, hashByte, pbySign, pbyPublicKey), 0);

        return rtn == 0;
    }

    /**
     * Verifies a DER signature with inPlain used directly as the digest and the key taken from the
     * certificate; no SM3 step runs.
     */
    public boolean vefiySm2SignWithHashedData(byte[] inPlain, X509CertificateStructure inCert, byte[] inSignMesg)
        throws IOException
    {
        byte[] pbyPublicKey = inCert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] publicKeyB = new byte[64];
        System.arraycopy(pbyPublicKey, 1, publicKeyB, 0, publicKeyB.length);

        ASN1Sequence sign = (ASN1Sequence)writeBytesToDERObj(inSignMesg);
        ASN1Integer r = (ASN1Integer)sign.getObjectAt(0);
        ASN1Integer s = (ASN1Integer)sign.getObjectAt(1);

        byte[] rByte = BigIntegers.asUnsignedByteArray(r.getValue());
        byte[] sByte = BigIntegers.asUnsignedByteArray(s.getValue());

        byte[] outSign = new byte[64];
        System.arraycopy(rByte, 0, outSign, 32 - rByte.length, rByte.length);
        System.arraycopy(sByte, 0, outSign, 64 - sByte.length, sByte.length);

        byte[] bRtn = device.sm2Verify(SM3_ID, inPlain, outSign, publicKeyB);
        int rtn = MathUtil.byte2int(bRtn, 0);
        if (rtn != 0)
        {
            System.err.println("external verify failed, rv[0x" + Integer.toHexString(rtn) + "]");
            return false;
        }

        return true;
    }

    /**
     * Encrypts with the certificate's key, its first bit-string byte dropped, and returns the
     * device output without its status prefix, or null on failure.
     */
    public byte[] sm2Encrypt(X509CertificateStructure inCert, byte[] inPlain)
    {

        byte[] pbyPublicKey = inCert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
        byte[] publicKeyB = new byte[64];
        System.arraycopy(pbyPublicKey, 1, publicKeyB, 0, publicKeyB.length);


        byte[] encedData = device.sm2Encrypt(publicKeyB, inPlain);
        int rtn = MathUtil.byte2int(encedData, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] temp = new byte[encedData.length - 4];
            System.arraycopy(encedData, 4, temp, 0, temp.length);

            encedData = temp;
        }

        return encedData;
    }

    /**
     * Returns the plaintext after the status prefix, or null when the device reports failure;
     * SM2Impl reports failure when decryption yields null or throws IOException.
     */
    public byte[] sm2Decrypt(byte[] inCipher, byte[] inPrivateKey)
    {

        byte[] encedData = device.sm2Decrypt(inCipher, inPrivateKey);
        int rtn = MathUtil.byte2int(encedData, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] temp = new byte[encedData.length - 4];
            System.arraycopy(encedData, 4, temp, 0, temp.length);

            encedData = temp;
        }

        return encedData;
    }

    /**
     * Builds a signed PKCS#10 request from a subject string parsed by X509Name and a raw 64-byte
     * key pair, and returns it Base64-encoded. The DER of the request info is hashed with the raw
     * key and SM3HASH_ID, signed, and the DER SEQUENCE{r, s} goes into the request's bit string.
     * Returns null after printing the status if hashing or signing fails.
     */
    public String p10GeneratorString_SM2(String inSubj, DeviceKeyPair dkp)
        throws IOException
    {
        byte[] inPrivateKey = dkp.getPrivateKey();
        byte[] inPublicKey = dkp.getPublicKey();

        // Prefixing 0x04, the uncompressed EC point marker, makes a 65-byte key for a 64-byte
        // input.
        byte[] pub64 = new byte[inPublicKey.length + 1];
        byte[] head1B = new byte[1];
        head1B[0] = 0x04;

        System.arraycopy(head1B, 0, pub64, 0, head1B.length);
        System.arraycopy(inPublicKey, 0, pub64, 1, inPublicKey.length);

        // The key is tagged as an EC public key with this fixed OID as its parameters; the
        // signature algorithm below uses a different fixed OID.
        AlgorithmIdentifier i = new AlgorithmIdentifier(X9ObjectIdentifiers.id_ecPublicKey, new ASN1ObjectIdentifier("1.2.156.10197.1.301"));
        SubjectPublicKeyInfo pp = new SubjectPublicKeyInfo(i, pub64);
        X509Name subject = new X509Name(inSubj);

        // No attributes are set. The same certInfo is hashed here and embedded in the request, so
        // the signed bytes match the DER the request carries.
        CertificationRequestInfo certInfo = new CertificationRequestInfo(subject, pp, null);
        byte[] certMesg = writeDERObj2Bytes(certInfo.toASN1Primitive());

        // The hash uses the unprefixed key, not pub64.
        byte[] hashByte = device.sm3Hash(certMesg, inPublicKey, SM3HASH_ID);
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            System.err.println("sm3 failed, rv[0x" + Integer.toHexString(rtn) + "]");
            return null;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            hashByte = temp;
        }

        // sign message
        byte[] signByte = device.sm2Sign(SM3_ID, hashByte, inPrivateKey);
        rtn = MathUtil.byte2int(signByte, 0);
        if (rtn != 0)
        {
            System.err.println("external sign failed, rv[0x" + Integer.toHexString(rtn) + "]");
            return null;
        }

        byte[] inR = new byte[32];
        byte[] inS = new byte[32];

        System.arraycopy(signByte, 4, inR, 0, inR.length);
        System.arraycopy(signByte, 36, inS, 0, inS.length);

        ASN1Integer derR = new ASN1Integer(new BigInteger(1, inR));
        ASN1Integer derS = new ASN1Integer(new BigInteger(1, inS));

        ASN1EncodableVector v = new ASN1EncodableVector();
        v.add(derR);
        v.add(derS);
        byte[] signature = writeDERObj2Bytes(new DERSequence(v));

        byte[] p10req = null;
        AlgorithmIdentifier id = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.501"));
        CertificationRequest p10 = new CertificationRequest(certInfo, id, new DERBitString(signature));

        p10req = writeDERObj2Bytes(p10.toASN1Primitive());

        return new String(Base64.encode(p10req));
    }

    /**
     * Asks the device for a key pair and splits its 100-byte result: status in bytes 0-3, public
     * key in 4-67, private key in 68-99. Returns null on a non-zero status.
     */
    public DeviceKeyPair genSm2Keypair()
    {
        DeviceKeyPair dkp = new DeviceKeyPair();

        byte[] publickey = new byte[SM2_LEN];
        byte[] privatekey = new byte[32];

        byte[] encedData = device.sm2GenKeyPair();
        int rtn = MathUtil.getFirstIntFromByteArray(encedData, 0);
        if (rtn != 0)
        {
            System.err.println("sm2GenKeyPair failed, rv[0x" + Integer.toHexString(rtn) + "]");

            dkp = null;
        }
        else
        {
            System.arraycopy(encedData, 4, publickey, 0, 64);
            System.arraycopy(encedData, 68, privatekey, 0, 32);

            dkp.setPrivateKey(privatekey);
            dkp.setPublicKey(publickey);
        }

        return dkp;
    }

    /**
     * DER-encodes an ASN.1 object into a new byte array; used for signatures and request bodies.
     */
    public static byte[] writeDERObj2Bytes(ASN1Encodable inDER)
        throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ASN1OutputStream aos = ASN1OutputStream.create(baos, "DER");

        aos.writeObject(inDER);

        byte[] data = baos.toByteArray();

        baos.close();
        baos = null;
        aos = null;

        return data;
    }

    /**
     * Parses only the first ASN.1 object in inData and ignores any bytes after it; on empty input
     * readObject returns null.
     */
    public static ASN1Primitive writeBytesToDERObj(byte[] inData)
        throws IOException
    {
        ByteArrayInputStream baos = new ByteArrayInputStream(inData);
        ASN1InputStream aos = new ASN1InputStream(baos);

        return aos.readObject();
    }

    /**
     * Hands inUserId to the device in the public-key position with SM3HASH_ID as the identity;
     * with SM2Impl a null inUserId hashes inHash alone. Returns the digest without status, or null
     * on failure.
     */
    public byte[] derHash(byte[] inHash, byte[] inUserId)
    {
        byte[] hashByte = device.sm3Hash(inHash, inUserId, SM3HASH_ID);
        byte[] signedData = null;
        int rtn = MathUtil.byte2int(hashByte, 0);
        if (rtn != 0)
        {
            return null;
        }
        else
        {
            byte[] temp = new byte[hashByte.length - 4];
            System.arraycopy(hashByte, 4, temp, 0, temp.length);

            signedData = temp;
        }

        return signedData;
    }
}
