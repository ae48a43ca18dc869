package com.cyvilor.weex.utils.debug;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class eeuiMap {
    /** A map of the object's entries: a Map as it is, a JSON string parsed, any other object by its properties. */
    public static Map<String, Object> objectToMap(Object object) {
        Map<String, Object> map = new HashMap<>();
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else if (object instanceof String) {
            map.putAll(eeuiJson.parseObject((String) object));
        } else if (object != null) {
            Object json = JSON.toJSON(object);
            if (json instanceof Map) {
                return objectToMap(json);
            }
        }
        return map;
    }
}
