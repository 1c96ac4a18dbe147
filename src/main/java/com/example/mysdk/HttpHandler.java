/*
 * Callback pair used by MyHttpManager.request: success gets a 2xx body, failure everything else.
 */
package com.example.mysdk;

public interface HttpHandler {
    void success(String response);

    void failure(String response);
}
