/*
 * Hosts the loan H5 home page in a web view and picks its URL by build type and login state. In
 * app builds the index URL goes into the fragment arguments before loading. In other builds,
 * initData asks the server for a jump URL and falls back to the index URL when none is given. Page
 * script can open a second page or ask for login, and the home page is loaded again when either
 * screen returns.
 */
package com.altevia.cp.main.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.cp.R;
import com.altevia.cp.main.activities.AdvertisementWebViewActivity;
import com.altevia.cp.main.fragments.BaseWebviewFragment;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.utils.PermissionHelper;
import com.altevia.cp.utils.navigation.PromptUtils;
import com.altevia.global.App;

import java.util.Map;

public class LoanH5Fragment extends BaseWebviewFragment {

    /**
     * Request codes that tell onActivityResult which screen returned.
     */
    public static final int REQUEST_CODE_LOGIN = 1011;
    public static final int REQUEST_CODE_SECOND_PAGE = 1012;

    private PermissionHelper permissionHelper;

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void initData() {
        super.initData();

        // The loan alert is shown only on the first load of this fragment.
        if (isFirstLoad())
            PromptUtils.showLoanAlert(this.activity);

        // App builds already put the URL into the arguments in setupArguments; other builds have
        // none, so the home page is fetched here.
        if (!PromptUtils.isAppBuild())
            loadHomeUrl();
    }

    @Override
    protected void setupArguments(Bundle bundle) {

        permissionHelper = new PermissionHelper(this.activity);

        // When the built URL is empty, no URL is added and the back mode is left unchanged.
        if (PromptUtils.isAppBuild()) {
            StringBuilder builder = buildIndexUrl();
            if (!TextUtils.isEmpty(builder)) {
                bundle.putString("string_url", builder.toString());
                // Back navigation walks the web view's history.
                bundle.putInt("key_back_mode", BACK_MODE_HISTORY);
            }
        }
    }

    @Override
    protected void setupTitleBar() {
        super.setupTitleBar();

        titleBuilder.setRightIcon(R.drawable.icon_custom_servicer);
        titleBuilder.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showCustomerService(context);
            }
        });
    }

    /**
     * Called from page script with the target URL. The home page is reloaded when that screen
     * returns, whatever its result.
     */
    @JavascriptInterface
    public void jumpToLoanSecondPage(String url) {
        Intent intent = new Intent(this.context, AdvertisementWebViewActivity.class);
        intent.putExtra("string_url", url);
        startActivityForResult(intent, REQUEST_CODE_SECOND_PAGE);
    }

    @JavascriptInterface
    public void loginApp() {
        // Already logged in: reload home. Otherwise open login, and the reload happens after it
        // returns. Page script calls in on its own thread: the work runs on the UI thread.
        activity.runOnUiThread(() -> {
            if (App.isLogined)
                loadHomeUrl();
            else {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivityForResult(intent, REQUEST_CODE_LOGIN);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        applyArguments(null);

        // The second page reloads home on any result. For other codes a cancelled result changes
        // nothing.
        if (requestCode == REQUEST_CODE_SECOND_PAGE) {

            loadHomeUrl();

        } else if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {
                case REQUEST_CODE_LOGIN:
                    // Login reloads home only if the user is now logged in; any other request code
                    // reloads home without that check.
                    if (App.isLogined)
                        loadHomeUrl();

                    break;
                default:
                    loadHomeUrl();
                    break;
            }
        }
    }

    /**
     * 重新加载该页面
     */
    private void reloadWebView() {
        webView.reload();
    }

    /**
     * 加载首页
     */
    private void loadHomeUrl() {

        // In app builds the index URL is loaded directly. Otherwise the server decides: a
        // non-empty "url" field in its response is loaded as is, and an empty one falls back to
        // the index URL.
        if (PromptUtils.isAppBuild())
            loadLoggedInUrl();
        else {
            Map<String, Object> params = ApiClient.buildParams(false);
            String url = ApiClient.buildUrl("version/xyhJumpMaket") ;

            ApiClient.getInstance(activity).send(url, params, new HttpCallback(activity) {

                @Override
                public void onReqStart() {
                    showLoading(true);
                }

                @Override
                public void onReqFinish() {
                    showLoading(false);
                }

                @Override
                public void onSuccess(String result) {
                    String url = JsonUtils.getValue(result, "url");
                    if (TextUtils.isEmpty(url))
                        loadLoggedInUrl();
                    else {
                        // Called before each load, here and in loadLoggedInUrl.
                        prepareWebView();
                        webView.loadUrl(url);
                    }
                }

            });
        }
    }

    private void loadLoggedInUrl() {

        StringBuilder builder = buildIndexUrl();
        if (!TextUtils.isEmpty(builder)) {
            prepareWebView();
            webView.loadUrl(builder.toString());
        }
    }

    @Nullable
    private StringBuilder buildIndexUrl() {

        StringBuilder builder = new StringBuilder();

        if (!App.isLogined)
            builder.append(ApiClient.buildH5Url("unLoginIndex"));
        else {
            String token = ApiClient.getToken();

            if (TextUtils.isEmpty(token)) {
                DialogUtils.showAlert(activity,
                        "Token失效，请重新登录后再次尝试");

                builder.append(ApiClient.buildH5Url("unLoginIndex"));
            } else {
                // 已登录的首页地址
                builder.append(ApiClient.buildH5Url("firstIndex"))
                        .append("/" + token)
                        .append("/" + sessionData.getUserInfo().getMobileNo())
                        .append("/" + App.channel)
                        .append("/" + AppLog.getDeviceId(getActivity()))
                        .append("/300");
            }
        }

        return builder;
    }

}
