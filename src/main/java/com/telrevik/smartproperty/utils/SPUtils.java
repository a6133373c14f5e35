/*
 * Wraps one private SharedPreferences file, obtained from the application instance. getInstance
 * builds a new wrapper on every call. put saves with apply, which updates the in-memory values at
 * once and writes to disk later.
 */
package com.telrevik.smartproperty.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrevik.smartproperty.MyApplication;

/** Reads and writes one named SharedPreferences file of the app. */
public final class SPUtils {
    private final SharedPreferences preferences;

    private SPUtils(String name) {
        preferences = MyApplication.getsInstance().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /** Null when nothing is saved under the key. */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
