/*
 * Pins the MD5 and DES helpers to fixed expected outputs.
 */
package belletec.frame.encrypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptTest {

    @Test
    public void md5IsLowerHexOfUtf8() {
        assertEquals("5bf9fb5269f175c8c0010849cc04bc57", MD5.encrypt("hello belletec"));
        // Empty input gives an empty string, not a digest.
        assertEquals("", MD5.encrypt(""));
        // The byte form is expected to be 16 bytes long.
        assertEquals(16, MD5.encrypt4Bytes("hello belletec").length);
    }

    @Test
    public void desEncryptsToKnownBase64AndBack() throws Exception {
        String cipher = Des.encrypt("12345678", "hello belletec");
        // The cipher text is trimmed before the comparison, so trailing whitespace from encrypt is
        // tolerated. decrypt is given the untrimmed text.
        assertEquals("F8HMSMfIqbc4hA+NbG8uPg==", cipher.trim());
        assertEquals("hello belletec", Des.decrypt("12345678", cipher));
    }
}
