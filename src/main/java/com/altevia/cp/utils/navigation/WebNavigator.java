/*
 * Starts the app's web screens. Advertised links open in AdvertisementWebViewActivity, and the
 * help and member pages open in ShowWithWebViewActivity with a title. The loan market loads
 * straight into a WebView the caller already has. Both screen paths put the URL in the
 * "string_url" extra and go through start.
 */
package com.altevia.cp.utils.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.global.App;
import com.altevia.utils.ApiClient;
import com.tencent.smtt.sdk.WebView;

/** Opens the app's web pages. */
public class WebNavigator {

    /** The loan market (贷款超市) is the refusePay page. */
    public static void loadLoanMarket(WebView webView) {
        webView.loadUrl(ApiClient.getH5Url("refusePay"));
    }

    /** An advertised or linked page, in its own screen. */
    public static void openAdvertisement(Context context, String url) {
        // A null or empty URL starts nothing.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, AdvertisementWebViewActivity.class);
        intent.putExtra("string_url", url);
        start(context, intent);
    }

    /** 借款攻略 */
    public static void openHelpCenter(Context context) {
        openPage(context, ApiClient.buildH5Url("helpCenter"), context.getString(R.string.loan_help_center_title));
    }

    /** The member (VIP) page; a logged-in user's token, mobile and channel go with it. */
    public static void openMemberCenter(Context context) {
        // The channel is always on the query. Token and mobile are added only when a token exists
        // and user info is loaded, giving for example ...?channel=X&token=T&mobile=M.
        String url = ApiClient.buildH5Url("memberCenter") + "?channel=" + App.channel;
        UserData.UserInfo user = App.getInstance().getUserInfo();
        if (!TextUtils.isEmpty(ApiClient.getToken()) && user != null) {
            url += "&token=" + ApiClient.getToken() + "&mobile=" + user.getMobileNo();
        }
        openPage(context, url, context.getString(R.string.loan_member_center_title));
    }

    private static void openPage(Context context, String url, String title) {
        Intent intent = new Intent(context, ShowWithWebViewActivity.class);
        intent.putExtra("string_url", url);
        intent.putExtra("string_title", title);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application, needs a new
        // task. An Activity keeps the new screen in its own task.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
