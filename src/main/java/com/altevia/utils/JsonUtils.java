/*
 * Turns JSON text into objects, typed lists or one field's text, using one shared Gson. Every
 * parse failure becomes null instead of an exception, so callers must check for null. parseObject
 * and parseList log the failure first; getValue returns null without logging.
 */
package com.altevia.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** JSON helpers on Gson; each returns null for text that doesn't parse. */
public class JsonUtils {
    /**
     * Gson instances hold no per-call state and are thread-safe, so one static instance serves
     * every caller.
     */
    private static final Gson GSON = new Gson();

    public static <T> T parseObject(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            AppLog.log(JsonUtils.class, "unparsable json for %s: %s", cls.getSimpleName(), e.getMessage());
            return null;
        }
    }

    /**
     * This is the same as parseObject, including the logging and the null on failure.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return parseObject(json, cls);
    }

    public static <T> List<T> parseList(String json, Class<T> cls) {
        try {
            // A raw List.class would make Gson build maps for the elements, so the runtime type is
            // List<cls>. For example, "[{...}]" with User.class becomes a List of User.
            return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (RuntimeException e) {
            AppLog.log(JsonUtils.class, "unparsable json list: %s", e.getMessage());
            return null;
        }
    }

    /** The value under key in a JSON object: strings as they are, objects and arrays as JSON text. */
    public static String getValue(String json, String key) {
        try {
            // getAsJsonObject throws when the top level is not an object, as for "[1]", and the
            // catch below turns that into null.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            JsonElement value = object.get(key);
            // A missing key and an explicit JSON null both give null.
            if (value == null || value.isJsonNull()) return null;
            // For {"a":5} this gives "5", and for {"a":true} it gives "true". For {"a":{"b":1}} it
            // gives {"b":1} as JSON text.
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
