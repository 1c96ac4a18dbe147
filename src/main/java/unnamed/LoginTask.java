package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.cydavia.sdk.core.EASError;
import com.talsaria.xgx.browser.R;

/** Written in step 4 for the start (Login, LoginGesturePasswordActivity); unnamed/ is step 2's: theirs replaces it. */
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
    protected String doInBackground(String... p) {
        user = p[0];
        password = p[1];
        try {
            boolean ok = AppCatalogFacade.getInstance().login(context, p[0], p[1], p[2],
                    Boolean.parseBoolean(p[3]), 0, p[4], p[5], p[6], p[7]);
            return ok ? null : context.getString(R.string.login_err_message);
        } catch (EASError e) {
            return e.getMessage();
        } catch (Throwable t) {
            return context.getString(R.string.internet_error);
        }
    }

    @Override
    protected void onPostExecute(String error) {
        callback.onLoginResult(user, password, error);
    }
}
