package belletec.frame.http.async;

/**
 * HTTP模式
 */
public enum BelletecHttpAsyncMode {
    /**
     * ------- 普通GET模式 -----------
     */
    GET,
    /**
     * -------- 普通POST模式 ----------
     */
    POST,
    /**
     * ------- json模式 ------
     */
    JSON,
    /**
     * ------ 文件流模式(单文件模式) ----------
     */
    OCTET,
    /**
     * ------ 文件流模式(多文件模式) ------
     */
    MULTIPART,
    /**
     * ------ 文件流模式(断点续传模式) ------
     */
    UP_OCTET,
    /**
     * ------ 默认模式 ------
     */
    DEFAULT;
}
