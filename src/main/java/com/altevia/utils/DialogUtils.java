/*
 * Shows short messages as toasts and choices as alert dialogs. Most message methods end in
 * showToast or in the seven-argument showDialog, which falls back to a toast when the context is
 * not an activity or the activity is finishing. Empty messages are dropped at showToast.
 * refreshMediaFile sends a media-scan broadcast for a new file.
 */
package com.altevia.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;

import java.io.File;

/** Toasts and dialogs. A dialog needs a live activity; elsewhere the message shows as a toast. */
public class DialogUtils {

    public static void showToast(Context context, String msg) {
        if (!TextUtils.isEmpty(msg)) Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastForDuration(Context context, String msg, int durationMs) {
        if (TextUtils.isEmpty(msg)) return;
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
        // The toast is shown at short length and cancelled after durationMs, so the duration can
        // shorten it but not extend it past the short length.
        new Handler(Looper.getMainLooper()).postDelayed(toast::cancel, durationMs);
    }

    /**
     * These aliases all show a plain short toast.
     */
    public static void showMessage(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showTip(Context context, String msg) {
        showToast(context, msg);
    }

    public static void showError(Context context, String msg) {
        showToast(context, msg);
    }

    /** A message the user must acknowledge. */
    public static void showAlert(Context context, String msg) {
        // There is only an ok button, whose null listener just dismisses the dialog; the dialog
        // can't be cancelled, so this button is the only way to close it.
        showDialog(context, null, msg, null, null, context.getString(android.R.string.ok), null);
    }

    /** displayLevel "1" asks for a dialog; other levels show a toast. */
    public static void showResult(Context context, ResultInfo result) {
        if (result == null) return;
        // Any other level, including null, shows a toast, and an empty displayInfo then shows
        // nothing.
        if ("1".equals(result.getDisplayLevel())) {
            showAlert(context, result.getDisplayInfo());
        } else {
            showToast(context, result.getDisplayInfo());
        }
    }

    public static void showConfirm(Context context, String msg, DialogInterface.OnClickListener ok,
                                   DialogInterface.OnClickListener cancel) {
        showDialog(context, null, msg, ok, cancel, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel));
    }

    public static void showConfirmDialog(Context context, String msg, DialogInterface.OnClickListener ok,
                                         DialogInterface.OnClickListener cancel, String okText, String cancelText) {
        showDialog(context, null, msg, ok, cancel, okText, cancelText);
    }

    public static void showConfirmDialog(Context context, String title, String msg, DialogInterface.OnClickListener ok,
                                         DialogInterface.OnClickListener cancel, String okText, String cancelText) {
        showDialog(context, title, msg, ok, cancel, okText, cancelText);
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener ok,
                                  DialogInterface.OnClickListener cancel, String okText, String cancelText) {
        showDialog(context, null, msg, ok, cancel, okText, cancelText);
    }

    /**
     * A dialog with an ok and an optional cancel button; a null listener just closes it. Without
     * a live activity the message shows as a toast and no button runs.
     */
    public static AlertDialog showDialog(Context context, String title, String msg, DialogInterface.OnClickListener ok,
                                         DialogInterface.OnClickListener cancel, String okText, String cancelText) {
        // Callers get null here and must not assume a dialog exists.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            showToast(context, msg);
            return null;
        }
        // The dialog is not cancelable: back presses and outside touches don't close it, so at
        // least one button text must be non-null or it can't be closed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg).setCancelable(false);
        if (!TextUtils.isEmpty(title)) builder.setTitle(title);
        // A null button text leaves that button out.
        if (okText != null) builder.setPositiveButton(okText, ok != null ? ok : (dialog, which) -> dialog.dismiss());
        if (cancelText != null) builder.setNegativeButton(cancelText, cancel != null ? cancel : (dialog, which) -> dialog.dismiss());
        return builder.show();
    }

    /** Offers to call the customer service line. */
    public static void showCustomerService(final Context context) {
        final String phone = context.getString(R.string.customer_service_phone);
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call; in the toast fallback only the number shows.
        showDialog(context, context.getString(R.string.customer_service_title), phone, (dialog, which) ->
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone))),
                null, context.getString(R.string.customer_service_call), context.getString(android.R.string.cancel));
    }

    /** Tells the media store about a new picture file so that galleries show it. */
    public static void refreshMediaFile(Context context, String path) {
        // The path must be non-null, since new File(null) throws.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
