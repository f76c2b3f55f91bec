package com.altevia.cp.utils.navigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.altevia.cp.R;
import com.altevia.cp.entities.UserData;
import com.altevia.global.App;
import com.altevia.global.AppConstants;

/** Which build this is (by channel), and the prompts the app shows on its own. */
public class PromptUtils {

    /** 鲜花版 */
    public static boolean isFlowerBuild() {
        return AppConstants.CHANNEL_FLOWER.equals(App.channel);
    }

    public static boolean isAppBuild() {
        return AppConstants.CHANNEL_APP.equals(App.channel);
    }

    /** The borrowing risk reminder shown when the loan page first opens. */
    public static void showLoanAlert(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(R.string.main_loan_alert_title)
                .setMessage(R.string.main_loan_alert_message)
                .setPositiveButton(R.string.main_loan_alert_ok, null)
                .show();
    }

    /** The coupon granted at login; its button opens the coupon's page. */
    public static void showCouponDialog(final Activity activity, final UserData.CouponAd couponAd) {
        if (activity == null || activity.isFinishing() || couponAd == null) return;
        new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(couponAd.getTitle()) ? activity.getString(R.string.main_coupon_title) : couponAd.getTitle())
                .setPositiveButton(R.string.main_coupon_open, (dialog, which) -> WebNavigator.openAdvertisement(activity, couponAd.getUrl()))
                .setNegativeButton(R.string.main_coupon_close, null)
                .show();
    }
}
