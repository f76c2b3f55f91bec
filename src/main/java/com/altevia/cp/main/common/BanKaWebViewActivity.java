/*
 * Each time the screen resumes, reports the web view's current URL and the device id to the
 * "click/clikcUrl" endpoint. A loading indicator is shown while the request runs, and the response
 * body is ignored.
 */
package com.altevia.cp.main.common;

import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.net.HttpCallback;

import java.util.Map;

/**
 * 页面恢复时，将当前页面的Url上报给服务器
 */
public class BanKaWebViewActivity extends ShowBlueWebViewActivity {


    @Override
    public void onResume() {
        super.onResume();
        Map<String,Object> param = ApiClient.buildParams(false);
        // The value is whatever URL the web view reports at resume time, so returning to this
        // screen sends the page currently shown.
        param.put("clickUrl", webView.getUrl());
        param.put("deviceid",AppLog.getDeviceId(activity));
        ApiClient.getInstance(activity)
                .request(ApiClient.buildUrl("click/clikcUrl"), param, new HttpCallback(activity) {
                    @Override
                    public void onReqStart() {
                        // Start and finish toggle the loading indicator, so it covers exactly the
                        // request's duration.
                        BanKaWebViewActivity.this.showLoading(true);
                    }

                    @Override
                    public void onReqFinish() {
                        BanKaWebViewActivity.this.showLoading(false);
                    }

                    @Override
                    public void onSuccess(String response) {

                    }
                }, false);
    }
}
