/*
 * Triple-DES encryption and decryption on Bouncy Castle's PaddedBufferedBlockCipher, which pads
 * with PKCS7 by default. The public methods check the data and a 16- or 24-byte key, wrap the key
 * in DESedeParameters, and hand off to encryptDESede or decryptDESede, where padding picks the
 * mode. The String-key overloads first derive key bytes from a password through generateKey.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.CryptoException;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.params.DESedeParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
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
		// 16 bytes is two-key triple DES, with the first key reused as the third, and 24 bytes is
		// three-key; a rejection from the DESedeParameters constructor becomes code 1028.
		if (key.length == 24 || key.length == 16) {
			try {
				param = new DESedeParameters(key);
			} catch (Exception e) {
				throw new WSecurityEngineException(1028, "对称KEY异常:" + e.getMessage());
			}
		} else {
			throw new WSecurityEngineException(1028, "对称算法KEY算法长度异常" + key.length);
		}
		// The type argument is not read; only padding and IV affect the cipher.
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
		PaddedBufferedBlockCipher cipher = null;
		// The padding argument selects the chaining mode, not the padding scheme: the bare engine
		// runs in ECB and the CBC wrapper chains blocks, while both get PKCS7 padding from
		// PaddedBufferedBlockCipher.
		if (padding == 0) {
			cipher = new PaddedBufferedBlockCipher(new DESedeEngine());
		} else if (padding == 1) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
		} else {
			throw new WSecurityEngineException(1028, "此算法PADDING不支持");
		}

		// Without an IV the key alone initialises the cipher, so CBC starts from the cipher's
		// default IV.
		if (IV != null) {
			cipher.init(true, new ParametersWithIV(wp, IV));
		} else {
			cipher.init(true, wp);
		}
		// On encryption this size always includes the padding block: 10 input bytes give 16 and 16
		// give 24, so the whole buffer is the ciphertext and is returned as is.
		byte[] output = new byte[cipher.getOutputSize(inLength)];
		int offSet = 0;
		offSet = cipher.processBytes(in, 0, inLength, output, 0);
		try {
			offSet += cipher.doFinal(output, offSet);
		} catch (CryptoException e) {
			throw new WSecurityEngineException(1028, "cryptoexception:" + e.getMessage());
		}

		return output;
	}

	private byte[] decryptDESede(byte[] in, DESedeParameters wp, int padding, byte[] IV) {
		int inLength = in.length;
		PaddedBufferedBlockCipher cipher = null;
		if (padding == 0) {
			cipher = new PaddedBufferedBlockCipher(new DESedeEngine());
		} else if (padding == 1) {
			cipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new DESedeEngine()));
		} else {
			throw new WSecurityEngineException(1028, "此算法PADDING不支持");
		}

		if (IV != null) {
			cipher.init(false, new ParametersWithIV(wp, IV));
		} else {
			cipher.init(false, wp);
		}
		// On decryption this size is only an upper bound, because doFinal removes the padding; the
		// real length is counted from what processBytes and doFinal report.
		byte[] output = new byte[cipher.getOutputSize(inLength)];
		int offSet = 0;
		offSet = cipher.processBytes(in, 0, inLength, output, 0);
		ByteArrayInputStream inStream = null;
		int len = 0;
		try {
			// For a 16-byte ciphertext of 10 plaintext bytes, processBytes writes 8 and holds the
			// last block back, then doFinal strips 6 pad bytes and writes 2, so len is 10 and only
			// those bytes are copied out.
			len = cipher.doFinal(output, offSet);
			len += offSet;
			// copy only the bytes actually produced by the cipher
			inStream = new ByteArrayInputStream(output);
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
		generator.init(PBEParametersGenerator.PKCS12PasswordToBytes(password), null, 1);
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
