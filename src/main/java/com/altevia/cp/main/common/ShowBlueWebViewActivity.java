package com.altevia.cp.main.common;

import com.altevia.cp.R;

/**
 * The web page screen under the blue title bar. Subclasses set the page up in setupWebView.
 * Extra "key_back_mode" 2 also offers a close button beside the back arrow, for multi-step pages.
 */
public class ShowBlueWebViewActivity extends ShowWithWebViewActivity {

    @Override
    protected void initWebView() {
        super.initWebView();
        initTitleBar();
        setupWebView();
    }

    protected void setupWebView() {
    }

    @Override
    protected void initTitleBar() {
        if (titleBuilder == null) return;
        titleBuilder.setBackgroundColor(getResources().getColor(R.color.bill_title_blue));
        titleBuilder.setLeftClose(getIntent().getIntExtra("key_back_mode", 0) == 2);
    }
}
