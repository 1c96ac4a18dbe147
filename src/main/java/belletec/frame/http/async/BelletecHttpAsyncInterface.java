package belletec.frame.http.async;

import java.io.File;

/**
 * Hooks of one HTTP request. When delivered through BelletecHttpAsyncHandler, onCallback gets at
 * most one of serialize and file non-null.
 */
public interface BelletecHttpAsyncInterface {
    /**
     * 在HTTP请求即将开始
     */
    void onPreHttp();

    /**
     * 当HTTP上传，下载进度变化时带上进度信息
     * @param progress      进度
     * @param length        总长
     * @param direction     状态
     */
    void onProgress(long progress, long length, int direction);


    /**
     * 在HTTP请求即将结束
     */
    void onPostHttp();

    /**
     * 请求取消
     */
    void onCancelHttp();

    /**
     * 当HTTP结束时调用
     *
     * @param code
     *            ：状态代码
     * @param message
     *            ：消息
     * @param serialize
     *            ：序列化内容
     * @param file
     *            ：文件返回
     */
    void onCallback(int code, String message, String serialize, File file);
}
