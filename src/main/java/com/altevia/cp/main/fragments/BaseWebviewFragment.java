package com.altevia.cp.main.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.altevia.base.AbsBaseFragment;
import com.altevia.cp.R;
import com.altevia.cp.view.BBWebView;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.AppConstants;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * A page fragment showing a web page under a title bar. Its arguments name the page
 * ("string_url") and how back works ("key_back_mode"); subclasses fill them in setupArguments.
 * The page may call the fragment's @JavascriptInterface methods as "Android".
 */
public class BaseWebviewFragment extends AbsBaseFragment {
    /** Back mode in which the title bar's back arrow steps back through the page history. */
    public static final int BACK_MODE_HISTORY = 3;

    protected TitleBar titleBuilder;
    protected BBWebView webView;
    protected String url;
    protected int backMode;
    private boolean started;
    private boolean firstLoad;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_webview;
    }

    @Override
    protected void setupTitleBar() {
        titleBuilder = getView().findViewById(R.id.titleBar);
        titleBuilder.setLeftBack(false);
        titleBuilder.findViewById(R.id.title_bar_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) webView.goBack();
            }
        });
    }

    @Override
    protected void initViews() {
        FrameLayout container = getView().findViewById(R.id.layout_webview);
        webView = new BBWebView(context);
        container.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.addJavascriptInterface(this, "Android");
        webView.setWebViewClient(new BBWebView.BaseWebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                titleBuilder.setLeftBack(backMode == BACK_MODE_HISTORY && view.canGoBack());
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webView.getProgressView().setProgress(newProgress == 100 ? 0 : newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleBuilder.setMiddleTitleText(title);
            }
        });
    }

    /** Applies the arguments and loads their page. */
    @Override
    protected void initData() {
        firstLoad = !started;
        started = true;
        applyArguments(null);
        if (!TextUtils.isEmpty(url)) {
            prepareWebView();
            webView.loadUrl(url);
        }
    }

    /** True while the page runs its first load. */
    public boolean isFirstLoad() {
        return firstLoad;
    }

    /** Lets subclasses put the page and the back mode into the arguments. */
    protected void setupArguments(Bundle bundle) {
    }

    /** Reads the page and the back mode from the bundle, or from the fragment's arguments. */
    public void applyArguments(Bundle bundle) {
        if (bundle == null) {
            bundle = getArguments() != null ? getArguments() : new Bundle();
        }
        setupArguments(bundle);
        url = bundle.getString("string_url");
        backMode = bundle.getInt("key_back_mode", 0);
    }

    /** Readies the view for a new page: stops the one loading and sends the app's user agent. */
    public void prepareWebView() {
        webView.stopLoading();
        WebSettings settings = webView.getSettings();
        String userAgent = AppConstants.buildUserAgent();
        if (!settings.getUserAgentString().endsWith(userAgent)) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + userAgent);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            ((FrameLayout) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
