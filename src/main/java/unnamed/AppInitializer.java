/*
 * Static init(Context) entry point; its body as shown performs no work.
 */
package unnamed;

import android.content.Context;

public class AppInitializer {
    public static void init(Context context) {
    }
}
