/*
 * Checks that the MLogFile plugin's log action, given a tag, a key and a value, appends a
 * timestamped line to a log file in the appcatalog folder on external storage.
 */
package belletec.plugins.m.cordova.logfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import belletec.plugins.m.cordova.CordovaTestHost;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MLogFileTest {

    @Test
    public void pageLogLineIsAppendedToTheAppsLogFile() throws Exception {
        CordovaTestHost host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();

        host.exec("MLogFile", "log", "l1", "[\"Policy\",\"no\",\"P001\"]");
        assertEquals(PluginResult.Status.OK.ordinal(), host.await("l1", 5000).getStatus());

        // The file is read only after the OK reply, and only its last line is checked, so earlier
        // content does not matter.
        File file = new File(Environment.getExternalStorageDirectory(), "appcatalog/log.mam.sx");
        String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
        // Expected shape: a four-digit-year date, a space, hh:mm:ss, then the tag in brackets and
        // "key : value".
        assertTrue(lines[lines.length - 1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[Policy\\] no : P001"));
    }
}
