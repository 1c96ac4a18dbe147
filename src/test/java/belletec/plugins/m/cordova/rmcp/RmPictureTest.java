/*
 * Tests the RmPicture plugin's saveFileStr, getFileStr and delFileStr actions, which keep a base64
 * string under a file name in the plugins' folders, and its refusal of empty names and names that
 * climb out of the folder.
 */
package belletec.plugins.m.cordova.rmcp;

import static org.junit.Assert.assertEquals;

import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.CordovaTestHost;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RmPictureTest {
    private CordovaTestHost host;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        // initPath sets the folders the plugin writes into before any call.
        Plugins.initPath(host);
    }

    private PluginResult call(String id, String action, String args) throws Exception {
        host.exec("RmPicture", action, id, args);
        return host.await(id, 2000);
    }

    @Test
    public void savedBase64IsReadBackUntilDeleted() throws Exception {
        call("r1", "saveFileStr", "[\"P01.txt\", \"aGVsbG8=\"]");

        // getFileStr returns the saved string unchanged, JSON-quoted.
        assertEquals("\"aGVsbG8=\"", call("r2", "getFileStr", "[\"P01.txt\"]").getMessage());
        call("r3", "delFileStr", "[\"P01.txt\"]");
        // After delFileStr the same read fails with ERROR.
        assertEquals(PluginResult.Status.ERROR.ordinal(), call("r4", "getFileStr", "[\"P01.txt\"]").getStatus());
    }

    @Test
    public void namesOutsideTheFolderAreRefused() throws Exception {
        // Reasons come back as quoted strings: a ../ name is "wrong" and an empty name is "null".
        assertEquals("\"fileName is wrong\"", call("r5", "saveFileStr", "[\"../x.txt\", \"aGVsbG8=\"]").getMessage());
        assertEquals("\"fileName is null\"", call("r6", "getFileStr", "[\"\"]").getMessage());
    }
}
