// Stand-in for the BJCA WSecX SDK's UserManager (not served): PIN hashes kept hex-encoded in the app's preferences.
package cn.org.bjca.wsecx.soft.user;

import android.content.Context;
import android.content.SharedPreferences;

import org.bouncycastle.util.encoders.Hex;

import java.util.Arrays;

public class UserManager implements IUserManager {

    private final SharedPreferences prefs;

    public UserManager(Context context) {
        this.prefs = context.getSharedPreferences("bjca_wsecx_user", Context.MODE_PRIVATE);
    }

    @Override
    public void setLoginPin(byte[] pinHash, int type) {
        prefs.edit().putString("pin" + type, Hex.toHexString(pinHash)).commit();
    }

    /** Clears the user's login PIN; the SO and admin PINs stay (an unlock sets only the user PIN again). */
    @Override
    public void resetLoginPin() {
        prefs.edit().remove("pin1").commit();
    }

    @Override
    public String getLoginPin(int type) {
        return prefs.getString("pin" + type, null);
    }

    @Override
    public boolean pinLogin(byte[] pinHash, int type) {
        byte[] stored = getLoginInfo(type);
        return stored != null && pinHash != null && Arrays.equals(stored, pinHash);
    }

    @Override
    public byte[] getLoginInfo(int type) {
        String hex = getLoginPin(type);
        return hex == null ? null : Hex.decode(hex);
    }
}
