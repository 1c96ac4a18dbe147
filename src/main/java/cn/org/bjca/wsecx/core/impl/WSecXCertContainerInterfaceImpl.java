/*
 * Checks caller input and hands key-pair generation, certificate and encrypted-key import,
 * public-key export and PKCS#10 request building to a BJCAWirelessInterface. A shared
 * ContainerConfig holds the login state and the current container alias. A successful
 * generateKeyPair records the alias. importCertificate, importEncryptionKeyPair and exportPubKey
 * (when given no name) read that alias back, so generation is expected to come first in a
 * logged-in session. genP10CertRequest builds on exportPubKey.
 */
package cn.org.bjca.wsecx.core.impl;

import org.bouncycastle.asn1.pkcs.CertificationRequest;
import cn.org.bjca.wsecx.core.request.Pkcs10RequestRsa;
import cn.org.bjca.wsecx.core.request.Pkcs10RequestSm2;
import cn.org.bjca.wsecx.interfaces.BJCAWirelessInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecXCertContainerInterface;
import cn.org.bjca.wsecx.outter.encoder.Base64;
import cn.org.bjca.wsecx.outter.res.ContainerConfig;
import cn.org.bjca.wsecx.outter.util.ByteUtil;
import cn.org.bjca.wsecx.outter.util.Strings;

import java.io.IOException;

public class WSecXCertContainerInterfaceImpl implements
		WSecXCertContainerInterface {
	/**
	 * Width of each length field in the packed key blob that importEncryptionKeyPair splits.
	 */
	int lengthFieldSize = 4;
	/**
	 * Offset of the signing-key data, which starts after two length fields.
	 */
	int headerSize = 8;

	private BJCAWirelessInterface wirelessInterface;

	private ContainerConfig config;

	public WSecXCertContainerInterfaceImpl(
			BJCAWirelessInterface wirelessInterface, ContainerConfig config) {
		super();
		this.wirelessInterface = wirelessInterface;
		this.config = config;
	}

	@Override
	public int generateKeyPair(String alias, int algtype)
			throws WSecurityEngineException {

		// generateKeyPair, importCertificate, importEncryptionKeyPair and genP10CertRequest all
		// refuse with 1001 unless the config reports a login.
		if (!config.isLogin()) {
			throw new WSecurityEngineException(1001,
					"请重新pin码登录");
		}

		if (alias == null) {
			throw new WSecurityEngineException(1020,
					"参数输入为空 containerName" + alias);
		}
		if (Strings.invaildText(alias)) {
			throw new WSecurityEngineException(1020,
					"参数输入containerName 非法" + alias);
		}

		// Only types 1 to 3 pass; any other type fails with 1022 before the device is called.
		if (algtype != 1
				&& algtype != 2
				&& algtype != 3) {
			throw new WSecurityEngineException(1022,
					"没有匹配的参数algType " + algtype);
		}

		int result = this.wirelessInterface.generateKeyPair(alias, algtype);

		// Only a result of 1 makes the alias current; other results pass back unchanged and leave
		// the config alone.
		if (result == 1) {
			config.setContainerAlias(alias);
		}

		return result;

	}

	@Override
	public int importCertificate(byte[] cert, int keyType)
			throws WSecurityEngineException {

		if (!config.isLogin()) {
			throw new WSecurityEngineException(1001,
					"请重新pin码登录");
		}
		if (cert == null) {
			throw new WSecurityEngineException(1020,
					"importCertificate参数输入为空 cert" + cert);
		}
		if (keyType != 1
				&& keyType != 2) {
			throw new WSecurityEngineException(1003,
					"importCertificate没有匹配的参数keyType " + keyType);
		}

		// The certificate goes into the container that generateKeyPair last recorded.
		return this.wirelessInterface.importCertificate(
				config.getContainerAlias(), keyType, cert);

	}

	@Override
	public int importEncryptionKeyPair(byte[] cert, byte[] signCert,
			byte[] encryptedPriKey, int algType)
			throws WSecurityEngineException {
		if (!config.isLogin()) {
			throw new WSecurityEngineException(1001,
					"请重新pin码登录");
		}
		if (encryptedPriKey == null) {
			throw new WSecurityEngineException(1020,
					"importEncryptionKeyPair参数输入为空 encryptedPriKey");

		}
		if (algType != 1
				&& algType != 2
				&& algType != 3) {
			throw new WSecurityEngineException(1022,
					"没有匹配的参数algType " + algType);
		}

		byte[] encryptedPriKeyData = null;
		byte[] signPriKeySdf = null;

		// Types 1 and 3 split the blob, while type 2 passes it whole and leaves signPriKeySdf
		// null. Example: keyTotal 100 and signKeyDataLength 40 give signing data at bytes 8 to 47
		// and 56 encrypted bytes at 48 to 103. So keyTotal counts every byte after the first
		// length field.
		if (algType == 1
				|| algType == 3) {
			// 前4字节为总长度，其后4字节为签名私钥数据长度，再依次为签名私钥数据和加密私钥

			int keyTotal = ByteUtil.byte4ToIntInvert(
					ByteUtil.subBytes(encryptedPriKey, 0, lengthFieldSize), 0);
			int signKeyDataLength = ByteUtil.byte4ToIntInvert(
					ByteUtil.subBytes(encryptedPriKey, lengthFieldSize, lengthFieldSize), 0);

			int keyTypeLength = lengthFieldSize;

			signPriKeySdf = ByteUtil.subBytes(encryptedPriKey, headerSize,
					signKeyDataLength);

			encryptedPriKeyData = ByteUtil.subBytes(encryptedPriKey,
					headerSize + signKeyDataLength, keyTotal - keyTypeLength
							- signKeyDataLength);

		} else {
			encryptedPriKeyData = encryptedPriKey;
		}

		String containAlias = config.getContainerAlias();
		if (containAlias == null) {
			throw new WSecurityEngineException(1017,
					"没有选择合适的容器名 " + containAlias);
		}

		return this.wirelessInterface.importEncryptionKeyPair(containAlias,
				signPriKeySdf, signCert, encryptedPriKeyData, algType);
	}

	@Override
	public int importP12(byte[] p12, byte[] pin, int type)
			throws WSecurityEngineException {
		throw new WSecurityEngineException(1999,
				"importP12 未实现 ");
	}

	@Override
	public String exportPubKey(String containerName, int keyType)
			throws WSecurityEngineException {
		byte[] result = null;

		if (keyType != 1
				&& keyType != 2) {
			throw new WSecurityEngineException(1003,
					"没有匹配的参数keyType " + keyType);
		}

		// A null name falls back to the alias recorded by generateKeyPair; 1021 is raised only
		// when neither exists.
		if (containerName == null) {
			containerName = config.getContainerAlias();
		}

		if (containerName == null) {
			throw new WSecurityEngineException(1021,
					"getCert 没有查找到公钥容器别名 ");
		}
		result = this.wirelessInterface.exportPubKey(containerName, keyType);

		// Raw key bytes are returned as Base64 text; a null result stays null.
		return result != null ? new String(Base64.encode(result)) : null;

	}

	@Override
	public String genP10CertRequest(String alias, String subject, int type)
			throws WSecurityEngineException {
		byte[] result = null;

		if (!config.isLogin()) {
			throw new WSecurityEngineException(1001,
					"请重新pin码登录");
		}

		// Key type 2 is exported whatever type is given, and the Base64 text is decoded straight
		// back to bytes.
		String pubKey = exportPubKey(alias, 2);

		if (pubKey == null) {
			throw new WSecurityEngineException(1013,
					"公钥参数错误");
		}

		byte[] pubKeyB = Base64.decode(pubKey);
		if (pubKeyB == null) {
			throw new WSecurityEngineException(1013,
					"公钥参数base64解析错误");
		}

		CertificationRequest p10 = null;
		// Types 1 and 3 both build an RSA request and type 2 an SM2 request; any other type fails
		// with 1022.
		if (type == 1) {
			p10 = new Pkcs10RequestRsa(pubKeyB, subject, alias,
					2,
					1,
					this.wirelessInterface);

		} else if (type == 2) {
			p10 = new Pkcs10RequestSm2(pubKeyB, subject, alias,
					2,
					3,
					this.wirelessInterface);
		} else if (type == 3) {
			p10 = new Pkcs10RequestRsa(pubKeyB, subject, alias,
					2,
					1,
					this.wirelessInterface);
		} else {
			throw new WSecurityEngineException(1022,
					"不匹配的algType" + type);
		}

		// An IOException during encoding and a null encoding both end as 1016.
		try {
			result = p10.getEncoded();
		} catch (IOException e) {
			throw new WSecurityEngineException(1016,
					"产生p10编码失败");

		}

		if (result == null) {
			throw new WSecurityEngineException(1016,
					"产生p10失败");
		}

		return new String(Base64.encode(result));

	}

	/**
	 * Swapping the config also swaps the login state and the alias that the other methods read.
	 */
	@Override
	public void setConfig(ContainerConfig config) {

		this.config = config;
	}

	@Override
	public ContainerConfig getConfig() {

		return this.config;
	}

}
