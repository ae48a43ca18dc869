/*
 * Stand-in for the Weex SDK (com.taobao.weex): value conversion. convert() turns a JSON-like value (String,
 * Map, List, number, boolean, as JS sends them) into the type a @JSMethod parameter or a @WXComponentProp setter
 * declares; fastjson does the JSON work.
 */
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class WXUtils {

    /**
     * Weex returns df for anything but the text "true" or "false"; here a number is true when
     * non-zero, and any other text is false.
     */
    public static Boolean getBoolean(Object value, Boolean df) {
        try {
            return value == null ? df : (Boolean) convert(value, Boolean.class);
        } catch (RuntimeException e) {
            return df;
        }
    }

    public static String getString(Object value, String df) {
        return value == null ? df : (String) convert(value, String.class);
    }

    /** @throws RuntimeException when the value can't be read as that type */
    @SuppressWarnings("unchecked")
    public static Object convert(Object value, Class<?> type) {
        if (value == null) {
            // a primitive gets its zero value
            return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : null;
        }
        if (type == String.class) {
            if (value instanceof Map || value instanceof List || value.getClass().isArray()) {
                return JSON.toJSONString(value);
            }
            return value.toString();
        }
        if (type == JSONObject.class && !(value instanceof JSONObject)) {
            return value instanceof Map ? new JSONObject((Map<String, Object>) value) : JSON.parseObject(value.toString());
        }
        if (type == JSONArray.class && !(value instanceof JSONArray)) {
            return value instanceof List ? new JSONArray((List<Object>) value) : JSON.parseArray(value.toString());
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type.isArray()) {
            List<?> list = value instanceof List ? (List<?>) value
                    : value instanceof Object[] ? Arrays.asList((Object[]) value) : JSON.parseArray(value.toString());
            Object array = Array.newInstance(type.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) {
                Array.set(array, i, convert(list.get(i), type.getComponentType()));
            }
            return array;
        }
        if (type == Map.class) {
            return JSON.parseObject(value.toString());
        }
        if (type == List.class) {
            return value instanceof Object[] ? Arrays.asList((Object[]) value) : JSON.parseArray(value.toString());
        }
        if (type == boolean.class || type == Boolean.class) {
            return value instanceof Number ? ((Number) value).doubleValue() != 0 : Boolean.parseBoolean(value.toString().trim());
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            Number n = value instanceof Number ? (Number) value
                    : value instanceof Boolean ? ((Boolean) value ? 1 : 0) : new BigDecimal(value.toString().trim());
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
            if (type == float.class || type == Float.class) return n.floatValue();
            if (type == short.class || type == Short.class) return n.shortValue();
            if (type == byte.class || type == Byte.class) return n.byteValue();
        }
        // a bean: from a JSON string or a map
        Object json = value instanceof String ? JSON.parse((String) value) : value;
        return JSON.parseObject(JSON.toJSONString(json), type);
    }
}
