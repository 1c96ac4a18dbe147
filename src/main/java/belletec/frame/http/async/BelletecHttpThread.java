/*
 * Wraps one HTTP request from a BelletecHttp in a GenericThread and reports its stages to a
 * BelletecHttpAsyncHandler. It follows the same pattern as the task-based wrapper. Chaining
 * setters forward configuration to the owned http, and the progress setters wrap each update in a
 * TaskProgress for publishProgress. The run order is onPreExecute (PRE), _doInBackground (doHttp
 * by MODE, then a TaskResult), and onPostExecute (POST, then CALLBACK). cancel also closes and
 * clears the http.
 */
package belletec.frame.http.async;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecProgress;
import belletec.frame.http.BelletecResponse;
import belletec.frame.task.GenericThread;
import belletec.frame.task.TaskProgress;
import belletec.frame.task.TaskResult;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Map;

public class BelletecHttpThread extends GenericThread<Object>implements BelletecHttpSession{

	/**
	 * Chooses which BelletecHttp request call doHttp makes; DEFAULT stands for
	 * BelletecHttp.DEFAULT_HTTP_MODE.
	 */
	protected BelletecHttpAsyncMode MODE =BelletecHttpAsyncMode.DEFAULT;
	protected BelletecHttp http =null;
	protected BelletecHttpAsyncHandler handler =null;
//static
    public static BelletecHttpThread create(){
        return new BelletecHttpThread();
    }
    public static BelletecHttpThread create(BelletecHttpAsyncMode mode){
        return new BelletecHttpThread(mode);
    }
	
	//constructor
    public BelletecHttpThread(){
        this(BelletecHttpAsyncMode.DEFAULT);
    }
    public BelletecHttpThread(BelletecHttpAsyncMode mode) {
        super();
        MODE =mode;
        // The http and handler are created per instance; the setters, session methods and doHttp
        // all act on this http.
        http =BelletecHttp.create();
        handler =new BelletecHttpAsyncHandler();
    }
	
	//change thread callback
    public BelletecHttpThread setCallback(BelletecHttpAsyncCallback callback){
        // Passing this as the session lets the callback reach the http's cookie handler through
        // the forwarding getSession and setSession.
        callback.setHttpSession(this);
        handler.setCallback(callback);
        return this;
    }
	
	//get belletec http
    public BelletecHttp getBelletecHttp(){
        return http;
    }
	
	//do same method on http
    public BelletecHttpThread url(String url){
        this.http.url(url);
        return this;
    }
    public BelletecHttpThread connectTimeout(int timeout){
        this.http.connectTimeout(timeout);
        return this;
    }
    public BelletecHttpThread writeTimeout(int timeout){
        this.http.writeTimeout(timeout);
        return this;
    }
    public BelletecHttpThread readTimeout(int timeout){
        this.http.readTimeout(timeout);
        return this;
    }
    public BelletecHttpThread requestCharsetName(String charsetName){
        this.http.requestCharsetName(charsetName);
        return this;
    }
    public BelletecHttpThread responseCharsetName(String charsetName){
        this.http.responseCharsetName(charsetName);
        return this;
    }
    public BelletecHttpThread retryOnFail(boolean retry){
        this.http.retryOnFail(retry);
        return this;
    }
    public BelletecHttpThread postEncoded(boolean encoded){
        this.http.postEncoded(encoded);
        return this;
    }
    public BelletecHttpThread cookieManager(CookieManager manager){
        this.http.cookieManager(manager);
        return this;
    }
    @Override
    public void setSession(CookieHandler handler) {
        http.setSession(handler);
    }
    @Override
    public CookieHandler getSession() {
        return http.getSession();
    }
    public Map<String, Object> getParams(){
        return http.getParams();
    }
    public BelletecHttpThread add(String key,Object value){
        this.http.add(key, value);
        return this;
    }
    public BelletecHttpThread addAll(Map<String,Object> params){
        this.http.addAll(params);
        return this;
    }
    public BelletecHttpThread set(Map<String,Object> params){
        this.http.set(params);
        return this;
    }
    public BelletecHttpThread clear(){
        this.http.clear();
        return this;
    }
    public BelletecHttpThread content(String content){
        this.http.content(content);
        return this;
    }
    public BelletecHttpThread file(File file){
        this.http.file(file);
        return this;
    }
    public BelletecHttpThread download(String path){
        this.http.download(path);
        return this;
    }
    public BelletecHttpThread requestProgress(final BelletecProgress requestProgress){
        // The wrapper is set whether or not requestProgress is null: a given listener is called
        // with the raw values, then a TaskProgress with progress, length and the int value is
        // published.
        this.http.requestProgress(new BelletecProgress() {
            
            @Override
            public void progress(long progress, long length, int value) {
                if(requestProgress!=null)requestProgress.progress(progress, length, value);
                TaskProgress progress1 =new TaskProgress();
                progress1.progress=progress;
                progress1.length =length;
                progress1.setInteger(value);
                publishProgress(progress1);
            }
        });
        return this;
    }
    public BelletecHttpThread responseProgress(final BelletecProgress responseProgress){
        // Response progress is handled the same way as request progress: the optional listener
        // runs first, then the values are published as a TaskProgress.
        this.http.responseProgress(new BelletecProgress() {
            
            @Override
            public void progress(long progress, long length, int value) {
                if(responseProgress!=null)responseProgress.progress(progress, length, value);
                TaskProgress progress1 =new TaskProgress();
                progress1.progress=progress;
                progress1.length =length;
                progress1.setInteger(value);
                publishProgress(progress1);
            }
        });
        return this;
    }
    
    //when previously,do it on main thread
    @Override
    protected void onPreExecute(){
        super.onPreExecute();
        handler.PRE();
    }
    
    protected BelletecResponse doHttp(){
        // Storing the resolved mode in MODE means DEFAULT is looked up only on the first run.
        if(MODE==BelletecHttpAsyncMode.DEFAULT)MODE=BelletecHttp.DEFAULT_HTTP_MODE;
        BelletecResponse response=null;
        // Each mode maps to one BelletecHttp call whose response() gives the BelletecResponse; for
        // example, JSON calls postJson() and UP_OCTET calls uploadOctet().
        switch(MODE){
        case GET:
            response=http.get().response();break;
        case POST:
            response=http.post().response();break;
        case JSON:
            response=http.postJson().response();break;
        case OCTET:
            response=http.postOctet().response();break;
        case MULTIPART:
            response=http.multipart().response();break;
        case UP_OCTET:
            response=http.uploadOctet().response();break;
        }
        return response;
    }

    //run on background thread
    @Override
    protected TaskResult _doInBackground(Object... params) {
        TaskResult result =new TaskResult();
        BelletecResponse response =doHttp();
        // success becomes true for any returned response; for example, a 500 reply yields success
        // true, integer 500 and the server's message, so the code carries the outcome.
        result.success =true;
        result.setInteger(response.code());
        result.setString(response.message());
        // Body text takes priority over a downloaded file; if there is neither, the object is
        // null.
        if(response.content()!=null)result.setObject(response.content());
        else{
            if(response.file()!=null)result.setObject(response.file());
            else{
                result.setObject(null);
            }
        }
        return result;
    }
    
    //publish progress on main thread
    @Override
    protected void onProgressUpdate(TaskProgress... progresses) {
        // Null entries are skipped; each other entry hands its progress, length and integer to
        // handler.PROGRESS in array order.
        for(int i=0;i<progresses.length;i++){
            if(handler!=null){
                if(progresses[i]!=null)handler.PROGRESS(
                        progresses[i].progress, progresses[i].length,progresses[i].getInteger());
            }
        }
    }

    //when finished on main thread
    @Override
    protected void onPostExecute(TaskResult result) {
        super.onPostExecute(result);
        // The handler's POST step runs before CALLBACK receives the result.
        handler.POST();
        handler.CALLBACK(result);
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
        handler.CANCEL();
    }
    
    @Override
    public void cancel(){
        try{
            // super.cancel() runs before http.close(). If either throws, the stack trace is
            // printed and http keeps its value; otherwise http ends as null.
            super.cancel();
            if(http!=null)http.close();
            http=null;
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
