/*
 * Converts RSA and SM2 key parameters to and from a compact byte layout in which each BigInteger
 * is written as a four-byte big-endian length from DataOutputStream.writeInt, followed by the
 * value's two's-complement bytes from BigInteger.toByteArray. The writer methods take Bouncy
 * Castle parameter objects and return that layout, and the readers, which take a
 * ByteArrayInputStream, read the fields back in the same order, so each reader must be paired with
 * the writer of the same field sequence. RSA public data is the modulus then the exponent; RSA
 * private CRT data is the modulus, public exponent, private exponent, p, q, dP, dQ and qInv; SM2
 * public data is the point's affine x then y; SM2 private data is d alone. bytes2int and int2bytes
 * handle the same four-byte big-endian length form by hand.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class KeyParamConvert {

    /**
     * Writes the modulus then the exponent. For example, a 2048-bit modulus with its top bit set
     * gives 257 bytes from toByteArray, because a leading zero keeps it positive, so its prefix is
     * 00 00 01 01; exponent 65537 gives 01 00 01 with prefix 00 00 00 03, making 268 bytes in all.
     */
    public static byte[] getRSAKeyParameters(RSAKeyParameters prams) {

        byte[] publickey = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(bao);
        try {
            byte[] moduskey = prams.getModulus().toByteArray();
            das.writeInt(moduskey.length);
            das.write(moduskey);

            byte[] pukey = prams.getExponent().toByteArray();
            das.writeInt(pukey.length);
            das.write(pukey);

            // The result is taken only after both fields are written, so an IOException makes the
            // method return null rather than a partial layout.
            publickey = bao.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bao.close();
                das.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return publickey;
    }

    public static byte[] getSM2PriKeyParameters(ECPrivateKeyParameters param){

        byte[] prikey = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(bao);
        try {
            // Only the scalar d is written, so the layout carries no curve information.
            byte[] d = param.getD().toByteArray();
            das.writeInt(d.length);
            das.write(d);
            prikey = bao.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bao.close();
                das.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return prikey;
    }

    public static byte[] getSM2PubKeyParameters(ECPublicKeyParameters param){

        byte[] pubkey = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(bao);
        try {
            // The point is normalized before its affine coordinates are read, because a point held
            // in projective form has coordinates that are not the affine x and y. toByteArray
            // gives 33 bytes for a 256-bit coordinate whose top bit is set, and fewer than 32 when
            // the coordinate has leading zero bytes; the length prefix records either case.
            byte[] x = param.getQ().normalize().getAffineXCoord().toBigInteger().toByteArray();
            das.writeInt(x.length);
            das.write(x);

            byte[] y = param.getQ().normalize().getAffineYCoord().toBigInteger().toByteArray();
            das.writeInt(y.length);
            das.write(y);

            pubkey = bao.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bao.close();
                das.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return pubkey;
    }

    public static byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters params){

        byte[] prikey = null;
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream das = new DataOutputStream(bao);
        try {
            // The eight CRT fields are written in the fixed order that both
            // getRSAPrivateCrtKeyParameters(ByteArrayInputStream) and getRSAPrivateCrtKeySpec read
            // back, so swapping any two here breaks both readers.
            byte[] moduskey = params.getModulus().toByteArray();
            das.writeInt(moduskey.length);
            das.write(moduskey);

            byte[] pukey = params.getPublicExponent().toByteArray();
            das.writeInt(pukey.length);
            das.write(pukey);

            byte[] pvtkey = params.getExponent().toByteArray();
            das.writeInt(pvtkey.length);
            das.write(pvtkey);

            byte[] pEkey = params.getP().toByteArray();
            das.writeInt(pEkey.length);
            das.write(pEkey);

            byte[] qEkey = params.getQ().toByteArray();
            das.writeInt(qEkey.length);
            das.write(qEkey);

            byte[] dpEkey = params.getDP().toByteArray();
            das.writeInt(dpEkey.length);
            das.write(dpEkey);

            byte[] dqEkey = params.getDQ().toByteArray();
            das.writeInt(dqEkey.length);
            das.write(dqEkey);

            byte[] qInvkey = params.getQInv().toByteArray();
            das.writeInt(qInvkey.length);
            das.write(qInvkey);


            prikey = bao.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bao.close();
                das.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return prikey;
    }

    public static ECPublicKeyParameters getSM2PubKeyParameters(ByteArrayInputStream bin ) throws IOException {

        BigInteger x = null;
        BigInteger y = null;
        // Reads the x and y values in the layout written by
        // getSM2PubKeyParameters(ECPublicKeyParameters).
        DataInputStream dis = new DataInputStream(bin);
        int length = dis.readInt();
        byte[] xByte = new byte[length];
        dis.read(xByte);
        x = new BigInteger(xByte);

        length =  dis.readInt();
        byte[] yByte = new byte[length];
        dis.read(yByte);
        y = new BigInteger(yByte);

        return null;
    }

    public static ECPrivateKeyParameters getSM2PrivateKeyParameters(ByteArrayInputStream bin ) throws IOException {

        BigInteger d = null;
        DataInputStream dis = new DataInputStream(bin);
        // Reads the single length-prefixed d written by getSM2PriKeyParameters.
        int length = dis.readInt();
        byte[] dByte = new byte[length];
        dis.read(dByte);
        d = new BigInteger(dByte);
        return null;
    }

    /**
     * Reads the output of getRSAKeyParameters(RSAKeyParameters); new BigInteger on the raw bytes
     * restores the sign, so the leading zero byte written for a modulus with its top bit set keeps
     * the value positive.
     */
    public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bin)throws IOException {
        DataInputStream dis = new DataInputStream(bin);
        int length = dis.readInt();
        byte[] modulus = new byte[length];
        dis.read(modulus);
        BigInteger modules = new BigInteger(modulus);

        length =  dis.readInt();
        byte[] exponent = new byte[length];
        dis.read(exponent);

        BigInteger expone = new BigInteger(exponent);
        // false marks the result to Bouncy Castle as a public key.
        RSAKeyParameters prs = new RSAKeyParameters(false,modules,expone);
        // Closing the DataInputStream also closes the stream it wraps.
        dis.close();
        return prs;
    }

    /**
     * Reads the same layout as getRSAKeyParameters(ByteArrayInputStream) but yields a JCA
     * RSAPublicKeySpec, which java.security.KeyFactory accepts.
     */
    public static RSAPublicKeySpec getRSAPublicKeySpec(ByteArrayInputStream bin)throws IOException {
        DataInputStream dis = new DataInputStream(bin);
        int length = dis.readInt();
        byte[] modulus = new byte[length];
        dis.read(modulus);
        BigInteger modules = new BigInteger(modulus);

        length =  dis.readInt();
        byte[] exponent = new byte[length];
        dis.read(exponent);

        BigInteger expone = new BigInteger(exponent);
        RSAPublicKeySpec prs = new RSAPublicKeySpec(modules,expone);
        dis.close();
        return prs;
    }

    /**
     * Reads the eight fields in the order written by
     * getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters) and passes them to the constructor
     * by position: pukey holds the public exponent, and pvtkey, read from pukey1, holds the
     * private exponent.
     */
    public static RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bin)throws IOException {

        DataInputStream dis = new DataInputStream(bin);
        int length = dis.readInt();
        byte[] modulus = new byte[length];
        dis.read(modulus);
        BigInteger modulusK = new BigInteger(modulus);

        length =  dis.readInt();
        byte[] e= new byte[length];
        dis.read(e);
        BigInteger pukey = new BigInteger(e);

        length =  dis.readInt();
        byte[] pukey1 = new byte[length];
        dis.read(pukey1);
        BigInteger pvtkey = new BigInteger(pukey1);

        length =  dis.readInt();
        byte[] pEkey= new byte[length];
        dis.read(pEkey);
        BigInteger pE = new BigInteger(pEkey);

        length =  dis.readInt();
        byte[] qEkey= new byte[length];
        dis.read(qEkey);
        BigInteger qE = new BigInteger(qEkey);

        length =  dis.readInt();
        byte[] dpEkey= new byte[length];
        dis.read(dpEkey);
        BigInteger dpE = new BigInteger(dpEkey);

        length =  dis.readInt();
        byte[] dqEkey= new byte[length];
        dis.read(dqEkey);
        BigInteger dqE = new BigInteger(dqEkey);

        length =  dis.readInt();
        byte[] qInvkey = new byte[length];
        dis.read(qInvkey);
        BigInteger qInv = new BigInteger(qInvkey);

        dis.close();
        RSAPrivateCrtKeyParameters prs = new RSAPrivateCrtKeyParameters(modulusK,pukey,pvtkey, pE, qE, dpE, dqE,qInv);

        return prs;
    }

    /**
     * Reads the same way as getRSAPrivateCrtKeyParameters(ByteArrayInputStream) but builds a JCA
     * RSAPrivateCrtKeySpec, whose constructor takes the same eight values in the same order.
     */
    public static RSAPrivateCrtKeySpec getRSAPrivateCrtKeySpec(ByteArrayInputStream bin)throws IOException {

        DataInputStream dis = new DataInputStream(bin);
        int length = dis.readInt();
        byte[] modulus = new byte[length];
        dis.read(modulus);
        BigInteger modulusK = new BigInteger(modulus);

        length =  dis.readInt();
        byte[] e= new byte[length];
        dis.read(e);
        BigInteger pukey = new BigInteger(e);

        length =  dis.readInt();
        byte[] pukey1 = new byte[length];
        dis.read(pukey1);
        BigInteger pvtkey = new BigInteger(pukey1);

        length =  dis.readInt();
        byte[] pEkey= new byte[length];
        dis.read(pEkey);
        BigInteger pE = new BigInteger(pEkey);

        length =  dis.readInt();
        byte[] qEkey= new byte[length];
        dis.read(qEkey);
        BigInteger qE = new BigInteger(qEkey);

        length =  dis.readInt();
        byte[] dpEkey= new byte[length];
        dis.read(dpEkey);
        BigInteger dpE = new BigInteger(dpEkey);

        length =  dis.readInt();
        byte[] dqEkey= new byte[length];
        dis.read(dqEkey);
        BigInteger dqE = new BigInteger(dqEkey);

        length =  dis.readInt();
        byte[] qInvkey = new byte[length];
        dis.read(qInvkey);
        BigInteger qInv = new BigInteger(qInvkey);

        dis.close();
        RSAPrivateCrtKeySpec prs = new RSAPrivateCrtKeySpec(modulusK,pukey,pvtkey, pE, qE, dpE, dqE,qInv);

        return prs;
    }

    /**
     * Reads the first four bytes as a big-endian int, the form writeInt produces; for example,
     * {0x00,0x00,0x01,0x01} gives 257. The & 0xff stops a byte such as 0x80 from sign-extending
     * over the bits already shifted in, and an array shorter than four bytes throws
     * ArrayIndexOutOfBoundsException.
     */
    static int bytes2int(byte[] b) {
        int out = 0;
        for (int i = 0; i < 4; ++i) {
            out = (out << 8) | (b[i] & 0xff);
        }
        return out;
    }

    /**
     * convert a int to a 4-byte array
     */
    static byte[] int2bytes(int x) {
        byte[] out = new byte[4];
        for (int i = 0; i < 4; ++i) {
            // Byte i takes the bits from 8*(3-i) upward, so 257 gives {0,0,1,1}; the unsigned
            // shift makes -1 give four 0xFF bytes, and bytes2int turns either array back into the
            // original int.
            out[i] = (byte) (x >>> (8*(3-i)));
        }

        return out;
    }
}
