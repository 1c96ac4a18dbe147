/*
 * Holds an SM2 ciphertext as four parts, the point coordinates x and y, a hash and the encrypted
 * data, and converts between an ASN.1 form and a flat byte form. The ASN1Sequence constructor
 * reads the parts from a sequence, toASN1Primitive writes them back as a DERSequence in the same
 * order, and toByteArray builds the flat form from the same fields.
 */
package cn.org.bjca.wsecx.soft.core;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1OctetString;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2Cipher  extends ASN1Object{

    private BigInteger x;

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }

    private BigInteger y;
    private byte[] hash;
    private byte[] encrypted;

    public SM2Cipher(byte[] ciphertext){

    }

    /**
     * Requires exactly four elements, taken in order as INTEGER x, INTEGER y, OCTET STRING hash
     * and OCTET STRING encrypted; getPositiveValue reads each integer's bytes as an unsigned
     * magnitude.
     */
    public SM2Cipher(ASN1Sequence seq){

        if (seq.size() != 4)
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        Enumeration e = seq.getObjects();

        this.x = ASN1Integer.getInstance(e.nextElement()).getPositiveValue();
        this.y = ASN1Integer.getInstance(e.nextElement()).getPositiveValue();
        this.hash = ASN1OctetString.getInstance(e.nextElement()).getOctets();
        this.encrypted = ASN1OctetString.getInstance(e.nextElement()).getOctets();
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new ASN1Integer(this.getX()));
        v.add(new ASN1Integer(this.getY()));
        v.add(new DEROctetString(this.hash));
        v.add(new DEROctetString(this.encrypted));

        return new DERSequence(v);
    }

    public byte[] toByteArray(){

        // The flat form is 0x04, then x and y each passed through SM2PublicKeyStructure.toFixed32,
        // then the encrypted data, and last the hash, so the hash and the data trade places
        // compared with the ASN.1 sequence.
        return Arrays.byteArrayConcat(new byte[]{0x04}, SM2PublicKeyStructure.toFixed32(this.getX().toByteArray()), SM2PublicKeyStructure.toFixed32(this.getY().toByteArray()),encrypted,hash);
    }
}
