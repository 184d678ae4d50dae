/*
 * Wraps one private preferences file, named calendar, behind static getters and putters; each call
 * looks the file up again from the given context. Missing keys read as false or as empty text, and
 * getObject treats empty text as nothing stored. putObject serializes, Base64-encodes and stores
 * the value through putString, and getObject reverses those steps.
 */
package com.cyvalix.calendar.common.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The app's shared preferences. Objects are kept Java-serialized, as Base64 text.
 */
public class USharePreUtil {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("calendar", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later reads see the new value at once.
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when nothing is stored under the key or the stored text can't be read back.
     */
    public static Object getObject(Context context, String key) {
        String text = getString(context, key);
        if (text.isEmpty()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)))) {
            // The bytes must come from putObject, and the object's class must still be loadable;
            // any failure falls to the catch below and gives null.
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void putObject(Context context, String key, Object value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            // A value that can't be serialized stores nothing, so any earlier value under the key
            // stays.
            return;
        }
        // Base64.DEFAULT inserts line breaks, which decode skips, so the text reads back to the
        // same bytes.
        putString(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
    }
}
