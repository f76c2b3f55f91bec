// Stand-in for the Baidu RIM SDK's base server bean (not served): one request that answers its
// BeanActivity asynchronously on the main thread, unless it was removed first.
package com.baidu.fsg.base.restnet.beans;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.fsg.base.activity.BeanActivity;

public abstract class BaseBean {

    protected final Context context;
    private BeanActivity callback;
    private volatile boolean destroyed;

    protected BaseBean(Context context) {
        this.context = context;
    }

    public abstract int getBeanId();

    public void setResponseCallback(BeanActivity callback) {
        this.callback = callback;
    }

    /** Sends the request; the answer comes back later on the main thread. */
    public void execBean() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || callback == null) {
                    return;
                }
                try {
                    String answer = execute();
                    callback.handleResponse(getBeanId(), answer, answer, getSpParam());
                } catch (BeanException e) {
                    callback.handleFailure(getBeanId(), e.errorCode, e.getMessage());
                }
            }
        });
    }

    /** Computes the server's answer (a JSON text) from the request, or fails. */
    protected abstract String execute() throws BeanException;

    /** The sp parameter the server hands back with a successful answer. */
    protected abstract String getSpParam();

    void destroyBean() {
        destroyed = true;
        callback = null;
    }

    public static class BeanException extends Exception {
        final int errorCode;

        public BeanException(int errorCode, String msg) {
            super(msg);
            this.errorCode = errorCode;
        }
    }
}
