/*
 * Reports two things the user did with a push message, reading it and deleting it. Both go through
 * send, which posts the message's msgId to the given API path, together with the parameters from
 * buildParams(true). The reply is parsed as ResultInfo, and successes stay silent.
 */
package com.altevia.cp.utils.navigation;

import android.content.Context;

import com.altevia.cp.main.beans.PushMessageBean;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.http.HttpCallback;

import java.util.Map;

/**
 * Tells the API what the user did with a push message.
 */
public class PushMessageHelper {

    /** The message was opened: the API records it as read. */
    public static void markMessageRead(Context context, PushMessageBean message) {
        send(context, "promptMessage/readPushMessage", message);
    }

    /** The user deleted the message. */
    public static void deleteMessage(Context context, PushMessageBean message) {
        send(context, "promptMessage/deletePushMessage", message);
    }

    private static void send(Context context, String path, PushMessageBean message) {
        Map<String, Object> params = ApiClient.buildParams(true);
        // The message must not be null, because its msgId is read before any request is made.
        params.put("msgId", message.getMsgId());
        ApiClient.createRequester(context).request(ApiClient.getApiUrl(path), params, new HttpCallback(context) {
            @Override
            public void onSuccess(String json) {
                ResultInfo result = JsonUtils.parseObject(json, ResultInfo.class);
                // A reply that fails to parse is ignored too, so only a failure the server reports
                // reaches a dialog.
                if (result != null && !result.isOperationResult()) {
                    DialogUtils.showResult(context, result);
                }
            }
        });
    }
}
