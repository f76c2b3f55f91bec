// Stand-in for the Baidu RIM SDK's BaiduRIM entry point (not served). Liveness recognition is a
// camera service that is not here: accessRimService answers asynchronously on the main looper
// with RET_NOT_AVAILABLE and a "retMsg", unless a test sets the answer first through the static
// hook setResult(retCode, retMap) (e.g. 0 with a "result" JSON string).
package com.baidu.fsg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BaiduRIM {
    public static final int RET_NOT_AVAILABLE = -1;
    private static final BaiduRIM INSTANCE = new BaiduRIM();

    private static int retCode = RET_NOT_AVAILABLE;
    private static Map<String, Object> retMap =
            Collections.singletonMap("retMsg", "liveness service not available on this device");

    public static BaiduRIM getInstance() {
        return INSTANCE;
    }

    /** Test hook: the code and map the next calls answer with. */
    public static synchronized void setResult(int code, Map<String, Object> map) {
        retCode = code;
        retMap = map;
    }

    public void accessRimService(Context context, Map<String, Object> params, final RimServiceCallback callback) {
        final int code;
        final Map<String, Object> map;
        synchronized (BaiduRIM.class) {
            code = retCode;
            map = retMap == null ? null : new HashMap<>(retMap);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(code, map);
            }
        });
    }
}
