// Stand-in for the JD Kepler SDK's KeplerApiManager (not served). The JD app is an outside app
// that is not here: openAppWebViewPage reports status 3 ("no JD app installed") with the url
// to its OpenAppAction on the main thread, unless the task was cancelled first.
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int STATUS_NO_JD_APP = 3;
    private static final KeplerApiManager WEB_VIEW_SERVICE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public KelperTask openAppWebViewPage(Context context, final String url,
                                         KeplerAttachParameter parameter, final OpenAppAction action) {
        final KelperTask task = new KelperTask();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!task.isCancel() && action != null) {
                    action.onStatus(STATUS_NO_JD_APP, url);
                }
            }
        });
        return task;
    }
}
