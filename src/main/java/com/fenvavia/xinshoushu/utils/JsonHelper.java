/*
 * Wraps one shared Gson instance behind static methods that turn objects into JSON and back; the
 * overloads taking a Type carry generic target types such as a map type.
 */
package com.fenvavia.xinshoushu.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON for the SDK's logs, statistics and evidence (Gson).
 */
public class JsonHelper {
    private static JsonHelper instance;
    private static final Gson gson = new Gson();

    public static synchronized JsonHelper getInstance() {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    /**
     * The result is an untyped Object, so callers cast it to the type they passed in.
     */
    public static Object fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static String toJson(Object obj, Type type) {
        return gson.toJson(obj, type);
    }
}
