/*
 * Contract for an asymmetric algorithm: initParam sets its parameters, and generateKeyPair and
 * generateKeyPairJNI return a key pair. Encrypt, decrypt and the certificate readers all work on
 * raw byte arrays.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.asn1.x509.X509CertificateStructure;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.bean.CertKey;

import java.util.Hashtable;

public interface IWSexAsymmAlg {
  /**
   * Keys under which each half of a generated pair is stored in the returned Hashtable.
   */
  public static final String KEYNAME_PUBLIC = "PUBLICKEY";
  public static final String KEYNAME_PRIVATE = "PRIVATEKEY";

  public Hashtable<String, byte[]> generateKeyPair();
  
  public Hashtable<String, byte[]> generateKeyPairJNI();

  public byte[] encrypt(byte[] data, byte[] publicKey) throws WSecurityEngineException;

  public byte[] decrypt(byte[] encdata, byte[] privateKey) throws WSecurityEngineException;

  public String getKeyAlg(byte[] cert);

  public X509CertificateStructure getCert(byte[] cert);

  public byte[] getPubKeyByCert(byte[] cert);

  //初始化算法
  public void initParam(int algType, int keyLen);
  
  public CertKey parseP12(String pwd,int algType ,byte[] keyRaw, int key_size, byte[] p12) throws WSecurityEngineException;
}
