package cn.org.bjca.wsecx.soft.build;

import cn.org.bjca.wsecx.core.crypto.b.b;
import cn.org.bjca.wsecx.core.crypto.c.a;
import cn.org.bjca.wsecx.core.crypto.d.c;
import cn.org.bjca.wsecx.core.crypto.digests.SHA1Digest;
import cn.org.bjca.wsecx.core.crypto.f_2;
import cn.org.bjca.wsecx.core.crypto.generators.PKCS12ParametersGenerator;
import cn.org.bjca.wsecx.core.crypto.l;
import cn.org.bjca.wsecx.core.crypto.params.DESedeParameters;
import cn.org.bjca.wsecx.core.crypto.params.KeyParameter;
import cn.org.bjca.wsecx.core.crypto.params.ParametersWithIV;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class WSexTDESymAlg implements IWSexSymAlg {

	public byte[] encrypt(byte[] data, byte[] key, int type, int padding, byte[] IV) throws WSecurityEngineException {
		byte[] tmp;
		DESedeParameters param;
		if (data == null) {
			throw new WSecurityEngineException(1020, "对称算法数据为空" + data);
		}
		if (key.length == 24 || key.length == 16) {
			try {
				param = new DESedeParameters(key);
			} catch (Exception e) {
				throw new WSecurityEngineException(1028, "对称KEY异常:" + e.getMessage());
			}
		} else {
			throw new WSecurityEngineException(1028, "对称算法KEY算法长度异常" + key.length);
		}
		tmp = encryptDESede(data, param, padding, IV);
		return tmp;
	}

	public byte[] decrypt(byte[] data, byte[] key, int type, int padding, byte[] IV) throws WSecurityEngineException {
		byte[] tmp;
		DESedeParameters param;
		if (data == null) {
			throw new WSecurityEngineException(1020, "对称算法数据为空" + data);
		}
		if (key.length == 24 || key.length == 16) {
			try {
				param = new DESedeParameters(key);
			} catch (Exception e) {
				throw new WSecurityEngineException(1028, "对称KEY异常:" + e.getMessage());
			}
		} else {
			throw new WSecurityEngineException(1028, "对称算法KEY算法长度异常" + key.length);
		}
		tmp = decryptDESede(data, param, padding, IV);
		return tmp;
	}

	private byte[] encryptDESede(byte[] in, DESedeParameters wp, int padding, byte[] IV) throws WSecurityEngineException {
		int inLength = in.length;
		c localBufferedBlockCipher = null;
		if (padding == 0) {
			localBufferedBlockCipher = new c(new b());
		} else if (padding == 1) {
			localBufferedBlockCipher = new c(new a(new b()));
		} else {
			throw new WSecurityEngineException(1028, "此算法PADDING不支持");
		}

		if (IV != null) {
			localBufferedBlockCipher.a(true, new ParametersWithIV(wp, IV));
		} else {
			localBufferedBlockCipher.a(true, wp);
		}
		byte[] localObject = new byte[localBufferedBlockCipher.b(inLength)];
		int offSet = 0;
		offSet = localBufferedBlockCipher.a(in, 0, inLength, (byte[]) localObject, 0);
		try {
			offSet += localBufferedBlockCipher.a((byte[]) localObject, offSet);
		} catch (f_2 e) {
			throw new WSecurityEngineException(1028, "cryptoexception:" + e.getMessage());
		}

		return (byte[]) localObject;
	}

	private byte[] decryptDESede(byte[] in, DESedeParameters wp, int padding, byte[] IV) {
		int inLength = in.length;
		c localBufferedBlockCipher = null;
		if (padding == 0) {
			localBufferedBlockCipher = new c(new b());
		} else if (padding == 1) {
			localBufferedBlockCipher = new c(new a(new b()));
		} else {
			throw new WSecurityEngineException(1028, "此算法PADDING不支持");
		}

		if (IV != null) {
			localBufferedBlockCipher.a(false, new ParametersWithIV(wp, IV));
		} else {
			localBufferedBlockCipher.a(false, wp);
		}
		byte[] localObject = new byte[localBufferedBlockCipher.b(inLength)];
		int offSet = 0;
		offSet = localBufferedBlockCipher.a(in, 0, inLength, (byte[]) localObject, 0);
		ByteArrayInputStream inStream = null;
		int len = 0;
		try {
			len = localBufferedBlockCipher.a((byte[]) localObject, offSet);
			len += offSet;
			// copy only the bytes actually produced by the cipher
			inStream = new ByteArrayInputStream((byte[]) localObject);
			byte[] data = new byte[len];
			inStream.read(data, 0, len);
			return data;
		} catch (Exception e) {
			throw new WSecurityEngineException(1028, "cryptoexcept:" + e.getMessage());
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public ParamSym initParam(int symAlg, int symPadding) {
		ParamSym p1 = new ParamSym();
		p1.setSymAlg("DEST");
		return p1;
	}
	@Override
	public byte[] generateKey(char[] password) {
		PKCS12ParametersGenerator generator = new PKCS12ParametersGenerator(
				new SHA1Digest());
		generator.init(l.PKCS12PasswordToBytes(password), null, 1);
		KeyParameter p8 = (KeyParameter) generator
				.generateDerivedParameters(128);
		byte[] tmpkey = p8.getKey();
		DESedeParameters param = new DESedeParameters(tmpkey);
		byte[] key = param.getKey();
		return key;
	}
	@Override
	public byte[] encrypt(byte[] data, String key, int type, int padding,
			byte[] IV) throws WSecurityEngineException {
		char[] ch = key.toCharArray();
		byte[] byteKey = generateKey(ch);
		return encrypt(data, byteKey, type, padding, IV);
	}
	@Override
	public byte[] decrypt(byte[] data, String key, int type, int padding,
			byte[] IV) throws WSecurityEngineException {
		char[] ch = key.toCharArray();
		byte[] byteKey = generateKey(ch);
		return decrypt(data, byteKey, type, padding, IV);
	}
}
