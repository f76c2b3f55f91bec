/*
 * Hosts one web page in an activity. initViews finds the title bar and container, builds a
 * BBWebView in code and passes it to initWebView for settings and clients. initData reads the URL
 * and title from the intent and loads the page, so it needs initViews to have run first.
 * Subclasses hook in by overriding initWebView, or by writing "string_url" and "string_title" into
 * the intent before calling super.initData. pageTitle and the title bar text are shared state that
 * the chrome client overwrites whenever the page reports a non-empty title.
 */
package com.altevia.cp.main.common;

import android.text.TextUtils;
import android.widget.FrameLayout;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.view.BBWebView;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.AppConstants;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web page screen: the page of extra "string_url" under a title bar showing
 * "string_title" (then the page's own title). Back goes back in the page history, else closes.
 */
public class ShowWithWebViewActivity extends AbsBaseActivity {
    protected TitleBar titleBuilder;
    protected FrameLayout webContainer;
    protected BBWebView webView;
    protected String url;
    protected String pageTitle;
    /** The kind of page; a loan flow page (2) is always loaded fresh, never from the cache. */
    protected int webType;

    @Override
    protected int getLayoutId() {
        return R.layout.show_with_webview_activity;
    }

    @Override
    protected void initViews() {
        titleBuilder = findViewById(R.id.titleBar);
        webContainer = findViewById(R.id.layout_webview);
        // The view is built here rather than in the layout, and onDestroy uses webContainer to
        // remove it again.
        webView = new BBWebView(this);
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        initWebView();
    }

    protected void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Appends the app's agent text to the view's default user agent, separated by one space.
        settings.setUserAgentString(settings.getUserAgentString() + " " + AppConstants.buildUserAgent());
        webView.setWebViewClient(new BBWebView.BaseWebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A finished load is shown as 0 so the bar empties: progress 40 shows 40, and
                // progress 100 shows 0.
                webView.getProgressView().setProgress(newProgress == 100 ? 0 : newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page without a title keeps the one the screen was opened with.
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                    titleBuilder.setMiddleTitleText(pageTitle);
                }
            }
        });
    }

    @Override
    protected void initData() {
        url = getIntent().getStringExtra("string_url");
        pageTitle = getIntent().getStringExtra("string_title");
        titleBuilder.setMiddleTitleText(pageTitle);
        // Nothing here assigns webType, so a subclass must set it to 2 before super.initData runs
        // for the no-cache mode to apply to this load.
        if (webType == 2) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // A missing or empty URL leaves the view blank, while the title from the intent is still
        // shown.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // The view is null only if initViews has not run, and then back just closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The view is taken out of its container before it is destroyed, so it is detached
            // before it is torn down.
            webContainer.removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}
