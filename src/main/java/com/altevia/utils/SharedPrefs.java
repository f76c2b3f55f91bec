/*
 * Wraps one MODE_PRIVATE preferences file in a process-wide instance with typed getters and
 * setters. The no-argument getInstance uses App's instance as the context. Writes go through
 * apply(), so a following read sees the value at once while the disk write happens in the
 * background.
 */
package com.altevia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.altevia.global.App;

/** The app's preferences, one file for the whole app. */
public class SharedPrefs {
    private static final String FILE = "altevia_prefs";
    private static SharedPrefs instance;
    private final Context app;
    private final SharedPreferences prefs;

    private SharedPrefs(Context context) {
        app = context.getApplicationContext();
        prefs = app.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance() {
        // The nested call takes the same monitor again, which Java allows because locks are
        // reentrant.
        return getInstance(App.getInstance());
    }

    public static synchronized SharedPrefs getInstance(Context context) {
        // The instance is rebuilt when the application context changes, as when a test starts with
        // a new Application, so a stale file handle is never returned.
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new SharedPrefs(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
