package com.altevia.cp.utils.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;

import java.util.Map;

/** Opens the pages a web page asks for, each in its own web page screen. */
public class PageRouter {

    /** Told the app link of a product (null when it has none). */
    public interface RouterCallback {
        void onResult(String appLink);
    }

    /** A recommended product's page; the fragment hears requestCode when it closes. */
    public static void openRecPageForResult(Fragment fragment, String url, int requestCode) {
        openPageForResult(fragment, url, requestCode);
    }

    public static void openPage(Context context, String url) {
        Intent intent = pageIntent(context, url);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openPageForResult(Fragment fragment, String url, int requestCode) {
        fragment.startActivityForResult(pageIntent(fragment.getContext(), url), requestCode);
    }

    /**
     * A loan product the page names by its url: the server tells the product's app link (its page
     * in the app for this user), which the callback gets. A product without one opens its own page.
     */
    public static void openProduct(final Context context, final Fragment fragment, final String url,
                                   final RouterCallback callback) {
        Map<String, Object> params = ApiClient.buildParams(false);
        params.put("url", url);
        ApiClient.getInstance(context).request(ApiClient.buildUrl("product/appLink"), params, new HttpCallback(context) {
            @Override
            public void onSuccess(String result) {
                AppLinkResult info = JsonUtils.parseObject(result, AppLinkResult.class);
                if (info == null || !info.isOperationResult()) {
                    DialogUtils.showMessage(context, info == null ? "JSON数据异常" : info.getDisplayInfo());
                    return;
                }
                if (!fragment.isAdded()) return;
                String appLink = info.data == null ? null : info.data.appLink;
                if (TextUtils.isEmpty(appLink)) openPage(context, url);
                callback.onResult(appLink);
            }
        });
    }

    /** The reply of product/appLink. */
    private static class AppLinkResult extends ResultInfo {
        private AppLink data;
    }

    private static class AppLink {
        private String appLink;
    }

    private static Intent pageIntent(Context context, String url) {
        Intent intent = new Intent(context, AdvertisementWebViewActivity.class);
        intent.putExtra("string_url", url);
        return intent;
    }
}
