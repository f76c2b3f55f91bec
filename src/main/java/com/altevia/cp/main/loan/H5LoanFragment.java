/*
 * Shows one tab's H5 page inside a shared X5 web view and links that page to native screens. The
 * tab key given to the constructor picks both the start URL, built from the current token and user
 * info, and the title-bar setup. initData loads that URL into the web view that initView builds,
 * so it needs initView to have run first. Links to Alipay, JD union pages and other hosts are sent
 * out of the web view. Methods exposed to page script as "Android" open native pages, start login,
 * and send tokens or location back by calling page functions. Login results come back through
 * onActivityResult, which reloads with the new token and uses a one-shot flag to wipe back history
 * after that load.
 */
package com.altevia.cp.main.loan;

import android.Manifest;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import android.animation.Animator;
import com.google.gson.Gson;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KelperTask;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.entities.BaseJSInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.beans.GetLoanH5OffBean;
import com.altevia.cp.main.credit.activities.RegisterCreditActivity;
import com.altevia.cp.main.login.activities.LoginActivity;
import com.altevia.cp.main.mine.activities.MyTicketsActivity;
import com.altevia.cp.main.mine.activities.SignInActivity;
import com.altevia.cp.main.mine.LoginCallback;
import com.altevia.cp.utils.helper.ChannelUtil;
import com.altevia.cp.utils.helper.PageRouter;
import com.altevia.cp.utils.ClipboardUtil;
import com.altevia.cp.utils.PermissionHelper;
import com.altevia.cp.view.BBWebView;
import com.altevia.cp.view.LoadingView;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.App;
import com.altevia.global.ExternalBrowser;
import com.altevia.service.LocationSvc;
import com.altevia.view.MultipleStatusView;

import java.util.HashMap;
import java.util.Map;

/**
 * 贷款 H5 页面.
 */
@SuppressLint("ValidFragment")
public class H5LoanFragment extends AbsBaseFragment{

    /**
     * Container that receives the web view created in initWebView, sized to fill it.
     */
    @BindView(R.id.layout_webview)
    FrameLayout layoutWebview;
    @BindView(com.finsphere.qucredit.R.id.titleBar)
    protected TitleBar titleBuilder;

    /**
     * Static, so every instance of this fragment shares one web view; each initWebView call
     * replaces it, and the static destroyWebView helper works on whatever view it is given.
     */
    protected static BBWebView webView;
    private PermissionHelper permissionChecker;
    /**
     * One-shot flag set by markClearHistory just before a reload. doUpdateVisitedHistory reads it,
     * resets it and clears history, so Back cannot return to the page loaded before the new token.
     */
    private boolean needClearHistory = false;
    /**
     * Tab key such as "tab_main" or "tab_loan". It selects the start URL in getTabUrl, the title
     * setup in setupTitleBar and the scroll-driven title bar. With the no-arg constructor it stays
     * null, no branch matches, and getTabUrl returns "".
     */
    private String tabType;
    /**
     * Title bar height in pixels, computed in setupTitleBar; showTitleBar animates up to it.
     */
    private int titleBarHeight;
    /**
     * True while the animated title bar is shown. It keeps the scroll callback from restarting the
     * show animation on every scroll event.
     */
    private boolean titleShown;
    private final static int REQUEST_CODE_LOCATION_PERMISSION = 1011;
    @BindView(R.id.layout_content_statusview)
    MultipleStatusView layoutContentStatusview;
    @BindView(R.id.layout_loading_view)
    LoadingView layoutLoadingView;
    public static final int REQUEST_CODE_REFRESH = 30001;
    private float density;
    /**
     * JD open-app task returned by Kepler for a union link. It is kept so openAppAction can cancel
     * it and drop it once a status other than 1 arrives.
     */
    KelperTask keplerTask;
    KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
    /**
     * Receives Kepler's progress for opening a JD union link. Status 1 shows the loading view. Any
     * other status first cancels and clears the task and hides loading, then status 3 opens JD's
     * app page in a browser, and 4, 2 and -1100 are only logged.
     */
    OpenAppAction openAppAction = new OpenAppAction() {
        @Override
        public void onStatus(final int status, final String url) {
            // Re-posts the handling through a Handler bound to the looper of the thread that calls
            // onStatus, so the UI changes run in that looper's queue and not inside the callback.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (status == 1) {
                        showLoading(true);
                    } else {
                        if (keplerTask != null) {
                            keplerTask.setCancel(true);
                        }
                        keplerTask = null;
                        showLoading(false);
                    }

                    if (status == 3) {//您未安装京东app，你可以手动打开以下链接地址：" + url
                        ExternalBrowser.open(activity, "https://app.jd.com/android.html");
                        AppLog.log(getClass(), "您未安装京东app，你可以手动打开以下链接地址："+url
                                + " ,code="+status);
                    } else if (status == 4) {//url不在白名单，你可以手动打开以下链接地址：" + url
                        AppLog.log(getClass(), "url不在白名单，你可以手动打开以下链接地址："+url
                                + " ,code="+status);
                    } else if (status == 2) {//呼起协议异常
                        AppLog.log(getClass(), "呼起协议异常" + " ,code="+status);
                    } else if (status == -1100) {//网络错误状态码,-1100
                        AppLog.log(getClass(), activity.getString(R.string.kepler_check_net)
                                + " ,code="+status+" ,url="+url);
                    }
                }
            });

        }
    };

    @SuppressLint("ValidFragment")
    public H5LoanFragment(){}
    @SuppressLint("ValidFragment")
    public H5LoanFragment(String tabType){
        this.tabType = tabType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.show_with_webview_fragment;
    }

    @Override
    protected void initView() {
        initWebView();
    }

    /**
     * Chooses the start URL and hides parts of the title bar for the current tab. For "tab_loan"
     * the URL comes from the JSON cached under "LOAN_H5_DATA", which clearLoginData empties on
     * logout. An unknown or null tab returns "".
     */
    private String getTabUrl(){
        String url = "";
        if ("tab_main".equals(tabType)){
            titleBuilder.setVisibility(View.GONE);
            url = getHomeUrl();

        }else if ("tab_member".equals(tabType)){
            titleBuilder.setTitleVisible(View.GONE);
            url = getMemberUrl();
        }else if ("tab_life".equals(tabType)){
            titleBuilder.setLeftBack(false);
            url = getLifeUrl();
        }else if ("tab_loan".equals(tabType)){
            SharedPrefs preferenceHelper = SharedPrefs.getInstance(activity);
            String loanH5Off = preferenceHelper.getString("LOAN_H5_DATA","");
            GetLoanH5OffBean loanH5OffBean = JsonUtils.fromJson(loanH5Off, GetLoanH5OffBean.class);
            url = loanH5OffBean.getLoadUrl();
        }else if ("tab_jd".equals(tabType)){
            titleBuilder.setTitleVisible(View.GONE);
            url = getShoppingUrl();
        }
        return url;
    }

    /**
     * Adds the token as a query parameter after the hash only when one exists; otherwise it
     * returns the bare shopping address.
     */
    private String getShoppingUrl() {
        String token = ApiClient.getToken();
        String url = "";
        if (!TextUtils.isEmpty(token)){
            url = "https://www.webapp.example/shopping/#/?token="+token;
        }else {
            url = "https://www.webapp.example/shopping/#/";
        }
        return url;
    }

    /**
     * Logged out, or logged in without user info, the home URL ends in "/null/null/0/0". Logged in
     * with user info it ends in "/" + token + getUserUrlSuffix(). onActivityResult depends on that
     * fixed "/null/null/0/0" tail when it swaps in a token.
     */
    private String getHomeUrl(){
        String url ="";
        String token = ApiClient.getToken();
        if (!TextUtils.isEmpty(token)){
            if (UserData.getInstance().getUserInfo() == null){
                url =  ApiClient.buildH5Url("quBillH5/qubill.html#/homePage") + "/null/null/0/0";
            }else{
                url = ApiClient.buildH5Url("quBillH5/qubill.html#/homePage") + "/" +token+getUserUrlSuffix();
            }
        }else {
            url = ApiClient.buildH5Url("quBillH5/qubill.html#/homePage") + "/null/null/0/0";
        }

        return url;
    }


    /**
     * Token and mobile number go into the query only when both a token and user info exist.
     * Otherwise only channel, channel type, app version and needToken are sent.
     */
    private String getMemberUrl(){
        String token = ApiClient.getToken();
        String url = "";
        if (!TextUtils.isEmpty(token) && UserData.getInstance().getUserInfo() != null){
            url = "https://www.webapp.example/voucherCenter/#/Member?token="
                    +token+ "&mobile="+UserData.getInstance().getUserInfo().getMobileNo()
                    + "&channel="+App.channel+"&channelType="+ ChannelUtil.getChannelType()
                    + "&appVersion=3.9.3&needToken=true";
        }else {
            url = "https://www.webapp.example/voucherCenter/#/Member?channel="+App.channel
                    +"&channelType="+ ChannelUtil.getChannelType() + "&appVersion=3.9.3&needToken=true";
        }
        return url;
    }

    /**
     * Same split as getMemberUrl: the token parameter is added only when a token and user info
     * both exist, and catalogType and channelType are always present.
     */
    private String getLifeUrl(){
        String token = ApiClient.getToken();
        String url = "";
        if (!TextUtils.isEmpty(token) && UserData.getInstance().getUserInfo() != null){
            url = "https://www.webapp.example/voucherCenter/#/Classify?token="+token+"&catalogType=0&channelType="+ChannelUtil.getChannelType();
        }else {
            url = "https://www.webapp.example/voucherCenter/#/Classify?catalogType=0&channelType="+ChannelUtil.getChannelType();
        }
        return url;
    }

    /**
     * Builds "/channel/vipFlag/393" from the current user. For example, app channel "abc" with
     * isVip true gives "/abc/1/393". It reads getUserInfo() without a null check, so callers must
     * have user info.
     */
    private String getUserUrlSuffix() {
        UserData instance = UserData.getInstance();
        int vipFlag = instance.getUserInfo().isVip() ? 1 : 0;
        return "/" + instance.getUserInfo().getAppChannel() + "/"
                + vipFlag + "/393";
    }

    /**
     * Creates the web view on the application context, enables script, DOM storage and file
     * access, turns off caching so each load goes to the network, and registers this fragment as
     * the script object "Android". It then attaches the navigation, chrome and scroll handlers and
     * adds the view to layoutWebview.
     */
    private void initWebView(){
        permissionChecker = new PermissionHelper(activity);
        webView = new BBWebView(activity.getApplicationContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.requestFocusFromTouch();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.addJavascriptInterface(this, "Android");

        // Mixed-content mode exists only from Lollipop on. It blocks http resources on https
        // pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.setVerticalScrollBarEnabled(false);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String weburl) {
                AppLog.log(getClass(), "weburl:" + weburl);
                if (weburl.startsWith("alipays:") || weburl.startsWith("alipays")) {
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(weburl)));
                        return true;
                    } catch (Exception e) {
                        ExternalBrowser.open(activity, "https://d.alipay.com");
                        return true;
                    }
                }else if (weburl.startsWith("https://union-click.jd.com/jdc?")){//京东联盟协议
                    keplerTask = KeplerApiManager.getWebViewService().openAppWebViewPage(activity,
                            weburl, keplerAttachParameter, openAppAction);
                    return true;
                }else if (!TextUtils.equals(Uri.parse(weburl).getHost(), Uri.parse(view.getUrl()).getHost())){//站外页面用浏览器打开
                    ExternalBrowser.open(activity, weburl);
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLog.log(getClass(), "onPageStarted weburl:" + url);
            }

            // Runs the delayed gift or popup check after every finished load. It puts the page
            // title in the title bar only if the title is not empty and is not part of the URL,
            // which skips titles that are just the address.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showGiftIfEligible();
                String title = webView.getTitle();
                if(!TextUtils.isEmpty(title) && !webView.getUrl().contains(title)){
                    titleBuilder.setMiddleTitleText(title);
                }
            }
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (needClearHistory){
                    needClearHistory = false;
                    view.clearHistory();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){

            public void openFileChooser(ValueCallback<Uri> uploadFile, String
                    acceptType) {
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> uploadFile, FileChooserParams
                                                     fileChooserParams) {
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if(newProgress ==100 ){
                    webView.getProgressView().setProgress(0);
                }else{
                    webView.getProgressView().setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            // Each received title overwrites the title bar text. onPageFinished may set it again
            // with its filtering.
            @Override
            public void onReceivedTitle(WebView view, @NonNull String title) {
                super.onReceivedTitle(view, title);
                titleBuilder.setMiddleTitleText(title);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }
        });

        // On the main tab the title bar slides in once the page scrolls 3 px or more, and slides
        // out when the page is back at the top.
        webView.setScrollChangeCallback(new BBWebView.onScrollChangeCallback() {
            @Override
            public void onScroll(int l, int t) {
                if ("tab_main".equals(tabType) && t >=3 && !titleShown){
                    showTitleBar(titleBuilder);
                }
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
                //判断标题栏状态
                if ("tab_main".equals(tabType) && titleShown){
                    hideTitleBar(titleBuilder);
                }
            }
        });
        // MATCH_PARENT in both directions makes the web view fill the container.
        layoutWebview.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Waits 600 ms, then acts only when pageIndex is 1. With popupType 3 it shows the gift dialog
     * once per device, keyed by the device id in shared prefs. Any other popupType shows the
     * channel popup on every call.
     */
    private void showGiftIfEligible() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (1 == pageIndex){
                    if (ExternalBrowser.popupType == 3){
                        SharedPrefs helper = SharedPrefs.getInstance(getContext());
                        long showGiftDialog = helper.getLong(AppLog.getDeviceId(activity),0L);
                        if (showGiftDialog == 0){
                            ChannelUtil.showGiftDialog(activity, new LoginCallback() {
                                @Override
                                public void onConfirm() {
                                    // A logged-in user goes straight to tickets. Otherwise login
                                    // is started with request 514, and onActivityResult opens
                                    // tickets after a successful login.
                                    if (App.isLogined){
                                        goToMyTickets();
                                    }else {
                                        final Intent intent = new Intent(hostActivity, LoginActivity.class);
                                        // With no context the fragment is detached, so the host
                                        // activity starts login and receives the result.
                                        if (getContext() ==null){
                                            hostActivity.startActivityForResult(intent, 514);
                                        }else {
                                            startActivityForResult(intent, 514);
                                        }
                                    }
                                    // Writing 1 under the device id marks the gift as shown. The
                                    // check above skips the dialog whenever the stored value is
                                    // not 0, and the value is written only on confirm.
                                    SharedPrefs helper = SharedPrefs.getInstance(hostActivity);
                                    helper.putLong(AppLog.getDeviceId(hostActivity),1L);
                                }
                            });
                        }
                    }else {
                        ChannelUtil.showPopup(hostActivity);
                    }
                }
            }
        },600);

    }

    @Override
    protected void initData() {
        String url = getTabUrl();
        loadUrl(url);
    }

    /**
     * Takes a non-null URL and hands it to the shared web view, which must already exist.
     */
    private void loadUrl(@NonNull String url) {
        webView.loadUrl(url);

    }
    //获取卡券的结果返回
    private void goToMyTickets() {
        // Request 518 brings the result back to onActivityResult, which swaps a logged-out home
        // URL for one with the token.
        MyTicketsActivity.launchWithResult(activity, this, MyTicketsActivity.class, 518);
    }

    /**
     * Destroys the shared web view only when it exists and reports itself activated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(webView != null && webView.isActivated()){
            webView.destroy();
        }
    }

    /**
     * Sets up the title bar per tab and works out its height. For "tab_main" the content view is
     * pushed down by the system status bar height, and the bar starts hidden until the page
     * scrolls. For "tab_loan" a right icon opens the loan history page.
     */
    @Override
    protected void setupTitleBar(){
        super.setupTitleBar();

        //dp = device independent pixels 设备独立像素
        //px 像素
        //density为像素密度
        density = getResources().getDisplayMetrics().density;
        //titlbar为自定义的
        titleBarHeight = (int) (55 * density + 0.5); //0.5为了四舍五入
        titleBuilder.isBackgroundTransparent();
        if ("tab_main".equals(tabType)){
            titleBuilder.setLeftClose(false);
            titleBuilder.setLeftBack(false);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) layoutContentStatusview.getLayoutParams();
            // Looks up the platform dimen "status_bar_height" by name, so the margin matches the
            // device's status bar.
            int topPadding = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            layoutParams.setMargins(0, topPadding, 0, 0);
            layoutContentStatusview.setLayoutParams(layoutParams);
            titleBuilder.setVisibility(View.GONE);
        }else if ("tab_member".equals(tabType) || "tab_life".equals(tabType)){
            titleBuilder.setLeftClose(false);
        }else if ("tab_loan".equals(tabType)){
            titleBuilder.setLeftClose(false);//现金贷超市页面取消图标
            titleBuilder.setLeftBack(false);//现金贷超市页面左侧返回取消
            titleBuilder.setRightIcon(R.mipmap.loan_market_history);//现金贷超市页面右侧图标
            titleBuilder.setRightIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PageRouter.openPage(getContext(),"https://www.webapp.example/quBillH5/qubill.html#/loanMarketHistory/null");
                }
            });
        }
    }

    /**
     * Goes back only when the history has an entry before the current one, that is, when the
     * current index is at least 1. It returns true when it navigated and false otherwise, so the
     * caller can handle Back itself.
     */
    public boolean goBackIfPossible() {
        if(webView != null && webView.canGoBack() && webView.copyBackForwardList().getCurrentIndex() - 1 >= 0
                ){
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     *
     * @param url 产品地址
     */
    @JavascriptInterface
    public void jumpToSystemRecSecondPage(@NonNull String url) {
        activity.runOnUiThread(() -> {
            //将手机号放入粘贴板
            ClipboardUtil.copyText(getContext(), userData.getUserInfo().getMobileNo());
            DialogUtils.showToast(getContext(), "手机号复制到粘贴板成功");
            PageRouter.openRecPageForResult(this, url, REQUEST_CODE_REFRESH);
        });
    }

    @JavascriptInterface
    public void operationHomeMenu(final int tab) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(tab == 0){
                    titleBuilder.setLeftBack(true);
                }else {
                    titleBuilder.setLeftBack(false);
                }
                ((MainActivity) getContext()).operationBottomTab(tab);
            }
        });
    }

    @JavascriptInterface
    public void operationHomeTitle(final int visible) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(visible == 0){
                    titleBuilder.setTitleVisible(View.GONE);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getContext(),
                            R.anim.crop_fade_in);
                    titleBuilder.startAnimation(animation);
                    titleBuilder.setTitleVisible(View.VISIBLE);
                }

            }
        });
    }

    @JavascriptInterface
    public void jumpToLoanSecondPage(String url) {
        PageRouter.openPage(getContext(), url);


    }
    @JavascriptInterface
    public void jumpToLoanSecondPageAndRefresh(String url) {
        // Opens the page for a result with REQUEST_CODE_REFRESH, so the web view reloads when the
        // user comes back.
        PageRouter.openPageForResult(this, url, REQUEST_CODE_REFRESH);
    }
    @JavascriptInterface
    public void jumpToLoanMarket() {
        // The host must be a MainActivity; passing false to toggleLoanH5Fragment switches its loan
        // view.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.toggleLoanH5Fragment(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_REFRESH reloads the current page. 514 follows the gift dialog's login. 518
        // follows the tickets screen. 30002 follows loginApp and rebuilds the URL with the new
        // token for the kind of page being shown.
        if(requestCode == REQUEST_CODE_REFRESH){
            reloadWebView();
        } else
            switch(requestCode){
                case 514:
                    if (App.isLogined){
                        goToMyTickets();
                    }
                    break;
                case 518:
                    if (App.isLogined){
                        String oldUrl = webView.getUrl();
                        // Worked example: a URL ending "homePage/null/null/0/0" loses its last 13
                        // characters, which leaves "homePage/". The token and a suffix such as
                        // "/abc/1/393" are then appended.
                        if (oldUrl.contains("null")){
                            String token = ApiClient.getToken();
                            String newUrl = oldUrl.substring(0, oldUrl.length()-13)
                                    +token + getUserUrlSuffix();
                            // The flag must be set before loadUrl so doUpdateVisitedHistory clears
                            // the logged-out page from history when the new one is recorded.
                            markClearHistory();
                            webView.loadUrl(newUrl);
                        }
                    }
                    break;
                case 30002:
                    if (App.isLogined){
                        String url = webView.getUrl();
                        //crm 会员的url
                        if (url.contains("quBillH5/qubill.html#/homePage")
                              || url.contains("quBillH52/qubill.html#/homePage")){
                            String token = ApiClient.getToken();
                            String newUrl = ApiClient.buildH5Url("quBillH5/qubill.html#/homePage")+"/"
                                    +token+getUserUrlSuffix();
                            markClearHistory();
                            webView.loadUrl(newUrl);
                        }else if (url.contains("voucherCenter/#/Classify")
                                || url.contains("voucherCenterBackup/#/Classify")){
                            // The regex replaces the token value up to the next "&". For example,
                            // "?token=old&catalogType=0" becomes "?token=NEW&catalogType=0". A URL
                            // with no token gets "&token=NEW" appended.
                            final String new_url = url.contains("token=") ? url.replaceAll("token=[^&]*", "token=" + ApiClient.getToken())
                                    : url+"&token="+ApiClient.getToken();
                            markClearHistory();
                            webView.loadUrl(new_url);
                        }else if (url.contains("voucherCenter/#/Member")
                                || url.contains("voucherCenterBackup/#/Member")){
                            String new_url = "https://www.webapp.example/voucherCenter/#/Member?token="
                                    +ApiClient.getToken()+ "&mobile="
                                    +UserData.getInstance().getUserInfo().getMobileNo()
                                    + "&channel="+App.channel+"&channelType="+ChannelUtil.getChannelType()
                                    + "&appVersion=3.9.3&needToken=true";
                            markClearHistory();
                            webView.loadUrl(new_url);
                        }else {
                            // Pages not rebuilt here get the token pushed to them through
                            // getLoginInfo instead of a reload.
                            getShopToken();
                        }
                    }
                    break;
            }
    }

    @JavascriptInterface
    public void getShopToken() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseJSInfo baseJSInfo = new BaseJSInfo();
                if (!TextUtils.isEmpty(ApiClient.token)){
                    baseJSInfo.setAccessToken(ApiClient.token);
                }else if (!TextUtils.isEmpty(ApiClient.getToken())){
                    baseJSInfo.setAccessToken(ApiClient.getToken());
                }else {
                    baseJSInfo.setAccessToken("");
                }
                Gson gson = new Gson();
                String json = gson.toJson(baseJSInfo);
                webView.loadUrl("javascript:getLoginInfo('" +json+"')");
            }
        });
    }

    private void reloadWebView() {
        webView.reload();
    }
    private void markClearHistory() {
        needClearHistory = true;
    }

    /**
     * Clears the stored login, then starts login with request 30002. On return, onActivityResult
     * reloads the page with the new token.
     */
    @JavascriptInterface
    public void loginApp() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clearLoginData();
                final Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivityForResult(intent, 30002);
            }
        });

    }

    /**
     * Drops the user object, the token field and the cached loan tab data. A later "tab_loan"
     * getTabUrl reads the emptied cache.
     */
    private void clearLoginData() {
        UserData.setUserData(null);
        ApiClient.token = "";
        SharedPrefs.getInstance(getContext()).putString("LOAN_H5_DATA","");
    }

    @JavascriptInterface
    public void loginTokenInvalid() {
        loginApp();
    }

    @JavascriptInterface
    public void getToken() {
        BaseJSInfo baseJSInfo = new BaseJSInfo();
        if (!TextUtils.isEmpty(ApiClient.token)){
            baseJSInfo.setAccessToken(ApiClient.token);
        }else if (!TextUtils.isEmpty(ApiClient.getToken())){
            baseJSInfo.setAccessToken(ApiClient.getToken());
        }else {
            baseJSInfo.setAccessToken("accessToken");
        }
        baseJSInfo.setChannel(App.channel);
        baseJSInfo.setDeviceNo("android_"+AppLog.getDeviceId(activity));
        UserData.UserInfo userInfo = UserData.getInstance().getUserInfo();
        String mobileNo = userInfo == null ? "" : userInfo.getMobileNo();
        baseJSInfo.setMobileNo(mobileNo);
        baseJSInfo.setVersion(393);
        Gson gson = new Gson();
        String json = gson.toJson(baseJSInfo);
        activity.runOnUiThread(() -> webView.loadUrl("javascript:getTokenFinish('" + json + "')"));
    }

    /**
     * 请求地理位置权限
     */
    private void requestLocationPermission(){
        DialogUtils.showConfirmDialog(activity, "\"app\"想要获取\"地理位置\"", (dialog,which)-> ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE_LOCATION_PERMISSION),(dialog,which)-> dialog.dismiss(),"确定","取消");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case REQUEST_CODE_LOCATION_PERMISSION:
                if (!(grantResults.length > 0&&grantResults[0] == PackageManager.PERMISSION_GRANTED)){
                    DialogUtils.showMessage(getContext(),"地理位置权限打开失败,请在\"系统设置\"-\"授权管理\"中打开权限");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求地理位置权限
     */
    private boolean hasLocationPermission(){
        //检测是否有地理位置权限
        if (permissionChecker.lacksPermission(Manifest.permission.ACCESS_FINE_LOCATION)){
            requestLocationPermission();
            return false;
        }
        return true;
    }
    /**
     * 显示标题栏
     * @param v 标题栏
     */
    @SuppressLint("NewApi")
    private void showTitleBar(final View v){
        // The flag is set before the animation starts, so scroll events during the animation do
        // not start a second one.
        titleShown = true;
        v.setVisibility(View.VISIBLE);
        ValueAnimator va = animateViewHeight(v,0, titleBarHeight);
        va.start();
    }


    /**
     * 隐藏标题栏
     * @param v 标题栏
     */
    @SuppressLint("NewApi")
    private void hideTitleBar(final View v){
        titleShown = false;
        // Shrinks from the current measured height to 0 and sets GONE only at the end, so the bar
        // stays visible while it collapses.
        ValueAnimator va = animateViewHeight(v,v.getHeight(),0);
        va.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
        va.start();
    }

    /**
     * 视图高度变化
     * @param v 视图
     * @param fromH 原高度
     * @param toH 目标高度
     * @return 高度动画
     */
    @SuppressLint("NewApi")
    private ValueAnimator animateViewHeight(final View v, int fromH, int toH){
        // Each animation frame writes the animated value into the view's layout height. The view
        // must already have layout params, and the caller must start the returned animator.
        ValueAnimator va = ValueAnimator.ofInt(fromH,toH);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = value;
                v.setLayoutParams(layoutParams);
            }
        });
        return va;
    }
    private void commitLocationInfo(AMapLocation location) {
        Map<String,String> params = new HashMap<>();
        // Each value is joined with "" so the map holds only strings. A latitude of 31.2 becomes
        // "31.2", and a null city becomes "null".
        params.put("workCity",""+location.getCity());
        params.put("currentLocLatitude",""+location.getLatitude());
        params.put("currentLocLongitude",""+location.getLongitude());
        params.put("currentLocAdd",""+location.getAddress());
        //回传数据中的value也转为string类型
        Gson gson = new Gson();
        String json = gson.toJson(params);
        webView.loadUrl("javascript:commitLocationInfo('" + json +"')");

    }

    @JavascriptInterface
    public void getLocationInfo() {
        // Runs on the UI thread because the permission check can show a dialog. It sends
        // LocationSvc's last known fix to the page, or shows "定位失败" when there is no service or no
        // fix.
        activity.runOnUiThread(() -> {
            if (hasLocationPermission()) {
                LocationSvc locationSvc = LocationSvc.getInstance();
                AMapLocation location = null;
                if(locationSvc != null){
                    location = locationSvc.getLastLocation();
                }
                if(location != null){
                    AppLog.log(getClass(), "H5Wang location:"+location.toStr());
                    commitLocationInfo(location);
                } else {
                    DialogUtils.showMessage(activity,"定位失败");
                }
            }
        });
    }

    @JavascriptInterface
    public void openLoanProduct(String url) {
        // When the router returns a non-empty app link, that link is loaded into the web view. An
        // empty one leaves the page as it is.
        PageRouter.openProduct(getContext(), this, url, new PageRouter.RouterCallback() {
            @Override
            public void onResult(String appLink) {
                if (!TextUtils.isEmpty(appLink)){
                    webView.loadUrl(appLink);
                }
            }
        });
    }

    @JavascriptInterface
    public void jumpToNativePage(int type){
        // 1 opens sign-in; every other value opens credit registration.
        if (type == 1) {

            startActivity(new Intent(activity, SignInActivity.class));
        } else {
            RegisterCreditActivity.launch(activity, RegisterCreditActivity.class);
        }
    }

    /**
     * Stops loading, detaches the view from its parent, clears child views, cache and history,
     * then destroys it. The view must have a parent, since the parent is cast and used directly.
     */
    public static void destroyWebView(WebView view) {
        view.stopLoading();
        ((ViewGroup) view.getParent()).removeView(view);
        view.removeAllViews();
        //清空缓存
        view.clearCache(true);
        //清除访问历史
        view.clearHistory();
        //释放资源
        view.destroy();
    }

}
