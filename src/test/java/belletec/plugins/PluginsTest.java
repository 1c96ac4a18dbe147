/*
 * Checks how Plugins lays out its folders under external storage, both mounted and removed. When
 * mounted, the paths sit under appcatalog on external storage and the cache and doc folders are
 * created. When removed, a second initPath falls back to appcatalog under the app files directory.
 * The image and zsds paths end in "/", while the cache path does not.
 */
package belletec.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    @Test
    public void initPathMakesFoldersUnderAppcatalog() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // initApplication runs before initPath in both cases below.
        Plugins.initApplication(RuntimeEnvironment.getApplication());
        Plugins.initPath(RuntimeEnvironment.getApplication());
        String root = new File(Environment.getExternalStorageDirectory(), "appcatalog").getAbsolutePath();
        assertEquals(root + "/image/", Plugins.getImagePath());
        assertEquals(root + "/cache", Plugins.getCachePath());
        assertTrue(new File(Plugins.getCachePath()).isDirectory());
        assertTrue(new File(Plugins.getDocPath()).isDirectory());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // initPath reads the storage state again, so switching the state and calling it again
        // moves the paths.
        Plugins.initPath(RuntimeEnvironment.getApplication());
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "appcatalog/zsds/").getPath() + "/", Plugins.getZsdsPath());
        assertTrue(new File(Plugins.getZsdsPath()).isDirectory());
    }
}
