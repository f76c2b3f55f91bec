/*
 * Writes debug log lines tagged with the caller's simple class name, and supplies a stable device
 * identifier and a dp-to-pixel conversion.
 */
package com.altevia.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.UUID;

/** Logging and the device identifier. */
public class AppLog {
    private static final String KEY_DEVICE_ID = "device_id";

    public static void log(Class<?> cls, String format, Object... args) {
        // Formatting runs only when arguments are given, so a message containing % with no
        // arguments is logged as it is.
        Log.d(cls.getSimpleName(), args.length == 0 ? format : String.format(format, args));
    }

    public static void logFormat(Class<?> cls, String format, Object... args) {
        log(cls, format, args);
    }

    public static void debug(Class<?> cls, String message) {
        log(cls, message);
    }

    public static void logClick(Class<?> cls, View view) {
        // The view needs a resource id; for a view without one, getResourceEntryName throws.
        log(cls, "click: %s", view.getResources().getResourceEntryName(view.getId()));
    }

    /** The device's ANDROID_ID, or an id made once and kept in the preferences. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) return id;
        SharedPrefs prefs = SharedPrefs.getInstance(context);
        id = prefs.getString(KEY_DEVICE_ID, null);
        // The fallback id is made only once, as 32 hex characters without dashes, and is reused
        // after that.
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.putString(KEY_DEVICE_ID, id);
        }
        return id;
    }

    public static String getIdentifier(Context context) {
        return getDeviceId(context);
    }

    public static int dpToPx(Context context, float dp) {
        // e.g. 10 dp at density 2 gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
