/*
 * Decodes a QR code from an Android Bitmap with ZXing, reading its text as UTF-8. It returns null
 * when the bitmap is null or no readable code is found, after printing the decode exception.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Hashtable;

/**
 * <p/>
 * 解析二维码
 */
public class QrCodeDecoder {
    public static Result decode(Bitmap bitmap) {
        Result result = null;
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); //设置二维码内容的编码

        if (bitmap != null) {
            // 将图片转换成二进制图片
            BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
            // HybridBinarizer turns luminance into black and white using local thresholds, which
            // copes better with uneven lighting than a single global cutoff.
            BinaryBitmap binaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(source));

            // 解码二进制图片
            QRCodeReader reader = new QRCodeReader();
            try {
                // NotFound, Checksum and Format failures are swallowed and leave result null;
                // other runtime exceptions still reach the caller.
                result = reader.decode(binaryBitmap, hints);
            } catch (NotFoundException e) {
                e.printStackTrace();
            } catch (ChecksumException e) {
                e.printStackTrace();
            } catch (FormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
