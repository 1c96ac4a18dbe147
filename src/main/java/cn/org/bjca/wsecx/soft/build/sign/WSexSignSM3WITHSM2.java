/*
 * Signs and verifies with SM2 over SM3 through SM2Engine, taking the signer's public key from an
 * X.509 certificate because the engine's signing and hashing calls need it alongside the data.
 * getPubKeyByCert supplies the raw subject public key bytes to sign and derHash, while verify
 * passes its key argument to the engine as given. Both sign and verify swallow every exception,
 * returning null or false instead of throwing.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;
import cn.org.bjca.wsecx.soft.sm.sm2.SM2Engine;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;

public class WSexSignSM3WITHSM2 implements IWSexSign {

  private final static String ALGSIGN = "SM3WITHSM2"; //签名时的非对称算法
  private final static String DISALG = "SM2"; // 非对称密钥或密钥对的算法

  /**
   * 进行签名操作
   * @param initData 原文数据
   * @param privateKey 私钥
   * @param auxiliaryData 证书
   * @param hashOut 是否已进行了hash操作
   * @return 签名值，失败时为null
   * @throws WSecurityEngineException
   */
  @Override
  public byte[] sign(byte[] initData, byte[] privateKey, byte[] auxiliaryData, boolean hashOut) throws WSecurityEngineException {
    byte[] signDataResult = null;
    try {
      // auxiliaryData must be the DER certificate; its raw public key bits go to the engine with
      // the private key and hashOut, and any exception leaves signDataResult null for the caller.
      byte[] pubKey = getPubKeyByCert(auxiliaryData);

      SM2Engine sm2Engine = new SM2Engine();
      signDataResult = sm2Engine.sm3WithSM2Sign(initData, pubKey, privateKey, hashOut);
    } catch (Exception e) {
    }
    return signDataResult;
  }

  /**
   * 进行验签操作
   * @param initData 原文数据
   * @param signatureData 签名数据
   * @param publicKey 证书
   * @param hashOut 是否已进行了hash操作
   * @return true(签名校验合法) false(签名校验不合法)
   */
  @Override
  public boolean verify(byte[] initData, byte[] signatureData, byte[] publicKey, boolean hashOut) throws WSecurityEngineException {
    boolean blVerify = false;

    try {
      // 64字节的r||s签名值转换为DER编码的序列
      if (signatureData != null && signatureData.length == 64) {
        byte[] sigR = new byte[signatureData.length / 2];
        System.arraycopy(signatureData, 0, sigR, 0, sigR.length);
        byte[] sigS = new byte[signatureData.length / 2];
        System.arraycopy(signatureData, sigR.length, sigS, 0, sigS.length);

        ASN1EncodableVector vector = new ASN1EncodableVector();
        // Signum 1 reads each half as unsigned, so an r starting with byte 0x9A stays positive and
        // its DER INTEGER gains a leading zero, giving 33 content bytes.
        vector.add(new ASN1Integer(new BigInteger(1, sigR)));
        vector.add(new ASN1Integer(new BigInteger(1, sigS)));

        DERSequence result = new DERSequence(vector);

        signatureData = result.getEncoded();
      }
      SM2Engine sm2Engine = new SM2Engine();

      // Any exception, including an encoding failure above, leaves blVerify false.
      blVerify = sm2Engine.vefiySM3WithSM2Sign(initData, publicKey, signatureData, hashOut);
    } catch (Exception e) {
    }
    return blVerify;
  }

  /**
   * @param idxAlg 算法
   * @param idxSymmLen 密钥长度
   */
  public void initParam(int idxAlg, int idxSymmLen) {
    ParamAsymm parm = new ParamAsymm();
    parm.setDisymAlg(DISALG);
    parm.setDisymLen(idxSymmLen);
    parm.setDisymHashAlg(ALGSIGN);
  }

  /**
   * @param cert 证书
   * @return 根据证书还原出的公钥数据
   */
  public byte[] getPubKeyByCert(byte[] cert) {
    ByteArrayInputStream certIs = new ByteArrayInputStream(cert);
    ASN1InputStream asn1Is = new ASN1InputStream(certIs);
    ASN1Sequence tx = null;
    byte[] asnByteArray = null;
    try {
      tx = (ASN1Sequence) asn1Is.readObject();
      X509CertificateStructure x509Cert = new X509CertificateStructure(tx);
      // Unlike the RSA variant, the BIT STRING contents are returned as they are, without parsing;
      // any exception yields null.
      asnByteArray = x509Cert.getSubjectPublicKeyInfo().getPublicKeyData().getBytes();
    } catch (Exception e) {
      return asnByteArray;
    } finally {
      try {
        asn1Is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return asnByteArray;
  }

  @Override
  public byte[] derHash(byte[] initData, byte[] auxiliaryData) {
    // auxiliaryData must be the certificate; if it cannot be parsed, pubKey is null when handed to
    // the engine.
    byte[] pubKey = getPubKeyByCert(auxiliaryData);
    SM2Engine sm2Engine = new SM2Engine();
    byte[] dgHash = sm2Engine.derHash(initData, pubKey);
    return  dgHash;
  }



}
