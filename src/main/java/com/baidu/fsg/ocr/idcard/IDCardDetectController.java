package com.baidu.fsg.ocr.idcard;

import android.content.Context;

import java.util.Map;

/**
 * Hands the result of the ID card flow to whoever started it: code 0 with "result" (and "sign")
 * when the user confirms, an error code with "retMsg" otherwise. The callback is used once.
 */
public final class IDCardDetectController {

    /** The same shape as the RIM service's callback. */
    public interface ResultCallback {
        void onResult(int retCode, Map<String, Object> retMap);
    }

    private static final IDCardDetectController INSTANCE = new IDCardDetectController();

    private ResultCallback callback;

    private IDCardDetectController() {
    }

    public static IDCardDetectController getInstance() {
        return INSTANCE;
    }

    public synchronized void setResultCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void callBackFinalResult(int retCode, Map<String, Object> retMap) {
        ResultCallback cb;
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
