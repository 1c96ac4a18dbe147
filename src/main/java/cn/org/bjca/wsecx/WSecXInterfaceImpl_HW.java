/*
 * Exposes a keystore and crypto interface by checking arguments here and then handing work to two
 * modules. SecEngine does Base64, alias and key-use checks, certificate parsing, public-key and
 * DESede operations. CryptoCore holds keys, pins and certificates. Binary data crosses the
 * interface as Base64 text, and each int-alias overload turns the alias into its decimal string
 * before calling the String version. The only session state is loggedIn, which a successful login
 * sets and exit clears. Construct first, login before key generation, signing or private-key
 * decryption, and call exit last.
 */
package cn.org.bjca.wsecx;

import android.content.Context;

import cn.org.bjca.wsecx.helper.CryptoHelper;
import cn.org.bjca.wsecx.core.SecEngine;
import cn.org.bjca.wsecx.core.CryptoCore;
import cn.org.bjca.wsecx.exceptions.Base64DecodeException;
import cn.org.bjca.wsecx.exceptions.Base64EncodeException;
import cn.org.bjca.wsecx.exceptions.DESedeDecryptException;
import cn.org.bjca.wsecx.exceptions.DESedeEncryptException;
import cn.org.bjca.wsecx.exceptions.GetCertInfoByOidException;
import cn.org.bjca.wsecx.exceptions.GetCertInfoException;
import cn.org.bjca.wsecx.exceptions.GetCertificateException;
import cn.org.bjca.wsecx.exceptions.KeyUseException;
import cn.org.bjca.wsecx.exceptions.P10Exception;
import cn.org.bjca.wsecx.exceptions.RSAPriKeyDecryptException;
import cn.org.bjca.wsecx.exceptions.RSAPubKeyEncryptException;
import cn.org.bjca.wsecx.exceptions.RSASignException;
import cn.org.bjca.wsecx.exceptions.RSAVerifyException;
import cn.org.bjca.wsecx.exceptions.SetCertificateException;

import java.io.IOException;
import java.util.HashMap;

/**
 * Errors reach callers in two ways: keystore-changing methods return OPERATE_* codes, while
 * data-returning methods throw checked exceptions or return null.
 */
public class WSecXInterfaceImpl_HW implements WSecXInterface {
	// 组件版本号
	private String version = "sdkey01：示例厂商";

	/**
	 * 加密模块
	 */
	private CryptoCore cryptoCore = null;
	private CryptoHelper cryptoHelper;

	private Context context = null;

	private char[] pin;
	/**
	 * Only key generation, private-key decryption and signing read this flag; certificate,
	 * pin-change and P10 calls run without it.
	 */
	private boolean loggedIn = false;

	/**
	 * Assigned once in the constructor and never cleared, so the engine-only methods (Base64,
	 * verify, public-key encrypt, DESede) still work after exit.
	 */
	private SecEngine engine = null;

	/**
	 * 通过android的context对象构造此实例
	 */
	public WSecXInterfaceImpl_HW(Context context) {
		// The context argument is not stored; the constructor only fetches both modules and runs
		// CryptoCore.init.
		engine = SecEngine.getInstance();
		this.cryptoCore = CryptoCore.getInstance();
		CryptoCore.init();
	}

	/**
	 * Base64解码
	 */
	@Override
	public byte[] Base64Decode(String base64Data) {
		// Null and empty input both give null without calling the engine, so UnLock and
		// setCertificate can pass null bytes onward.
		if (base64Data == null || base64Data.length() == 0) {
			return null;
		} else {
			return engine.DecodeB64(base64Data.getBytes());
		}
	}

	/**
	 * Base64编码
	 */
	@Override
	public String Base64Encode(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		} else {
			// Mirrors Base64Decode: a null or zero-length array gives null instead of an empty
			// string.
			return new String(engine.EncodeB64(data));
		}
	}

	/**
	 * 重新生成RSA密钥对（未实现，固定返回0）
	 */
	@Override
	public int reGenerateRsaKeyPair(String alias, int keyUse, int modulusLen,
			byte[] userTypePin, int userType) {
		return 0;
	}

	/**
	 * 是否首次运行（固定返回 false）
	 */
	@Override
	public boolean isFirstRun() {
		return false;
	}

	/**
	 * 检查 Pin 是否已经初始化（固定返回 false）
	 * 
	 * @return 是否初始化
	 */
	@Override
	public boolean isPinInitialized() {
		return false;
	}

	/**
	 * 使用另外一个用户PIN码解锁当前已经打开但是不可用的密钥库。<br>
	 * 
	 * @param cipherUR
	 *            Base64编码的解锁数据
	 * @param newPin
	 *            用户pin码，长度须为4到16位
	 * @return 是否解锁成功
	 */
	@Override
	public boolean UnLock(String cipherUR, byte[] newPin) {
		// The length is counted in bytes: 4 to 16 bytes pass, and 3 or 17 bytes return false
		// before the token is decoded. A null newPin throws NullPointerException here.
		if (newPin.length < 4 || newPin.length > 16) {
			return false;
		}
		byte[] token = Base64Decode(cipherUR);
		// A null or empty cipherUR gives a null token, and that null is passed to
		// cryptoCore.unlock.
		return cryptoCore.unlock(token, newPin);
	}

	/**
	 * 获取文件的版本号
	 * 
	 * @return 版本号（字符串）
	 */
	public String getVersion() {
		return version;
	}

	public static final int RSA_MODULUS_LEN_4096 = 4096;
	public static final int RSA_MODULUS_LEN_2048 = 2048;
	public static final int RSA_MODULUS_LEN_1024 = 1024;
	public static final int RSA_MODULUS_LEN_512 = 512;

	/**
	 * Accepts exactly 512, 1024 and 2048. Any other value, 4096 included, is refused by
	 * generateRsaKeyPair with OPERATE_RSA_MODULUS_LEN_ERR.
	 */
	private static boolean isValidRsaModulusLen(int modulusLen) {
		return modulusLen == RSA_MODULUS_LEN_512
				|| modulusLen == RSA_MODULUS_LEN_1024
				|| modulusLen == RSA_MODULUS_LEN_2048;
	}

	/**
	 * These values are what callers pass as hashType. The crypto core expects other codes, which
	 * hashTypeToCode supplies.
	 */
	public static final int HASH_TYPE_SHA1_160 = 26;
	public static final int HASH_TYPE_MD5 = 25;
	public static final int HASH_TYPE_MD2 = 22;
	public static final int CERT_INFO_ = 26;

	/**
	 * Exactly three values pass: 22, 25 and 26.
	 */
	private static boolean isValidHashType(int hashType) {
		return hashType == HASH_TYPE_MD2 || hashType == HASH_TYPE_MD5
				|| hashType == HASH_TYPE_SHA1_160;
	}

	// 将哈希类型转换为加密模块使用的编码，未知类型为0
	private static int hashTypeToCode(int hashType) {
		// Example: HASH_TYPE_MD5 (25) maps to 2 and HASH_TYPE_SHA1_160 (26) maps to 3. RSASign
		// validates with isValidHashType before calling this, so the 0 fallback is not reached
		// from there.
		return hashType == HASH_TYPE_MD2 ? 1 : hashType == HASH_TYPE_MD5 ? 2
				: hashType == HASH_TYPE_SHA1_160 ? 3 : 0;
	}

	/**
	 * 释放设备
	 */
	@Override
	public void exit() {
		// release is static and runs only while this instance still holds cryptoCore, so calling
		// exit a second time only clears the flag again.
		if (cryptoCore != null) { // 释放加密模块
			CryptoCore.release();
		}
		// After this, keystore calls on this instance dereference a null cryptoCore, so exit has
		// to be the last call.
		cryptoCore = null;
		loggedIn = false;
	}

	/**
	 * 清空设备，并输入初始 pin 码（未实现，固定返回 false）
	 */
	@Override
	public boolean ClearKeyStoreAndSetUserPin(byte[] newUserTypePin) {
				return false;
	}

	/**
	 * OPERATE_SUCC 操作成功
	 */
	public static final int OPERATE_SUCC = 0;
	/**
	 * OPERATE_NEW_PIN_ERR 新PIN码错误（长度不在4到16位之间）
	 */
	public static final int OPERATE_NEW_PIN_ERR = 10;
	/**
	 * OPERATE_OLD_PIN_ERR 原PIN码错误
	 */
	public static final int OPERATE_OLD_PIN_ERR = 11;
	/**
	 * OPERATE_USER_TYPE_ERR 用户类型错误
	 */
	public static final int OPERATE_USER_TYPE_ERR = 12;
	/**
	 * OPERATE_CLOCK
	 */
	public static final int OPERATE_CLOCK = 13;
	/**
	 * OPERATE_ALIAS_ERR 别名错误
	 */
	public static final int OPERATE_ALIAS_ERR = 14;
	/**
	 * OPERATE_KEY_USE_ERR key 用途错误
	 */
	public static final int OPERATE_KEY_USE_ERR = 15;
	/**
	 * OPERATE_RSA_MODULUS_LEN_ERR RSA 模长错误
	 */
	public static final int OPERATE_RSA_MODULUS_LEN_ERR = 16;
	/**
	 * OPERATE_CERT_ERR 证书错误（安装时）
	 */
	public static final int OPERATE_CERT_ERR = 17;
	/**
	 * OPERATE_EXCEPTION 其他异常
	 */
	public static final int OPERATE_EXCEPTION = 22;
	/**
	 * OPERATE_NO_LOGIN 用户未登录
	 */
	public static final int OPERATE_NO_LOGIN = 21;
	/**
	 * OPERATE_LOGIN_FAIL 用户登录失败
	 */
	public static final int OPERATE_LOGIN_FAIL = 23;
	/**
	 * OPERATE_KEY_NULL 密钥不存在
	 */
	public static final int OPERATE_KEY_NULL = 24;
	/**
	 * OPERATE_PIN_NULL 口令不存在
	 */
	public static final int OPERATE_PIN_NULL = 25;
	/**
	 * RSA 密钥用途为加密
	 */
	public static final int KEY_USE_ENCRYPT = 1;
	/**
	 * RSA 密钥用途为签名
	 */
	public static final int KEY_USE_SIGNATURE = 2;
	/**
	 * USER_TYPE_USER 普通用户
	 */
	public static final int USER_TYPE_USER = 0;
	/**
	 * USER_TYPE_ADMIN 管理员用户
	 */
	public static final int USER_TYPE_ADMIN = 1;

	/**
	 * 修改用户PIN码
	 * 
	 * @param oldUserPin
	 * @param newUserPin
	 * @param userType
	 * @return 结果错误码
	 */
	@Override
	public int changePin(byte[] oldUserPin, byte[] newUserPin, int userType) {
		// The order of checks decides which code is returned. With both a bad user type and a bad
		// new pin, OPERATE_USER_TYPE_ERR is returned. The old pin is checked only by the crypto
		// core.
		if (!engine.checkUserType(userType)) {
			return OPERATE_USER_TYPE_ERR;
		}
		if (newUserPin.length < 4 || newUserPin.length > 16) {
			return OPERATE_NEW_PIN_ERR;
		}
		// Needs no prior login, and leaves loggedIn unchanged whatever the result.
		return cryptoCore.changePin(oldUserPin, newUserPin, userType);
	}

	/**
	 * 用户登录<br>
	 * 
	 * @param userTypePin
	 *            用户pin码
	 * @param userType
	 *            用户类型，管理员或普通用户
	 * @return 结果错误码
	 */
	@Override
	public int login(byte[] userTypePin, int userType) {
		if (!engine.checkUserType(userType)) {
			return OPERATE_USER_TYPE_ERR;
		}
		// There is only a lower bound here, unlike the 4 to 16 range in changePin and UnLock. A
		// 3-byte pin returns OPERATE_OLD_PIN_ERR without reaching the crypto core.
		if (userTypePin.length < 4) {
			return OPERATE_OLD_PIN_ERR;
		}
		int result = cryptoCore.login(userTypePin, userType);
		// Any other result leaves loggedIn as it was, so a failed login after a successful one
		// keeps the earlier session.
		if (result == OPERATE_SUCC) {
			loggedIn = true;
		}
		return result;
	}

	/**
	 * 构造P10请求
	 */
	public String genP10CertRequest(int alias, int keyUse)
			throws KeyUseException, P10Exception {
		// Like the other int-alias overloads, this checks the alias with the engine and then
		// forwards it as a string (alias 3 becomes "3"). A bad alias is reported as this
		// overload's exception, while generateRsaKeyPair returns OPERATE_ALIAS_ERR instead.
		if (!engine.checkAlias(alias)) {
			throw new P10Exception("Alias error:" + alias);
		} else {
			return genP10CertRequest(String.valueOf(alias), keyUse);
		}
	}

	/**
	 * 构造P10请求
	 */
	@Override
	public String genP10CertRequest(String alias, int keyUse)
			throws KeyUseException {
		// Only the key use is checked; no login is needed to build the request.
		if (!engine.checkKeyUse(keyUse)) {
			throw new KeyUseException("KeyUse error:" + keyUse);
		}
		
		return cryptoCore.genP10CertRequest(alias, keyUse);
	}

	/**
	 * 生成长度为randomLen的随机数.
	 * 
	 * @param randomLen
	 * @return 返回Base64编码后的随机数.
	 */
	@Override
	public String genRandom(int randomLen) {
		// randomLen is passed on unchecked. A null or empty result from the crypto core becomes
		// null through Base64Encode.
		byte[] random = cryptoCore.genRandom(randomLen);
		try {
			return Base64Encode(random);
		} catch (Base64EncodeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 生成RSA密钥对
	 */
	public int generateRsaKeyPair(int alias, int keyUse, int modulusLen) {
		if (!engine.checkAlias(alias)) {
			return OPERATE_ALIAS_ERR;
		} else {
			return generateRsaKeyPair(String.valueOf(alias), keyUse, modulusLen);
		}
	}

	/**
	 * 生成RSA密钥对
	 * 
	 * @param alias
	 * @param keyUse
	 * @param modulusLen
	 * @return 结果错误码
	 */
	@Override
	public int generateRsaKeyPair(String alias, int keyUse, int modulusLen) {
		// Login is checked before the arguments, so a caller who has not logged in gets
		// OPERATE_NO_LOGIN even with a bad modulus or key use.
		if (!loggedIn) {
			return OPERATE_NO_LOGIN;
		}
		// The modulus is checked before the key use, so with both wrong the caller sees
		// OPERATE_RSA_MODULUS_LEN_ERR.
		if (!isValidRsaModulusLen(modulusLen)) {
			return OPERATE_RSA_MODULUS_LEN_ERR;
		} else if (!engine.checkKeyUse(keyUse)) {
			return OPERATE_KEY_USE_ERR;
		} else {
			return cryptoCore.generateRsaKeyPair(alias, keyUse, modulusLen);
		}
	}

	/**
	 * 生成SM2密钥对（未实现，固定返回0）
	 * 
	 * @param alias
	 * @param keyUse
	 * @return 0
	 */
	@Override
	public int generateSM2KeyPair(String alias, int keyUse) {
		return 0;
	}

	/**
	 * 获取证书内容
	 */
	public String getCertificate(int alias, int keyUse)
			throws GetCertificateException, KeyUseException {
		if (!engine.checkAlias(alias)) {
			throw new GetCertificateException("Alias error:" + alias);
		} else {
			return getCertificate(String.valueOf(alias), keyUse);
		}
	}

	/**
	 * 获取证书内容
	 */
	@Override
	public String getCertificate(String alias, int keyUse)
			throws GetCertificateException, KeyUseException {
		if (!engine.checkKeyUse(keyUse)) {
			throw new KeyUseException("KeyUse error:" + keyUse);
		}
		// A missing certificate is reported as an exception rather than returned as null.
		byte[] cert = cryptoCore.getCertificate(alias, keyUse);
		if (cert == null) {
			throw new GetCertificateException(
					"GetCertificateException:Cert not exists");
		}
		try {
			return Base64Encode(cert);
		} catch (Base64EncodeException e) {
			e.printStackTrace();
		}
		// Reached only if encoding throws. An empty certificate array makes Base64Encode return
		// null without throwing, so the method returns null in that case.
		throw new GetCertificateException("GetCertificateException:");
	}

	/**
	 * 获得设备中的key list
	 * 
	 * @return 设备中的key list
	 */
	public HashMap getKeyList() {
		// Returns the raw map from the crypto core; its key and value types are not fixed here.
		return cryptoCore.getKeyList();
	}

	/**
	 * 设置证书内容
	 */
	public int setCertificate(int alias, int keyUse, String cert)
			throws KeyUseException, SetCertificateException {
		if (!engine.checkAlias(alias)) {
			throw new SetCertificateException("Alias error:" + alias);
		} else {
			return setCertificate(String.valueOf(alias), keyUse, cert);
		}
	}

	/**
	 * 设置证书内容
	 * 
	 * @param alias
	 * @param keyUse
	 * @param cert
	 *            Base64编码的证书
	 * @return 结果错误码
	 */
	@Override
	public int setCertificate(String alias, int keyUse, String cert)
			throws KeyUseException, SetCertificateException {
		if (!engine.checkKeyUse(keyUse)) {
			throw new KeyUseException("KeyUse error:" + keyUse);
		}
		// For a null or empty cert string, certBytes is null and goes to isCertSupported as it is.
		byte[] certBytes = null;
		try {
			certBytes = Base64Decode(cert);
			// The SetCertificateException thrown here does not match the Base64DecodeException
			// handler, so it leaves the method. The handler covers only decoding failures, after
			// which the call goes on to the crypto core.
			if (!engine.isCertSupported(certBytes)) {
				throw new SetCertificateException(
						"Certificate not supported");
			}
		} catch (Base64DecodeException e) {
			e.printStackTrace();
		}
		return cryptoCore.setCertificate(alias, keyUse, certBytes);
	}

	public int setP12Certificate(int alias, int keyUse, byte[] p12,
			byte[] password) throws KeyUseException, SetCertificateException {
		if (!engine.checkAlias(alias)) {
			throw new SetCertificateException("Alias error:" + alias);
		} else {
			return setP12Certificate(String.valueOf(alias), keyUse, p12,
					password);
		}
	}

	/**
	 * 导入p12证书
	 */
	@Override
	public int setP12Certificate(String alias, int keyUse, byte[] p12,
			byte[] password) throws KeyUseException {
		if (!engine.checkKeyUse(keyUse)) {
			throw new KeyUseException("KeyUse error" + keyUse);
		}

		try {
			// Unlike setCertificate, the exception thrown here is caught by the broad handler. An
			// unsupported p12, or any engine failure during the check, returns OPERATE_CERT_ERR.
			if (!engine.isP12CertSupported(p12, password)) {
				throw new SetCertificateException(
						"Certificate not supported");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return OPERATE_CERT_ERR;
		}
		// The p12 bytes and password reach the crypto core unchanged; no Base64 step applies to
		// them.
		return cryptoCore.setP12Certificate(alias, keyUse, p12, password);
	}

	public byte[] RSAPriKeyDecrypt(String pois, int alias, int keyUse)
			throws KeyUseException, RSAPriKeyDecryptException {
		if (!engine.checkAlias(alias)) {
			throw new RSAPriKeyDecryptException("Alias error:" + alias);
		} else {
			return RSAPriKeyDecrypt(pois, String.valueOf(alias), keyUse);
		}
	}

	@Override
	public byte[] RSAPriKeyDecrypt(String cipherText, String alias, int keyUse)
			throws KeyUseException, RSAPriKeyDecryptException {
		if (!engine.checkKeyUse(keyUse)) {
			throw new KeyUseException("KeyUse error:" + keyUse);
		}
		// Key use is checked before login, so a bad key use throws KeyUseException even without a
		// session.
		if (!loggedIn) {
			throw new RSAPriKeyDecryptException("Please do login first");
		}
		// Decodes through the engine directly, not through Base64Decode, so a null cipherText
		// throws NullPointerException here.
		return cryptoCore.priKeyDecrypt(
				engine.DecodeB64(cipherText.getBytes()), alias, keyUse);
	}

	/**
	 * 证书公钥加密
	 */
	@Override
	public String RSAPubKeyEncrypt(byte[] data, String cert)
			throws RSAPubKeyEncryptException {
		// Needs no login, since only the certificate's public key is used. Any failure, including
		// a null cert, is wrapped in RSAPubKeyEncryptException.
		try {
			byte[] encryptedData = engine.RSAEncryptByCert(data,
					engine.DecodeB64(cert.getBytes()));
			return new String(engine.EncodeB64(encryptedData));
		} catch (Exception e) {
			throw new RSAPubKeyEncryptException("RSAPubKeyEncryptException:", e);
		}
	}

	/**
	 * RSA签名
	 */
	public String RSASign(int alias, int keyUse, byte[] hashData, int hashType)
			throws KeyUseException, RSASignException {
		if (!engine.checkAlias(alias)) {
			throw new RSASignException("Alias error:" + alias);
		} else {
			return RSASign(String.valueOf(alias), keyUse, hashData, hashType);
		}
	}

	/**
	 * RSA签名
	 */
	@Override
	public String RSASign(String alias, int keyUse, byte[] hashData,
			int hashType) throws KeyUseException, RSASignException {
		// The checks run in order: key use, hash type, then login. Each one throws its own
		// exception before the crypto core is touched.
		if (!engine.checkKeyUse(keyUse)) {
			throw new KeyUseException("KeyUse error:" + keyUse);
		}
		if (!isValidHashType(hashType)) {
			throw new RSASignException("hashType error" + hashType);
		}
		if (!loggedIn) {
			throw new RSASignException("Please do login first");
		}
		try {
			// hashData is passed as given and is not hashed here. The hash type goes through its
			// code translation, so HASH_TYPE_SHA1_160 arrives as 3.
			return Base64Encode(cryptoCore.sign(alias, keyUse,
					hashData, hashTypeToCode(hashType)));
		} catch (Base64EncodeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * RSA验证签名
	 */
	@Override
	public boolean RSAVerify(byte[] data, String signedData, int hashType,
			String cert) throws RSAVerifyException, IOException {
		// Only the final verify call is inside the try. Failures while decoding the signature or
		// certificate, or while extracting the public key, propagate as they are rather than as
		// RSAVerifyException.
		if (!isValidHashType(hashType)) {
			throw new RSAVerifyException("hashType error:" + hashType);
		}
		byte[] SignedData = engine.DecodeB64(signedData
				.getBytes());
		byte[] certBytes = engine.DecodeB64(cert.getBytes());
		byte[] pubKeyBytes = engine.getPubKeyByCert(certBytes);

		try {
			return engine.RSAVerifyByStandRSAPubKey(data,
					SignedData, pubKeyBytes);
		} catch (Exception e) {
			throw new RSAVerifyException("RSAVerifyException:", e);
		}
	}

	/**
	 * 获取证书信息
	 */
	@Override
	public String getCertInfo(String cert, byte certInfo)
			throws GetCertInfoException {
		// Decoding runs outside the try, so a null cert throws NullPointerException rather than
		// GetCertInfoException.
		byte[] certBytes = engine.DecodeB64(cert
				.getBytes());
		try {
			byte[] certInfoBytes = engine.getCertInfo(certBytes,
					certInfo);
			// The field bytes become text with the platform default charset.
			return new String(certInfoBytes);
		} catch (Exception e) {
			throw new GetCertInfoException("GetCertInfoException:", e);
		}
	}

	/**
	 * 获取证书信息
	 */
	@Override
	public String getCertInfoByOid(String cert, String OID)
			throws GetCertInfoByOidException {
		byte[] certBytes = engine.DecodeB64(cert
				.getBytes());
		try {
			// The certificate is decoded before the try; only the extension lookup by OID is
			// wrapped in GetCertInfoByOidException.
			return engine.getExtCertInfo(certBytes, OID);
		} catch (Exception e) {
			throw new GetCertInfoByOidException("GetCertInfoByOidException:", e);
		}
	}

	/**
	 * 对称解密
	 */
	@Override
	public byte[] DESedeDecrypt(String encryptedData, byte[] key, byte[] iv)
			throws DESedeDecryptException {
		// The key must be 16 or 24 bytes, the two-key and three-key triple DES sizes. The IV may
		// be null; otherwise it must be 8 bytes, the DES block size.
		if (key == null) {
			throw new DESedeDecryptException("desKey is not null");
		} else if (key.length != 24 && key.length != 16) {
			throw new DESedeDecryptException("desKey length err");
		}
		if (encryptedData == null) {
			throw new DESedeDecryptException("to encrypt data is not null");
		}
		if (null != iv && iv.length != 8) {
			throw new DESedeDecryptException("iv length err:" + iv);
		}
		try {
			// An empty string decodes to null here, and that null goes to the engine. Decoding and
			// engine failures are both wrapped, with different messages.
			byte[] encryptedDataBytes = Base64Decode(encryptedData);
			return engine.DESedeDecrypt(encryptedDataBytes, key, iv);
		} catch (Base64DecodeException e) {
			throw new DESedeDecryptException("DESedeDecrypt Exception", e);
		} catch (Exception e) {
			throw new DESedeDecryptException("Other DESedeDecrypt Exception", e);
		}
	}

	/**
	 * 对称加密
	 */
	@Override
	public String DESedeEncrypt(byte[] data, byte[] key, byte[] iv)
			throws DESedeEncryptException {
		// The same key and IV rules as DESedeDecrypt apply, so output from one can be fed to the
		// other with the same key and IV.
		if (key == null) {
			throw new DESedeEncryptException("desKey is null");
		} else if ( key.length != 24 && key.length != 16) {
			throw new DESedeEncryptException("desKey length err");
		}
		if (data == null) {
			throw new DESedeEncryptException("to encrypt data is not null");
		}
		if ( null != iv && iv.length != 8) {
			throw new DESedeEncryptException("iv length err:" + iv);
		}
		try {
			byte[] encryptedData = engine.DESedeEncrypt(data, key, iv);
			// The ciphertext is returned as Base64 text, the form DESedeDecrypt expects.
			return new String(engine.EncodeB64(encryptedData));
		} catch (Exception e) {
			throw new DESedeEncryptException("Other DESede Encrypt exception:",
					e);
		}
	}

	/**
	 * A null pin gives null; otherwise the engine alone decides how the key is derived and how
	 * long it is.
	 */
	public byte[] Pin2DESedeKey(char[] pin) {
		if (pin == null) {
			return null;
		}
		return engine.Pin2DESedeKey(pin);
	}

	/**
	 * SMSign and the SM2 methods do no work: for any input they return null or false, as
	 * generateSM2KeyPair returns 0.
	 */
	@Override
	public String SMSign(String alias, int keyUse, byte[] data, int hashType) {
		return null;
	}

	@Override
	public boolean SM2Verify(byte[] data, String signData, int hashType,
			String cert) {
		return false;
	}

	@Override
	public String SM2PubKeyEncrypt(byte[] data, String cert) {
		return null;
	}

	@Override
	public byte[] SM2PriKeyDecrypt(String ciphertext, String alias, int keyUse) {
		return null;
	}

}
