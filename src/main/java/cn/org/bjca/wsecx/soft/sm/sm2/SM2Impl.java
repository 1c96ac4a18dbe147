/*
 * Software ISM2 implementation: each call builds a fresh SM2Signer, and SM3Digest for hashing,
 * then packs the output behind a leading four-byte status, 0 for success and 1 for failure, which
 * SM2Engine checks and strips. One shared instance is created lazily by getInstance under a class
 * lock; it holds no other state.
 */
package cn.org.bjca.wsecx.soft.sm.sm2;

import org.bouncycastle.math.ec.ECPoint;
import cn.org.bjca.wsecx.outter.util.MathUtil;
import cn.org.bjca.wsecx.soft.sm.SM3Digest;

import java.io.IOException;

public class SM2Impl implements ISM2
{
    private static SM2Impl sm2Alg = null;

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from creating two.
     */
    public static SM2Impl getInstance()
    {
        if (null == sm2Alg)
        {
            synchronized (SM2Impl.class)
            {
                if (null == sm2Alg)
                {
                    sm2Alg = new SM2Impl();
                }
            }
        }

        return sm2Alg;
    }

    @Override
    public byte[] sm2Encrypt(byte[] inPublicKey, byte[] inPlainText)
    {
        SM2Signer ss = new SM2Signer();
        byte[] enc = ss.encryptDer(inPublicKey, inPlainText);

        // result layout: 4-byte status code followed by the data
        byte[] rv = new byte[(enc == null ? 0 : enc.length) + 4];
        // A null ciphertext becomes status 1 with no payload, a 4-byte result.
        if (enc != null)
        {
            System.arraycopy(MathUtil.intToByteArray(0), 0, rv, 0, 4);
            System.arraycopy(enc, 0, rv, 4, enc.length);
        }
        else
        {
            System.arraycopy(MathUtil.intToByteArray(1), 0, rv, 0, 4);
        }

        return rv;
    }

    @Override
    public byte[] sm2Decrypt(byte[] inCipherText, byte[] inPrivateKey)
    {
        SM2Signer ss = new SM2Signer();
        byte[] dec = null;
        // An IOException is printed and leaves dec null, so it is reported as status 1.
        try
        {
            dec = ss.decryptDer(inCipherText, inPrivateKey);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        byte[] rv = new byte[(dec == null ? 0 : dec.length) + 4];
        if (dec != null)
        {
            System.arraycopy(MathUtil.intToByteArray(0), 0, rv, 0, 4);
            System.arraycopy(dec, 0, rv, 4, dec.length);
        }
        else
        {
            System.arraycopy(MathUtil.intToByteArray(1), 0, rv, 0, 4);
        }

        return rv;
    }

    @Override
    public byte[] sm2Sign(int inAlgId, byte[] inPlainText, byte[] inPrivateKey)
    {
        // Status is always 0 here and inAlgId is not read; the 64 signature bytes are copied
        // unchecked, so a shorter or null result throws instead of giving a failure status.
        byte[] signedData = new byte[68];
        byte[] rv = MathUtil.intToByte(0);

        SM2Signer ss = new SM2Signer();
        signedData = ss.sign(inPrivateKey, inPlainText);

        byte[] retFromSign = new byte[68];
        System.arraycopy(rv, 0, retFromSign, 0, 4);
        System.arraycopy(signedData, 0, retFromSign, 4, 64);

        return retFromSign;
    }

    @Override
    public byte[] sm2Verify(int inAlgId, byte[] inPlainText, byte[] inSignText, byte[] inPublicKey)
    {
        // Success returns the encoding of 0 alone and failure the encoding of 1; callers read only
        // that first integer. inAlgId is not read.
        byte[] rv = MathUtil.intToByte(0);

        SM2Signer ss = new SM2Signer();
        if (!ss.verify(inPublicKey, inPlainText, inSignText))
        {
            return MathUtil.intToByteArray(1);
        }

        return rv;
    }

    @Override
    public byte[] sm2GenKeyPair()
    {
        // Layout: 4 status bytes, then 96 key bytes that SM2Engine splits at offset 68. Status is
        // always 0.
        byte[] rsp = new byte[100];
        byte[] rv = MathUtil.intToByte(0);

        SM2Signer ss = new SM2Signer();
        byte[] signedData = ss.genKeyPair();

        System.arraycopy(rv, 0, rsp, 0, 4);
        System.arraycopy(signedData, 0, rsp, 4, 96);

        return rsp;
    }

    @Override
    public byte[] sm3Hash(byte[] inPlain, byte[] inPublicKey, byte[] inUserId)
    {
        byte[] signedData = new byte[32];
        SM2Signer ce = new SM2Signer();
        SM3Digest dr = new SM3Digest();

        // Without a key the digest covers inPlain only; with one, addId first feeds in the decoded
        // point's affine X and Y and inUserId.
        if (inPublicKey == null)
        {
            dr.update(inPlain, 0, inPlain.length);
            dr.doFinal(signedData, 0);
        }
        else
        {
            ECPoint kpub1 = ce.decodePoint(inPublicKey).normalize();
            dr.addId(kpub1.getAffineXCoord().toBigInteger(), kpub1.getAffineYCoord().toBigInteger(), inUserId);

            dr.update(inPlain, 0, inPlain.length);
            dr.doFinal(signedData, 0);
        }

        // signedData is never null here, so the status is always 0 and the result is 36 bytes.
        byte[] rsp = new byte[signedData.length + 4];
        if (signedData != null)
        {
            System.arraycopy(MathUtil.intToByteArray(0), 0, rsp, 0, 4);
            System.arraycopy(signedData, 0, rsp, 4, signedData.length);
        }
        else
        {
            System.arraycopy(MathUtil.intToByteArray(1), 0, rsp, 0, 4);
            System.arraycopy(signedData, 0, rsp, 4, signedData.length);
        }

        return rsp;
    }
}
