package belletec.frame.http;

/**
 * 上传/下载进度
 */
public interface BelletecProgress {
    /**
     * @param progress 已传字节
     * @param length   总长(未知为-1)
     * @param value    百分比(0-100)
     */
    void progress(long progress, long length, int value);
}
