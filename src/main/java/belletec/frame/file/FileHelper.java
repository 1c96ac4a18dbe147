/*
 * Holds file helpers reached through one lazily created shared instance. They write a Bitmap as
 * JPEG at quality 80, copy a file through NIO channels and report the elapsed milliseconds, move a
 * file by renaming it, and downsample a large image before saving it. compressImage reads the
 * image bounds first, picks a sample size, decodes the image and hands it to the path-only
 * saveImgFile. Most methods catch and log their errors and signal failure by a false return or by
 * doing nothing, but FileChannelCopy throws to its caller.
 */
package belletec.frame.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import belletec.frame.util.LoggerUtil;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

@NBSInstrumented
public class FileHelper {

    private static FileHelper instance;

    public static FileHelper instance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null)
            synchronized (FileHelper.class) {
                if (instance == null)
                    instance = new FileHelper();
            }

        return instance;
    }

    /**
     * 保存图片文件
     *
     * @param fileName
     * @param dirPath
     * @param bitmap
     */
    public void saveImgFile(Bitmap bitmap, String fileName, String dirPath) {
        // dirPath must already exist; otherwise FileOutputStream throws FileNotFoundException,
        // which is only logged, and no file is written.
        File f = new File(dirPath, fileName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
            // Opening the stream has already truncated any existing file, so a null bitmap leaves
            // an empty file.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            }
        } catch (FileNotFoundException e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
        } finally {
            if (bos != null) {
                try {
                    // bos is null only when opening failed; the flush pushes buffered JPEG bytes
                    // out before the close.
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    LoggerUtil.LocalLoge(Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 保存图片文件
     *
     * @param filePath
     * @param bitmap
     */
    public void saveImgFile(Bitmap bitmap, String filePath) {
        BufferedOutputStream bos = null;
        File f = new File(filePath);
        // Unlike the directory variant, an existing file at the path is deleted before writing.
        if (f.exists())
            f.delete();
        try {
            bos = new BufferedOutputStream(new FileOutputStream(f));
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            }
        } catch (FileNotFoundException e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    LoggerUtil.LocalLoge(Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * 用FileChannel实现文件复制功能
     *
     * @param fromFileLoc 需要拷贝的文件路径
     * @param toFileLoc   拷贝到的文件路径
     * @return
     * @throws Exception
     */
    public long FileChannelCopy(String fromFileLoc, String toFileLoc) throws Exception {
        // Timing starts before the target is deleted and the files are opened, so the result
        // includes that work.
        long startTime = System.currentTimeMillis();
        // 拷贝的文件
        File src = new File(fromFileLoc);
        // 拷贝到的文件
        File dstFile = new File(toFileLoc);
        if (dstFile.exists()) {
            dstFile.delete();
        }
        // A missing source throws FileNotFoundException straight to the caller.
        FileInputStream in = new FileInputStream(src);
        FileOutputStream out = new FileOutputStream(dstFile);

        // 获得通道
        FileChannel inC = in.getChannel();
        FileChannel outC = out.getChannel();

        // 让缓冲区为源文件的大小(至少1字节,否则空文件时read永远不会返回-1)
        ByteBuffer bb = ByteBuffer.allocateDirect((int) Math.max(src.length(), 1L));

        // Because the buffer is as large as the file, one read usually fills it; the loop still
        // handles partial reads and ends only when read returns -1.
        while (true) {
            // 判断是否读完文件
            if (inC.read(bb) == -1) {
                break;
            }
            // 在读和写转化时，必须有这个调用
            bb.flip();
            outC.write(bb);
            // Resets position and limit so the next read fills the buffer from its start.
            bb.clear();
        }
        // 关闭流
        in.close();
        out.flush();
        out.close();
        long endTime = System.currentTimeMillis();
        // Never negative: start 1000 and end 1250 give 250, while an end of 990 (the clock stepped
        // back) gives 0.
        return (endTime > startTime ? (endTime - startTime) : 0);
    }

    /**
     * 移动文件
     *
     * @param srcPath
     * @param dstPath
     * @return
     */
    public boolean rename(String srcPath, String dstPath) {
        try {
            File srcFile = new File(srcPath);
            File dstFile = new File(dstPath);
            if (dstFile.exists()) {
                dstFile.delete();
            }
            // Returns renameTo's own result; any existing destination has already been deleted at
            // this point.
            return srcFile.renameTo(dstFile);
        } catch (Exception e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 输入文件路径，按最长边把图片缩小到指定尺寸附近，并保存到目标路径
     */
    public boolean compressImage(String filePath, String targetPath, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
            options.inJustDecodeBounds = false;
            // Longest side divided by maxSize, truncated: 4000x3000 with maxSize 1000 gives 4,
            // while an 800-pixel image gives 0, which becomes 1, meaning no downsampling.
            int be = (int) (Math.max(options.outWidth, options.outHeight) / (float) maxSize);
            if (be <= 0)
                be = 1;
            // A sample size of 4 keeps every fourth pixel in each direction, so the bitmap needs
            // about a sixteenth of the memory.
            options.inSampleSize = be;
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
            // An unreadable file makes this second decode return null, so the method returns
            // false.
            if (bitmap == null)
                return false;
            // true means a bitmap was decoded; write errors inside saveImgFile are logged there
            // and not reported here.
            saveImgFile(bitmap, targetPath);
            return true;
        } catch (OutOfMemoryError e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
        } catch (Exception e) {
            LoggerUtil.LocalLoge(Log.getStackTraceString(e));
        }
        return false;
    }
}
