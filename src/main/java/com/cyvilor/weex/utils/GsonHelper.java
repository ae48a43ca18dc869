/*
 * Parses JSON into a given class through one shared Gson instance, which can be reused across
 * threads.
 */
package com.cyvilor.weex.utils;

import com.google.gson.Gson;

public class GsonHelper {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
