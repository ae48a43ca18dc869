/*
 * Parses a JSON object string and copies its top-level keys into a HashMap. Nested objects and
 * arrays stay as org.json values and are not converted.
 */
package com.cyvilor.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class JSONUtil {

    /**
     * JSON 对象的第一层转成 Map，null 值为 null
     */
    public static HashMap<String, Object> parseJSONstr2Map(String json) throws JSONException {
        // Malformed text, or a root that is not an object, throws JSONException to the caller.
        JSONObject object = new JSONObject(json);
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.get(key);
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }
}
