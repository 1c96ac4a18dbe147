/*
 * Checks the CopyFile plugin's copyFile action, which takes a source path and a target path
 * relative to the image folder from Plugins. Before each test, setUp mounts external storage,
 * builds the host, sets the plugin paths with initPath and writes photo.txt into that folder. Each
 * test therefore starts with one known source file. The answer checked is the plugin's message, a
 * JSON-quoted string both for success and for each refusal.
 */
package com.cydavia.ease.appcatalog.cordova.plugin.file;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import belletec.plugins.Plugins;
import belletec.plugins.m.cordova.CordovaTestHost;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CopyFileTest {
    private CordovaTestHost host;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = Robolectric.buildActivity(CordovaTestHost.class).setup().get();
        Plugins.initPath(host);
        // The name is appended straight to getImagePath, and the first test reads the copy back
        // the same way.
        FileWriter writer = new FileWriter(Plugins.getImagePath() + "photo.txt");
        writer.write("jpeg bytes");
        writer.close();
    }

    private String copy(String id, String from, String to) throws Exception {
        // The paths go into the JSON array by plain concatenation, so they must not contain quotes
        // or backslashes.
        host.exec("CopyFile", "copyFile", id, "[\"" + from + "\", \"" + to + "\"]");
        return host.await(id, 2000).getMessage();
    }

    @Test
    public void copiesAFileInsideTheImageFolder() throws Exception {
        // The P01 folder is not created by the test, so a passing copy shows that the plugin makes
        // missing target folders.
        assertEquals("\"OK\"", copy("f1", "photo.txt", "P01/photo.txt"));

        assertEquals("jpeg bytes", new String(Files.readAllBytes(new File(Plugins.getImagePath() + "P01/photo.txt").toPath())));
    }

    @Test
    public void refusesMissingSourcesAndPathsOutsideTheFolder() throws Exception {
        // The refusals are checked in order: a missing source, a target that climbs out with "..",
        // an empty target, and removed storage.
        assertEquals("\"file or dir is not exists !\"", copy("f2", "none.txt", "b.txt"));
        assertEquals("\"path is out of image dir !\"", copy("f3", "photo.txt", "../b.txt"));
        assertEquals("\"newPath is null !\"", copy("f4", "photo.txt", ""));
        // This is set last, because every later copy in this test would be refused with the same
        // storage message.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("\"sdcard is not ready !\"", copy("f5", "photo.txt", "b.txt"));
    }
}
