/*
 * Wraps an OkHttp ResponseBody so each read from its source reports cumulative bytes, total length
 * and percentage to a BelletecProgress. Content type and length come from the wrapped body.
 */
package belletec.frame.http;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 带读取进度的包体
 */
public class BelletecResponseBody extends ResponseBody {

    public static BelletecResponseBody create(ResponseBody body, BelletecProgress progress) {
        return new BelletecResponseBody(body, progress);
    }

    private final ResponseBody body;
    private final BelletecProgress progress;
    private BufferedSource source;

    public BelletecResponseBody(ResponseBody body, BelletecProgress progress) {
        this.body = body;
        this.progress = progress;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The counting source is made once and reused, so the running total carries across all
        // reads; a new wrapper on each call would reset it.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(body.source()) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // read returns -1 at end of stream, which must not lower the total; the
                    // listener is still called then with the final total.
                    if (read != -1) total += read;
                    long length = contentLength();
                    if (progress != null)
                        progress.progress(total, length, length > 0 ? (int) (total * 100 / length) : 0);
                    return read;
                }
            });
        }
        return source;
    }
}
