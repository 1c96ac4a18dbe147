/* Stand-in for Baidu push (com.baidu.android.pushservice), which no registry serves (jar + native .so). */
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
}
