/*
 * Factory contract that hands out asymmetric, symmetric and digest algorithm objects chosen by an
 * integer type or by key or certificate bytes. It also reads certificate fields, checks
 * certificate support and produces random bytes.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public interface IWSexAlgBuilder {

  /**
   * As an interface field this array is implicitly public, static and final and is shared by every
   * implementer; it holds twelve issuer names.
   */
  String[] issuers = { "BJCA", "SCCA", "BeiJing GCA", "BeiJing ROOT CA", "Public Trust CA", "Public Trust Root CA",
      "Public Trust CA-1", "Public Trust CA-2", "UTrust Root CA", "BJCA TEST CA", "ZIT CA", "AXTX CA-1" };

  //私钥和共键算法
  IWSexAsymmAlg buildAsymm(int algType) throws WSecurityEngineException;

  //私钥和共键算法
  IWSexAsymmAlg buildAsymm(byte[] key) throws WSecurityEngineException;

  //私钥和共键算法
  IWSexAsymmAlg buildAsymm(String cert) throws WSecurityEngineException;

  //对称算法
  IWSexSymAlg buildSymm(int algType) throws WSecurityEngineException;

  /**
   * Unlike the other builder methods, this one declares no checked exception.
   */
  IWSexDigestAlg buildDigest(int type);

  //获取证书信息
  Object getCertInfo(byte[] cert, byte certInfoType) throws WSecurityEngineException;

  //获取证书信息
  byte[] getExtCertInfo(byte[] cert, String oid) throws WSecurityEngineException;

  //判断证书是否支持
  boolean isCertSupported(byte[] cert);
  
  //生成随机数
  public byte[] genRandomNum(final int bitLength);
}
