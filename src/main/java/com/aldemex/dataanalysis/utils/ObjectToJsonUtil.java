/*
 * Turns an object into a JSONObject by reading its declared fields through reflection. String,
 * boxed primitive and Character values are stored as they are. Object arrays go through
 * phaseArray, maps and collections are handed to the org.json constructors, and any other value is
 * converted by recursing into it.
 */
package com.aldemex.dataanalysis.utils;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectToJsonUtil {

    public static JSONObject phaseObjectToJson(Object object) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            Class<?> clazz = object.getClass();
            // getDeclaredFields returns only this class's own fields, so inherited fields never
            // appear in the output.
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getName().equals("serialVersionUID")) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(object);
                // Null fields are left out of the JSON rather than written as JSON null.
                if (value != null && isNormalType(value)) {
                    json.put(field.getName(), value);
                } else if (value != null && value instanceof Object[]) {
                    json.put(field.getName(), phaseArray((Object[]) value));
                } else if (value != null && value instanceof Map<?, ?>) {
                    json.put(field.getName(), new JSONObject((Map) value));
                } else if (value != null && value instanceof Collection<?>) {
                    json.put(field.getName(), new JSONArray((Collection) value));
                } else if (value != null) {
                    // Other values are recursed into as objects. A self-reference recurses until
                    // the stack overflows, and that error is not caught below.
                    json.put(field.getName(), phaseObjectToJson(value));
                }
            }
        } catch (Exception e) {
            // Any failure throws away the fields gathered so far, so the caller gets an empty
            // object and never a partial one. For example, a null argument fails at getClass and
            // yields {}.
            json = new JSONObject();
        }
        return json;
    }

    /**
     * 对数组进行解析
     */
    private static JSONArray phaseArray(Object[] array) throws JSONException, IllegalAccessException {
        // A null element is not a normal type, so it is passed to phaseObjectToJson and comes back
        // as an empty JSONObject.
        JSONArray jsonArray = new JSONArray();
        for (Object object : array) {
            // A String or a number stays a plain value; other elements are converted as objects.
            jsonArray.put(isNormalType(object) ? object : phaseObjectToJson(object));
        }

        return jsonArray;
    }

    /**
     * These are the types that JSONObject.put accepts directly; anything else is treated as a
     * nested object.
     */
    private static boolean isNormalType(Object object) {
        if (object instanceof String
                || object instanceof Boolean
                || object instanceof Float
                || object instanceof Double
                || object instanceof Long
                || object instanceof Integer
                || object instanceof Short
                || object instanceof Byte
                || object instanceof Character) {
            return true;
        } else {
            return false;
        }
    }
}
