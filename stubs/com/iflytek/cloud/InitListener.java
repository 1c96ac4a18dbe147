/* Stand-in for iFlytek MSC (com.iflytek.cloud, vendor Msc.jar + libmsc.so, not served): engine init callback. */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
