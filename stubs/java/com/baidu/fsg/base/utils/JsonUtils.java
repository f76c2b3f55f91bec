// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.utils.JsonUtils (not served), on Gson.
package com.baidu.fsg.base.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;

public final class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) throws JSONException {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
