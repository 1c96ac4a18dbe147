/*
 * Exercises the file helpers in Robolectric's app files directory. The first test copies a file by
 * channel, then renames the copy, checking the text after each step. The second test sets up the
 * app context and a named folder under a root. It checks that looking up the path creates the
 * folder, and that deleting the folder clears its contents but keeps the directory.
 */
package belletec.frame.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import belletec.frame.init.C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileHelperTest {

    @Test
    public void copyAndRenameMoveContent() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File src = new File(dir, "a.txt");
        // Writes a known UTF-8 payload so that the copy and the move can each be compared byte for
        // byte.
        Files.write(src.toPath(), "content".getBytes(StandardCharsets.UTF_8));
        File copy = new File(dir, "b.txt");
        FileHelper.instance().FileChannelCopy(src.getPath(), copy.getPath());
        assertEquals("content", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));

        File moved = new File(dir, "c.txt");
        // rename returns true on success, and the old path must be gone afterward, so the test
        // expects a move rather than a second copy.
        assertTrue(FileHelper.instance().rename(copy.getPath(), moved.getPath()));
        assertFalse(copy.exists());
        assertEquals("content", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void folderTreeIsCreatedAndEmptiedUnderTheRoot() throws Exception {
        // F resolves app-mode paths from the application context held by C, so C.init comes first.
        C.init((Application) RuntimeEnvironment.getApplication());
        Map<String, String> tree = new HashMap<>();
        tree.put("img", "images/");
        F.init("belletec", tree);
        // In app mode the tree is rooted in getFilesDir(). With root "belletec" and entry
        // "images/", key "img" resolves to filesDir/belletec/images/ with a trailing slash.
        F.defaultMode(F.M.app);
        String images = F.getPath("img");
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "belletec/images").getPath() + "/", images);
        assertTrue(new File(images).isDirectory());

        new File(images, "sub").mkdirs();
        Files.write(new File(images, "sub/x.jpg").toPath(), new byte[]{1});
        // The nested sub/x.jpg must be removed too, and the folder itself must remain, now empty.
        F.deleteFile(images);
        assertTrue(new File(images).isDirectory());
        assertEquals(0, new File(images).list().length);
    }
}
