/*
 * Shared helpers for screens built on a WebView: fetching product info into a shared cache, and
 * deciding what the back key does from the current URL and history. Every loadProductInfo overload
 * ends in one Context-based request; on success it rebuilds AppConstants.productInfoCache under
 * that object's lock and then calls the callback. handleBack tries, in order, two pages that show
 * a dialog, a two-step jump when the previous entry is the preLoan page or repeats the current
 * URL, and finally one step back or closing the activity, with isGeneralPage choosing between
 * those last two.
 */
package com.altevia.cp.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.base.BaseActivity;
import com.altevia.base.BaseFragment;
import com.altevia.base.LoadingView;
import com.altevia.base.ResultCallback;
import com.altevia.cp.entities.LoanProductInfoResult;
import com.altevia.cp.utils.navigation.WebNavigator;
import com.altevia.global.AppConstants;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * WebView 相关的公共方法
 */
public class WebViewHelper {
    @MainThread
    public static void loadProductInfo(BaseFragment fragment, final ResultCallback<LoanProductInfoResult> callback, LoadingView loadingView) {
        loadProductInfo(fragment.getContext(), callback, loadingView);
    }

    @MainThread
    public static void loadProductInfo(BaseFragment fragment, final ResultCallback<LoanProductInfoResult> callback) {
        loadProductInfo(fragment.getContext(), callback, null);
    }

    @MainThread
    public static void loadProductInfo(BaseActivity activity, final ResultCallback<LoanProductInfoResult> callback, LoadingView loadingView) {
        loadProductInfo((Context) activity, callback, loadingView);
    }

    @MainThread
    public static void loadProductInfo(BaseActivity activity, final ResultCallback<LoanProductInfoResult> callback) {
        loadProductInfo((Context) activity, callback, null);
    }

    @MainThread
    protected static void loadProductInfo(final Context context, final ResultCallback<LoanProductInfoResult> callback, LoadingView loadingView) {
        // With no loading view given, a context that itself implements LoadingView is used
        // instead, so BaseActivity callers get a spinner for free.
        final LoadingView finalLoading = loadingView == null && context instanceof LoadingView ? (LoadingView) context : loadingView;
        // The request carries no parameters, so the map stays empty.
        String url = ApiClient.getApiUrl("version/getproductinfo");
        HashMap<String, Object> params = new HashMap<>();
        // onReqStart and onReqFinish show and hide the chosen loading view, if any, around the
        // request.
        ApiClient.getInstance(context).request(url, params, new HttpCallback(context) {
            @Override
            public void onSuccess(String response) {
                LoanProductInfoResult productInfoResult = JsonUtils.fromJson(response, LoanProductInfoResult.class);
                if (productInfoResult != null) {
                    List<LoanProductInfoResult.ProductInfo> products = productInfoResult.getProductInfos();
                    // The clear and refill happen under one lock, so code synchronizing on the
                    // same object never sees a partly rebuilt cache.
                    synchronized (AppConstants.productInfoCache) {
                        AppConstants.productInfoCache.clear();
                        for (LoanProductInfoResult.ProductInfo product : products) {
                            int id = product.getProductId();
                            // A repeated product id overwrites the earlier entry, so the last one
                            // in the list is kept.
                            AppConstants.productInfoCache.put(id, product);
                        }
                    }
                    // The callback runs after the cache is rebuilt, so it can read the new
                    // entries.
                    if (callback != null) callback.onResult(productInfoResult);
                } else {
                    // A response that fails to parse shows a toast and never reaches the callback.
                    DialogUtils.showToast(context, "JSON数据异常");
                }
            }

            @Override
            public void onReqStart() {
                if (finalLoading != null) finalLoading.showLoading(true);
            }

            @Override
            public void onReqFinish() {
                if (finalLoading != null) finalLoading.showLoading(false);
            }
        });
    }

    /**
     * 当前 URL 命中以下页面时返回 false，返回键直接关闭页面
     */
    public static boolean isGeneralPage(WebView webView) {
        // Matching is by substring, so anything before or after these fragments in the URL is
        // ignored.
        String[] fastH5Pages = new String[]{"fastH5/fast.html#/basicInfo", "fastH5/fast.html#/noQuota", "fastH5/fast.html#/queryQuota"};
        String currentUrl = webView.getUrl();
        for (String pageUrl : fastH5Pages) {
            if (currentUrl.contains(pageUrl)) {
                return false;
            }
        }

        // Any of these fragments also makes back close the screen instead of stepping through
        // history.
        String[] fastBuyH5Pages = new String[]{"quBillH5/qubill.html#/queryQuota", "quBillH5/qubill.html#/ocr", "quBillH5/qubill.html#/getQuotaIndex", "quBillH5/qubill.html#/bindBankCard", "quBillH5/qubill.html#/creditQuery", "qubill.html#/mobile/auth/", "mclient.alipay.com", "quBillH5/qubill.html#/getQuotaIndex", "fastH5/fast.html#/cancleLoan", "fastH5/fast.html#/withholdingSign", "fastH5/fast.html#/withdrawal", "quBillH5/qubill.html#/mobile/notAuth", "quBillH5/qubill.html#/mobile/authFail", "mobile/buyfailed.html", "fastH5/fast.html#/payoff", "boshmertest.chinapnr.com/muser/depoPublicRequests", "fastH5/fast.html#/withdrawalInvalid", "fastH5/fast.html#/error", "fastH5/fast.html#/repay", "mobile/rechargeBack.html", "fastH5/fast.html#/applyPass", "/refusePay", "qubill.html#/noQuota", "quBillH5/qubill.html#/onlyNoQuota", "mobile/weixindai/dkqy.html", "mobile/weixindai/dkqysb.html", "quBillH5/qubill.html#/indexRefuse", "/quBillH5/qubill.html#/noLimit", "/qubill.html#/payVipSuccess/"};
        for (String pageUrl : fastBuyH5Pages) {
            if (currentUrl.contains(pageUrl)) {
                return false;
            }
        }

        // applyLoan 页面本身不算，其子路径 applyLoan/ 算普通页面
        if (currentUrl.contains("fastH5/fast.html#/applyLoan") && !currentUrl.contains("fastH5/fast.html#/applyLoan/")) {
            return false;
        }

        // A URL that matches no listed fragment is general, so back steps one entry through
        // history.
        return true;
    }
    public static boolean isMemberVipPage(WebView currentWebView) {
        // "memberVipCredit/" does not contain this fragment, so credit pages are not treated as
        // member pages here.
        String[] fastBuyH5Pages = new String[]{"/quBillH5/qubill.html#/memberVip/"};
        String currentUrl = currentWebView.getUrl();
        for (String pageUrl : fastBuyH5Pages) {
            if (currentUrl.contains(pageUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     *  会员页面按返回键时关闭页面
     * @param currentWebView
     * @param activity
     * @return 已处理返回 true
     */
    public static boolean handleMemberVipBack(WebView currentWebView, Activity activity) {
        // Back history is also required, so a member page that is the first entry is left to the
        // caller's default handling.
        if (currentWebView.canGoBack() && isMemberVipPage(currentWebView)) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * H5页面返回键处理
     *
     * @param activity
     * @return 已处理返回 true
     */
    public static boolean handleBack(WebView currentWebView, Activity activity) {
        String currentUrl = currentWebView.getUrl();
        if (TextUtils.isEmpty(currentUrl)) {
            // With no URL loaded there is nothing to decide, so the caller's normal back handling
            // runs.
            return false;
        }
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("quBillH5/qubill.html#/authFee")) {
            // On these two pages back is taken over completely: a dialog is shown and the WebView
            // does not move.
            showAuthSuccessDialog(currentWebView, activity);
            return true;
        }
        if (!TextUtils.isEmpty(currentUrl) && currentUrl.contains("quBillH5/qubill.html#/memberVipCredit/")) {
            showRefuseDialog(currentWebView, activity);
            return true;
        }

        // 检测是否可以执行两次返回
        boolean whetherBack = false;
        if (currentWebView != null) {
            WebBackForwardList history = currentWebView.copyBackForwardList();
            // Index current-1 is the previous entry; at index 0 there is none and the check is
            // skipped.
            int index = history.getCurrentIndex()-1;
            if(index>=0){
                WebHistoryItem previousItem = history.getItemAtIndex(index);
                String preLoanUrl= ApiClient.getWebUrl("contract/preLoan");
                String previousUrl = previousItem.getUrl();

                // startsWith allows query text after the preLoan address.
                if(previousUrl.startsWith(preLoanUrl)){ //上一级页面是 contract/preLoan
                    whetherBack = true;
                }
            }
        }

        if(whetherBack){

            // Going back two entries skips the preLoan page; if history is too short, the checks
            // below still run.
            if(currentWebView.canGoBackOrForward(-2)){
                currentWebView.goBackOrForward(-2);
                return true;
            }
        }

        //上一条历史与当前页面相同时，两次返回
        if (currentWebView != null) {
            WebBackForwardList history = currentWebView.copyBackForwardList();
            int index = history.getCurrentIndex()-1;
            if(index>=0){
                WebHistoryItem previousItem = history.getItemAtIndex(index);
                // An exact URL match means a single back step would show the same address again.
                if(TextUtils.equals(currentWebView.getUrl(),previousItem.getUrl())){

                    whetherBack = true;
                }
            }

        }

        if(whetherBack){

            if(currentWebView.canGoBackOrForward(-2)){
                currentWebView.goBackOrForward(-2);
                return true;
            }
        }

        // Last step: a general page goes back one entry, any listed page closes the activity, and
        // both count as handled.
        if (currentWebView.canGoBack()) { // 执行后退
            if (isGeneralPage(currentWebView)) {
                currentWebView.goBack();
            } else {
                activity.finish(); // 关闭页面
            }
            return true;
        }
        return false; // 不满足条件则按正常流程走
    }


    /**
     * 认证页面返回时的提示，选择继续后跳转到 refusePay 页面
     *
     * @param webView
     * @param activity
     */
    private static void showAuthSuccessDialog(final WebView webView, final Activity activity) {
        // nextInt(16) + 5 gives a count from 5 to 20 for the message.
        int randomIndex = new Random().nextInt(16) + 5;
        // The non-null listener dismisses the dialog and then loads refusePay with history
        // cleared.
        DialogUtils.showDialog(activity, "温馨提示", randomIndex + "位用户刚刚完成了认证，心动就赶紧下手吧！", null, (dialog, which) -> {
            dialog.dismiss();
            resetToRefusePage(webView);
        }, "继续", "离开");
    }


    /**
     * 提示放弃申请dialog
     *
     * @param webView
     * @param activity
     */
    private static void showRefuseDialog(final WebView webView, final Activity activity) {
        Date date = new Date();
        Calendar ca = Calendar.getInstance();
        int year = ca.get(Calendar.YEAR);
        int month = ca.get(Calendar.MONTH) + 1;
        int day = ca.get(Calendar.DAY_OF_MONTH);
        //同一天使用相同的随机种子
        int seed = day + year + month;
        // nextInt(50) + 50 gives a base from 50 to 99.
        int randomIndex = new Random(seed).nextInt(50) + 50;
        //按当天（东八区）已过去的时间，每30秒加一
        long nowTime = new Date().getTime();
        long localTime = nowTime + 28800000L;
        int interval = 30*1000;
        // Adding eight hours to epoch time and taking it modulo one day gives milliseconds since
        // midnight in UTC+8, whatever the device time zone is.
        long sinceMidnight = localTime % 86400000L;
        // Half-minutes since that midnight: at 01:00 this is 3600000 / 30000 = 120.
        long reNum = sinceMidnight / interval ;

        // With base 60 at 01:00 the dialog shows 180, and the number grows by one every 30 seconds
        // during the day.
        long applyNum = randomIndex + reNum;
        DialogUtils.showDialog(activity, "温馨提示", "今日已有" + applyNum + "人获取额度，件均10600元，确认放弃申请？", (dialog, which) -> {
            dialog.dismiss();
            // Confirming dismisses the dialog and sends the same WebView to the loan market
            // through WebNavigator.
            WebNavigator.loadLoanMarket(webView);
        }, null, "确认", "取消");
    }


    /**
     * 加载 refusePay 页面并清空历史
     *
     * @param webView
     */
    private static void resetToRefusePage(WebView webView) {
        String url = ApiClient.getH5Url("refusePay");
        webView.loadUrl(url);
        webView.clearHistory();
    }
}
