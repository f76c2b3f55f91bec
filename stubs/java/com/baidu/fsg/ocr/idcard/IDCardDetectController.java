// Stand-in for the Baidu RIM SDK's IDCardDetectController (not served): the part of the ID card flow that the
// edit screen calls, written from its calls.
package com.baidu.fsg.ocr.idcard;

import android.content.Context;

import com.baidu.fsg.api.RimServiceCallback;

import java.util.Map;

/**
 * Hands the result of the ID card flow to whoever started it: code 0 with "result" (and "sign")
 * when the user confirms, an error code with "retMsg" otherwise. The callback is used once.
 */
public final class IDCardDetectController {

    private static final IDCardDetectController INSTANCE = new IDCardDetectController();

    private RimServiceCallback callback;

    private IDCardDetectController() {
    }

    public static IDCardDetectController getInstance() {
        return INSTANCE;
    }

    /** Test hook: where the SDK's ID card entry (not here) would register its caller's callback. */
    public synchronized void setResultCallback(RimServiceCallback callback) {
        this.callback = callback;
    }

    public void callBackFinalResult(int retCode, Map<String, Object> retMap) {
        RimServiceCallback cb;
        synchronized (this) {
            cb = callback;
            callback = null;
        }
        if (cb != null) {
            cb.onResult(retCode, retMap);
        }
    }

    public void callBackResult(Context context, int errorCode, Map<String, Object> retMap) {
        callBackFinalResult(errorCode, retMap);
    }
}
