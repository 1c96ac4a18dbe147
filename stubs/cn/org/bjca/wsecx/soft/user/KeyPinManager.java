// Stand-in for the BJCA WSecX SDK's KeyPinManager (not served): failed logins in the app's preferences; locked at 10.
package cn.org.bjca.wsecx.soft.user;

import android.content.Context;
import android.content.SharedPreferences;

public class KeyPinManager implements IKeyPinManager {

    private static final int MAX_TRIES = 10;

    private final SharedPreferences prefs;

    public KeyPinManager(Context context) {
        this.prefs = context.getSharedPreferences("bjca_wsecx_lock", Context.MODE_PRIVATE);
    }

    @Override
    public byte getLockNO() {
        return (byte) prefs.getInt("lockNo", 0);
    }

    @Override
    public void setLockNO(byte lockNo) {
        prefs.edit().putInt("lockNo", lockNo).commit();
    }

    @Override
    public void resetLockNo() {
        setLockNO((byte) 0);
    }

    @Override
    public boolean isLocked() {
        return getLockNO() >= MAX_TRIES;
    }

    @Override
    public int keyNoLogin() {
        int failed = getLockNO() + 1;
        setLockNO((byte) failed);
        return failed;
    }
}
