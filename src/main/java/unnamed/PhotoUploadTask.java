/*
 * Uploads a file together with a JSON-RPC 2.0 request for the uploadfengcai method. The request
 * carries the session token, the empno and the file's name. The outcome is announced by posting an
 * EventBean on the default EventBus.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import belletec.frame.util.LoggerUtil;

import com.cydavia.sdk.appcatalog.model.EventBean;
import com.cydavia.sdk.appcatalog.ws.CatalogMethod;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

/**
 * 名片风采图片上传：execute(sessionToken, 工号)，文件与请求(uploadusercard)一起以表单提交；
 * 结果以 EventBean("上传成功"/"上传失败") 通知界面
 */
public class PhotoUploadTask extends AsyncTask<String, Void, Boolean> {

    private final Activity activity;
    private final File file;

    public PhotoUploadTask(Activity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject request = new JSONObject();
            request.put("method", CatalogMethod.uploadfengcai.toString());
            request.put("id", 1);
            request.put("jsonrpc", "2.0");
            JSONObject body = new JSONObject();
            // params[0] is the session token and params[1] the empno. The token is also passed to
            // FileUploader alongside the JSON text.
            body.put("sessionToken", params[0]);
            body.put("empno", params[1]);
            body.put("imgname", file.getName());
            request.put("params", body);
            return FileUploader.upload(CatalogClient.catalogUrl, params[0], request.toString(), file);
        } catch (Exception e) {
            // Any failure while building the request or uploading is logged and counted as an
            // unsuccessful upload.
            LoggerUtil.LocalLoge("PhotoUploadTask", "--" + e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean uploaded) {
        EventBean bean = new EventBean();
        // Listeners see only the message text: "上传成功" on success and "上传失败" otherwise.
        bean.setMsg(uploaded ? "上传成功" : "上传失败");
        EventBus.getDefault().post(bean);
    }
}
