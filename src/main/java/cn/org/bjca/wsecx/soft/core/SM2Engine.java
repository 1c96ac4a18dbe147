/*
 * Implements SM2 signing, verification, encryption and decryption over one fixed prime curve held
 * in static fields, behind Bouncy Castle's AsymmetricBlockCipher interface. init stores the key
 * and an SM3 digest, and the mode flags choose which of the four branches processBlock runs.
 * Signing and verification both hash a Z value built from the fixed ID, the curve constants and
 * the public key, followed by the message, so the public key must be set before either runs.
 * Verification also needs setformalValue first. Encryption and decryption share the SM3-based kdf
 * and xor helpers.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.crypto.AsymmetricBlockCipher;
import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import cn.org.bjca.wsecx.outter.util.Arrays;
import cn.org.bjca.wsecx.soft.sm.SM3Digest;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * The flags pick the operation: private key with forSign true signs, public key with forSign false
 * verifies, public key with forSign true encrypts, and private key with forSign false decrypts.
 */
public class SM2Engine implements AsymmetricBlockCipher {


    /**
     * Verification returns one of these two byte arrays instead of a boolean, so callers compare
     * the returned array to see the outcome.
     */
    protected static final byte[] success_ret = "verify_successful".getBytes();
    protected static final byte[] fail_ret = "verify_failed".getBytes();

    private boolean forSign;
    private boolean usePrivate;

    //椭圆曲线参数 p A B n G
    private static BigInteger prime = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF", 16);
    private static BigInteger curveA = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFC", 16);
    private static BigInteger curveB = new BigInteger("28E9FA9E9D9F5E344D5A9E4BCF6509A7F39789F515AB8F92DDBCBD414D940E93", 16);
    private static BigInteger order = new BigInteger("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFF7203DF6B21C6052B53BBF40939D54123", 16);
    private static ECCurve.Fp curve = new ECCurve.Fp(prime, curveA, curveB);
    private static ECPoint basePoint = curve.createPoint(
                new BigInteger("32C4AE2C1F1981195F9904466A39C9948FE30BBFF2660BE1715A4589334C74C7",16),
                new BigInteger("BC3736A2F4F6779C59BDCEE36B692153D0A9877CC62A474002DF32E52139F0A0",16));

    /**
     * The private key is only read in the signing and decryption branches; the public key feeds
     * the Z value and encryption.
     */
    private ECPrivateKeyParameters privateKey;
    private ECPublicKeyParameters publicKey;

    private Digest digest;

    /**
     * Holds the signed message for verification, because in verify mode processBlock receives the
     * DER signature rather than the message.
     */
    private byte[] formalVal;

    public void setformalValue(byte[] formalValue){
        this.formalVal = formalValue;
    }

    /**
     *
     * @param forSign 签名或加密为true，验签或解密为false
     * @param keyParam 私钥或公钥参数
     */
    @Override
    public void init(boolean forSign, CipherParameters keyParam) {
        // A keyParam of any other type sets only forSign, leaving usePrivate and both keys as they
        // were.
        this.forSign = forSign;

        if (keyParam instanceof ECPrivateKeyParameters) {
            this.usePrivate = true;
            this.privateKey = (ECPrivateKeyParameters) keyParam;
            // Derives Q = d·G so getFormalDigest can build the Z value during signing even though
            // the caller supplied only the private key.
            this.publicKey = new ECPublicKeyParameters(basePoint.multiply(this.privateKey.getD()).normalize(), this.privateKey.getParameters());
        }
        else if (keyParam instanceof ECPublicKeyParameters) {
            this.usePrivate = false;
            this.publicKey = (ECPublicKeyParameters) keyParam;
        }
        this.digest = new SM3Digest();

    }

    /**
     * Sets every field directly with no derivation, so the caller must give a matching publicKey
     * wherever signing or verification will need the Z value.
     */
    public  void init(boolean forSign,boolean usePrivate,ECPrivateKeyParameters privateKey , ECPublicKeyParameters publicKey 	, Digest digest) {
        this.forSign =forSign;
        this.usePrivate = usePrivate;
        this.privateKey = privateKey;
        this.publicKey = publicKey;
        this.digest = digest;
    }

    @Override
    @Deprecated
    public int getInputBlockSize() {
        return 0;
    }

    @Override
    @Deprecated
    public int getOutputBlockSize() {
        return 0;
    }


    @Override
    public byte[] processBlock(byte[] in, int inOff, int inLen) throws InvalidCipherTextException {

        byte[] ret = null;
        // Each branch copies the input range first, so only in[inOff, inOff+inLen) is read.
        if (this.usePrivate == true && this.forSign == true) {
            byte[] data = new byte[inLen];
            System.arraycopy(in, inOff, data, 0, inLen);
            // Z 值
            byte[] formalDigest = this.getFormalDigest();

            // 摘要
            byte[] data_e = Arrays.byteArrayConcat(formalDigest, data);
            this.digest.update(data_e, 0, data_e.length);
            byte[] result = new byte[32];
            this.digest.doFinal(result, 0);
            // Two leading zero bytes make new BigInteger read the 32-byte hash as non-negative; a
            // hash starting 0xFF would otherwise become a negative number.
            byte[] M_B = this.modifyBytesBigInteger(result);

            // 签名
            BigInteger m_dash = new BigInteger(M_B);
            // k is drawn uniformly from [0, 2^256) with a fresh SecureRandom on every call.
            BigInteger kBi = new BigInteger(256, new SecureRandom());
            ECPoint R = basePoint.multiply(kBi);
            // r = (x1 + e) mod n, where x1 is the affine x of k·G and e is the hashed Z‖M.
            BigInteger r = R.normalize().getAffineXCoord().toBigInteger().add(m_dash).mod(order);
            // A negative exponent makes modPow return the modular inverse, so temp = (1 + d)^-1
            // mod n.
            BigInteger temp = this.privateKey.getD().add(BigInteger.ONE).modPow(BigInteger.valueOf(-1), order);
            // s = (1 + d)^-1 · (k − r·d) mod n; mod keeps s in [0, n) even when k − r·d is
            // negative.
            BigInteger s = temp.multiply(kBi.subtract(r.multiply(this.privateKey.getD()))).mod(order);
            // The signature is DER SEQUENCE { INTEGER r, INTEGER s }, the same layout the verify
            // branch reads.
            ASN1EncodableVector v = new ASN1EncodableVector();
            v.add(new ASN1Integer(r));
            v.add(new ASN1Integer(s));
            DERSequence der = new DERSequence(v);
            try {
                ret = der.getEncoded("DER");
            } catch (IOException e) {
                throw new InvalidCipherTextException(e.getMessage());
            }
        }
        else if(this.usePrivate == false && this.forSign == false){
            //验签
            if(this.formalVal==null){
                throw new IllegalStateException("you have to set formal value first");
            }
            // The input here is the DER signature; the message itself comes from formalVal.
            byte[] data = new byte[inLen];
            System.arraycopy(in, inOff, data, 0, inLen);
            ASN1Sequence dev1 = null;
            try {
                dev1 = (ASN1Sequence)new ASN1InputStream(data).readObject();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            BigInteger r = ((ASN1Integer)dev1.getObjectAt(0)).getValue();
            BigInteger s = ((ASN1Integer)dev1.getObjectAt(1)).getValue();

            // t = (r + s) mod n. The point s·G + t·Q then has the same x coordinate as k·G when
            // the signature was made with the matching key.
            BigInteger t = r.add(s).mod(order);

            ECPoint P = basePoint.multiply(s).add(this.publicKey.getQ().multiply(t));
            BigInteger x1 = P.normalize().getAffineXCoord().toBigInteger();

            // 摘要
            byte[] newInput = getFormalDigest();
            // The verifier rebuilds e from Z and formalVal in the same order the signer used, Z
            // first and then the message.
            byte[] data_e = Arrays.byteArrayConcat(newInput, this.formalVal);
            this.digest.update(data_e, 0, data_e.length);
            byte[] result = new byte[32];
            this.digest.doFinal(result, 0);
            byte[] M_B = this.modifyBytesBigInteger(result);
            BigInteger m_dash = new BigInteger(M_B);

            // Recomputes (e + x1) mod n and compares it with r; equality yields success_ret.
            BigInteger R = m_dash.add(x1).mod(order);
            ret = R.equals(r) ? success_ret : fail_ret;
        }
        else if(this.usePrivate == false && this.forSign == true){
            // 加密模式
            byte[] data = new byte[inLen];
            System.arraycopy(in, inOff, data, 0, inLen);

            // The encryption branch uses only the public point Q, so privateKey may be unset.
            ECPoint PB = this.publicKey.getQ();

            BigInteger k = new BigInteger(256, new SecureRandom());

            //-----SM2加密-----------------------------------

            // C1
            ECPoint c1 = basePoint.multiply(k);

            ECPoint kPB = PB.multiply(k);

            // 密钥派生函数
            byte[] x2_y2 = Arrays.byteArrayConcat(this.toFixed32(kPB.normalize().getAffineXCoord().toBigInteger().toByteArray()),this.toFixed32(kPB.normalize().getAffineYCoord().toBigInteger().toByteArray()));
            // The keystream length is data.length·8 bits. A 20-byte message asks kdf for 160 bits
            // and gets 20 bytes back.
            byte[] dertA = kdf(x2_y2,data.length * 8);
            // C2
            byte[] cB = xor(dertA, data);

            // C3
            SM3Digest sm3digest = new SM3Digest();

            // C3 hashes x2‖M‖y2, with the plaintext between the two fixed-width coordinates.
            byte[] x2y2m = Arrays.byteArrayConcat(this.toFixed32(kPB.normalize().getAffineXCoord().toBigInteger().toByteArray()),data, this.toFixed32(kPB.normalize().getAffineYCoord().toBigInteger().toByteArray()));
            sm3digest.update(x2y2m, 0, x2y2m.length);
            byte[] result = new byte[32];
            sm3digest.doFinal(result, 0);
            byte[] cE = result;

            // Output is DER SEQUENCE { x of C1, y of C1, C3, C2 }; decryption expects this exact
            // element order.
            ASN1EncodableVector vec = new ASN1EncodableVector();
            vec.add(new ASN1Integer(c1.normalize().getAffineXCoord().toBigInteger()));//x坐标
            vec.add(new ASN1Integer(c1.normalize().getAffineYCoord().toBigInteger()));//y坐标
            vec.add(new DEROctetString(cE));//HASH
            vec.add(new DEROctetString(cB));//CipherText Block
            DERSequence der = new DERSequence(vec);
            try {
                ret = der.getEncoded("DER");
            } catch (IOException e) {
                throw new InvalidCipherTextException(e.getMessage());
            }
        }
        else if(this.usePrivate == true && this.forSign == false){
            //解密模式
            byte[] data = new byte[inLen];
            System.arraycopy(in, inOff, data, 0, inLen);

            // In this branch the private scalar d multiplies C1 to recover the same shared point
            // the encryptor computed as k·Q.
            BigInteger dB = this.privateKey.getD();
            // 密文为加密模式输出的 DER 序列：x, y, C3, C2
            ASN1Sequence seq = ASN1Sequence.getInstance(data);
            ECPoint c1 = curve.createPoint(ASN1Integer.getInstance(seq.getObjectAt(0)).getValue(), ASN1Integer.getInstance(seq.getObjectAt(1)).getValue());
            ECPoint dBc1 = c1.multiply(dB);

            // C2 is element 3 of the sequence; element 2, the C3 hash, is not read here.
            byte[] c2 = ASN1OctetString.getInstance(seq.getObjectAt(3)).getOctets();

            byte[] x2y2 =Arrays.byteArrayConcat(this.toFixed32(dBc1.normalize().getAffineXCoord().toBigInteger().toByteArray()),this.toFixed32(dBc1.normalize().getAffineYCoord().toBigInteger().toByteArray()));
            byte[] dertA = kdf(x2y2, c2.length * 8);

            // Applying the same kdf keystream with xor a second time reverses the encryption,
            // since (M ⊕ K) ⊕ K = M.
            ret = xor(c2, dertA);
        }
        return ret;
    }

    /**
     * Reads C1 from a raw byte layout in which the coordinates start at offset 1. Each coordinate
     * is 32 or 33 bytes, depending on whether its first byte is zero.
     */
    private ECPoint getC1(byte[] in) throws InvalidCipherTextException {

        if (in.length <= 98) throw new InvalidCipherTextException("invalid encrypted data");

        byte[] gX = new byte[33];
        byte[] gY = new byte[33];
        gX[0] = 0x00;
        gY[0] = 0x00;
        // A zero at in[1] means x carries a 33-byte padded form; otherwise x's 32 bytes are copied
        // into gX[1..32] behind a zero byte that keeps the BigInteger non-negative.
        if (in[1] == 0) {
            // x坐标：1.第一个字节为0 第2-33字节有效为X坐标  2.第一个字节不为0 第2-32字节有效为X坐标

            System.arraycopy(in, 1, gX, 0, gX.length);
            if (in[gX.length + 1] == 0) {
                System.arraycopy(in, gX.length + 1, gY, 0,gY.length);
            }
            else {
                System.arraycopy(in, gX.length + 1, gY, 1, gY.length - 1);
            }
        }
        else {

            System.arraycopy(in, 1, gX, 1, gX.length - 1);
            if (in[gX.length] == 0) {
                System.arraycopy(in, gX.length, gY, 0, gY.length);
            }
            else {
                System.arraycopy(in, gX.length,gY, 1, gY.length - 1);
            }
        }

        return curve.createPoint(new BigInteger(gX), new BigInteger(gY));
    }

    /**
     * C2 is taken as the bytes between the coordinates and a trailing 32-byte block.
     */
    private byte[] getC2(byte[] in) throws InvalidCipherTextException {

        if (in.length <= 98) throw new InvalidCipherTextException("invalid encrypted data");

        int c2Len = 0;
        // The header size is 65, 66 or 67 bytes by how many coordinates carry a leading zero. For
        // example, a 200-byte input with nonzero in[1] and in[33] gives c2Len = 200 − 65 − 32 =
        // 103, copied from offset 65.
        if (in[1] == 0) {
            // x坐标：1.第一个字节为0 第2-32字节为X坐标  2.第一个字节不为0 第1-32字节为X坐标
            if (in[34] == 0) { // y坐标：同上
                c2Len = in.length - 67 - 32;
            }
            else {
                c2Len = in.length - 66 - 32;
            }
        }
        else {
            if (in[33] == 0) {
                c2Len = in.length - 66 - 32;
            }
            else {
                c2Len = in.length - 65 - 32;
            }
        }

        byte[] c2 = new byte[c2Len];
        System.arraycopy(in, in.length - c2Len - 32, c2, 0, c2.length);
        return c2;
    }


    /**
     * Output is always two bytes longer than the input, and its value equals the input read as an
     * unsigned big-endian number.
     */
    private byte[] modifyBytesBigInteger(byte[] from) {
        byte[] tmp = new byte[from.length + 2];
        tmp[0] = 0;
        tmp[1] = 0;
        System.arraycopy(from, 0, tmp, 0 + 2, from.length);
        return tmp;
    }

    /**
     * 生成摘要
     */
    private byte[] getFormalDigest() {
        byte[] newInput = "1234567812345678".getBytes();
        // Z = SM3(ENTL ‖ ID ‖ a ‖ b ‖ xG ‖ yG ‖ xQ ‖ yQ). Here ID is the fixed 16-byte string, and
        // "0080" gives its bit length, 16·8 = 128 = 0x0080, as two bytes.
        byte[] data_format = Arrays.byteArrayConcat(HexString2Bytes("0080") ,
                newInput ,
                this.toFixed32(this.curveA.toByteArray()),
                this.toFixed32(this.curveB.toByteArray()),
                this.toFixed32( this.basePoint.normalize().getAffineXCoord().toBigInteger().toByteArray()),
                this.toFixed32(this.basePoint.normalize().getAffineYCoord().toBigInteger().toByteArray()),
                this.toFixed32(this.publicKey.getQ().normalize().getAffineXCoord().toBigInteger().toByteArray()),
                this.toFixed32(this.publicKey.getQ().normalize().getAffineYCoord().toBigInteger().toByteArray()));
        SM3Digest sm3digest = new SM3Digest();
        sm3digest.update(data_format, 0, data_format.length);
        byte[] Zb = new byte[32];
        sm3digest.doFinal(Zb, 0);
        return Zb;
    }

    /**
     * Turns BigInteger.toByteArray output into exactly 32 bytes. A 33-byte result, from a sign
     * byte before a high-bit value, loses its first byte. Shorter results are left-padded with
     * zeros, so [0x01] becomes 31 zeros then 0x01. Anything over 33 bytes yields null.
     */
    private  static byte[] toFixed32(byte[] data){
        if(data.length == 32) {
        }else if(data.length == 33){
            byte[] res = new byte[32];
            System.arraycopy(data, 1, res, 0, 32);
            data = res;
        }else if(data.length < 32){
            byte[] res = new byte[32];
            System.arraycopy(data, 0, res, 32 - data.length, data.length);
            data = res;
        }else {
            data = null;
        }
        return data;
    }

    /**
     * Each pair of characters becomes one byte; an odd final character is ignored because the loop
     * runs src.length()/2 times.
     */
    private byte[] HexString2Bytes(String src){
        byte[] ret = new byte[src.length()/2];
        byte[] tmp = src.getBytes();
        for(int i=0; i<src.length()/2; i++){
            ret[i] = (byte)uniteBytes(tmp[i*2], tmp[i*2+1]);
        }
        return ret;
    }

    /**
     * Each character is parsed alone as one hex digit; for "8" and "0" this gives (8 << 4) | 0 =
     * 0x80.
     */
    private byte uniteBytes(byte src0, byte src1) {
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0})).byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1})).byteValue();
        byte ret = (byte) (b0 | b1);
        return ret;
    }


    /**
     * Every caller shares the same static curve, base point and order.
     */
    public static ECDomainParameters getECDomainParameters(){
        return new ECDomainParameters(curve,
                basePoint,
                order);
    }

    public static ECPoint getECPointWithXY(BigInteger x ,BigInteger y){
        return curve.createPoint(x, y);
    }


    /**
     * 密钥派生函数
     *
     * @param Z
     * @param klen 生成密钥的长度 单位：bit
     * @return
     */
    private static byte[] kdf(byte[] Z, int klen) {
        // The counter is a 4-byte big-endian integer starting at 1 and is appended after Z for
        // each SM3 block.
        byte[] ct = new byte[] { 0, 0, 0, 1 };
        boolean bl = false;

        int ha = 256;

        // end = ceil(klen / 256). For 640 bits, end = 3: the loop adds two full 32-byte blocks
        // with counters 1 and 2, and the final block, with counter 3, is cut to (640 − 512) >> 3 =
        // 16 bytes, giving 80 bytes.
        if (klen % ha == 0) {
            bl = true;
        }
        int end;

        if (bl == true) {
            end = klen / ha;
        }
        else {
            end = (klen / ha) + 1;
        }
        SM3Digest sm3digest = new SM3Digest();

        byte[] Ha = new byte[] {};
        // The loop makes end − 1 full blocks; the last block is always produced after it. With
        // klen = 0, end is 0, but the final branch still appends one full 32-byte block.
        for (int i = 1; i < end; i++) {

            byte[] ha_temp = Arrays.byteArrayConcat(Z, ct);

            sm3digest.update(ha_temp, 0, ha_temp.length);
            byte[] result = new byte[32];
            sm3digest.doFinal(result, 0);
            ha_temp = result;
            incrementCounter(ct);

            Ha = Arrays.byteArrayConcat(Ha, ha_temp);

        }
        byte[] ha_temp = null;
        if (bl == true) {

            ha_temp = Arrays.byteArrayConcat(Z, ct);
            sm3digest.update(ha_temp, 0, ha_temp.length);
            byte[] result = new byte[32];
            sm3digest.doFinal(result, 0);
            ha_temp = result;
            Ha = Arrays.byteArrayConcat(Ha, ha_temp);
        }
        else {
            ha_temp = Arrays.byteArrayConcat(Z, ct);
            sm3digest.update(ha_temp, 0, ha_temp.length);
            byte[] result = new byte[32];
            sm3digest.doFinal(result, 0);
            ha_temp = result;
            // The byte count comes from the leftover bits shifted right by 3, so a klen that is
            // not a whole number of bytes is truncated to whole bytes.
            byte[] ha_result = new byte[(klen - (end - 1) * ha) >> 3];

            System.arraycopy(ha_temp, 0, ha_result, 0, ha_result.length);
            Ha = Arrays.byteArrayConcat(Ha, ha_result);

        }
        return Ha;
    }

    /**
     * Adds one to the big-endian counter. A byte equal to -1 (0xFF) wraps to 0 and carries to the
     * next higher byte.
     */
    private static void incrementCounter(byte[] data) {
        boolean carry = false;
        int i = 3;
        // The loop stops at index 1, so byte 0 is never changed.
        while (i > 0) {
            if (data[i] == -1) {
                carry = true;
                data[i] = 0;
            }
            else {
                data[i]++;
                carry = false;
            }
            if (carry == false) {
                break;
            }

            i--;

        }
    }

    /**
     * Returns null when the lengths differ, so the kdf output must match the data length exactly.
     */
    private static byte[] xor(byte[] data1, byte[] data2) {
        if (data1.length != data2.length) return null;
        byte[] res = new byte[data1.length];
        for (int i = 0; i < data1.length; i++) {
            res[i] = (byte) (data1[i] ^ data2[i]);
        }
        return res;
    }
}
