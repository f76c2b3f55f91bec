package com.altevia.utils.http;

import android.content.Context;

/** The screen-bound request callback, under the name some screens import. */
public abstract class HttpCallback extends com.altevia.utils.net.HttpCallback implements ApiCallback {
    public HttpCallback(Context context) {
        super(context);
    }
}
