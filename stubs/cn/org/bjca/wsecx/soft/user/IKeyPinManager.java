// Stand-in for the BJCA WSecX SDK's IKeyPinManager (not served): the count of failed PIN logins.
package cn.org.bjca.wsecx.soft.user;

public interface IKeyPinManager {
    byte getLockNO();

    void setLockNO(byte lockNo);

    void resetLockNo();

    boolean isLocked();

    int keyNoLogin();
}
