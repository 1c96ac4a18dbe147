package com.baidu.handwriting;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test shadow for the Baidu handwriting engine's native methods (its .so libraries are not there):
 * no model opens and nothing is recognised, so recognition reports failure.
 */
@Implements(HwSDKInterface.class)
public class ShadowHwSDKInterface {
    @Implementation
    protected static boolean open(String path) {
        return false;
    }

    @Implementation
    protected static boolean close() {
        return true;
    }

    @Implementation
    protected static int inputpoint(short[] points, int number) {
        return 0;
    }

    @Implementation
    protected static String recopoint() {
        return null;
    }

    @Implementation
    protected static void cleanpoint() {
    }

    @Implementation
    protected static void setinputtype(int index) {
    }
}
