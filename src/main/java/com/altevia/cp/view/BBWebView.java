package com.altevia.cp.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.altevia.utils.AppLog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's X5 web view: a thin progress bar on top of the page, and a callback that tells when
 * the page scrolls, reaches its top or its end.
 */
public class BBWebView extends WebView {

    /** Told on every scroll of the page, and when the scroll reaches the top or the end. */
    public interface onScrollChangeCallback {
        void onScroll(int l, int t);

        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);
    }

    /** Loads web links in this view and hands other schemes (tel:, alipays: ...) to the system. */
    public static class BaseWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")
                    || url.startsWith("javascript:")) {
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.log(BBWebView.class, "no app for %s", url);
            }
            return true;
        }
    }

    private ProgressBar progressView;
    private onScrollChangeCallback scrollChangeCallback;

    public BBWebView(Context context) {
        this(context, null);
    }

    public BBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressView.setMax(100);
        int height = Math.round(3 * getResources().getDisplayMetrics().density);
        // FrameLayout's own addView puts the bar over the page view.
        super.addView(progressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
    }

    public ProgressBar getProgressView() {
        return progressView;
    }

    public void setScrollChangeCallback(onScrollChangeCallback callback) {
        scrollChangeCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeCallback == null) return;
        scrollChangeCallback.onScroll(l, t);
        float contentHeight = getContentHeight() * getScale();
        if (t <= 0) {
            scrollChangeCallback.onPageTop(l, t, oldl, oldt);
        } else if (contentHeight > 0 && contentHeight - (getHeight() + t) <= 1) {
            scrollChangeCallback.onPageEnd(l, t, oldl, oldt);
        }
    }
}
