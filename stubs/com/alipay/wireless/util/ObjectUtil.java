/* Stand-in for a part of the Alipay wireless library that no registry serves: the members its files call. */
package com.alipay.wireless.util;

public final class ObjectUtil {

    private ObjectUtil() {
    }

    public static Object newInstance(Class<?> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
