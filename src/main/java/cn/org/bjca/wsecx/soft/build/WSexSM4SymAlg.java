/*
 * Encrypts and decrypts with SM4 by delegating to SM4Crypto's PKCS5 routines, once it has checked
 * that data is present and that the key is exactly 16 bytes. The String-key overloads first turn
 * the password into 16 key bytes with generateKey and then call the byte-key methods, so both
 * paths share the same checks and error codes.
 */
package cn.org.bjca.wsecx.soft.build;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.PKCS12ParametersGenerator;
import org.bouncycastle.crypto.PBEParametersGenerator;
import org.bouncycastle.crypto.params.DESedeParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.sm.SM4Crypto;

public class WSexSM4SymAlg implements IWSexSymAlg 
{
	
	public byte[] encrypt(byte[] data, byte[] key, int type, int padding, byte[] IV) throws WSecurityEngineException {
		byte[] tmp;
		if (data == null){
			throw new WSecurityEngineException(1020, "SM4对称算法数据为空" + data);
		}
		// SM4 keys are 128 bits, so any length other than 16 bytes is refused with code 1028; a
		// null key fails here with a NullPointerException instead.
		if (key.length != 16) {
			throw new WSecurityEngineException(1028, "SM4对称算法KEY算法长度异常" + key.length);
		}
		try {
			SM4Crypto p = new SM4Crypto();
			// The type and padding arguments are not read; the fixed 2 and IV go to SM4Crypto
			// unchanged, and any exception it raises is rethrown as code 1028 carrying only its
			// message.
			tmp = p.encrypt_pkcs5(2, key, IV, data);
		} catch (Exception e) {
			throw new WSecurityEngineException(1028, "SM4对称KEY异常:" + e.getMessage());
		}
		return tmp;
	}

	public byte[] decrypt(byte[] data, byte[] key, int type, int padding, byte[] IV) throws WSecurityEngineException {
		byte[] tmp;
		if (data == null){
			throw new WSecurityEngineException(1020, "对称算法数据为空" + data);
		}
		if (key.length != 16) {
			throw new WSecurityEngineException(1028, "对称算法KEY算法长度异常" + key.length);
		}
		try {
			SM4Crypto p = new SM4Crypto();
			tmp = p.decrypt_pkcs5(2, key, IV, data);
			
		} catch (Exception e) {
			throw new WSecurityEngineException(1028, "对称KEY异常:" + e.getMessage());
		}
		return tmp;
	}

	public ParamSym initParam(int symAlg, int symPadding) {
		ParamSym p1 = new ParamSym();
		p1.setSymAlg("SM4");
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
