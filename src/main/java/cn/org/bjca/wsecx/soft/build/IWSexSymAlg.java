/*
 * Contract for symmetric encryption and decryption, with the key given either as bytes or as a
 * label. The algorithm type, key length and IV are passed on each call; initParam returns a
 * ParamSym and generateKey turns a password into key bytes.
 */
package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public interface IWSexSymAlg {

  public byte[] encrypt(byte[] data, byte[] key, int algType, int keyLen, byte[] iv)
      throws WSecurityEngineException;

  public byte[] decrypt(byte[] encdata, byte[] key, int algType, int keyLen, byte[] iv)
      throws WSecurityEngineException;

  public byte[] encrypt(byte[] data, String keyLabel, int algType, int keyLen, byte[] iv)
      throws WSecurityEngineException;

  public byte[] decrypt(byte[] encdata, String keyLabel, int algType, int keyLen, byte[] iv)
      throws WSecurityEngineException;

  public ParamSym initParam(int algType, int keyLen) ;
  
  public byte[] generateKey(char[] pass);

}
