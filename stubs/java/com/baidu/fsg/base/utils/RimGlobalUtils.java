// Stand-in for the Baidu RIM SDK's com.baidu.fsg.base.utils.RimGlobalUtils (not served): shows and
// dismisses an activity's managed dialogs without failing on a closing screen or an unshown dialog.
package com.baidu.fsg.base.utils;

import android.app.Activity;

public final class RimGlobalUtils {

    private RimGlobalUtils() {
    }

    public static void safeShowDialog(Activity activity, int dialogId) {
        if (activity != null && !activity.isFinishing()) {
            activity.showDialog(dialogId);
        }
    }

    public static void safeDismissDialog(Activity activity, int dialogId) {
        if (activity == null) {
            return;
        }
        try {
            activity.dismissDialog(dialogId);
        } catch (IllegalArgumentException e) {
            // never shown
        }
    }
}
