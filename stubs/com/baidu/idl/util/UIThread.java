package com.baidu.idl.util;

import android.os.Looper;

/**
 * Stand-in for the Baidu IDL SDK's thread check (not served): true on the main thread.
 */
public class UIThread {
    public static boolean isUITread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
