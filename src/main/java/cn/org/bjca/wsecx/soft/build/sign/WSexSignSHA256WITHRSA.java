/*
 * Signs and verifies data with RSA over SHA-256, handing the digest and padding work to
 * RSADigestSigner. sign expects the private key in a packed form of length-prefixed big integers,
 * which the private stream reader decodes. verify instead expects a DER RSA public key structure,
 * such as getPubKeyByCert extracts from an X.509 certificate. The private writer methods produce
 * the same packed layout that the readers consume, so the field order must stay identical on both
 * sides. initParam records algorithm settings in a ParamAsymm, and isP12CertSupported checks
 * whether a PKCS#12 store holds a key entry with a certificate.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.x509.X509CertificateStructure;
import org.bouncycastle.asn1.x509.RSAPublicKeyStructure;
import org.bouncycastle.crypto.digests.SHA256Digest;
import cn.org.bjca.wsecx.core.crypto.signers.RSADigestSigner;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.params.RSAKeyParameters;
import org.bouncycastle.crypto.params.RSAPrivateCrtKeyParameters;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.build.ParamAsymm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyStore;
import java.util.Enumeration;

public class WSexSignSHA256WITHRSA implements IWSexSign {
  /**
   * Holds the settings built by initParam; it stays null until initParam has run.
   */
  private ParamAsymm parm;
  private final static String ALGSIGN = "SHA256WITHRSA";// 签名时的非对称算法
  private final static String DISALG = "RSA";// 非对称密钥或密钥对的算法

  /**
   * 进行签名操作
   * @param initData 原文数据
   * @param privateKey 打包的RSA私钥数据
   * @param hashOut 是否已进行了hash操作
   * @return 签名值
   * @throws WSecurityEngineException
   */
  @Override
  public byte[] sign(byte[] initData, byte[] privateKey, byte[] auxiliaryData, boolean hashOut) throws WSecurityEngineException {
    //获取私钥
    ByteArrayInputStream bais = new ByteArrayInputStream(privateKey);
    RSAPrivateCrtKeyParameters priKey;
    try {
      // Decodes the packed private key: eight length-prefixed big integers in the order written by
      // getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters); an early end of stream surfaces
      // as IOException and is reported as error 1017.
      priKey = getRSAPrivateCrtKeyParameters(bais);
    } catch (IOException e) {
      e.printStackTrace();
      throw new WSecurityEngineException(1017, e);
    }
    if (priKey == null)
      throw new WSecurityEngineException(1012, "priateKey format error");
    //创建签名实例
    SHA256Digest algorithm = new SHA256Digest();
    //初始化签名实例
    RSADigestSigner signature = new RSADigestSigner(algorithm);
    // true selects signing mode, so the key must be the private CRT key decoded above.
    signature.init(true, priKey);
    //写入原文信息
    signature.update(initData, 0, initData.length);
    //完成签名
    byte[] signDataResult;
    try {
      // hashOut is passed through unchanged, telling the signer whether initData is already a
      // hash; a length error maps to 1011 and other crypto failures to 1015.
      signDataResult = signature.generateSignature(hashOut);
    } catch (DataLengthException e) {
      e.printStackTrace();
      throw new WSecurityEngineException(1011, e);
    } catch (CryptoException e) {
      e.printStackTrace();
      throw new WSecurityEngineException(1015, e);
    }
    return signDataResult;
  }

  /**
   * 进行hash操作
   * @param initData 原文数据
   * @param auxiliaryData 未使用
   * @return 经过hash的值
   */
  @Override
  public byte[] derHash(byte[] initData, byte[] auxiliaryData) {
    //创建签名实例
    SHA256Digest algorithm = new SHA256Digest();

    //初始化签名实例
    RSADigestSigner signature = new RSADigestSigner(algorithm);
    // auxiliaryData is ignored; the result depends only on initData and the SHA-256 digest given
    // to the signer.
    byte[] digest = signature.derHash(initData);
    return digest;
  }

  /**
   * 进行验签操作
   * @param initData 原文数据
   * @param signatureData 签名数据
   * @param publicKey 公钥
   * @param hashOut 是否已进行了hash操作
   * @return true(签名校验合法) false(签名校验不合法)
   */
  @Override
  public boolean verify(byte[] initData,byte[] signatureData, byte[] publicKey, boolean hashOut) throws WSecurityEngineException {
    ByteArrayInputStream certIs = new ByteArrayInputStream(publicKey);
    ASN1InputStream asn1Is = new ASN1InputStream(certIs);
    ASN1Sequence tx;
    try {
      // publicKey must be a DER SEQUENCE holding modulus and public exponent, the form returned by
      // getPubKeyByCert; a read failure maps to error 1017.
      tx = (ASN1Sequence) asn1Is.readObject();
    } catch (IOException e) {
      e.printStackTrace();
      throw new WSecurityEngineException(1017, e);
    }
    RSAPublicKeyStructure certSeq = new RSAPublicKeyStructure(tx);
    BigInteger mbi = certSeq.getModulus();
    BigInteger ebi = certSeq.getPublicExponent();
    RSAKeyParameters key = new RSAKeyParameters(false,mbi, ebi);

    //创建签名实例
    SHA256Digest algorithm = new SHA256Digest();

    //初始化签名实例
    RSADigestSigner signature = new RSADigestSigner(algorithm);
    // false selects verification mode with the public modulus and exponent taken from the sequence
    // above.
    signature.init(false, key);
    //写入原文信息
    signature.update(initData, 0, initData.length);
    //完成验签
    return signature.verifySignature(signatureData, hashOut);
  }

  /**
   * 从密钥中提取RSA参数 MODULE,E
   *
   * @param rsaKeyParameters
   * @return
   */
  private byte[] getRSAKeyParameters(RSAKeyParameters rsaKeyParameters) {
    // Writes the modulus then the exponent, each as a 4-byte big-endian length followed by the
    // two's-complement bytes of BigInteger.toByteArray; for exponent 65537 that is 00 00 00 03
    // then 01 00 01. The static getRSAKeyParameters(ByteArrayInputStream) reads this layout back.
    // Any IOException yields null.
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    byte[] bytes = null;
    try {
      byte[] m = rsaKeyParameters.getModulus().toByteArray();
      dos.writeInt(m.length);
      dos.write(m);
      byte[] e = rsaKeyParameters.getExponent().toByteArray();
      dos.writeInt(e.length);
      dos.write(e);
      bytes = bos.toByteArray();
      bos.close();
      dos.close();
    } catch (IOException e) {
      try {
        bos.close();
        dos.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      e.printStackTrace();
      bytes = null;
    }
    return bytes;
  }

  /**
   * 打包出RSA私钥数据
   *
   * @param rsaKeyParameters
   * @return
   */
  private byte[] getRSAPrivateCrtKeyParameters(RSAPrivateCrtKeyParameters rsaKeyParameters) {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(bos);
    byte[] bytes = null;
    try {
      // Layout, read back by getRSAPrivateCrtKeyParameters(ByteArrayInputStream): modulus, public
      // exponent, private exponent, p, q, dp, dq, qInv, each preceded by its length as a 4-byte
      // big-endian int. toByteArray may add a sign byte, so a 2048-bit modulus with its top bit
      // set takes 257 bytes and the prefix 00 00 01 01.
      byte[] m = rsaKeyParameters.getModulus().toByteArray();
      dos.writeInt(m.length);
      dos.write(m);
      byte[] e = rsaKeyParameters.getPublicExponent().toByteArray();
      dos.writeInt(e.length);
      dos.write(e);

      byte[] ee = rsaKeyParameters.getExponent().toByteArray();
      dos.writeInt(ee.length);
      dos.write(ee);
      byte[] p = rsaKeyParameters.getP().toByteArray();
      dos.writeInt(p.length);
      dos.write(p);

      byte[] q = rsaKeyParameters.getQ().toByteArray();
      dos.writeInt(q.length);
      dos.write(q);

      byte[] dp = rsaKeyParameters.getDP().toByteArray();
      dos.writeInt(dp.length);
      dos.write(dp);

      byte[] dq = rsaKeyParameters.getDQ().toByteArray();
      dos.writeInt(dq.length);
      dos.write(dq);

      byte[] qInv = rsaKeyParameters.getQInv().toByteArray();
      dos.writeInt(qInv.length);
      dos.write(qInv);
      bytes = bos.toByteArray();
      bos.close();
      dos.close();
    } catch (IOException e) {
      try {
        bos.close();
        dos.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
      e.printStackTrace();
      bytes = null;
    }
    return bytes;
  }

  /**
   * 根据打包的RSA私钥数据还原出密钥对
   *
   * @param bais
   * @return
   * @throws IOException
   */
  private RSAPrivateCrtKeyParameters getRSAPrivateCrtKeyParameters(ByteArrayInputStream bais) throws IOException {
    DataInputStream dis = new DataInputStream(bais);

    // Each length prefix sizes the buffer for the next value; the reads must follow the writer's
    // order exactly, since nothing in the data names the fields.
    byte[] buf = new byte[dis.readInt()];
    dis.read(buf);
    // The bytes are read as two's complement, matching toByteArray, so the sign byte the writer
    // may add keeps large values positive.
    BigInteger m = new BigInteger(buf);
    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger e = new BigInteger(buf);
    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger ee = new BigInteger(buf);

    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger p = new BigInteger(buf);

    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger q = new BigInteger(buf);

    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger dp = new BigInteger(buf);

    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger dq = new BigInteger(buf);
    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger qInv = new BigInteger(buf);

    dis.close();

    // The constructor takes the eight values in the same order as they were read.
    RSAPrivateCrtKeyParameters rsaKeyParameter = new RSAPrivateCrtKeyParameters(m, e, ee, p, q, dp, dq, qInv);

    return rsaKeyParameter;
  }

  /**
   * 根据打包的RSA数据还原出rsa公钥
   *
   * @param bais
   * @return
   * @throws IOException
   */
  public static RSAKeyParameters getRSAKeyParameters(ByteArrayInputStream bais) throws IOException {
    // Reads only the first two length-prefixed values, modulus then public exponent, so it also
    // accepts the start of the packed private key layout, whose first two fields are the same.
    DataInputStream dis = new DataInputStream(bais);

    byte[] buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger m = new BigInteger(buf);
    buf = new byte[dis.readInt()];
    dis.read(buf);
    BigInteger e = new BigInteger(buf);

    RSAKeyParameters rsaKeyParameter =
            new RSAKeyParameters(false, m, e);
    dis.close();
    return rsaKeyParameter;
  }

  /**
   * 初始化算法参数
   * @param keyType
   * @param keyLen
   */
  public void initParam(int keyType, int keyLen) {
    // keyType is not used; the algorithm is fixed to RSA with SHA256WITHRSA and only keyLen
    // varies.
    ParamAsymm parm = new ParamAsymm();
    parm.setDisymAlg(DISALG);
    parm.setDisymLen(keyLen);
    parm.setDisymHashAlg(ALGSIGN);
    this.parm = parm;
  }

  /**
   * 校验P12格式的证书是否可用于此工具类验签
   * @param p12CertData P12证书数据
   * @param certPws 证书密码
   * @return 是否可用于此工具类验签
   * @throws WSecurityEngineException 导入证书错误
   */
  public boolean isP12CertSupported(byte[] p12CertData, byte[] certPws) throws WSecurityEngineException {
    try {
      KeyStore kst = KeyStore.getInstance("PKCS12");
      ByteArrayInputStream bais = new ByteArrayInputStream(p12CertData);
      // The password bytes are turned into characters with the platform default charset before the
      // store is loaded.
      kst.load(bais, new String(certPws).toCharArray());
      Enumeration<String> keyStoreEnu = kst.aliases();
      while (keyStoreEnu.hasMoreElements()) {
        String _keyAlias = keyStoreEnu.nextElement();
        // Only the first alias that is a key entry, in enumeration order, decides the answer; a
        // store holding only certificate entries yields false.
        if (kst.isKeyEntry(_keyAlias)) {
          java.security.cert.Certificate certs = kst.getCertificate(_keyAlias);//导入证书
          // 只检查第一个私钥条目
          return certs != null;
        }
      }
      return false;
    } catch (Exception e) {
      e.printStackTrace();
      // Any failure to create, load or read the store, such as a wrong password, is reported as
      // error 1026.
      throw new WSecurityEngineException(1026, e);
    }
  }

  /**
   * 通过证书获取公钥
   * @param cert 证书
   * @return 公钥数据
   */
  public byte[] getPubKeyByCert(byte[] cert) {
    ByteArrayInputStream certIs = new ByteArrayInputStream(cert);
    ASN1InputStream asn1Is = new ASN1InputStream(certIs);
    ASN1Sequence tx = null;
    byte[] asnByteArray = null;
    try {
      tx = (ASN1Sequence) asn1Is.readObject();
      X509CertificateStructure x509Cert = new X509CertificateStructure(tx);
      // The subject public key bits are parsed as an RSA modulus and exponent sequence and
      // re-encoded in DER, the form verify accepts.
      RSAPublicKeyStructure certSeq = new RSAPublicKeyStructure((ASN1Sequence) x509Cert.getSubjectPublicKeyInfo().getPublicKey());
      asnByteArray = certSeq.getEncoded();//公钥
    } catch (Exception e) {
      // Any exception while parsing returns null instead of propagating; the finally block still
      // closes the stream.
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
}
