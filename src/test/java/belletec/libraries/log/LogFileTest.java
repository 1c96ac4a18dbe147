package belletec.libraries.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LogFileTest {

    @Test
    public void linesAreAppendedAfterClear() throws Exception {
        LogFile.init("log.mam.sx");
        LogFile.log("MConnection", "url", "old");
        LogFile.clear();
        LogFile.logName("http://127.0.0.1");
        LogFile.log("MConnection", "url", "http://127.0.0.1/a");
        LogFile.logMulti("Crash", "Exception", "line1\nline2");

        File file = new File(Environment.getExternalStorageDirectory(), "appcatalog/log.mam.sx");
        String[] lines = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n");
        assertEquals(5, lines.length);
        assertTrue(lines[0].contains("http://127.0.0.1"));
        assertTrue(lines[1].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d \\[MConnection\\] url : http://127.0.0.1/a"));
        assertTrue(lines[2].endsWith("[Crash] Exception :"));
        assertEquals("line2", lines[4]);
    }
}
