/*
 * Saves account fields as strings in the private "account" SharedPreferences.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class AccountStore {
    private final Context context;

    private AccountStore(Context context) {
        this.context = context;
    }

    public static AccountStore getInstance(Context context) {
        // Each call builds a new instance on the application context, so no Activity is held.
        return new AccountStore(context.getApplicationContext());
    }

    public boolean saveAccount(Map<String, String> account) {
        android.content.SharedPreferences.Editor e = context.getSharedPreferences("account", 0).edit();
        for (Map.Entry<String, String> en : account.entrySet()) {
            e.putString(en.getKey(), en.getValue());
        }
        // commit writes synchronously and returns whether it succeeded; entries with the same key
        // are overwritten.
        return e.commit();
    }
}
