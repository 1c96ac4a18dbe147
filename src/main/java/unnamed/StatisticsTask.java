package unnamed;

import android.os.AsyncTask;

/** Written in step 4 for the start (Login, LoginGesturePasswordActivity); unnamed/ is step 2's: theirs replaces it. */
public class StatisticsTask extends AsyncTask<String, Void, Void> {
    public StatisticsTask(String type, String sub) {
    }

    @Override
    protected Void doInBackground(String... params) {
        return null;
    }
}
