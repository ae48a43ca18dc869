package com.cyvilor.weex.utils.debug;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Collection;

/** Lenient JSON (single quotes, unquoted keys) that never throws: what cannot be read gives an empty value. */
public class eeuiJson {
    public static JSONObject parseObject(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public static JSONArray parseArray(Object data) {
        if (data instanceof JSONArray) {
            return (JSONArray) data;
        }
        if (data instanceof Collection) {
            return new JSONArray(new java.util.ArrayList<>((Collection<?>) data));
        }
        if (data instanceof String) {
            try {
                JSONArray array = JSON.parseArray((String) data);
                return array == null ? new JSONArray() : array;
            } catch (Exception e) {
                return new JSONArray();
            }
        }
        return new JSONArray();
    }
}
