/*
 * One shared Gson instance converts between JSON text and entity objects; the JSONObject overload
 * turns the object into a string and parses that.
 */
package com.lorberia.dingweiqi.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * JSON 与实体类互转，交给 gson：字段名即 JSON 键，日期格式 yyyy-MM-dd HH:mm:ss。
 */
public class JSONHelper {

    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        return parseObject(json.toString(), clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        // Returns null for null or empty input and throws JsonSyntaxException on malformed JSON.
        return gson.fromJson(json, clazz);
    }

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }
}
