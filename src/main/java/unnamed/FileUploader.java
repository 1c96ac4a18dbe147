/*
 * Sends one multipart/form-data POST carrying a text part named "params" and, when the file
 * exists, a file part named "file", with the session token sent as a request header. The body is
 * written straight to the connection's output stream in order: the params part, then the file
 * part, then the closing boundary; only after that is the response code read. Returns true only
 * for HTTP 200, after reading and logging the response body. Any other code gives false, and I/O
 * failures propagate as IOException.
 */
package unnamed;

import belletec.frame.util.LoggerUtil;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

@NBSInstrumented
public class FileUploader {
	public static boolean upload(String url, String token,String params, File file) throws IOException {
		boolean status = true;
		String sessionToken = token;
        String Charset = "UTF-8";
        // A random UUID boundary keeps the separator from matching text in params or the file
        // content.
        String BOUNDARY = UUID.randomUUID().toString();     //边界标识   随机生成
        String PREFIX = "--", LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";    //内容类型
	
        URL uploadUrl = new URL(url);
        // The connection is passed through NBSInstrumentation.openConnection before use, so the
        // request runs through that library's instrumentation.
        HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(uploadUrl.openConnection());
        // Only the read timeout is set here, at 5000 ms; no connect timeout is set.
        conn.setReadTimeout(5 * 1000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST"); // 以Post方式提交表单
        conn.setRequestProperty("connection", "keep-alive"); 
        conn.setRequestProperty("Charsert", "UTF-8");
        //设置边界
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
        
        conn.setRequestProperty("sessionToken", sessionToken);

		// 首先组拼文本类型的参数
        StringBuilder sb = new StringBuilder();

        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
        
        // Builds the first part, e.g. "--B\r\nContent-Disposition: form-data;
        // name=\"params\"\r\n...\r\n\r\n<params>\r\n"; the blank line separates the part headers
        // from the value.
        sb.append(PREFIX); 
        sb.append(BOUNDARY); 
        sb.append(LINE_END);
        sb.append("Content-Disposition: form-data; name=\"params\"" + LINE_END);
       // Content-Type, charset, Transfer-Encoding
        sb.append("Content-Type: text/plain; charset=" + Charset + LINE_END);
        sb.append("Content-Transfer-Encoding: 8bit" + LINE_END);
        sb.append(LINE_END);
        sb.append(params).append(LINE_END);
        
        // The text part is written before the file is checked, so a null or missing file still
        // yields a request with params alone.
        outStream.write(sb.toString().getBytes());
        // 再组拼文件类型的参数
        if (file != null && file.exists()) {
        StringBuilder split = new StringBuilder();
        split.append(PREFIX);
        split.append(BOUNDARY);
        split.append(LINE_END);
        split.append("Content-Disposition: form-data; name=\"file\"; filename=\""+ file.getName() + "\"" + LINE_END);
        split.append("Content-Type: multipart/form-data; charset=" + Charset + LINE_END);
        split.append(LINE_END);
        outStream.write(split.toString().getBytes());
        // The file is copied in 1024-byte chunks and followed by CRLF, so the closing boundary
        // starts on its own line.
        InputStream is = new FileInputStream(file);
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = is.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
        }
        is.close();
        outStream.write(LINE_END.getBytes());
        }

        // 请求结束标志
        byte[] end_data = (PREFIX+BOUNDARY + PREFIX + LINE_END).getBytes();
        // The closing delimiter "--B--\r\n" ends the multipart body and tells the server no
        // further part follows.
        outStream.write(end_data);
        outStream.flush();
       // 得到响应码
        int res = conn.getResponseCode();
        // Any status other than 200, including other 2xx codes, returns false without reading the
        // body.
        if(res ==200){
        	status = true;
        }else{
        	status = false;
        	outStream.close();
        	conn.disconnect();
        	return status;
        }
        
        InputStream input = conn.getInputStream();
        InputStreamReader ir = new InputStreamReader(input);
        BufferedReader reader=new BufferedReader(ir);
        String line;
        String data = "";
        // Lines are concatenated without their line breaks, so the logged body comes out as a
        // single line.
        while((line = reader.readLine())!=null){
        	data +=line;
        }
        
        LoggerUtil.LocalLogd(data);
        
        outStream.close();
        conn.disconnect();
        return status;
	}

}
