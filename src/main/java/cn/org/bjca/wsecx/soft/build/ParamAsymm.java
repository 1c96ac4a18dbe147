/*
 * Mutable holder for an asymmetric algorithm name, key length and signature hash name.
 * WSexAsymmAlgRSA1024.initParam fills all three, and key generation reads the length as the key
 * size in bits.
 */
package cn.org.bjca.wsecx.soft.build;

public class ParamAsymm {
	//私钥算法
	private String disymAlg;

	private int disymLen;
	
	//签名算法
	private String DisymHashAlg;

	public int getDisymLen() {
		return disymLen;
	}

	public void setDisymLen(int disymLen) {
		this.disymLen = disymLen;
	}

	public String getDisymAlg() {
		return disymAlg;
	}

	public void setDisymAlg(String disymAlg) {
		this.disymAlg = disymAlg;
	}

	public String getDisymHashAlg() {
		return DisymHashAlg;
	}

	public void setDisymHashAlg(String disymHashAlg) {
		DisymHashAlg = disymHashAlg;
	}

	
}
