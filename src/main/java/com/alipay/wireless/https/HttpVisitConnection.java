/*
 * Sends HTTP requests over connections built by HttpConnectionFactory and returns each response
 * body as a byte array. downloadData connects and reads, while uploadData sets form-style headers,
 * writes the payload and then reads. Both pass the response stream to readStream, so the isZip
 * flag fixed at construction controls both gzip-compressing the upload body and gunzipping every
 * response. A failed connect becomes a NetErrorException with a plain message, and an I/O failure
 * while sending or reading becomes one carrying error code 1.
 */
package com.alipay.wireless.https;

import com.alipay.wireless.exception.NetErrorException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 连接服务
 * 
 */
public final class HttpVisitConnection {
    /**
     * Header names and values used only by uploadData to fill the request attribute map.
     */
    private final String Content_Type             = "Content-Type";
    private final String Content_Type_Value       = "application/x-www-form-urlencoded";
    private final String Content_Length           = "Content-Length";
    private final String Accept                   = "Accept";
    private final String Accept_Value             = "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain";
    private final String Connection               = "Connection";
    private final String Connection_Value         = "Keep-Alive";
    private final String Cache_Control            = "Cache-Control";
    private final String Cache_Control_Value      = "no-cache";
    private final String Accept_Charset           = "Accept-Charset";

    /**
     * When true, request bodies are written through GZIPOutputStream and responses are read
     * through GZIPInputStream, so the server must use gzip in both directions.
     */
    private boolean      isZip                    = false;

    /**
     * 构造函数
     * 
     */
    public HttpVisitConnection(boolean isZip) {
        this.isZip = isZip;
    }

    /**
     * Defaults to plain, uncompressed transfer.
     */
    public HttpVisitConnection() {
        this(false);
    }

    /**
     * 下载数据时使用
     * 
     * @param netaddr
     * @return
     * @throws NetErrorException
     */
    public byte[] downloadData(String netaddr) throws NetErrorException {
        HttpURLConnection httpConn = HttpConnectionFactory.buildConnect(netaddr);
        try {
            // Any connect failure is reported with the same fixed message, and the cause is not
            // kept.
            httpConn.connect();
        } catch (Exception e) {
            throw new NetErrorException("can not connect net");
        }
        InputStream input = null;
        try {
            input = httpConn.getInputStream();
            return readStream(isZip, input, netaddr);
        } catch (IOException e) {
            // The exception class name becomes the message, and the original IOException is
            // attached as the cause.
            NetErrorException nee = new NetErrorException(e.getClass().getName(), e);
            nee.setErrorCode(1);
            throw nee;
        } finally {
            // Each cleanup step has its own try, so one failure cannot skip the next; input is
            // still null if getInputStream threw, and that close failure is swallowed too.
            try {
                httpConn.disconnect();
            } catch (Exception noexp) {
            }
            try {
                input.close();
            } catch (Exception noexp) {
            }
        }
    }

    /**
     * 上传数据
     * 
     * @param netaddr
     * @param data
     * @return
     * @throws NetErrorException
     */
    public byte[] uploadData(String netaddr, byte data[]) throws NetErrorException {
        HashMap<String, String> requestAtrrs = new HashMap<String, String>();
        requestAtrrs.put(Content_Type, Content_Type_Value);
        // The length is taken from the raw data array before any gzip step.
        requestAtrrs.put(Content_Length, String.valueOf(data.length));
        requestAtrrs.put(Accept, Accept_Value);
        requestAtrrs.put(Connection, Connection_Value);
        requestAtrrs.put(Cache_Control, Cache_Control_Value);
        requestAtrrs.put(Accept, "*/*");
        requestAtrrs.put(Accept_Charset, "UTF-8");

        HttpConnectionFactory.IConnectBuildError errorHandler = null;
        HttpURLConnection httpConn = HttpConnectionFactory.buildConnect(false, netaddr,
            requestAtrrs, errorHandler);
        try {
            // Output must be enabled before connect for getOutputStream to be usable; reads then
            // give up after 15 seconds of silence.
            httpConn.setDoOutput(true);
            httpConn.setReadTimeout(15 * 1000);
            httpConn.connect();
        } catch (Exception e) {
            throw new NetErrorException("can not connect net");
        }
        OutputStream out = null;
        OutputStream outData = null;
        InputStream input = null;
        try {
            out = httpConn.getOutputStream();
            if (isZip)
                outData = new GZIPOutputStream(out);
            else
                outData = new DataOutputStream(out);
            outData.write(data);
            // Flushing pushes buffered or compressed bytes to the connection before the response
            // is requested.
            outData.flush();
            // Asking for the input stream finishes the request and waits for the server's answer.
            input = httpConn.getInputStream();
            return readStream(isZip, input, netaddr);
        } catch (IOException e) {
            NetErrorException nee = new NetErrorException(e.getClass().getName(), e);
            nee.setErrorCode(1);
            throw nee;
        } catch (Exception e) {
            // Non-I/O failures are wrapped with their message only, and no error code is set.
            throw new NetErrorException(e.getMessage());
        } finally {
            try {
                out.close();
            } catch (Exception noexp) {
            }
            try {
                outData.close();
            } catch (Exception noexp) {
            }
            try {
                input.close();
            } catch (Exception noexp) {
            }
            try {
                httpConn.disconnect();
            } catch (Exception noexp) {
            }
        }
    }

    /**
     * 读取流数据
     * 
     * @param isZip
     * @param stream
     * @param url
     * @return
     * @throws NetErrorException
     */
    private byte[] readStream(Boolean isZip, InputStream stream, String url)
                                                                            throws NetErrorException {
        // Collects the whole body in memory, so the returned array is as large as the full
        // response.
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        InputStream inputStream = null;
        try {
            // With isZip the stream must start with a gzip header, or building GZIPInputStream
            // throws IOException, which is reported with code 1.
            if (isZip)
                inputStream = new GZIPInputStream(stream);
            else
                inputStream = new BufferedInputStream(stream);
            byte[] buffer = new byte[1024];
            int size = 0;
            // Chunks of up to 1024 bytes are copied until read returns -1; reads of 1024, 1024 and
            // 452 followed by -1 yield a 2500-byte array.
            do {
                size = inputStream.read(buffer, 0, buffer.length);
                if (size != -1)
                    byteStream.write(buffer, 0, size);
            } while (size > -1);
            return byteStream.toByteArray();
        } catch (IOException e) {
            NetErrorException nee = new NetErrorException(e.getClass().getName(), e);
            nee.setErrorCode(1);
            throw nee;
        } catch (OutOfMemoryError e) {
            // Running out of memory on a large body is passed up unchanged rather than wrapped.
            throw e;
        } finally {
            // The caller's stream is closed here as well, so the callers' later close is a repeat
            // close whose failure is ignored.
            try {
                stream.close();
            } catch (Exception noexp) {
            }
            try {
                byteStream.close();
            } catch (Exception noexp) {
            }
            try {
                inputStream.close();
            } catch (Exception noexp) {
            }
        }
    }
}
