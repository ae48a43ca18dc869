package com.cyvilor.weex.utils.debug;

import java.util.HashMap;
import java.util.Map;

public class eeuiMap {
    /** The entries of a Map (an empty map for anything else), keyed by their text. */
    public static Map<String, Object> objectToMap(Object object) {
        Map<String, Object> map = new HashMap<>();
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return map;
    }
}
