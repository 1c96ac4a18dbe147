/*
 * Holds an SM2 public point as two BigInteger coordinates. They come from a DER SEQUENCE of two
 * INTEGERs, from a 65-byte uncompressed point, or directly from values. Both output methods
 * produce 0x04 || X || Y with 32-byte coordinates: toASN1Primitive wraps it in a DER BIT STRING,
 * and toByteArray returns it raw.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2PublicKeyStructure
	extends ASN1Object
{
   private BigInteger      x;
    private BigInteger      y;
    public static SM2PublicKeyStructure getInstance(
        ASN1TaggedObject      obj,
        boolean          explicit) 
    {
        return getInstance(ASN1Sequence.getInstance(obj, explicit));
    }

    public static SM2PublicKeyStructure getInstance(
        Object  obj)
    {
        // null and existing instances are returned unchanged; any type other than ASN1Sequence
        // throws IllegalArgumentException.
        if (obj == null || obj instanceof SM2PublicKeyStructure) 
        {
            return (SM2PublicKeyStructure)obj;
        }

        if (obj instanceof ASN1Sequence) 
        {
            return new SM2PublicKeyStructure((ASN1Sequence)obj);
        }

        throw new IllegalArgumentException("Invalid RSAPublicKeyStructure: " + obj.getClass().getName());
    }

    public SM2PublicKeyStructure(
        BigInteger  x,
        BigInteger  y)
    {
        this.x = x;
        this.y = y;
    }


    /**
     * Skips P's first byte and reads X from bytes 1–32 and Y from bytes 33–64. Each is placed
     * after a zero byte so BigInteger reads it as nonnegative, which means P needs at least 65
     * bytes.
     */
    public SM2PublicKeyStructure(byte[] P)
    {
        byte[] gX = new byte[33];
	    byte[] gY = new byte[33];
	    gX[0] = 0x00;
	    gY[0] = 0x00;
        System.arraycopy(P, 1, gX, 1, 32);
        System.arraycopy(P, 33, gY, 1, 32);
        this.x = new BigInteger(gX);
        this.y = new BigInteger(gY);
    }

    public SM2PublicKeyStructure(
        ASN1Sequence  seq)
    {
        // A sequence must hold exactly the two coordinates, X first and then Y.
        if (seq.size() != 2)
        {
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        }

        Enumeration     e = seq.getObjects();

        // getPositiveValue reads each INTEGER's bytes as unsigned, so a coordinate with its high
        // bit set stays positive.
        x = ASN1Integer.getInstance(e.nextElement()).getPositiveValue();
        y = ASN1Integer.getInstance(e.nextElement()).getPositiveValue();
    }

    public BigInteger getX()
    {
        return x;
    }

    public BigInteger getY()
    {
        return y;
    }

    /**
     * 以 0x04 || X || Y 形式输出为 BIT STRING。
     */
    @Override
    public ASN1Primitive toASN1Primitive()
    {
        return new DERBitString(Arrays.byteArrayConcat((new byte[] { 0x04 }),toFixed32(this.getX().toByteArray()), toFixed32(this.getY().toByteArray())));
    }
   
    public byte[] toByteArray(){
	return Arrays.byteArrayConcat((new byte[] { 0x04 }),this.toFixed32(this.getX().toByteArray()), this.toFixed32(this.getY().toByteArray()));
    }
    
    /**
     * The same 32-byte normalisation as in SM2Engine: a 33-byte input loses its first byte, a
     * shorter input is zero-padded on the left, and a longer input gives null.
     */
    static byte[] toFixed32(byte[] data){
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

}
