/*
 * Saves an object by copying each declared field, private ones included, into a JSON object stored
 * under the class's full name. It rebuilds the object through the no-argument constructor, setting
 * each declared field with optString. Fields missing from the JSON come back as empty strings, so
 * a class never stored deserializes with every field set to "".
 */
package com.mivaria.operate.support.persist;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaria.operate.support.AlContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;

/**
 * Keeps one object of a class, its fields (all String) as JSON, in the library's preferences.
 */
public class SdkSerialize {

    private static SharedPreferences prefs() {
        return AlContext.context().getSharedPreferences("thee_ope_persist", Context.MODE_PRIVATE);
    }

    public static void serialize(Object value) {
        JSONObject json = new JSONObject();
        try {
            // put() with a null value drops the key, so a null field reads back as "".
            for (Field f : fields(value.getClass())) json.put(f.getName(), f.get(value));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // apply() writes to disk in the background, but reads through the same preferences see the
        // new value at once.
        prefs().edit().putString(value.getClass().getName(), json.toString()).apply();
    }

    /**
     * The stored object, or an empty one when none is stored.
     */
    public static <T> T deserialize(Class<T> type) {
        try {
            // The "{}" default makes an unstored type come back as a fresh instance rather than
            // null.
            return fromJson(new JSONObject(prefs().getString(type.getName(), "{}")), type);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T fromJson(JSONObject json, Class<T> type) {
        try {
            T value = type.getDeclaredConstructor().newInstance();
            // A field that isn't a String rejects the string value, and set() throws; the
            // exception is rethrown as IllegalStateException.
            for (Field f : fields(type)) f.set(value, json.optString(f.getName()));
            return value;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field[] fields(Class<?> type) {
        Field[] fields = type.getDeclaredFields();
        AccessibleObject.setAccessible(fields, true);
        return fields;
    }
}
