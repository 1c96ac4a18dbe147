/*
 * Checks that QrCodeDecoder.decode reads the text of a QR code drawn into a 150×150 Bitmap, and
 * returns null for a blank one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrCodeDecoderTest {

    @Test
    public void readsTheTextOfAQrBitmapAndNothingOfABlankOne() throws Exception {
        // ZXing's QRCodeWriter encodes the text into a 150 by 150 BitMatrix. The loop below paints
        // each set module black and every other pixel white.
        BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1/app?id=7", BarcodeFormat.QR_CODE, 150, 150);
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 150; x++) {
            for (int y = 0; y < 150; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        assertEquals("http://127.0.0.1/app?id=7", QrCodeDecoder.decode(bitmap).getText());

        // An all-white bitmap holds no code, and decode answers with null rather than throwing.
        bitmap.eraseColor(Color.WHITE);
        assertNull(QrCodeDecoder.decode(bitmap));
    }
}
