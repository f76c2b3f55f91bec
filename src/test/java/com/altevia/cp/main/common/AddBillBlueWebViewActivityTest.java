/*
 * Exercises the web page activity used for bill import and related pages. launched runs a static
 * launcher against a throwaway host activity and returns the intent it started, so each launcher's
 * extras are checked without opening the page. page builds the activity with a title, an
 * int_return value and an import URL. importSucceeded feeds the success URL to the page's
 * WebViewClient and returns what that started. The other tests call the page's script-bridge
 * methods directly, and the last one runs the download service in this process.
 */
package com.altevia.cp.main.common;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.altevia.cp.R;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.credit.CreditSpeakNewsActivity;
import com.altevia.cp.main.mine.MineActivity;
import com.altevia.cp.main.mine.setting.MyPointsActivity;
import com.altevia.stub.BillRoutes;
import com.altevia.stub.Store;
import com.altevia.testing.AppTest;
import com.altevia.utils.ApiClient;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddBillBlueWebViewActivityTest extends AppTest {

    private static Intent launched(Consumer<Activity> launcher) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        launcher.accept(host);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void launchersOpenTheirPagesWithTheToken() {
        // The launchers read the token from this static field, so it is set before any of them
        // runs.
        ApiClient.token = "tk-abw";
        Intent gongjijin = launched(AddBillBlueWebViewActivity::launchGongjijin);
        assertEquals("公积金", gongjijin.getStringExtra("string_title"));
        // One launcher sets back mode 2, while the other leaves the extra out.
        assertEquals(2, gongjijin.getIntExtra("key_back_mode", 0));
        assertTrue(gongjijin.getStringExtra("string_url").endsWith("accumulationfund/login?token=tk-abw"));
        Intent shebao = launched(AddBillBlueWebViewActivity::launchShebao);
        assertTrue(shebao.getStringExtra("string_url").endsWith("socialsecurity/login?token=tk-abw"));
        assertFalse(shebao.hasExtra("key_back_mode"));

        // the credit page's help icon opens the credit news
        AddBillBlueWebViewActivity credit = Robolectric.buildActivity(AddBillBlueWebViewActivity.class,
                launched(AddBillBlueWebViewActivity::launchBankCredit)).setup().get();
        // The loaded URL ends with the token as its last query value.
        assertEquals("tk-abw", credit.webView.getUrl().substring(credit.webView.getUrl().lastIndexOf('=') + 1));
        credit.findViewById(R.id.title_bar_right_icon).performClick();
        Intent news = shadowOf(credit).getNextStartedActivity();
        assertEquals(CreditSpeakNewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("征信", news.getStringExtra("news_title"));
        assertEquals("1", news.getStringExtra("news_type"));
    }

    private static AddBillBlueWebViewActivity page(int intReturn) {
        Intent intent = new Intent().putExtra("string_title", "导入账单").putExtra("int_return", intReturn)
                .putExtra("string_url", "https://www.bills.example/qubill/#!/bill/import");
        return Robolectric.buildActivity(AddBillBlueWebViewActivity.class, intent).setup().get();
    }

    private static Intent importSucceeded(AddBillBlueWebViewActivity activity) {
        activity.webView.getWebViewClient().shouldOverrideUrlLoading(activity.webView,
                "https://www.bills.example/qubill/#!/importBillSuccess");
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void importSuccessGoesWhereIntReturnSays() {
        AddBillBlueWebViewActivity finishing = page(0);
        // int_return picks the target after a successful import: 0 only finishes, 1 opens
        // MainActivity with GOTO 1, 2 opens MineActivity and 3 opens MyPointsActivity.
        assertNull(importSucceeded(finishing));
        assertTrue(finishing.isFinishing());
        Intent main = importSucceeded(page(1));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("GOTO", 0));
        assertEquals(MineActivity.class.getName(), importSucceeded(page(2)).getComponent().getClassName());
        assertEquals(MyPointsActivity.class.getName(), importSucceeded(page(3)).getComponent().getClassName());

        // other pages load in place
        AddBillBlueWebViewActivity other = page(0);
        // A URL on the same site loads inside the web view without closing the page.
        other.webView.getWebViewClient().shouldOverrideUrlLoading(other.webView, "https://www.bills.example/qubill/#!/next");
        assertEquals("https://www.bills.example/qubill/#!/next", other.webView.getUrl());
        assertFalse(other.isFinishing());
        // an outside page opens in the browser, not under the page's script bridge
        other.webView.getWebViewClient().shouldOverrideUrlLoading(other.webView, "https://outside.example/x");
        assertEquals("https://www.bills.example/qubill/#!/next", other.webView.getUrl());
        // The web view keeps its previous URL, and the outside address goes into the started
        // intent's data.
        assertEquals("https://outside.example/x", shadowOf(other).getNextStartedActivity().getDataString());
    }

    @Test
    public void theJsBridgeRejectsABadSharePathAndClosesThePage() throws Exception {
        AddBillBlueWebViewActivity activity = page(0);
        // Bridge methods are called off the main thread, so this one runs on a worker and get()
        // waits for it; the path carries encoded parent-directory segments, and the toast appears
        // only after the main looper idles.
        Executors.newSingleThreadExecutor().submit(() -> activity.shareFileToWX(server.getBaseUrl() + "files/..%2F..%2Fbill.pdf")).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享文件路径错误", ShadowToast.getTextOfLatestToast());
        // A .txt path also gives a toast, bringing the count to two.
        activity.shareFileToWX(server.getBaseUrl() + "files/bill.txt");
        assertEquals(2, ShadowToast.shownToastCount());

        // gobackNative closes the page.
        activity.gobackNative();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sharingAPdfDownloadsItThenOffersItToOtherApps() throws Exception {
        // the download service runs in this process; bind it as the system would
        Application app = RuntimeEnvironment.getApplication();
        // The service is created here, and its binder is handed to any bindService call for that
        // component, as the system would do.
        FileDownloadService service = Robolectric.setupService(FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
        Store.User user = server.store.userFor("13800000401");
        user.token = "tk-share";
        BillRoutes.of(server).addBill(user, "招商银行", "4321", 99.5, 0, 5, 23);
        // public folders under the external storage root, as on a device
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        AddBillBlueWebViewActivity activity = page(0);

        // The query token matches the one set on the user above.
        activity.shareFileToWX(server.getBaseUrl() + "files/bill.pdf?token=tk-share");
        // the downloader hands its results to the main thread at intervals: let the clock run
        for (int i = 0; i < 500 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is a content URI under the app's own authority, pointing into
        // Download/Abook/file.
        assertEquals("com.altevia.cp", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/Download/Abook/file/bill.pdf"));
        // The saved file, read as ASCII, must start with the PDF header and contain the masked
        // card with the last four digits given to addBill.
        String pdf = new String(Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "Abook/file/bill.pdf").toPath()), StandardCharsets.US_ASCII);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("Card ****4321"));
    }
}
