package com.altevia.cp.syc;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.altevia.cp.entities.BillListResult;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.ApiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 账单数据同步服务: fetches the logged-in user's bills from the API, keeps the last ones for the
 * bill tab and posts them on EventBus, then stops.
 */
public class BillSycService extends Service {
    private static BillListResult.Data bills;
    /** The token of the user the kept bills belong to. */
    private static String billsToken;

    /** The bills of the last sync, or null when there was none for the user logged in now. */
    public static BillListResult.Data getBills() {
        return !TextUtils.isEmpty(ApiClient.token) && ApiClient.token.equals(billsToken) ? bills : null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (TextUtils.isEmpty(ApiClient.token)) {
            bills = null;
            billsToken = null;
            stopSelf(startId);
        } else {
            sync(this, () -> stopSelf(startId));
        }
        return START_NOT_STICKY;
    }

    /**
     * Fetches the bills; done runs on the main thread once the request ends. A screen given as
     * the context shows a failure.
     */
    public static void sync(final Context context, final Runnable done) {
        final String token = ApiClient.token;
        ApiClient.getInstance(context).request(ApiClient.getApiUrl("bill/list"), ApiClient.buildParams(false), new ApiCallback() {
            @Override
            public void onReqStart() {
            }

            @Override
            public void onSuccess(String json) {
                BillListResult result = JsonUtils.parseObject(json, BillListResult.class);
                if (result != null && result.isOperationResult() && result.getData() != null) {
                    bills = result.getData();
                    billsToken = token;
                    EventBus.getDefault().post(bills);
                } else {
                    onError(result == null ? null : result.getDisplayInfo());
                }
            }

            @Override
            public void onError(String msg) {
                AppLog.log(BillSycService.class, "bill sync failed: %s", msg);
                if (context instanceof Activity) DialogUtils.showError(context, msg);
            }

            @Override
            public void onReqFinish() {
                if (done != null) done.run();
            }
        });
    }
}
