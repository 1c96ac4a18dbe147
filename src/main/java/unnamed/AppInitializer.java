package unnamed;

import android.content.Context;

/** Written in step 4 for the start (Login, LoginGesturePasswordActivity); unnamed/ is step 2's: theirs replaces it. */
public class AppInitializer {
    public static void init(Context context) {
    }
}
