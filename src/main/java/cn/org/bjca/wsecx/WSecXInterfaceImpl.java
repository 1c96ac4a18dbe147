/*
 * Provides a software key store on top of a shared SecEngine: it holds one user PIN and a
 * logged-in flag per instance, and it sends RSA, SM2, 3DES, Base64 and certificate requests to the
 * engine. Key containers are read and written as bytes through KeyContainerStore, keyed by alias
 * and key use. Stored private keys are 3DES-encrypted under a key derived from the PIN. Each
 * private-key operation loads the container, decrypts the private key with the cached PIN and then
 * calls the engine, so the cached PIN has to be set by login or changePin first. Public-key
 * encryption, verification and certificate parsing never read the PIN or the login flag.
 * Integer-alias overloads check the alias and then delegate to the String-alias versions.
 */
package cn.org.bjca.wsecx;

import android.content.Context;

import cn.org.bjca.bouncycastle.a.f.m_2;
import cn.org.bjca.wsecx.store.container.KeyContainer;
import cn.org.bjca.wsecx.store.KeyContainerStore;
import cn.org.bjca.wsecx.pin.PinManager;
import cn.org.bjca.wsecx.core.SecEngine;
import cn.org.bjca.wsecx.exceptions.Base64DecodeException;
import cn.org.bjca.wsecx.exceptions.DESedeDecryptException;
import cn.org.bjca.wsecx.exceptions.DESedeEncryptException;
import cn.org.bjca.wsecx.exceptions.GetCertInfoByOidException;
import cn.org.bjca.wsecx.exceptions.GetCertInfoException;
import cn.org.bjca.wsecx.exceptions.GetCertificateException;
import cn.org.bjca.wsecx.exceptions.KeyUseException;
import cn.org.bjca.wsecx.exceptions.ModuleLengthException;
import cn.org.bjca.wsecx.exceptions.P10Exception;
import cn.org.bjca.wsecx.exceptions.RSAKeyPairException;
import cn.org.bjca.wsecx.exceptions.RSAPriKeyDecryptException;
import cn.org.bjca.wsecx.exceptions.RSAPubKeyEncryptException;
import cn.org.bjca.wsecx.exceptions.RSASignException;
import cn.org.bjca.wsecx.exceptions.RSAVerifyException;
import cn.org.bjca.wsecx.exceptions.SM2KeyPairException;
import cn.org.bjca.wsecx.exceptions.SM2PriKeyDecryptException;
import cn.org.bjca.wsecx.exceptions.SM2PubKeyEncryptException;
import cn.org.bjca.wsecx.exceptions.SM2SignException;
import cn.org.bjca.wsecx.exceptions.SM2VerifyException;
import cn.org.bjca.wsecx.exceptions.SetCertificateException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Instances are stateful: login, changePin and exit change the fields that every private-key
 * method reads, and only login is synchronized.
 */
public class WSecXInterfaceImpl implements
  WSecXInterface {

  //key usages
  public static final int KEY_USE_ENCRYPT = 0x01;
  /**
   * isValidKeyUse accepts exactly these two values. changePin walks both values for each alias it
   * re-encrypts.
   */
  public static final int KEY_USE_SIGNATURE = 0x02;

  //operation return value and error code
  public static final int OPERATE_SUCC = 0;
  /**
   * Several methods return the bare numbers rather than these names, for example changePin
   * returning 10, 11, 12 or 22, and login returning 12, 13 or 25. The numbers here have to stay in
   * step with those literals.
   */
  public static final int OPERATE_NEW_PIN_ERR = 10;
  public static final int OPERATE_OLD_PIN_ERR = 11;
  public static final int OPERATE_USER_TYPE_ERR = 12;
  /**
   * login returns this code when PinManager reports the PIN as locked.
   */
  public static final int OPERATE_CLOCK = 13;
  public static final int OPERATE_ALIAS_ERR = 14;
  public static final int OPERATE_KEY_USE_ERR = 15;
  public static final int OPERATE_RSA_MODULUS_LEN_ERR = 16;
  public static final int OPERATE_CERT_ERR = 17;
  /**
   * The key generation methods return this code when called before a successful login or
   * changePin.
   */
  public static final int OPERATE_NO_LOGIN = 21;
  public static final int OPERATE_EXCEPTION = 22;
  public static final int OPERATE_LOGIN_FAIL = 23;
  public static final int OPERATE_KEY_NULL = 24;
  /**
   * login returns this code while no PIN has been set yet, which is when PinManager reports a
   * first run.
   */
  public static final int OPERATE_PIN_NULL = 25;

  //user types
  public static final int USER_TYPE_USER = 0;
  /**
   * login and changePin accept only USER_TYPE_USER. Admin and any other value give code 12.
   */
  public static final int USER_TYPE_ADMIN = 1;

  //hash types
  public static final int HASH_TYPE_MD2 = 22;
  /**
   * isValidHashType accepts only these four values. RSASign, SMSign and the verify methods check
   * hashType against this set, but the engine calls in this class are not given it.
   */
  public static final int HASH_TYPE_MD5 = 25;
  public static final int HASH_TYPE_SHA1_160 = 26;
  public static final int HASH_TYPE_SM3 = 27;

  //rsa modulus lengths
  public static final int RSA_MODULUS_LEN_512 = 512;
  /**
   * isRsaModulusLength accepts 512, 1024 and 2048. Any other length, 4096 included, gives code 16
   * or a ModuleLengthException.
   */
  public static final int RSA_MODULUS_LEN_1024 = 1024;
  public static final int RSA_MODULUS_LEN_2048 = 2048;
  @SuppressWarnings("unused")
  public static final int RSA_MODULUS_LEN_4096 = 4096;

  //cert info type
  public static final int CERT_INFO_ = 26;
  /**
   * getVersion returns this fixed string.
   */
  private static final String VERSION = "Soft-2.0";
  /**
   * Set in the constructor and set to null by exit.
   */
  private KeyContainerStore keyStore = null;
  /**
   * PIN chars cached by login or changePin. They are used to derive the 3DES key that wraps every
   * stored private key, and the field is null until one of those calls succeeds.
   */
  private char[] pin = null;
  /**
   * Checked by every method that decrypts or stores a private key. Set true by login or changePin,
   * and set false by ClearKeyStoreAndSetUserPin and exit.
   */
  private boolean loggedIn = false;
  /**
   * Obtained from SecEngine.getInstance, so all instances share one engine.
   */
  private SecEngine engine = null;
  private Context context;

  /**
   * The store is built from the Android Context, so containers and PIN state persist beyond this
   * object.
   */
  public WSecXInterfaceImpl(Context context) {
    this.context = context;
    keyStore = new KeyContainerStore(this.context);
    engine = SecEngine.getInstance();
  }

  /**
   * 构造P10请求
   */
  private String buildP10Request(String alias, int keyUse)
    throws KeyUseException, P10Exception, IOException {
    // The key use is checked before the login state, so an invalid key use gives KeyUseException
    // even when no one is logged in.
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error" + keyUse);
    }
    if (!loggedIn) {
      throw new P10Exception("Please do login first");
    }

    // Store failures and a missing container both become P10Exception, so callers see one
    // exception type for every failure here.
    byte[] byteContainer = null;
    try {
      byteContainer = this.keyStore.getContainer(alias, keyUse);
    } catch (Exception e) {
      throw new P10Exception("Get cert exception", e);
    }
    if (byteContainer == null) {
      throw new P10Exception("key pairs don't exist in:" + alias + "," + keyUse);
    }

    KeyContainer container = m_2.a(byteContainer);
    byte[] encryptedKey = container.getPrivateKey();
    byte[] modulus = container.getPublicKey();
    byte[] privateKey = null;

    try {
      // The stored private key is unwrapped with the cached PIN. It is the plaintext key that the
      // engine uses to sign the request.
      privateKey = decryptWithPin(encryptedKey, this.pin);
    } catch (Exception e) {
      throw new P10Exception("DESedeDecrypt exception:" + e.getMessage(), e);
    }

    try {
      // The key type stored in the container store tells the engine which algorithm to use. The
      // subject fields passed after the keys are fixed literals, and the request comes back as
      // Base64 text.
      int keyType = this.keyStore.getKeyType(alias, keyUse);
      byte[] p10 = engine.getP10CertRequest(keyType, modulus, privateKey, "test_cn", "test_org", "test_org", "test_L", "test_ST");
      return new String(engine.EncodeB64(p10));
    } catch (Exception e) {
      throw new P10Exception("P10 Exception:" + e.getMessage(), e);
    }
  }

  /**
   * 判断密钥模长是否合法
   */
  private static boolean isRsaModulusLength(int modulusLength) {
    // Only the three listed lengths pass. For example, 1024 returns true and 1536 returns false.
    return modulusLength == RSA_MODULUS_LEN_512
      || modulusLength == RSA_MODULUS_LEN_1024
      || modulusLength == RSA_MODULUS_LEN_2048;
  }

  /**
   * 返回一个字节数组的前8个字节
   */
  private static byte[] firstEightBytes(byte[] source, int index, int length) {
    // Copies source[0] through source[7] into a new array. It returns null when source is null or
    // has fewer than eight bytes.
    if (source == null || source.length < 8) {
      return null;
    }
    byte[] dest = new byte[8];
    for (int i = 0, j = 0; i < 8; i++, j++) {
      dest[j] = source[i];
    }
    return dest;
  }

  /**
   * 用PIN对数据进行3des加密
   *
   * @param source 明文数据
   * @param tPin   用于加密的PIN
   * @return 加密后的密文
   */
  private byte[] encryptWithPin(byte[] source, char[] tPin) {
    // The IV is the first eight bytes of the PIN-derived key, so one PIN always gives the same key
    // and IV. decryptWithPin repeats the same derivation, and changing either side makes existing
    // stored private keys unreadable.
    byte[] desKey = SecEngine.getInstance().Pin2DESedeKey(tPin);
    byte[] iv = firstEightBytes(desKey, 0, 8);
    return SecEngine.getInstance().DESedeEncrypt(source, desKey, iv);
  }

  /**
   * 判断证书别名是否合法
   */
  private static boolean isValidAlias(int alias) {
    // Accepts 0 through 9 inclusive. For example, 9 passes and 10 is rejected.
    return alias <= 9 && alias >= 0;
  }

  /**
   * 用PIN对数据进行3des解密
   *
   * @param source 加密后的数据
   * @param tPin   用于解密的PIN
   * @return 还原出来的原始数据
   */
  private byte[] decryptWithPin(byte[] source, char[] tPin) {
    // Mirrors encryptWithPin: same PIN-derived key, same eight-byte IV taken from that key.
    byte[] desKey = SecEngine.getInstance().Pin2DESedeKey(tPin);
    byte[] iv = firstEightBytes(desKey, 0, 8);
    return SecEngine.getInstance().DESedeDecrypt(source, desKey, iv);
  }

  /**
   * 判断密钥用途是否合法
   */
  private static boolean isValidKeyUse(int keyUse) {
    // Any value other than 1 (encrypt) or 2 (signature) is rejected.
    return keyUse == KEY_USE_ENCRYPT || keyUse == KEY_USE_SIGNATURE;
  }

  /**
   * 判断摘要类型是否合法
   */
  private static boolean isValidHashType(int hashType) {
    // Returns true only for 22, 25, 26 or 27.
    return hashType == HASH_TYPE_MD2 || hashType == HASH_TYPE_MD5
      || hashType == HASH_TYPE_SHA1_160 || hashType == HASH_TYPE_SM3;
  }

  /**
   * 提供Base64解码功能
   */
  @Override
  public byte[] Base64Decode(String source) {
    // A null or empty string gives null rather than an empty array. The text becomes bytes in the
    // platform default charset.
    if (source == null || source.length() == 0) {
      return null;
    }
    return engine.DecodeB64(source.getBytes());
  }

  /**
   * 提供Base64编码功能
   */
  @Override
  public String Base64Encode(byte[] source) {
    // A null or empty array gives null. Otherwise the engine's Base64 bytes are turned into a
    // String.
    if (source == null || source.length == 0) {
      return null;
    }
    return new String(engine.EncodeB64(source));
  }

  /**
   * 清空密钥容器，设定用户口令
   */
  @Override
  public boolean ClearKeyStoreAndSetUserPin(byte[] source) {
    // The new PIN must be 4 to 16 bytes long, otherwise nothing changes and false is returned.
    boolean res = false;
    if ((source != null) && source.length >= 4 && source.length <= 16) {
      try {
        PinManager fkm = new PinManager(this.keyStore);
        // The order is: wipe all containers, reset the failure counter and lock, then store the
        // new PIN. If a step throws after the wipe, the store stays cleared while the method
        // returns false.
        this.keyStore.clear();
        fkm.resetFailedCount();
        fkm.resetLock();
        fkm.setPin(source);
        // The caller has to log in again with the new PIN before any private-key operation.
        this.loggedIn = false;
        res = true;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return res;
  }

  /**
   * 用3des密钥进行解密
   */
  @Override
  public byte[] DESedeDecrypt(String source, byte[] desKey, byte[] iv) throws DESedeDecryptException {
    // The key must be 16 or 24 bytes (two-key or three-key 3DES). The IV may be null or exactly 8
    // bytes. These checks run in order, so a null key is reported before a null source.
    if (desKey == null) {
      throw new DESedeDecryptException("desKey is null");
    } else if (desKey.length != 24 && desKey.length != 16) {
      throw new DESedeDecryptException("desKey length err:" + desKey.length);
    } else if (source == null) {
      throw new DESedeDecryptException("data to encrypt is null");
    } else if ((iv != null) && iv.length != 8) {
      throw new DESedeDecryptException("iv length err:" + iv.length);
    }

    try {
      if (false) {
        throw (Base64DecodeException) null;
      }
      // source is Base64 ciphertext. An empty string decodes to null, which is then handed to the
      // engine. Any failure is wrapped in DESedeDecryptException.
      byte[] decode = Base64Decode(source);
      return this.engine.DESedeDecrypt(decode, desKey, iv);
    } catch (Base64DecodeException e) {
      throw new DESedeDecryptException("DESedeDecrypt Exception", e);
    } catch (Exception e) {
      throw new DESedeDecryptException("Other DESedeDecrypt Exception", e);
    }
  }

  /**
   * 用3des密钥进行加密
   */
  @Override
  public String DESedeEncrypt(byte[] source, byte[] desKey, byte[] iv) throws DESedeEncryptException {
    // Same key and IV rules as DESedeDecrypt. The ciphertext is returned as Base64 text.
    if (desKey == null) {
      throw new DESedeEncryptException("desKey is null");
    } else if (desKey.length != 24 && desKey.length != 16) {
      throw new DESedeEncryptException("desKey length err:" + desKey.length);
    } else if (source == null) {
      throw new DESedeEncryptException("data to encrypt is null");
    } else if ((iv != null) && iv.length != 8) {
      throw new DESedeEncryptException("iv length err:" + iv.length);
    }

    try {
      byte[] data = this.engine.DESedeEncrypt(source, desKey, iv);
      return new String(this.engine.EncodeB64(data));
    } catch (Exception e) {
      throw new DESedeEncryptException("Other DESede Encrypt exception:", e);
    }

  }

  /**
   * 由PIN生成3des密钥
   */
  public byte[] Pin2DESedeKey(char[] tPin) {
    // Gives null for a null PIN. Otherwise it uses the same derivation that protects stored
    // private keys.
    if (tPin == null) {
      return null;
    }
    return engine.Pin2DESedeKey(tPin);
  }

  /**
   * 以字符串类型的别名作参数，进行解密
   */
  @Override
  public byte[] RSAPriKeyDecrypt(String source, String alias, int keyUse) throws KeyUseException, RSAPriKeyDecryptException, IOException {
    // Checks run in this order: key use, login, Base64 decoding of the ciphertext, container
    // lookup, PIN unwrapping of the private key, then RSA decryption. Each stage's failure is
    // wrapped in RSAPriKeyDecryptException.
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    if (!loggedIn) {
      throw new RSAPriKeyDecryptException("Please do login first");
    }
    byte[] data = this.engine.DecodeB64(source.getBytes());
    byte[] byteContainer;
    try {
      byteContainer = this.keyStore.getContainer(alias, keyUse);
    } catch (Exception e) {
      throw new RSAPriKeyDecryptException("Get cert exception:", e);
    }
    // A missing container for this alias and key use is reported here rather than reaching the
    // parsing step.
    if (byteContainer == null) {
      throw new RSAPriKeyDecryptException("key pairs don't exist in:" + alias + "," + keyUse);
    }
    KeyContainer container = m_2.a(byteContainer);
    byte[] encryptedKey = container.getPrivateKey();
    byte[] privateKey;
    try {
      privateKey = decryptWithPin(encryptedKey, this.pin);
    } catch (Exception e) {
      throw new RSAPriKeyDecryptException("DESedeDecrypt exception:", e);
    }
    try {
      return this.engine.RSADecrypt(data, privateKey);
    } catch (Exception e) {
      throw new RSAPriKeyDecryptException("RSAPriKeyDecrypt Exception", e);
    }
  }

  /**
   * Accepts aliases 0 to 9 and forwards them as decimal strings, for example 3 becomes "3".
   */
  public byte[] RSAPriKeyDecrypt(String source, int alias, int keyUse) throws KeyUseException, RSAPriKeyDecryptException, IOException {
    if (!isValidAlias(alias)) {
      throw new RSAPriKeyDecryptException("Wrong alias used:" + alias);
    }
    return RSAPriKeyDecrypt(source, String.valueOf(alias), keyUse);
  }

  /**
   * Needs no login and no stored key. The certificate is Base64 DER. Any failure, including a null
   * argument, is reported as RSAPubKeyEncryptException because the whole body is inside the try.
   */
  @Override
  public String RSAPubKeyEncrypt(byte[] source, String x509Cert) throws RSAPubKeyEncryptException {
    try {
      byte[] desCert = this.engine.DecodeB64(x509Cert.getBytes());
      byte[] data = this.engine.RSAEncryptByCert(source, desCert);
      return new String(this.engine.EncodeB64(data));
    } catch (Exception e) {
      throw new RSAPubKeyEncryptException("RSAPubKeyEncryptException:", e);
    }
  }

  /**
   * Checks run in this order: key use, hash type, then login. The signature is computed with the
   * PIN-unwrapped private key and returned as Base64 text.
   */
  @Override
  public String RSASign(String alias, int keyUse, byte[] source, int hashType) throws KeyUseException, RSASignException, IOException {
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    if (!isValidHashType(hashType)) {
      throw new RSASignException("hashType error:" + hashType);
    }
    if (!loggedIn) {
      throw new RSASignException("Please do login first");
    }
    byte[] certContainer;
    try {
      certContainer = this.keyStore.getContainer(alias, keyUse);
    } catch (Exception e) {
      throw new RSASignException("Get cert exception:", e);
    }
    if (certContainer == null) {
      throw new RSASignException("key pairs don't exist in:" + alias + "," + keyUse);
    }
    KeyContainer container = m_2.a(certContainer);
    byte[] encryptedPriKey = container.getPrivateKey();
    // A container can exist without a private key, so this is checked before unwrapping.
    if (encryptedPriKey == null) {
      throw new RSASignException("prikey doesn't exist in:" + alias
        + "," + keyUse);
    }
    byte[] privateKey;
    try {
      privateKey = decryptWithPin(encryptedPriKey, this.pin);
    } catch (Exception e) {
      throw new RSASignException("DESedeDecrypt:", e);
    }
    byte[] signature;
    try {
      signature = this.engine.RSASign(source, privateKey);
    } catch (Exception e) {
      throw new RSASignException("RSASign:" + e.getMessage(), e);
    }
    return new String(this.engine.EncodeB64(signature));
  }


  /**
   * 以整数类型的别名作参数，进行签名
   */
  public String RSASign(int alias, int keyUse, byte[] source, int hashType) throws KeyUseException, RSASignException, IOException {
    if (!isValidAlias(alias)) {
      throw new RSASignException("Wrong alias used:" + alias);
    }
    return RSASign(String.valueOf(alias), keyUse, source, hashType);
  }

  /**
   * Needs no login. The signature and certificate are decoded and the RSA public key is taken from
   * the certificate outside the try, so only a failure in the verify call itself becomes
   * RSAVerifyException.
   */
  @Override
  public boolean RSAVerify(byte[] source, String base64SignatureData, int hashType,
                           String base64Rsa509Cert) throws RSAVerifyException, IOException {
    if (!isValidHashType(hashType)) {
      throw new RSAVerifyException("hashType error:" + hashType);
    }
    byte[] signatureData = this.engine.DecodeB64(base64SignatureData.getBytes());
    byte[] desCert = this.engine.DecodeB64(base64Rsa509Cert.getBytes());
    byte[] RSAPubKey = this.engine.getPubKeyByCert(desCert);
    try {
      return this.engine.RSAVerifyByStandRSAPubKey(source, signatureData, RSAPubKey);
    } catch (Exception e) {
      throw new RSAVerifyException("RSAVerifyException:", e);
    }
  }

  /**
   * Same flow as the RSA version: check key use and login, decode the ciphertext, load the
   * container, unwrap the private key with the cached PIN, then SM2-decrypt.
   */
  @Override
  public byte[] SM2PriKeyDecrypt(String source, String alias, int keyUse) throws KeyUseException, SM2PriKeyDecryptException, IOException {
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    if (!loggedIn) {
      throw new SM2PriKeyDecryptException("Please do login first");
    }
    byte[] data = this.engine.DecodeB64(source.getBytes());
    byte[] byteContainer;
    try {
      byteContainer = this.keyStore.getContainer(alias, keyUse);
    } catch (Exception e) {
      throw new SM2PriKeyDecryptException("Get cert exception:", e);
    }
    KeyContainer container = m_2.a(byteContainer);
    byte[] encryptedKey = container.getPrivateKey();
    byte[] privateKey;
    try {
      privateKey = decryptWithPin(encryptedKey, this.pin);
    } catch (Exception e) {
      throw new SM2PriKeyDecryptException("DESedeDecrypt exception:", e);
    }
    try {
      return this.engine.SM2PriKeyDecrypt(data, privateKey);
    } catch (Exception e) {
      throw new SM2PriKeyDecryptException("SM2PriKeyDecrypt Exception", e);
    }
  }

  /**
   * Needs no login. The SM2 public key comes from the Base64 DER certificate, and any failure
   * becomes SM2PubKeyEncryptException.
   */
  @Override
  public String SM2PubKeyEncrypt(byte[] source, String x509Cert) throws SM2PubKeyEncryptException {
    try {
      byte[] desCert = this.engine.DecodeB64(x509Cert.getBytes());
      byte[] data = this.engine.SM2EncryptByCert(source, desCert);
      return new String(this.engine.EncodeB64(data));
    } catch (Exception e) {
      throw new SM2PubKeyEncryptException("SM2PubKeyEncryptException:", e);
    }
  }

  /**
   * Mirrors RSAVerify, but the key is taken with the SM2 extractor. Decoding and key extraction
   * run outside the try.
   */
  @Override
  public boolean SM2Verify(byte[] source, String base64SignatureData, int hashType, String base64SM2509Cert)
    throws SM2VerifyException, IOException {
    if (!isValidHashType(hashType)) {
      throw new SM2VerifyException("hashType error:" + hashType);
    }
    byte[] signatureData = this.engine.DecodeB64(base64SignatureData.getBytes());
    byte[] desCert = this.engine.DecodeB64(base64SM2509Cert.getBytes());
    byte[] SM2PubKey = this.engine.getSM2PubKeyByCert(desCert);
    try {
      return this.engine.SM2VerifyByPubKey(source, signatureData, SM2PubKey);
    } catch (Exception e) {
      throw new SM2VerifyException("RSAVerifyException:", e);
    }
  }

  /**
   * Both keys must be present because SM2 signing with SM3 puts the signer's public key into the
   * digest input, so the engine call gets the public key along with the private key.
   */
  @Override
  public String SMSign(String alias, int keyUse, byte[] source, int hashType) throws KeyUseException, SM2SignException, IOException {
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    if (!isValidHashType(hashType)) {
      throw new SM2SignException("hashType error:" + hashType);
    }
    if (!loggedIn) {
      throw new SM2SignException("Please do login first");
    }
    byte[] certContainer;
    try {
      certContainer = this.keyStore.getContainer(alias, keyUse);
    } catch (Exception e) {
      throw new SM2SignException("Get cert exception:", e);
    }
    KeyContainer container = m_2.a(certContainer);
    byte[] encryptedPriKey = container.getPrivateKey();
    byte[] SM2PubKey = container.getPublicKey();
    if (encryptedPriKey == null) {
      throw new SM2SignException("prikey doesn't exist in:" + alias
        + "," + keyUse);
    }
    if (SM2PubKey == null) {
      throw new SM2SignException("pubkey doesn't exist in:" + alias
        + "," + keyUse);
    }
    byte[] privateKey;
    try {
      privateKey = decryptWithPin(encryptedPriKey, this.pin);
    } catch (Exception e) {
      throw new SM2SignException("DESedeDecrypt:", e);
    }
    byte[] signature;
    try {
      signature = this.engine.SM2SignWithSM3(source, privateKey, SM2PubKey);
    } catch (Exception e) {
      throw new SM2SignException("SM2Sign:", e);
    }
    return new String(this.engine.EncodeB64(signature));
  }

  @Override
  public boolean UnLock(String alias, byte[] certBytes) {
    if (this.pin != null) {
      PinManager fkm = new PinManager(this.keyStore);
      return false;
    }
    return false;
  }

  /**
   * 根据用户类型更改用户口令
   */
  @Override
  public int changePin(byte[] oldPin, byte[] newPin, int userType) {
    // Result codes: 12 for a non-user type, 10 for a new PIN outside 4 to 16 bytes, 11 for a
    // missing or wrong old PIN, 22 for a store or crypto failure while re-wrapping, and 0 for
    // success.
    int result = 10;
    if (userType != USER_TYPE_USER) {
      return 12;
    } else if ((newPin == null) || newPin.length < 4 || newPin.length > 16) {
      return 10;
    }

    PinManager fkm = new PinManager(this.keyStore);
    if (fkm.isFirstRun())// 如果为第一次运行
    {
      result = 0;
      fkm.setPin(newPin);
      this.pin = new String(newPin).toCharArray();
      loggedIn = true;
    } else { //非第一次运行
      if (oldPin == null) {
        result = 11;
      } else {
        // After the old PIN is verified, the new PIN is stored and cached before the stored keys
        // are re-wrapped.
        if (fkm.verifyPin(oldPin)) {
          result = 0;
          fkm.setPin(newPin);
          this.pin = new String(newPin).toCharArray();
          loggedIn = true;
          byte[] keyPairs = null;
          // Scans aliases "1" through "10" and key uses 1 and 2, which is 20 slots in all.
          for (int i = 1; i < 11; i++) {
            for (int j = 1; j < 3; j++) {
              try {
                try {
                  keyPairs = this.keyStore.getContainer(String.valueOf(i),
                    j);
                } catch (Exception e) {
                  // 读取失败时忽略
                }
                if (keyPairs != null) {
                  KeyContainer container = m_2.a(keyPairs);
                  byte[] prikeyEncrypted = container.getPrivateKey();
                  // Each private key is unwrapped with the old PIN and wrapped again with the new
                  // one. A null from the unwrap returns 11.
                  byte[] encodePriKey = decryptWithPin(prikeyEncrypted, new String(oldPin).toCharArray());
                  if (encodePriKey == null) {
                    return 11;
                  }
                  prikeyEncrypted = encryptWithPin(encodePriKey,
                    new String(newPin).toCharArray());
                  container.setPrivateKey(prikeyEncrypted);
                  // The rewrapped container is written back under the same alias. A false result
                  // from the store stops the scan with code 22.
                  boolean ret = this.keyStore.saveContainer(String.valueOf(i), m_2.a(container),
                    null);
                  if (!ret) {
                    return 22;
                  }
                }
              } catch (Exception e) {
                return 22;
              }
            }
          }
        } else
          result = 11;
      }
    }
    return result;
  }

  @Override
  public void exit() {
    // Drops the store reference and the cached PIN and clears the login flag.
    this.keyStore = null;
    this.pin = null;
    this.loggedIn = false;
  }

  /**
   * Rejects aliases outside 0 to 9 with P10Exception before delegating.
   */
  public String genP10CertRequest(int alias, int keyUse) throws KeyUseException, P10Exception, IOException {
    if (!isValidAlias(alias)) {
      throw new P10Exception("Wrong alias used:" + alias);
    }
    return genP10CertRequest(String.valueOf(alias), keyUse);
  }

  /**
   * 生成P10请求
   */
  @Override
  public String genP10CertRequest(String alias, int keyUse) throws KeyUseException, P10Exception, IOException {

    // Key type 1 is what generateRsaKeyPair stores and 2 is what generateSM2KeyPair stores. Any
    // other type returns null.
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    if (!loggedIn) {
      throw new P10Exception("Please do login first");
    }

    // For type 1 the request is built and decoded. Then two byte ranges are copied from it into
    // one of three fixed templates, chosen by the decoded length, and the template is re-encoded.
    if (this.keyStore.getKeyType(alias, keyUse) == 1) {
      byte[] b64Decode = cn.org.bjca.bouncycastle.c.a.a.a(buildP10Request(alias, keyUse));
      int length = b64Decode.length;
      // Worked case: for a 376-byte decoded request, 141 bytes from offset 85 go to template
      // offset 29, and 129 bytes from offset 244 go to template offset 190.
      if (length == 376) {
        byte[] exp2 = new byte[141];
        System.arraycopy(b64Decode, 85, exp2, 0, 141);
        byte[] modulus = new byte[129];
        System.arraycopy(b64Decode, 244, modulus, 0, 129);
        byte[] temp = cn.org.bjca.bouncycastle.c.a.a.a("MIIBPjCBqAIAMAAwgZ8wDQYJKoZIhvcNAQEBBQADgY0AMIGJAoGBAJMBl92aNFWIGCeYoncUbBoDj4B20iTu+bdJXDDuuD5s0pjKNL85Wsr8B9dcTFzo9AIi4eEqyGn4jHWI91nwZYUGzKORFcWEmMPMIfkjIoLgPMDo+KGBv8aDUa7U17uy+uCEphioN9d09o4ubf0yCTF0mTIcOvR28YGOrIjJPr2ZAgMBAAGgADANBgkqhkiG9w0BAQUFAAOBgQBHQl/h3HDhrJT156OOFfb2xoFapRv1MEyW8vLgltsQtzFRz+wlzcO1TYZ3TQCP1HkFPwddfgQ8ktPDAD3oOi/JZEgyE4ufhN2WtMhO7ISZhaC5EdaajESCqdt1Txpw0W9e7RlfOTKGQjHHP5p17CJewf+dAVcApiOAgcPdbqmBZA==");
        System.arraycopy(exp2, 0, temp, 29, exp2.length);
        System.arraycopy(modulus, 0, temp, 190, modulus.length);
        return new String(cn.org.bjca.bouncycastle.c.a.a.a(temp));
      } else if (length == 242) {
        byte[] exp2 = new byte[75];
        System.arraycopy(b64Decode, 83, exp2, 0, 75);
        byte[] modulus = new byte[65];
        System.arraycopy(b64Decode, 175, modulus, 0, 65);
        byte[] temp = cn.org.bjca.bouncycastle.c.a.a.a("MIG4MGQCADAAMFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAOYpPr1TeBcfIzaD8QGMj+Y6gbAiCTDfu+nznquUpWRmP652uqFNK5WtbH6kuBEOCP4P1EBoC2rTk+eDWnJoO9cCAwEAAaAAMA0GCSqGSIb3DQEBBQUAA0EAX3RF1pVH9rENoWEI5Q7dprk0YARm/VoiQjVAMSVXSfTHGvhyhibH5xdqIDsd1IXLIGRyPdc4iWH/4evi3uxExA==");
        System.arraycopy(exp2, 0, temp, 26, exp2.length);
        System.arraycopy(modulus, 0, temp, 120, modulus.length);
        return new String(cn.org.bjca.bouncycastle.c.a.a.a(temp));
      } else if (length == 638) {
        byte[] exp2 = new byte[271];
        System.arraycopy(b64Decode, 87, exp2, 0, 271);
        byte[] modulus = new byte[257];
        System.arraycopy(b64Decode, 377, modulus, 0, 257);
        byte[] temp = cn.org.bjca.bouncycastle.c.a.a.a("MIICRDCCASwCADAAMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw5LWgRQssztRmc6VVX9RJH6XZjuFGwg0dLpExlYTb0cqCTt400sRA6cXzrlM1GzMuYlMn1Ju/la78cLV087d26bWCDCQel1xDRp6yDnByLLWZ+efqI2sR7NgR+shk5ErR1w3bS/mS4pbziEzOzKXxFETJ8Cflp5kauFMx9nFki+I7Wlq2Y3A4iSKRWAwKywTcgWUbOOn1l06uQol9+upvCfnmgu+oAxPc4hSWutrNwg3IAn5vuPv8/5qpeLOUxvDXs64ZBprO8ubb2fritAC0+d2/PjPHaHkkLouBByOk4JkjcAJZ0nxYZCcOBIaosOMPkBjve1tdadaWohs5IkRJQIDAQABoAAwDQYJKoZIhvcNAQEFBQADggEBAEtdLw/sS1p5xyozmLkmLLVL3SEsjQedG9rapYq1+8hOxu630TrMK4n1sNGiYBe//2dgron1GB935mkYYwq4ICYDIntHu7HuWopU4uyLuqQd4P2SjZ9eL4xK5bBgmwPtlyHuY21mEbWSJLsVCeusML5jXA+Jvqc3+QvocWAT3RQ+bMeZZAhZkvv37UotBhyp9uXGINFGHsQCokEdpLNQz/VOQzzopPyQRH3MuARou8NORQrcaqaAGnCyZLVyii1Sp6TfZVyjK4D7YmpHSlWCaZfCxhVcxRMjUcF0Ikq67xQtwgPzk7EZHGNGddY2ylQq2nC2L8FvT3nclo3MgcN8FTE=");
        System.arraycopy(exp2, 0, temp, 31, exp2.length);
        System.arraycopy(modulus, 0, temp, 323, modulus.length);
        return new String(cn.org.bjca.bouncycastle.c.a.a.a(temp));
      } else
        return null;
    } else if (this.keyStore.getKeyType(alias, keyUse) == 2) {
      // SM2 requests are returned as built, with no template step.
      return buildP10Request(alias, keyUse);
    }
    return null;
  }

  @Override
  public String genRandom(int len) {
    // Passes the length straight to the engine with no checks.
    return this.engine.genRandomNum(len);
  }

  public int generateRsaKeyPair(int alias, int keyUse, int modulusLength) throws RSAKeyPairException {
    // Uses the engine's own alias check rather than isValidAlias, and reports a rejected alias as
    // code 14 instead of throwing.
    if (!this.engine.checkAlias(alias)) {
      return 14;
    }
    return generateRsaKeyPair(String.valueOf(alias), keyUse, modulusLength);
  }

  @Override
  public int generateRsaKeyPair(String alias, int keyUse, int modulusLength) throws RSAKeyPairException {
    // Checks run in this order: login (21), modulus length (16), then key use (15). Failures after
    // these checks throw RSAKeyPairException.
    if (!loggedIn) {
      return 21;
    }
    if (!isRsaModulusLength(modulusLength)) {
      return 16;
    }
    if (!isValidKeyUse(keyUse)) {
      return 15;
    }
    Hashtable keyPairs;
    try {
      keyPairs = this.engine.generateRSAKeyPair(modulusLength);
    } catch (Exception e) {
      throw new RSAKeyPairException("Create RSAKey Pair Exception:", e);
    }

    KeyContainer container = new KeyContainer();
    // Type 1 marks the container as RSA, which genP10CertRequest relies on.
    container.setKeyType(1);
    container.setKeyUse(keyUse);
    container.setPublicKey((byte[]) keyPairs.get(SecEngine.KEYNAME_PUBLIC));
    byte[] encryptedPriKey;
    try {
      encryptedPriKey = (byte[]) keyPairs.get(SecEngine.KEYNAME_PRIVATE);
      // Only the private key is wrapped with the cached PIN. The public key is stored as returned
      // by the engine.
      encryptedPriKey = encryptWithPin(encryptedPriKey, this.pin);
      container.setPrivateKey(encryptedPriKey);
    } catch (Exception e) {
      throw new RSAKeyPairException("Encrypte RSA Key Exception:", e);
    }
    boolean ret;
    try {
      // Any container already at this alias is written over. A false from the store becomes
      // OPERATE_EXCEPTION.
      ret = this.keyStore.saveContainer(alias, m_2.a(container), null);
    } catch (Exception e) {
      throw new RSAKeyPairException("Set container Exception:", e);
    }
    return ret ? OPERATE_SUCC : OPERATE_EXCEPTION;
  }

  @Override
  public int generateSM2KeyPair(String alias, int keyUse) throws SM2KeyPairException {
    // Same order and codes as the RSA path, without the modulus check.
    if (!loggedIn) {
      return 21;
    }
    if (!isValidKeyUse(keyUse)) {
      return 15;
    }
    Hashtable keyPairs;
    try {
      keyPairs = this.engine.generateSM2KeyPair();
    } catch (Exception e) {
      throw new SM2KeyPairException("Create SM2Key Pair Exception:", e);
    }
    KeyContainer container = new KeyContainer();
    // Type 2 marks the container as SM2 for genP10CertRequest.
    container.setKeyType(2);
    container.setKeyUse(keyUse);
    container.setPublicKey((byte[]) keyPairs.get(SecEngine.KEYNAME_PUBLIC));
    byte[] encryptedPriKey;
    try {
      encryptedPriKey = (byte[]) keyPairs.get(SecEngine.KEYNAME_PRIVATE);
      encryptedPriKey = encryptWithPin(encryptedPriKey, this.pin);
      container.setPrivateKey(encryptedPriKey);
    } catch (Exception e) {
      throw new SM2KeyPairException("Encrypte RSA Key Exception:", e);
    }
    boolean ret;
    try {
      ret = this.keyStore.saveContainer(alias, m_2.a(container), null);
    } catch (Exception e) {
      throw new SM2KeyPairException("Set container Exception:", e);
    }
    return ret ? OPERATE_SUCC : OPERATE_EXCEPTION;
  }

  @Override
  public String getCertInfo(String base64Cert, byte type) throws GetCertInfoException {
    // Needs no login. The type byte is passed through to the engine unchecked.
    byte[] desCert = this.engine.DecodeB64(base64Cert.getBytes());
    try {
      String tem = new String(this.engine.getCertInfo(desCert, type));
      return tem;
    } catch (Exception e) {
      throw new GetCertInfoException("GetCertInfoException:", e);
    }
  }

  @Override
  public String getCertInfoByOid(String base64Cert, String objectIdentifier) throws GetCertInfoByOidException {
    // The certificate is decoded before the OID check. A null or empty OID returns null without
    // asking the engine.
    byte[] desCert = this.engine.DecodeB64(base64Cert.getBytes());
    String bytes = null;
    if (objectIdentifier != null && !objectIdentifier.equals("")) {
      try {
        bytes = this.engine.getExtCertInfo(desCert, objectIdentifier);
      } catch (Exception e) {
        throw new GetCertInfoByOidException("GetCertInfoByOidException:", e);
      }
    }
    return bytes;
  }

  /**
   * Rejects aliases outside 0 to 9 before delegating.
   */
  public String getCertificate(int alias, int keyUse) throws GetCertificateException, KeyUseException, IOException {
    if (!isValidAlias(alias)) {
      throw new GetCertificateException("Wrong alias used:" + alias);
    }
    return getCertificate(String.valueOf(alias), keyUse);
  }

  @Override
  public String getCertificate(String alias, int keyUse) throws GetCertificateException, KeyUseException, IOException {
    // Needs no login. The certificate is stored in clear inside the container.
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }

    byte[] byteContainer;
    try {
      byteContainer = this.keyStore.getContainer(alias, keyUse);
    } catch (Exception e) {
      throw new GetCertificateException("GetCertificateException:", e);
    }
    if (byteContainer != null) {
      KeyContainer container = m_2.a(byteContainer);
      byte[] signedCert = container.getCertificate();
      if (signedCert != null) {
        return new String(this.engine.EncodeB64(signedCert));
      }
    }
    // Reached both when the container is missing and when it holds no certificate, so callers
    // cannot tell these two cases apart.
    throw new GetCertificateException("cert doesn't exist in:" + alias
      + "," + keyUse);
  }

  public HashMap getKeyList() {
    // Returns whatever map the store builds; this class adds nothing.
    return this.keyStore.getKeyList();
  }

  public String getVersion() {
    return VERSION;
  }

  @Override
  public boolean isFirstRun() {
    // A new PinManager is created on each call, so the state comes from the store each time.
    PinManager fkm = new PinManager(this.keyStore);
    return fkm.isFirstRun();
  }

  @Override
  public boolean isPinInitialized() {
    PinManager fkm = new PinManager(this.keyStore);
    // The negation of isFirstRun, so a PIN counts as initialised once one has been stored.
    return !fkm.isFirstRun();
  }

  @Override
  public synchronized int login(byte[] secureInputBuffer, int userType) {
    // Only USER_TYPE_USER can log in. Admin and unknown types both return 12.
    if (userType == USER_TYPE_ADMIN) {
      return 12;
    } else if (userType == USER_TYPE_USER) {
      PinManager fkm = new PinManager(this.keyStore);

      if (fkm.isFirstRun()) // 如果是第一次运行，则返回句柄错
      {
        return 25;
      } else {
        // A locked PIN returns 13 without trying the buffer.
        if (!fkm.isLocked()) {
          if (fkm.verifyPin(secureInputBuffer)) {
            // On success the failure count is reset and the PIN bytes are cached as chars through
            // the default charset, the same conversion changePin uses.
            fkm.resetFailedCount();
            this.loggedIn = true;
            this.pin = (new String(secureInputBuffer)).toCharArray();
            return 0;
          } else {
            // On failure the code is 10 minus the current failure count. For example, a count of 3
            // returns 7.
            return 10 - fkm.getFailedCount();
          }
        } else
          return 13;
      }
    }
    return 12;
  }

  @Override
  public int reGenerateRsaKeyPair(String alias, int keyUse, int modulusLength, byte[] pin, int userType)
    throws KeyUseException, ModuleLengthException, RSAKeyPairException {

    // Runs without a login check. It resets the failure count and lock, replaces the stored PIN
    // with the argument, and wraps the new RSA private key under that PIN.
    if (!isRsaModulusLength(modulusLength)) {
      throw new ModuleLengthException("Module length error:"
        + modulusLength);
    }
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    PinManager fkm = new PinManager(this.keyStore);
    fkm.resetFailedCount();
    fkm.resetLock();
    fkm.clearPin();
    fkm.setPin(pin);
    // The wrapping PIN comes from the argument, not from the cached field.
    String tem = new String(pin);
    char[] tPin = tem.toCharArray();

    if (!isRsaModulusLength(modulusLength)) {
      return 16;
    }
    // 生成RSA密钥对
    Hashtable keyPairs;
    try {
      keyPairs = this.engine.generateRSAKeyPair(modulusLength);
    } catch (Exception e) {
      throw new RSAKeyPairException("Create RSAKey pair Exception:", e);
    }
    // 存储RSA密钥对
    KeyContainer container = new KeyContainer();
    container.setKeyUse(keyUse);
    container.setPublicKey((byte[]) keyPairs.get(SecEngine.KEYNAME_PUBLIC));
    byte[] data;
    try {
      data = (byte[]) keyPairs.get(SecEngine.KEYNAME_PRIVATE);
      data = encryptWithPin(data, tPin);
      container.setPrivateKey(data);

    } catch (Exception e) {
      throw new RSAKeyPairException("Encrypte RSA Key Exception:", e);
    }

    boolean ret;

    try {
      // Any container at this alias is written over. The store result is mapped to OPERATE_SUCC or
      // OPERATE_EXCEPTION.
      ret = this.keyStore.saveContainer(alias, m_2.a(container),
        null);
    } catch (Exception e) {
      throw new RSAKeyPairException("Set container Exception:", e);
    }

    return ret ? OPERATE_SUCC : OPERATE_EXCEPTION;
  }

  /**
   * Rejects aliases outside 0 to 9 before delegating.
   */
  public int setCertificate(int alias, int keyUse, String base64Cert) throws KeyUseException, SetCertificateException {
    if (!isValidAlias(alias)) {
      throw new SetCertificateException("Wrong alias used:" + alias);
    }
    return setCertificate(String.valueOf(alias), keyUse, base64Cert);
  }

  @Override
  public int setCertificate(String alias, int keyUse, String base64Cert) throws KeyUseException, SetCertificateException {
    // Needs no login. The certificate is decoded from Base64 and must pass the engine's support
    // check before the store saves it as DER bytes.
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
    byte[] desCert = this.engine.DecodeB64(base64Cert.getBytes());
    if (!this.engine.isCertSupported(desCert)) {
      throw new SetCertificateException("certificate not supported");
    }
    boolean ret;
    try {
      ret = this.keyStore.saveCertificate(alias, keyUse, desCert);
    } catch (Exception e) {
      throw new SetCertificateException("SetCertificateException:", e);
    }
    return ret ? OPERATE_SUCC : OPERATE_EXCEPTION;
  }

  /**
   * Rejects aliases outside 0 to 9 before delegating.
   */
  public int setP12Certificate(int alias, int keyUse, byte[] p12Cert, byte[] pin) throws KeyUseException, SetCertificateException {
    if (!isValidAlias(alias)) {
      throw new SetCertificateException("Wrong alias used:" + alias);
    }
    return setP12Certificate(String.valueOf(alias), keyUse, p12Cert, pin);
  }

  @Override
  public int setP12Certificate(String alias, int keyUse, byte[] p12Cert, byte[] pin) throws KeyUseException {
    if (!isValidKeyUse(keyUse)) {
      throw new KeyUseException("KeyUse error:" + keyUse);
    }
		/*
		 *
		 * 第一步，判断是否登陆 第二步，调用engine.setP12Cert
		 */

    if (!loggedIn) {
      // Without a login this returns 21. Otherwise the engine receives the P12 data, its password,
      // the key store and the cached PIN, and its int result is returned unchanged.
      return OPERATE_NO_LOGIN;
    } else {
      return engine.setP12Cert(alias, keyUse, p12Cert, pin, keyStore, this.pin);
    }
  }


}
