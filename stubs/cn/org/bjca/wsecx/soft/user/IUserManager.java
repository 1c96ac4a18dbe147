// Stand-in for the BJCA WSecX SDK's IUserManager (not served): PIN hashes by type (1 user, 2 admin, 3 SO).
package cn.org.bjca.wsecx.soft.user;

public interface IUserManager {
    void setLoginPin(byte[] pinHash, int type);

    void resetLoginPin();

    String getLoginPin(int type);

    boolean pinLogin(byte[] pinHash, int type);

    byte[] getLoginInfo(int type);
}
