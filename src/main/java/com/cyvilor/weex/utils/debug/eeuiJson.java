package com.cyvilor.weex.utils.debug;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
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

    /** The items of a list, an empty array for anything else. */
    public static JSONArray parseArray(Object data) {
        return data instanceof Collection ? new JSONArray(new ArrayList<>((Collection<?>) data)) : new JSONArray();
    }
}
