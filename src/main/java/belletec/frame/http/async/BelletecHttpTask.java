/*
 * Runs one HTTP request from a BelletecHttp as a GenericTask and reports each stage to a
 * BelletecHttpAsyncHandler. The setup methods forward to the wrapped http and return this for
 * chaining, and the progress setters also feed TaskProgress values to publishProgress. A run goes
 * onPreExecute with handler.PRE, then _doInBackground, which gets a response from doHttp according
 * to MODE and packs it into a TaskResult, then onPostExecute with POST and CALLBACK. cancel stops
 * the task and closes and drops the http.
 */
package belletec.frame.http.async;

import belletec.frame.http.BelletecHttp;
import belletec.frame.http.BelletecProgress;
import belletec.frame.http.BelletecResponse;
import belletec.frame.task.GenericTask;
import belletec.frame.task.TaskProgress;
import belletec.frame.task.TaskResult;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.Map;

public class BelletecHttpTask extends GenericTask<Object>implements BelletecHttpSession{

	/**
	 * Request kind; DEFAULT is replaced by BelletecHttp.DEFAULT_HTTP_MODE the first time doHttp
	 * runs.
	 */
	protected BelletecHttpAsyncMode MODE =BelletecHttpAsyncMode.DEFAULT;
	protected BelletecHttp http =null;
	protected BelletecHttpAsyncHandler handler =null;
	
	//static
	public static BelletecHttpTask create(){
		return new BelletecHttpTask();
	}
	public static BelletecHttpTask create(BelletecHttpAsyncMode mode){
		return new BelletecHttpTask(mode);
	}
	
	//constructor
	public BelletecHttpTask(){
		this(BelletecHttpAsyncMode.DEFAULT);
	}
	public BelletecHttpTask(BelletecHttpAsyncMode mode) {
		super();
		MODE =mode;
		// Each instance builds its own BelletecHttp and handler here, and every setup method below
		// configures this one http.
		http =BelletecHttp.create();
		handler =new BelletecHttpAsyncHandler();
	}
	
	//change task callback
	public BelletecHttpTask setCallback(BelletecHttpAsyncCallback callback){
		// The callback gets this task as its session, so it can read or replace the cookie handler
		// through getSession and setSession, which forward to http.
		callback.setHttpSession(this);
		handler.setCallback(callback);
		return this;
	}
	
	//get belletec http
	public BelletecHttp getBelletecHttp(){
		return http;
	}
	
	//do same method on http
	public BelletecHttpTask url(String url){
		this.http.url(url);
		return this;
	}
	public BelletecHttpTask connectTimeout(int timeout){
		this.http.connectTimeout(timeout);
		return this;
	}
	public BelletecHttpTask writeTimeout(int timeout){
		this.http.writeTimeout(timeout);
		return this;
	}
	public BelletecHttpTask readTimeout(int timeout){
		this.http.readTimeout(timeout);
		return this;
	}
	public BelletecHttpTask requestCharsetName(String charsetName){
		this.http.requestCharsetName(charsetName);
		return this;
	}
	public BelletecHttpTask responseCharsetName(String charsetName){
		this.http.responseCharsetName(charsetName);
		return this;
	}
	public BelletecHttpTask retryOnFail(boolean retry){
		this.http.retryOnFail(retry);
		return this;
	}
	public BelletecHttpTask postEncoded(boolean encoded){
		this.http.postEncoded(encoded);
		return this;
	}
	public BelletecHttpTask cookieManager(CookieManager manager){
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
	public BelletecHttpTask add(String key,Object value){
		this.http.add(key, value);
		return this;
	}
	public BelletecHttpTask addAll(Map<String,Object> params){
		this.http.addAll(params);
		return this;
	}
	public BelletecHttpTask set(Map<String,Object> params){
		this.http.set(params);
		return this;
	}
	public BelletecHttpTask clear(){
		this.http.clear();
		return this;
	}
	public BelletecHttpTask content(String content){
		this.http.content(content);
		return this;
	}
	public BelletecHttpTask file(File file){
		this.http.file(file);
		return this;
	}
	public BelletecHttpTask download(String path){
		this.http.download(path);
		return this;
	}
	public BelletecHttpTask requestProgress(final BelletecProgress requestProgress){
		// The wrapper is installed even when requestProgress is null, so progress is still wrapped
		// and published; the caller's listener, if given, gets the raw values first.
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
	public BelletecHttpTask responseProgress(final BelletecProgress responseProgress){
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
		// The resolved mode is written back to MODE, so a later run of this instance uses it
		// without checking DEFAULT again.
		if(MODE==BelletecHttpAsyncMode.DEFAULT)MODE=BelletecHttp.DEFAULT_HTTP_MODE;
		BelletecResponse response=null;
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
		// success is set whenever doHttp returns, whatever the status code: a 404 reply gives
		// success true with integer 404, so callers read the code to tell failures apart.
		result.success =true;
		result.setInteger(response.code());
		result.setString(response.message());
		// The object is the response text if there is one, else the downloaded file, else null.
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
		// POST runs before CALLBACK, so the handler's finish step happens before the callback sees
		// the result.
		handler.POST();
		handler.CALLBACK(result);
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
		handler.CANCEL();
	}
	
	public void cancel(){
		try{
			// The task is cancelled before the connection is closed. If either call throws, the
			// trace is printed and http keeps its value; otherwise http ends as null and
			// getBelletecHttp returns null.
			cancel(true);
			if(http!=null)http.close();
			http=null;
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
