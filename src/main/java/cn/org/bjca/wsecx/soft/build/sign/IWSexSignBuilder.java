/*
 * Contract for choosing an IWSexSign implementation from a numeric or named algorithm type plus a
 * hash selector; it also carries a shared constant list of issuer names.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public abstract interface IWSexSignBuilder {
	public abstract IWSexSign buildSign(int algType, int hashType)
			throws WSecurityEngineException;

	public abstract IWSexSign buildSign(String algType, int hashType)
			throws WSecurityEngineException;

	public static final String issuers[] = { "BJCA", "SCCA", "BeiJing GCA",
			"BeiJing ROOT CA", "Public Trust CA", "Public Trust Root CA",
			"Public Trust CA-1", "Public Trust CA-2", "UTrust Root CA",
			"BJCA TEST CA", "ZIT CA", "AXTX CA-1" };
}
