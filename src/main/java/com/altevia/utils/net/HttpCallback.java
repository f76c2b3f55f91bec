package com.altevia.utils.net;

import android.content.Context;

import com.altevia.utils.DialogUtils;

/** A request callback bound to a screen: errors show as a message there. */
public abstract class HttpCallback implements ApiCallback {
    protected final Context context;

    public HttpCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onReqStart() {
    }

    @Override
    public void onError(String msg) {
        if (context != null) DialogUtils.showMessage(context, msg);
    }

    @Override
    public void onReqFinish() {
    }
}
