/*
 * Counts nested loading requests so that one shared dialog stays up until each show is matched by
 * a hide.
 */
package com.altevia.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;

/** The activity base: a support FragmentActivity with a modal loading dialog. */
public class BaseActivity extends FragmentActivity implements LoadingView {
    private ProgressDialog loadingDialog;
    /**
     * For example, show, show, hide leaves 1 and the dialog stays up; a second hide gives 0 and
     * dismisses it.
     */
    private int loadingCount;

    @Override
    public void showLoading(boolean show) {
        if (show) {
            loadingCount++;
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("加载中...");
                loadingDialog.setCancelable(false);
            }
            if (!isFinishing() && !loadingDialog.isShowing()) loadingDialog.show();
        } else {
            // Clamped at 0, so an extra hide does not make the next show need two hides.
            loadingCount = Math.max(0, loadingCount - 1);
            if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }
}
