/*
 * Web page host for the loan flow that lets the page call into the app through a JavaScript bridge
 * named "Android" and answers by loading javascript: URLs. Contract signing opens a handwriting
 * screen and returns the rotated signature image path to finishContractSign. Liveness detection
 * chains an init request, the Baidu RIM recognition SDK and a detect request before calling
 * finishLivenessDetect. Back presses are steered through the web history so certain pre-loan pages
 * are stepped back within the page or skipped.
 */
package com.altevia.cp.main.loan;

import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.fsg.api.BaiduRIM;
import com.baidu.fsg.api.RimServiceCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebView;
import com.altevia.utils.ApiClient;
import com.altevia.utils.BitmapRotator;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.cp.entities.LivenessInitInfo;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.main.common.ShowWithWebViewActivity;
import com.altevia.cp.main.loan.write.SingleHandleWriteActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面（借款流程）
 *
 */
public class H5LoanActivity extends ShowWithWebViewActivity {

    @Override
    protected void initWebView() {
        super.initWebView();
        // Replaces the chrome client so the toolbar's middle title follows each page's document
        // title.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                pageTitle = title;
                titleBuilder.setMiddleTitleText(pageTitle);
            }
        });

        // Exposes this activity to page script as window.Android; the methods marked
        // @JavascriptInterface are the ones the page calls.
        webView.addJavascriptInterface(this, "Android");
    }

    @Override
    protected void initData() {
        // Assigned before super.initData() so anything the base setup reads during that call
        // already sees 2.
        webType = 2;
        super.initData();

        titleBuilder.setLeftClose(true);
    }

    @Override
    public void onBackPressed() {
        String url = webView != null?webView.getUrl():null;
        // The replace turns the "index" segment into "preLoan", giving
        // ".../quBillH5/fbs.html#/preLoan/". A productId of 2 switches to the fastH5 page, and any
        // other value (default 1) keeps quBillH5.
        String quXianUrl = "https://app.example/quBillH5/fbs.html#/index/".replace("index", "preLoan");
        int productId = getIntent().getIntExtra("productId", 1);
        if(productId == 2) {
            quXianUrl = "https://app.example/fastH5/fast.html#/index/".replace("index", "preLoan");
        }

        // Inside that pre-loan page, back is a single history step when one exists.
        if(url != null && url.startsWith(quXianUrl) && webView.canGoBack()) {
            webView.goBack();
        } else {
            boolean needBackTwice = false;
            if(webView != null) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                // Looks one entry back; when that entry is the loan contract/preLoan page, back
                // jumps two entries to skip it. For example, history [A, contract/preLoan, B] with
                // B current gives backIndex 1 and a match, and goBackOrForward(-2) lands on A.
                int backIndex = backForwardList.getCurrentIndex() - 1;
                if(backIndex >= 0) {
                    WebHistoryItem backItem = backForwardList.getItemAtIndex(backIndex);
                    if(backItem.getUrl().startsWith(ApiClient.getLoanUrl("contract/preLoan"))) {
                        needBackTwice = true;
                    }
                }
            }

            if(needBackTwice && webView.canGoBackOrForward(-2)) {
                webView.goBackOrForward(-2);
            } else {
                // No earlier entry, no match, or fewer than two steps available all fall through
                // to the base behaviour.
                super.onBackPressed();
            }
        }
    }

    @JavascriptInterface
    public void gotoContractSign() {
        // Request code 1 ties the handwriting result to onActivityResult.
        Intent intent = new Intent(H5LoanActivity.this, SingleHandleWriteActivity.class);
        startActivityForResult(intent, 1);
    }

    private void notifyContractSigned(String signature) {
        // The signature string is placed inside double quotes as the argument of the page's
        // finishContractSign.
        webView.loadUrl("javascript:finishContractSign(\"" + signature + "\")");
    }

    /**
     * Lets the page close this screen.
     */
    @JavascriptInterface
    public void backHome() {
        finish();
    }

    @JavascriptInterface
    public void gotoLivenessDetect() {
        startLivenessDetect();
    }

    private void notifyLivenessFinished() {
        webView.loadUrl("javascript:finishLivenessDetect()");
    }

    /**
     * 开始人脸识别
     */
    private void startLivenessDetect() {
        // Step one of liveness fetches the SDK parameters; a reply that does not parse stops the
        // flow without a message.
        httpClient.postWithType(ApiClient.getLoanUrl("auth/idcard/initParam"),
                new HashMap<String, Object>(), new HttpCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        LivenessInitInfo livenessInitInfo = JsonUtils.parseObject(json, LivenessInitInfo.class);
                        if(livenessInitInfo != null) {
                            startLivenessRecognize(livenessInitInfo.getSpParams());
                        }
                    }

                    @Override
                    public void onReqStart() {
                        showLoading(true);
                    }

                    @Override
                    public void onReqFinish() {
                        showLoading(false);
                    }
                }, "2");
    }

    /**
     * Step two runs the RIM recognition with the user's real name, ID number and user id plus the
     * server's spParams. retCode 0 means the SDK finished, and its "result" JSON carries the
     * callbackkey for step three.
     */
    private void startLivenessRecognize(String spParams) {
        Map<String, Object> params = new HashMap<>();
        params.put("method", "startLivenessRecognize");
        params.put("recogType", "certinfo");
        params.put("realName", app.userInfo.getRealName());
        params.put("idCardNo", app.userInfo.getIdentityNo());
        params.put("exuid", app.getUserInfo().getId());
        params.put("showGuidePage", "1");
        params.put("spParams", spParams);
        // 调用activity
        BaiduRIM.getInstance().accessRimService(H5LoanActivity.this, params, new RimServiceCallback() {
            @Override
            public void onResult(int retCode, Map<String, Object> retMap) {
                if(retCode == 0) {
                    if(retMap != null) {
                        String result = (String) retMap.get("result");
                        try {
                            JSONObject jsonResult = new JSONObject(result);
                            // optString gives "" if the key is absent, and that empty key is still
                            // submitted.
                            String callbackKey = jsonResult.optString("callbackkey");
                            submitLivenessCallback(callbackKey);
                        } catch(JSONException e) {
                            // A malformed result is only printed; the page is not told.
                            e.printStackTrace();
                        }
                    }
                } else {
                    if(retMap != null) {
                        // Failure shows the code and the SDK's retMsg; with no retMap nothing is
                        // shown.
                        Toast.makeText(H5LoanActivity.this.context, String.format("活体识别失败(%d:%s)", retCode, retMap.get("retMsg")),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Step three always shows the server's message as a tip, but the page only gets
     * finishLivenessDetect when the operation succeeded.
     */
    private void submitLivenessCallback(String callbackKey) {
        Map<String, Object> params = new HashMap<>();
        params.put("callbackkey", callbackKey);
        params.put("exuid", app.getUserInfo().getId());
        httpClient.postWithType(ApiClient.getLoanUrl("auth/idcard/detect"),
                params, new HttpCallback(this) {
                    @Override
                    public void onSuccess(String json) {
                        ResultInfo resultInfo = JsonUtils.parseObject(json, ResultInfo.class);
                        if(resultInfo != null) {
                            DialogUtils.showTip(H5LoanActivity.this.context, resultInfo.getDisplayInfo());
                            // 识别成功,继续
                            if(resultInfo.isOperationResult()) {
                                notifyLivenessFinished();
                            }
                        }
                    }

                    @Override
                    public void onReqStart() {
                        showLoading(true);
                    }

                    @Override
                    public void onReqFinish() {
                        showLoading(false);
                    }
                }, "2");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a signed result from the request started by gotoContractSign is handled here;
        // anything else only goes through super.
        if(requestCode == 1 && resultCode == SingleHandleWriteActivity.RESULT_SIGNED) {
            String imgPath = data.getStringExtra("HandWriteImgPath");
            // The captured image is rotated 90 degrees, and the returned path is what the page
            // receives.
            imgPath = BitmapRotator.rotate(imgPath, 90.0F);
            notifyContractSigned(imgPath);
        }
    }
}
