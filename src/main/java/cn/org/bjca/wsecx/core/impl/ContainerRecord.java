/*
 * Wraps an eight-element ASN.1 sequence (two printable strings, two UTF-8 strings, three
 * generalized times and an octet string) and encodes it back. fromObject hands back an existing
 * instance or parses a sequence through the private constructor, which reads each fixed position
 * into its field. toASN1Primitive writes the fields out as a DER sequence in the same order.
 */
package cn.org.bjca.wsecx.core.impl;

import org.bouncycastle.asn1.ASN1Object;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.ASN1GeneralizedTime;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERUTF8String;

public class ContainerRecord extends ASN1Object {

    private DERPrintableString firstInteger;
    private DERUTF8String firstAlgorithm;
    private DERPrintableString secondInteger;
    private DERUTF8String secondAlgorithm;
    private ASN1GeneralizedTime firstBlock;
    private ASN1GeneralizedTime secondBlock;
    private ASN1GeneralizedTime thirdBlock;
    private DEROctetString trailingData;

    /**
     * Positions 0 to 7 are fixed. A shorter sequence fails in getObjectAt, and an element of
     * another type fails at its cast; no other check is made.
     */
    private ContainerRecord(ASN1Sequence seq) {
        this.firstInteger = (DERPrintableString) seq.getObjectAt(0);
        this.firstAlgorithm = (DERUTF8String) seq.getObjectAt(1);
        this.secondInteger = (DERPrintableString) seq.getObjectAt(2);
        this.secondAlgorithm = (DERUTF8String) seq.getObjectAt(3);
        this.firstBlock = (ASN1GeneralizedTime) seq.getObjectAt(4);
        this.secondBlock = (ASN1GeneralizedTime) seq.getObjectAt(5);
        this.thirdBlock = (ASN1GeneralizedTime) seq.getObjectAt(6);
        this.trailingData = (DEROctetString) seq.getObjectAt(7);
    }

    /**
     * A null argument matches neither instanceof test and then throws NullPointerException at
     * obj.getClass().
     */
    public static ContainerRecord fromObject(Object obj) {
        if (obj instanceof ContainerRecord) {
            return (ContainerRecord) obj;
        }
        if (obj instanceof ASN1Sequence) {
            return new ContainerRecord((ASN1Sequence) obj);
        }
        throw new IllegalArgumentException("Invalid object: " + obj.getClass().getName());
    }

    @Override
    public ASN1Primitive toASN1Primitive() {
        // The order here mirrors the constructor's indexes, so a parsed record re-encodes with the
        // same layout and can be parsed again.
        ASN1EncodableVector vector = new ASN1EncodableVector();
        vector.add(this.firstInteger);
        vector.add(this.firstAlgorithm);
        vector.add(this.secondInteger);
        vector.add(this.secondAlgorithm);
        vector.add(this.firstBlock);
        vector.add(this.secondBlock);
        vector.add(this.thirdBlock);
        vector.add(this.trailingData);
        return new DERSequence(vector);
    }
}
