package com.altevia.cp.utils.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.main.mine.LoginCallback;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

import java.util.Map;

/** What the web pages show for the channel the app came from: its type, its gift and its popup. */
public class ChannelUtil {
    /** The channel's popup shows once while the app runs. */
    private static boolean popupShown;

    /** 0: the app's own build; 1: the flower build; 2: a partner channel. */
    public static int getChannelType() {
        if (AppConstants.CHANNEL_APP.equals(App.channel)) return 0;
        return AppConstants.CHANNEL_FLOWER.equals(App.channel) ? 1 : 2;
    }

    /** The new user's gift: taking it tells the callback, which leads to login or the tickets. */
    public static void showGiftDialog(Activity activity, final LoginCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        DialogUtils.showDialog(activity, activity.getString(R.string.h5_gift_title), activity.getString(R.string.h5_gift_message),
                (dialog, which) -> callback.onConfirm(), null,
                activity.getString(R.string.h5_gift_take), activity.getString(R.string.h5_gift_later));
    }

    /** The popup the server has for this channel, if any; its button opens the popup's page. */
    public static void showPopup(final Activity activity) {
        if (activity == null || popupShown) return;
        Map<String, Object> params = ApiClient.buildParams(false);
        params.put("channelType", getChannelType());
        ApiClient.getInstance(activity).request(ApiClient.buildUrl("channel/popup"), params, new HttpCallback(activity) {
            @Override
            public void onSuccess(String result) {
                PopupResult reply = JsonUtils.parseObject(result, PopupResult.class);
                if (reply == null || reply.data == null || popupShown || activity.isFinishing()) return;
                popupShown = true;
                final Popup popup = reply.data;
                DialogUtils.showDialog(activity, popup.title, popup.content, TextUtils.isEmpty(popup.url) ? null
                                : (dialog, which) -> PageRouter.openPage(activity, popup.url), null,
                        activity.getString(R.string.h5_popup_open), activity.getString(R.string.h5_gift_later));
            }

            @Override
            public void onError(String msg) {
                // a popup that can't be had is just not shown
            }
        });
    }

    private static class PopupResult extends ResultInfo {
        private Popup data;
    }

    private static class Popup {
        private String title;
        private String content;
        private String url;
    }
}
