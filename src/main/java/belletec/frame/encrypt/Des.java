package belletec.frame.encrypt;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密.
 *
 */
public class Des
{
	/**
	 * 加密数据.
	 *
	 * @param secretKey
	 *            密码
	 * @param content
	 *            明文数据
	 * @return 密文数据
	 * @throws Exception
	 */
	public static String encrypt(String secretKey, String content) throws Exception
	{
		// getBytes here and new String in decrypt use the platform default charset; both sides
		// must share it.
		byte[] data = encrypt(secretKey, content.getBytes());
		// Base64.DEFAULT inserts line breaks, which decode with DEFAULT accepts.
		String base64Str = new String(Base64.encode(data, Base64.DEFAULT));
		
		return base64Str;
	}
	
	/**
	 * DES加密字节数组
	 *
	 * @param secretKey
	 *            密码
	 * @param content
	 *            需要加密的数据
	 * @return 密文
	 * @throws Exception
	 */
	@SuppressLint("TrulyRandom")
	private static byte[] encrypt(String secretKey, byte[] content) throws Exception
	{
		SecureRandom sr = new SecureRandom();
		
		// DESKeySpec uses the first 8 bytes of the key; fewer than 8 throws InvalidKeyException,
		// extra bytes are ignored.
		DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
		
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		
		SecretKey key = keyFactory.generateSecret(dks);
		
		// Mode and padding are left to the provider default; decrypt names the same transformation
		// so both resolve alike.
		Cipher cipher = Cipher.getInstance("DES");
		
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		
		return cipher.doFinal(content);
	}
	
	/**
	 * 解密数据
	 *
	 * @param secretKey
	 *            密码
	 * @param content
	 *            密文数据
	 * @return 明文数据
	 * @throws Exception
	 */
	public static String decrypt(String secretKey, String content) throws Exception
	{
		byte[] decodeStr = Base64.decode(content, Base64.DEFAULT);
		decodeStr = decrypt(secretKey, decodeStr);
		
		return new String(decodeStr);
	}
	
	/**
	 * DES解密字节数组
	 *
	 * @param secretKey
	 *            密码
	 * @param content
	 *            需要解密的数据
	 * @return 明文
	 * @throws Exception
	 */
	private static byte[] decrypt(String secretKey, byte[] content) throws Exception
	{
		SecureRandom sr = new SecureRandom();
		
		DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
		
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		
		SecretKey key = keyFactory.generateSecret(dks);
		
		Cipher cipher = Cipher.getInstance("DES");
		
		// Key derivation must match encrypt exactly; a wrong key or altered text may throw on
		// doFinal.
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		
		return cipher.doFinal(content);
	}
}
