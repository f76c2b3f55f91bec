package com.altevia.cp.main.credit;

import android.content.Intent;

import com.altevia.cp.main.common.ShowBlueWebViewActivity;
import com.altevia.utils.ApiClient;

/** The articles of one kind (extra "news_type", e.g. "1" for 征信) under the title "news_title". */
public class CreditSpeakNewsActivity extends ShowBlueWebViewActivity {

    @Override
    protected void initData() {
        Intent intent = getIntent();
        intent.putExtra("string_title", intent.getStringExtra("news_title"));
        intent.putExtra("string_url", ApiClient.buildH5Url("news/list.html?type=" + intent.getStringExtra("news_type")));
        super.initData();
    }
}
