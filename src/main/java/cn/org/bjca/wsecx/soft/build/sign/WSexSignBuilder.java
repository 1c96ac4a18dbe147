/*
 * Chooses the signer: types 1 and 3 give RSA with SHA-1 when hashType is 1 and SHA-256 otherwise,
 * 2 gives SM3 with SM2, and any other number fails with code 1002.
 */
package cn.org.bjca.wsecx.soft.build.sign;

import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

public class WSexSignBuilder implements IWSexSignBuilder {
	@Override
	public IWSexSign buildSign(int algType, int hashType) throws WSecurityEngineException {
		IWSexSign p = null;

		switch (algType) {
		case 1:
			if (hashType == 1)
				p = new WSexSignSHA1WITHRSA();
			else
				p = new WSexSignSHA256WITHRSA();
			break;
		case 2:
			p = new WSexSignSM3WITHSM2();
			break;
		case 3:
			if (hashType == 1)
				p = new WSexSignSHA1WITHRSA();
			else {
				p = new WSexSignSHA256WITHRSA();
			}

			break;
		default:
			throw new WSecurityEngineException(1002, "no match algType===" + algType);
		}

		return p;
	}

	@Override
	public IWSexSign buildSign(String algType, int hashType)
			throws WSecurityEngineException {
		// 1: RSA-1024, 3: RSA-2048, 2: SM2
		int abstractRsaType = algType.equals("RSA-1024") ? 1 : algType
				.equals("RSA-2048") ? 3 : 2;

		// The match is exact and case-sensitive, so a name such as rsa-2048 or SM2 falls through
		// to 2 and gets the SM2 signer; a null name throws NullPointerException.
		return buildSign(abstractRsaType, hashType);
	}
}
