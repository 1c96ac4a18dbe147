/*
 * Runs the ZsdsDatas plugin in a Robolectric Cordova host against a real file. The test writes
 * JSON where the plugin reads, calls getFileStr and then delFileStr by callback id, and checks
 * both the returned text and that the file is gone.
 */
package belletec.plugins.m.cordova.zsds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.CordovaTestHost;

import java.io.File;
import java.io.FileWriter;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZsdsDatasTest {

    @Test
    public void readsAndDeletesTheDataTheServiceWrote() throws Exception {
        CordovaTestHost host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        Plugins.initPath(host);
        // Plugins.initPath has to run first so getZsdsPath resolves. The plugin's file-name
        // argument is taken relative to this zsds_data folder.
        File file = new File(Plugins.getZsdsPath() + "zsds_data/card.json");
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write("{\"no\":1}");
        writer.close();

        host.exec("ZsdsDatas", "getFileStr", "z1", "[\"card.json\"]");
        host.exec("ZsdsDatas", "delFileStr", "z2", "[\"card.json\"]");

        // getFileStr answers with the file text encoded as one JSON string, so its quotes come
        // back escaped.
        assertEquals("\"{\\\"no\\\":1}\"", host.await("z1", 2000).getMessage());
        assertEquals(PluginResult.Status.OK.ordinal(), host.await("z2", 2000).getStatus());
        assertFalse(file.exists());
    }
}
