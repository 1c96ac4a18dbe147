// Stand-in for the BJCA WSecX SDK's ContainerConfig (not served): the engine's session settings its callers read and set.
package cn.org.bjca.wsecx.outter.res;

public class ContainerConfig {

    private boolean login;
    private boolean locked;
    private String containerAlias;
    // 1: 3DES, 2: SM4
    private int symm = 1;
    // 0: ECB, 1: CBC
    private int symmMode = 1;
    private int deviceType;
    // 1: SHA1, 2: SHA256, 3: SM3
    private int algHash = 1;
    private String asymmAlg;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public String getContainerAlias() {
        return containerAlias;
    }

    public void setContainerAlias(String containerAlias) {
        this.containerAlias = containerAlias;
    }

    public int getSymm() {
        return symm;
    }

    public int getSymmMode() {
        return symmMode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getAlgHash() {
        return algHash;
    }

    public void setAsymmAlg(String asymmAlg, int algHash) {
        this.asymmAlg = asymmAlg;
        this.algHash = algHash;
    }
}
