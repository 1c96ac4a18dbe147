/*
 * Package-private holder for two algorithm names and a length, returned by IWSexSymAlg.initParam.
 * It has no checks, so each field stays null or zero until it is set.
 */
package cn.org.bjca.wsecx.soft.build;

class ParamSym {
	//私钥算法
		private String disymAlg;

		private int disymLen;

		//加密的算法
		private String symAlg;

		public ParamSym() {
		}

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

		public String getSymAlg() {
			return symAlg;
		}

		public void setSymAlg(String symAlg) {
			this.symAlg = symAlg;
		}
		
}
