/*
 * Tests H5LoanActivity with native graphics so that a signature can be drawn and saved as an
 * image. One helper opens the activity with a URL, a title and a productId extra. Another reaches
 * the platform WebView inside the BBWebView in layout_webview, whose Robolectric shadow records
 * loads and history. The tests cover the title and back handling along the preLoan route, the
 * round trip of a contract signature through SingleHandleWriteActivity, and a liveness check whose
 * outcome is supplied through BaiduRIM.setResult.
 */
package com.altevia.cp.main.loan;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.altevia.cp.R;
import com.altevia.cp.entities.HJQBUserInfo;
import com.altevia.cp.main.loan.write.SingleHandleWriteActivity;
import com.altevia.cp.view.BBWebView;
import com.altevia.global.App;
import com.altevia.stub.LoanRoutes;
import com.altevia.testing.AppTest;
import com.altevia.utils.ApiClient;
import com.altevia.utils.JsonUtils;
import com.baidu.fsg.api.BaiduRIM;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H5LoanActivityTest extends AppTest {
    /**
     * Prefix of the preLoan hash route; each test appends a step name to form its page URL.
     */
    private static final String PRE_LOAN = "https://app.example/fastH5/fast.html#/preLoan/";

    @After
    public void resetLiveness() {
        // BaiduRIM keeps its result statically, so resetting it to RET_NOT_AVAILABLE keeps one
        // test's result from reaching the next.
        BaiduRIM.setResult(BaiduRIM.RET_NOT_AVAILABLE, Collections.singletonMap("retMsg", "n/a"));
    }

    private static H5LoanActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5LoanActivity.class)
                .putExtra("string_url", url).putExtra("string_title", "急速小额").putExtra("productId", 2);
        return Robolectric.buildActivity(H5LoanActivity.class, intent).setup().get();
    }

    private static WebView page(H5LoanActivity activity) {
        // The BBWebView is the first child of layout_webview, and getView returns the platform
        // WebView it wraps.
        BBWebView webView = (BBWebView) ((ViewGroup) activity.findViewById(R.id.layout_webview)).getChildAt(0);
        return (WebView) webView.getView();
    }

    @Test
    public void pageTitleGoesToTheTitleBarAndBackStepsThroughThePreLoanRoute() {
        String fastLoan = ApiClient.buildProductLoanUrl("13800000005", "2", "2");
        H5LoanActivity activity = open(fastLoan);
        ShadowWebView web = shadowOf(page(activity));
        // The URL built by ApiClient must be loaded exactly as given.
        assertEquals(fastLoan, web.getLastLoadedUrl());
        // Calling the chrome client directly stands for the page reporting its title, which must
        // land in title_bar_title.
        web.getWebChromeClient().onReceivedTitle(page(activity), "确认借款");
        assertEquals("确认借款", ((TextView) activity.findViewById(R.id.title_bar_title)).getText().toString());

        // The page moves on inside the preLoan route.
        web.pushEntryToHistory(PRE_LOAN + "step1");
        web.pushEntryToHistory(PRE_LOAN + "step2");
        // With step2 on top, the first back press calls goBack once and returns to step1 instead
        // of finishing.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(PRE_LOAN + "step1", page(activity).getUrl());
        // On step1 the next back press finishes the activity instead of going back further in the
        // history.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        H5LoanActivity home = open(PRE_LOAN + "step1");
        // backHome finishes the activity directly, here from a page opened on step1.
        home.backHome();
        assertTrue(home.isFinishing());
    }

    @Test
    public void contractSignatureIsTurnedAndHandedToThePage() {
        H5LoanActivity activity = open(PRE_LOAN + "contract");
        activity.gotoContractSign();
        ShadowActivity.IntentForResult sign = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SingleHandleWriteActivity.class.getName(), sign.intent.getComponent().getClassName());

        // The signing screen is built from the exact intent the activity started for a result.
        SingleHandleWriteActivity pad = Robolectric.buildActivity(SingleHandleWriteActivity.class, sign.intent).setup().get();
        View canvas = ((ViewGroup) pad.findViewById(R.id.shw_pad_container)).getChildAt(0);
        long t = System.currentTimeMillis();
        // A down, move and up sequence on the pad's first child draws one stroke through (10,10),
        // (60,40) and (90,80) before save is tapped.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 90, 80, 0));
        pad.findViewById(R.id.shw_btn_save).performClick();
        assertEquals(SingleHandleWriteActivity.RESULT_SIGNED, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();

        // Handing the signing result back must make the activity call the page's
        // finishContractSign with the path of a PNG whose name ends in _rotated.
        shadowOf(activity).receiveResult(sign.intent, SingleHandleWriteActivity.RESULT_SIGNED, result);
        String js = shadowOf(page(activity)).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:finishContractSign(\"") && js.endsWith("_rotated.png\")"));
        // Dropping the script prefix and the closing quote and parenthesis, two characters, leaves
        // the file path, which must exist on disk.
        String rotated = js.substring("javascript:finishContractSign(\"".length(), js.length() - 2);
        assertTrue(new File(rotated).isFile());
    }

    @Test
    public void livenessIsVerifiedByTheServerAndAFailureShowsItsCode() throws Exception {
        // A logged-in user and a userInfo with a real name and identity number are set up before
        // the liveness flow starts.
        LoanFragmentTest.login(server, "13800000007");
        App.getInstance().userInfo = JsonUtils.parseObject(
                "{\"realName\":\"张三\",\"identityNo\":\"310101199001011234\"}", HJQBUserInfo.class);
        H5LoanActivity activity = open(PRE_LOAN + "liveness");

        activity.gotoLivenessDetect();
        // The liveness service hands back the key the server started it with.
        long deadline = System.currentTimeMillis() + 10000;
        while (LoanRoutes.of(server).lastLivenessKey() == null && System.currentTimeMillis() < deadline) Thread.sleep(5);
        // The answer is built only after the polling loop has seen the key the server issued,
        // waiting at most ten seconds in 5 ms sleeps, so that the key can be returned as
        // callbackkey.
        Map<String, Object> answer = new HashMap<>();
        answer.put("result", "{\"callbackkey\":\"" + LoanRoutes.of(server).lastLivenessKey() + "\"}");
        BaiduRIM.setResult(0, answer);
        // Once result code 0 and the matching key are verified, the page's finishLivenessDetect
        // script is loaded and a success toast follows.
        waitFor(() -> "javascript:finishLivenessDetect()".equals(shadowOf(page(activity)).getLastLoadedUrl()));
        assertEquals("人脸识别成功", ShadowToast.getTextOfLatestToast());

        BaiduRIM.setResult(-2, Collections.singletonMap("retMsg", "用户取消"));
        activity.gotoLivenessDetect();
        // A failure code and its retMsg appear in the toast in the form 活体识别失败(code:message).
        waitFor(() -> "活体识别失败(-2:用户取消)".equals(ShadowToast.getTextOfLatestToast()));
    }
}
