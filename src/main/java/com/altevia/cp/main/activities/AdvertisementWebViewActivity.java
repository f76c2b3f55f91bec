package com.altevia.cp.main.activities;

import com.altevia.cp.main.common.ShowWithWebViewActivity;

/**
 * An advertised or linked page (extra "string_url"), titled by the page itself. Such pages lead
 * away through many steps, so the title bar also offers closing at once.
 */
public class AdvertisementWebViewActivity extends ShowWithWebViewActivity {

    @Override
    protected void initData() {
        super.initData();
        titleBuilder.setLeftClose(true);
    }
}
