/*
 * Contract for one signature algorithm: sign input with encoded private key bytes, compute derHash
 * of the input, and verify a signature against encoded public key bytes.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public abstract interface IWSexSign
{

	public abstract byte[] sign(byte[] inData, byte[] key, byte[] ui8Flag, boolean undigest) throws WSecurityEngineException;

	public abstract byte[] derHash(byte[] inData, byte[] ui8Flag);

	public abstract boolean verify(byte[] inData, byte[] signeddata, byte[] cert, boolean isDigested) throws WSecurityEngineException;

}
