/*
 * Gives empty versions of every BelletecHttpAsyncInterface hook, so a subclass overrides only the
 * events it needs. It also carries a caller-chosen tag and an optional session holder.
 */
package belletec.frame.http.async;

import java.io.File;
import java.net.CookieHandler;

public class BelletecHttpAsyncCallback implements BelletecHttpAsyncInterface {

    protected Object tag = null;
    protected BelletecHttpSession httpSession = null;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setHttpSession(BelletecHttpSession httpSession) {
        this.httpSession = httpSession;
    }

    public BelletecHttpSession getHttpSession() {
        return httpSession;
    }

    /**
     * Returns null when no session holder has been set.
     */
    public CookieHandler getSession() {
        return httpSession == null ? null : httpSession.getSession();
    }

    @Override
    public void onPreHttp() {

    }

    @Override
    public void onProgress(long progress, long length, int state) {

    }

    @Override
    public void onPostHttp() {

    }

    @Override
    public void onCancelHttp() {

    }

    @Override
    public void onCallback(int code, String text, String serialize, File file) {

    }
}
