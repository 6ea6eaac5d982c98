/*
 * Builds an object from a JSON string by reflection. The target type is made through its
 * no-argument constructor. Each field marked with JsonStatusField, on the class and its
 * superclasses, is set from the JSON member of that name. convert turns each value into the
 * field's type and goes back through parse for nested objects; list fields are filled element by
 * element.
 */
package com.ixmebex.sdk.util.net.parse.json;

import com.ixmebex.sdk.util.http.annotation.response.JsonStatusField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills an object from JSON by the names its fields are marked with: strings, numbers, nested
 * objects and lists of either.
 */
public class JsonParser {
    public static <T> T parse(String body, Class<T> type) throws Exception {
        return parse(new JSONObject(body), type);
    }

    private static <T> T parse(JSONObject json, Class<T> type) throws Exception {
        T object = type.newInstance();
        for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                JsonStatusField name = field.getAnnotation(JsonStatusField.class);
                // A member that is missing or JSON null leaves the field at its default.
                if (name == null || json.isNull(name.name())) continue;
                field.setAccessible(true);
                Object value = json.get(name.name());
                if (List.class.isAssignableFrom(field.getType())) {
                    // The element type comes from the field's generic declaration, so List<Ad>
                    // gives Ad; a raw List or a wildcard argument fails this cast.
                    Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    JSONArray array = (JSONArray) value;
                    List<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(convert(array.get(i), element));
                    }
                    field.set(object, list);
                } else {
                    field.set(object, convert(value, field.getType()));
                }
            }
        }
        return object;
    }

    private static Object convert(Object value, Class<?> type) throws Exception {
        // Only boxed types are matched, so a primitive int field falls through to the exception.
        if (type == String.class) return String.valueOf(value);
        // Numbers are truncated, so 3.9 gives 3. Strings are parsed, so "42" gives 42, while "4.2"
        // throws NumberFormatException.
        if (type == Integer.class) return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
        if (type == Long.class) return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
        // Any text other than "true", in any case, reads as false, so 1 reads as false.
        if (type == Boolean.class) return Boolean.valueOf(value.toString());
        if (value instanceof JSONObject) return parse((JSONObject) value, type);
        throw new JSONException("cannot read " + value + " as " + type.getSimpleName());
    }
}
