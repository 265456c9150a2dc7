package com.melsalia.mixsdk.utils;

import java.util.Map;

import org.json.JSONObject;

public class JoyUtils {
    /** The map as a JSON object's text. */
    public static String createJsonDataFormHashMap(Map<String, Object> data) {
        // Compact text, on one line with no indentation.
        return new JSONObject(data).toString();
    }
}
