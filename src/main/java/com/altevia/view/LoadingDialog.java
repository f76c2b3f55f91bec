/*
 * Keeps at most one static ProgressDialog for the whole app, tied to the activity it was shown
 * over. dismiss clears it from anywhere.
 */
package com.altevia.view;

import android.app.Activity;
import android.app.ProgressDialog;

/** One modal loading dialog for the whole app: show over an activity, dismiss from anywhere. */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        // Showing again over the same activity keeps the dialog already on screen instead of
        // stacking a second one.
        if (dialog != null && dialog.getOwnerActivity() == activity && dialog.isShowing()) return;
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            // dismiss is skipped when the owner is gone or destroyed, but the reference is dropped
            // in every case so the next show starts fresh.
            if (dialog.isShowing() && owner != null && !owner.isDestroyed()) dialog.dismiss();
            dialog = null;
        }
    }
}
