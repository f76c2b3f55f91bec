/*
 * Hosts the web pages for importing credit report, housing fund and social security data. The
 * three static launchers put a title, a return code and a URL carrying ApiClient.token into the
 * intent. setupWebView then adds a help icon on the credit page, enables JavaScript and exposes
 * this activity to page scripts as "local_obj". It also takes over all navigation: an
 * import-success link ends or redirects according to the return code, same-host links load in
 * place, and every other link opens in an external browser. Page scripts can call shareFileToWX to
 * download a PDF into a fixed Downloads subfolder and share it on completion, or gobackNative to
 * close the screen. onDestroy pauses downloads if one was started.
 */
package com.altevia.cp.main.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.smtt.sdk.WebView;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.cp.R;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.credit.CreditSpeakNewsActivity;
import com.altevia.cp.main.mine.MineActivity;
import com.altevia.cp.main.mine.setting.MyPointsActivity;
import com.altevia.cp.share.ShareUtils;
import com.altevia.cp.view.BBWebView;
import com.altevia.global.App;
import com.altevia.global.ExternalBrowser;
import com.altevia.view.LoadingDialog;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.IOException;

/**
 * 账单导入网页页面：征信、公积金、社保的入口
 */
public class AddBillBlueWebViewActivity extends ShowBlueWebViewActivity {

    /**
     * 打开征信页面，url中带上token
     */
    public static void launchBankCredit(@NonNull Activity activity) {
        Intent intent = new Intent(activity, AddBillBlueWebViewActivity.class);
        intent.putExtra("string_title", activity.getString(R.string.credit_limit_title_central_bank));
        // Return code 0 makes the import-success handler below simply finish this activity.
        intent.putExtra("int_return", 0);
        intent.putExtra("key_back_mode", 2);
        // The token is appended to the query unencoded, so whatever ApiClient.token holds at
        // launch time is what the page receives.
        intent.putExtra("string_url", "https://www.bills.example/qubill/#!/credit/init?token=" + ApiClient.token);
        activity.startActivity(intent);
    }

    /**
     * 打开公积金页面，url中带上token
     */
    public static void launchGongjijin(@NonNull Activity activity) {
        Intent intent = new Intent(activity, AddBillBlueWebViewActivity.class);
        intent.putExtra("string_title", activity.getString(R.string.tab_mine_item_gongjijin));
        intent.putExtra("int_return", 0);
        intent.putExtra("key_back_mode", 2);
        intent.putExtra("string_url", "https://www.bills.example/qubill/#!/accumulationfund/login?token=" + ApiClient.token);
        activity.startActivity(intent);
    }

    /**
     * 打开社保页面，url中带上token
     */
    public static void launchShebao(@NonNull Activity activity) {
        Intent intent = new Intent(activity, AddBillBlueWebViewActivity.class);
        intent.putExtra("string_title", activity.getString(R.string.tab_mine_item_shebao));
        intent.putExtra("int_return", 0);
        intent.putExtra("string_url", "https://www.bills.example/qubill/#!/socialsecurity/login?token=" + ApiClient.token);
        activity.startActivity(intent);
    }

    @Override
    protected void setupWebView() {
        // Base setup runs first, then this method adds the title bar and the settings and client
        // below.
        super.setupWebView();
        String stringTitle = getIntent().getStringExtra("string_title");
        initTitleBar();

        // Requires the string_title extra, because equals on a null title throws here. Only the
        // central bank credit title gets the help icon, which opens the credit news page with news
        // type "1".
        if (stringTitle.equals(getString(R.string.credit_limit_title_central_bank))) {
            titleBuilder.setRightIcon(R.mipmap.question2).setRightIconListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, CreditSpeakNewsActivity.class);
                    intent.putExtra("news_title", "征信");
                    intent.putExtra("news_type", "1");
                    startActivity(intent);
                }
            });
        }

        // Shown before the first page loads and dismissed in onPageFinished below.
        LoadingDialog.show(AddBillBlueWebViewActivity.this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the @JavascriptInterface methods of this class, shareFileToWX and
        // gobackNative, through the name local_obj.
        webView.addJavascriptInterface(this, "local_obj");
        webView.setWebViewClient(new BBWebView.BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched as a substring anywhere in the URL, query included, and the link itself
                // is never loaded. int_return 0 finishes, 1 opens MainActivity with GOTO 1 and
                // CLEAR_TOP, 2 opens the mine page and 3 the points page; any other code does
                // nothing.
                if (url.contains("importBillSuccess")) {
                    int goto_code = getIntent().getIntExtra("int_return", 0);
                    switch (goto_code) {
                        case 0:
                            finish();
                            break;
                        case 1:
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("GOTO", 1);
                            activity.startActivity(intent);
                            break;
                        case 2://goto我的页面
                            Intent mineIntent = new Intent(activity, MineActivity.class);
                            mineIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(mineIntent);
                            break;
                        case 3://goto积分界面
                            Intent pointsIntent = new Intent(activity, MyPointsActivity.class);
                            pointsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(pointsIntent);
                            break;
                    }
                } else if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {
                    view.loadUrl(url);
                } else {
                    // 站外页面在浏览器中打开，不带本页的 JS 接口
                    ExternalBrowser.open(activity, url);
                }
                // Always returns true, so the WebView never navigates by itself and every link
                // goes through one of the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, including in-place ones started above, so the
                // loading dialog closes each time.
                LoadingDialog.dismiss();
            }
        });

    }

    /**
     * 下载任务id
     */
    private int downloadTaskId = 0;

    /**
     * 下载文件存放的路径
     */
    private final String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Abook/file/";
    /**
     * Logs where a finished download task wrote its file.
     */
    private BaseDownloadTask.FinishListener downloadListener = new BaseDownloadTask.FinishListener() {
        @Override
        public void over(BaseDownloadTask task) {
            AppLog.log(getClass(), task.getTargetFilePath());
        }
    };
    /**
     * Ties the loading dialog to the download: it is shown on connect and dismissed on warn,
     * completion or error, and on completion the saved file is passed to ShareUtils for sharing.
     */
    private FileDownloadSampleListener downloadCallback = new FileDownloadSampleListener() {
        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            AppLog.log(getClass(), task.getUrl());
            LoadingDialog.show(AddBillBlueWebViewActivity.this);
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            AppLog.log(getClass(), task.getUrl());
            LoadingDialog.dismiss();
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            AppLog.log(getClass(), task.getUrl());
            LoadingDialog.dismiss();
            // 下载完成后分享本地文件
            ShareUtils.shareFile(task.getTargetFilePath(), task.getFilename());
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable throwable) {
            AppLog.log(getClass(), task.getUrl());
            LoadingDialog.dismiss();
            // Uses the application instance as the context for the error dialog.
            DialogUtils.showError(App.getInstance(), "文件下载错误");
        }
    };

    @JavascriptInterface
    public void shareFileToWX(final String filePath) {
        // The file name taken from the path must be non-empty, end in ".pdf" (case-sensitive) and
        // resolve inside downloadPath. "report.pdf" passes, but "../x.pdf" resolves outside the
        // folder and is refused.
        String fileName = ShareUtils.getFileName(filePath);
        if (!StringUtils.isEmpty(fileName) && StringUtils.endsWith(fileName, ".pdf")
                && isInsideDownloadPath(fileName)) {
            //此处开始进行下载
            FileDownloader.setup(getApplicationContext());
            // A non-zero id means an earlier download was started, so all downloads in the
            // FileDownloader are paused before the new one begins.
            if (downloadTaskId != 0) {
                FileDownloader.getImpl().pauseAll();
                downloadTaskId = 0;
            }
            // Saves the file under downloadPath with the checked name; the id returned by start is
            // what onDestroy checks.
            downloadTaskId = FileDownloader.getImpl().create(filePath).setPath(downloadPath + fileName)
                    .setListener(downloadCallback)
                    .addFinishListener(downloadListener)
                    .start();

        } else {
            // JavascriptInterface calls arrive off the UI thread, so the error dialog is posted to
            // the UI thread.
            runOnUiThread(() -> DialogUtils.showError(this, "分享文件路径错误"));
        }

    }

    /**
     * Canonical paths resolve "..". The separator appended to the base path means only entries
     * strictly inside the folder match. With base "/d/Abook/file", "a.pdf" gives
     * "/d/Abook/file/a.pdf", which matches, while a path equal to base itself does not. Any
     * IOException counts as outside.
     */
    private boolean isInsideDownloadPath(String fileName) {
        try {
            File base = new File(downloadPath).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void gobackNative() {
        // Lets page scripts close this screen; the finish call is guarded so an exception is only
        // printed.
        if (activity != null) {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses every download in the FileDownloader, but only if this screen started one.
        if (downloadTaskId != 0) {
            FileDownloader.getImpl().pauseAll();
        }
    }
}
