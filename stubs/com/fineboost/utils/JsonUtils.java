// Small working replacement for the data SDK's JSON helper: hands on to Gson.
package com.fineboost.utils;

import com.google.gson.Gson;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }
}
