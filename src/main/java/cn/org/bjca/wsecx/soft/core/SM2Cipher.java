package cn.org.bjca.wsecx.soft.core;

import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERInteger;
import cn.org.bjca.wsecx.core.asn1.DERObject;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.d_2;
import cn.org.bjca.wsecx.outter.util.Arrays;

import java.math.BigInteger;
import java.util.Enumeration;

public class SM2Cipher  extends ASN1Encodable{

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

    public SM2Cipher(ASN1Sequence seq){

        if (seq.size() != 4)
            throw new IllegalArgumentException("Bad sequence size: " + seq.size());
        Enumeration e = seq.getObjects();

        this.x = DERInteger.getInstance(e.nextElement()).getPositiveValue();
        this.y = DERInteger.getInstance(e.nextElement()).getPositiveValue();
        this.hash = d_2.getInstance(e.nextElement()).getOctets();
        this.encrypted = d_2.getInstance(e.nextElement()).getOctets();
    }

    @Override
    public DERObject toASN1Object() {
        ASN1EncodableVector v = new ASN1EncodableVector();

        v.add(new DERInteger(this.getX()));
        v.add(new DERInteger(this.getY()));
        v.add(new DEROctetString(this.hash));
        v.add(new DEROctetString(this.encrypted));

        return new DERSequence(v);
    }

    public byte[] toByteArray(){

        return Arrays.byteArrayConcat(new byte[]{0x04}, this.getX().toByteArray(), this.getY().toByteArray(),encrypted,hash);
    }
}
