/*
 * Stores and returns the CookieHandler that serves as the HTTP session.
 */
package belletec.frame.http.async;

import java.net.CookieHandler;

public interface BelletecHttpSession {
    void setSession(CookieHandler session);

    CookieHandler getSession();
}
