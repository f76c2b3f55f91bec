// Stand-in for the Shanyan (chuanglan) one-click login SDK's manager (not served), under the
// names the app calls: a() the singleton, b()/e() the set-up and pre-fetch calls made once
// READ_PHONE_STATE is granted, a(timeout, listener) to register the result listener, d() to
// start a one-click login. There is no carrier sign-in here: d() answers the listener
// asynchronously on the main looper with CODE_NOT_AVAILABLE (the SDK's "no SIM card" code),
// unless a test sets another answer through setResult.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.d.b_2;

public class a_2 {
    public static final int CODE_NOT_AVAILABLE = 1009;
    private static final a_2 INSTANCE = new a_2();

    private static int resultCode = CODE_NOT_AVAILABLE;
    private static String result = "{\"message\":\"one-click login is not available on this device\"}";

    private b_2 listener;

    public static a_2 a() {
        return INSTANCE;
    }

    /** Test hook: the code and result text the next logins answer with. */
    public static synchronized void setResult(int code, String resultText) {
        resultCode = code;
        result = resultText;
    }

    public void b() {
    }

    public void e() {
    }

    public synchronized void a(int timeoutSeconds, b_2 listener) {
        this.listener = listener;
    }

    public synchronized void d() {
        final b_2 target = listener;
        if (target == null) {
            return;
        }
        final int code;
        final String text;
        synchronized (a_2.class) {
            code = resultCode;
            text = result;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.a(code, text);
            }
        });
    }
}
