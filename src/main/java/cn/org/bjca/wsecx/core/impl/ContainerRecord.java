package cn.org.bjca.wsecx.core.impl;

import cn.org.bjca.wsecx.core.asn1.ASN1Encodable;
import cn.org.bjca.wsecx.core.asn1.ASN1EncodableVector;
import cn.org.bjca.wsecx.core.asn1.ASN1Sequence;
import cn.org.bjca.wsecx.core.asn1.DERObject;
import cn.org.bjca.wsecx.core.asn1.DEROctetString;
import cn.org.bjca.wsecx.core.asn1.DERSequence;
import cn.org.bjca.wsecx.core.asn1.ad;
import cn.org.bjca.wsecx.core.asn1.aj;
import cn.org.bjca.wsecx.core.asn1.ar;

public class ContainerRecord extends ASN1Encodable {

    private aj firstInteger;
    private ar firstAlgorithm;
    private aj secondInteger;
    private ar secondAlgorithm;
    private ad firstBlock;
    private ad secondBlock;
    private ad thirdBlock;
    private DEROctetString trailingData;

    private ContainerRecord(ASN1Sequence seq) {
        this.firstInteger = (aj) seq.getObjectAt(0);
        this.firstAlgorithm = (ar) seq.getObjectAt(1);
        this.secondInteger = (aj) seq.getObjectAt(2);
        this.secondAlgorithm = (ar) seq.getObjectAt(3);
        this.firstBlock = (ad) seq.getObjectAt(4);
        this.secondBlock = (ad) seq.getObjectAt(5);
        this.thirdBlock = (ad) seq.getObjectAt(6);
        this.trailingData = (DEROctetString) seq.getObjectAt(7);
    }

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
    public DERObject toASN1Object() {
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
