/*
 * Logs in through AppCatalogFacade off the main thread. It then reports to LoginCallback with the
 * user, the password and an error text that is null on success.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cydavia.sdk.core.EASError;

/**
 * 后台登录：用户名、密码、密码类型、记住我、设备号、包名、版本、设备令牌
 */
public class LoginTask extends AsyncTask<String, Void, String> {

    private final Context context;
    private final LoginCallback callback;
    private String user;
    private String password;

    public LoginTask(Context context, LoginCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(String... params) {
        user = params[0];
        // Kept in fields so that onPostExecute, on the main thread, can hand them back along with
        // the outcome.
        password = params[1];
        try {
            // params[3] becomes true only for the text "true" in any letter case. A fixed 0 is
            // passed as the fifth argument.
            boolean loggedIn = AppCatalogFacade.getInstance().login(context, params[0], params[1], params[2],
                    Boolean.parseBoolean(params[3]), 0, params[4], params[5], params[6], params[7]);
            return loggedIn ? null : "登录失败";
        } catch (EASError e) {
            // An EASError's message becomes the error text; a false return from login gives the
            // fixed failure text instead.
            return e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String errorMessage) {
        if (callback != null) {
            callback.onLoginResult(user, password, errorMessage);
        }
    }
}
