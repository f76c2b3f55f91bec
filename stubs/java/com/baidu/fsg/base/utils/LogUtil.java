// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.utils.LogUtil (not served).
package com.baidu.fsg.base.utils;

import android.util.Log;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
