/*
 * Computes the MD5 digest of a string's UTF-8 bytes, as lowercase hex text or as raw bytes. Null
 * or empty input is not hashed: the text form then returns an empty string and the byte form null.
 */
package belletec.frame.encrypt;

import android.util.Log;

import belletec.frame.util.LoggerUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密.
 *
 */
public class MD5
{
	/**
	 * 加密.
	 *
	 * @param sourceStr 明文字符串
	 * @return 加密密文
	 */
	public static String encrypt(String sourceStr)
	{
		String signStr = "";
		
		if(sourceStr != null && (!sourceStr.equalsIgnoreCase("")))
		{
			byte[] digestData = null;
			MessageDigest messageDigest = null;
			
			try
			{
				messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.reset();
				messageDigest.update(sourceStr.getBytes("UTF-8"));
			}
			catch(NoSuchAlgorithmException e)
			{
				LoggerUtil.LocalLoge("NoSuchAlgorithmException caught!");
				// Without an MD5 implementation the whole process exits instead of returning.
				System.exit(-1);
			}
			catch(UnsupportedEncodingException ex)
			{
				LoggerUtil.LocalLoge(Log.getStackTraceString(ex));
			}
			
			// If only the UTF-8 conversion failed, the digest object is still set but got no
			// input, so the result is the digest of empty data.
			if(messageDigest != null)
			{
				digestData = messageDigest.digest();
			}
			else
			{
				digestData = new byte[0];
			}
			
			StringBuffer sb = new StringBuffer();
			int ret = 0;
			for(int i = 0; i < digestData.length; i++)
			{
				// Masking turns the signed byte into 0 to 255, e.g. -1 becomes 255, written "ff".
				ret = digestData[i] & 0xFF;
				// Values below 16 give one hex digit and get a leading zero, e.g. 10 becomes "0a",
				// so 16 digest bytes give 32 characters.
				if(Integer.toHexString(ret).length() == 1)
				{
					sb.append("0").append(Integer.toHexString(ret));
				}
				else
				{
					sb.append(Integer.toHexString(ret));
				}
			}

			signStr = sb.toString();
		}
		
		return signStr;
	}

	/**
	 * byte[] 加密.
	 *
	 * @param sourceStr 明文字符串
	 * @return 加密密文
	 */
	public static byte[] encrypt4Bytes(String sourceStr)
	{
		byte[] digestData = null;
		if(sourceStr != null && (!sourceStr.equalsIgnoreCase("")))
		{
			MessageDigest messageDigest = null;
			
			try
			{
				messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.reset();
				messageDigest.update(sourceStr.getBytes("UTF-8"));
			}
			catch(NoSuchAlgorithmException e)
			{
				LoggerUtil.LocalLoge("NoSuchAlgorithmException caught!");
				System.exit(-1);
			}
			catch(UnsupportedEncodingException ex)
			{
				LoggerUtil.LocalLoge(Log.getStackTraceString(ex));
			}
			
			if(messageDigest != null)
			{
				digestData = messageDigest.digest();
			}
			else
			{
				digestData = new byte[0];
			}
		}
		return digestData;
	}
}
