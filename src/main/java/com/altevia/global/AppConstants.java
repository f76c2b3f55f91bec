/*
 * Holds app-wide values: named groups of string and int codes in nested static classes, top-level
 * codes, timeouts and labels, and mutable static fields that act as process-wide state. It also
 * holds shared date and number formatters and a User-Agent string built once from device build
 * fields. Switch states are kept both in an in-memory map and in SharedPrefs through
 * saveSwitchState. All mutable fields live only in memory, so they return to their initial values
 * when the process restarts.
 */
package com.altevia.global;

import android.content.Context;
import android.os.Build;

import com.altevia.utils.SharedPrefs;
import com.altevia.cp.entities.LoanProductInfoResult;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class AppConstants {
    public static class AppNames {
        public static final String QUBILL = "QuBill";
    }

    public static class ChannelIds {
        public static final String CHANNEL_1001 = "1001";
        public static final String CHANNEL_1002 = "1002";
        public static final String CHANNEL_1003 = "1003";
    }

    public static class ProductCodes {
        public static final String PRODUCT_WY00 = "WY00";
        public static final String PRODUCT_2 = "2";
        public static final String PRODUCT_SH00 = "SH00";
        public static final String PRODUCT_4 = "4";
        public static final String PRODUCT_5 = "5";
        public static final String PRODUCT_SG00 = "SG00";
        public static final String PRODUCT_HB00 = "HB00";
        public static final String PRODUCT_YX00 = "YX00";
        public static final String PRODUCT_JD00 = "JD00";
        public static final String PRODUCT_BT00 = "BT00";
        public static final String PRODUCT_17 = "17";
        public static final String PRODUCT_18 = "18";

        /**
         * True only for "WY00", "YX00", "4" and "BT00"; StringUtils.equalsAny gives false for
         * null, so a null code is not special. For example, "SH00" returns false.
         */
        public static boolean isSpecialProduct(String productCode) {
            return StringUtils.equalsAny(productCode,
                    PRODUCT_WY00,
                    PRODUCT_YX00,
                    PRODUCT_4,
                    PRODUCT_BT00);
        }
    }

    public static class OrderStatuses {
        public static final String STATUS_1 = "1";
        public static final String STATUS_2 = "2";
        public static final String STATUS_3 = "3";
        public static final String STATUS_4 = "4";
    }

    /**
     * The values are user-facing Chinese labels rather than codes, so any comparison against them
     * must match the exact characters.
     */
    public static class RepaymentMethods {
        public static final String WECHAT_PAY = "微信支付";
        public static final String ALIPAY_PAY = "支付宝支付";
        public static final String WHITE_LABEL_PAY = "白条代付";
        public static final String CREDIT_CARD_REPAY = "信用卡代还";
        public static final String BANK_CARD_REPAY = "银行卡还款";
        public static final String WHITE_LABEL_REPAY = "白条还款";
        public static final String BANK_CARD_DEDUCT = "银行卡代扣";
        public static final String SET_REPAID = "设为已还";
    }

    public static class UtilityBills {
        public static final String WATER_BILL = "水费账单";
        public static final String ELECTRIC_BILL = "电费账单";
        public static final String GAS_BILL = "煤气账单";
    }

    public static class JobSites {
        public static final String LINKEDIN = "LinkedIn领英";
        public static final String JOB_51 = "51Job";
        public static final String ZHILIAN = "智联招聘";
        public static final String LAGOU = "拉勾网";
        public static final String LIEPIN = "猎聘网";
        public static final String CHINA_HR = "中华英才网";
    }

    public static class ResultCodes {
        public static final int CODE_112 = 112;
        public static final int CODE_113 = 113;
        public static final int CODE_115 = 115;
        public static final int CODE_116 = 116;
        public static final int CODE_117 = 117;
        public static final int CODE_118 = 118;
        public static final int CODE_128 = 128;
        public static final int CODE_129 = 129;
        public static final int CODE_130 = 130;
        public static final int CODE_131 = 131;
        public static final int CODE_132 = 132;
        public static final int CODE_133 = 133;
        public static final int CODE_134 = 134;
        public static final int CODE_135 = 135;
    }

    public static class Flags {
        public static final String FLAG_1 = "1";
        public static final String FLAG_2 = "2";
    }

    public static class StatusCodes {
        public static final String STATUS_1 = "1";
        public static final String STATUS_2 = "2";
        public static final String STATUS_3 = "3";
    }

    public static class RepayTypes {
        public static final String TYPE_0 = "0";
        public static final String TYPE_1 = "1";
        public static final String TYPE_2 = "2";

        /**
         * Accepts "0" and "2" but not "1"; a null type returns false.
         */
        public static boolean isAllowedType(String type) {
            return StringUtils.equalsAny(type, TYPE_0, TYPE_2);
        }
    }

    /**
     * Deep links using the alipays scheme; START_APP_WITH_URL ends with "url=", so a target URL is
     * appended to it.
     */
    public static class AlipayLinks {
        public static final String START_APP = "alipays://platformapi/startApp";
        public static final String START_APP_WITH_ID = "alipays://platformapi/startApp?appId=09999999";
        public static final String START_APP_WITH_URL = "alipays://platformapi/startApp?appId=10000011&url=";
    }

    /**
     * Mutable and shared by the whole process; it starts at "1".
     */
    public static String selectedTab = "1";


    public static final int CODE_4001 = 4001;
    public static final int CODE_4011 = 4011;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4012 = 4012;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4013 = 4013;
    public static final int CODE_4004 = 4004;
    public static final int CODE_40014 = 40014;
    public static final int CODE_4005 = 4005;
    public static final int CODE_4006 = 4006;
    public static final int CODE_4021 = 4021;
    public static final int CODE_4022 = 4022;

    public static final String TYPE_PRIMARY = "1";
    public static final String TYPE_SECONDARY = "2";
    /**
     * Aliases TYPE_PRIMARY, so the default type is also "1".
     */
    public static final String TYPE_DEFAULT = TYPE_PRIMARY;

    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_FIND_PWD = "findPwd";
    public static final String ACTION_MODIFY_PAY_PWD = "modfyPayPwd";
    public static final String ACTION_SMS_LOGIN = "SMSLOGIN";

    /**
     * Durations in milliseconds: 5000 is 5 s, 60000 is 60 s, 600000 is 10 min and 3000 is 3 s.
     */
    public static final int TIMEOUT_5_SEC = 5000;
    public static final int TIMEOUT_60_SEC = 60000;
    public static final int TIMEOUT_10_MIN = 600000;
    public static final int DELAY_3_SEC = 3000;
    public static final String CHANNEL_APP = "app";

    public static final int HTTP_OK = 200;
    public static final String GRADE_1 = "1";
    public static final String GRADE_2 = "2";
    public static final String GRADE_3 = "3";
    public static final String GRADE_4 = "4";
    public static final String CHANNEL_FLOWER = "flower";
    public static final float SCORE_3_5 = 3.5f;

    /**
     * Held as a string, starting at "0"; like the fields below it, it is reset only by a process
     * restart.
     */
    public static String pendingCount = "0";

    public static String currentUserId = "";
    public static int requestCount = 0;
    public static boolean isFirstLaunch = true;

    public static String message = "";
    public static String lastMessage = "";

    public static boolean isRefreshing = false;

    /**
     * SimpleDateFormat and DecimalFormat are not thread-safe, so these shared instances should
     * only be used from one thread at a time. MONEY_FORMAT turns 1234.5 into "1,234.50", and
     * INTEGER_FORMAT turns 1234567 into "1,234,567".
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("#,##0.00");
    public static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("#,###");

    public static final String LOGIN_LABEL_PRIMARY = "直接登录";
    public static final String WEBVIEW_CACHE_DIR = "/app_webview";

    public static final String MODE_NORMAL = "normal";
    public static final String MODE_DEVICE = "device";

    public static final String FLAG_ENABLED = "1";
    public static final String FLAG_DISABLED = "0";
    public static final String CODE_UNKNOWN = "99";

    /**
     * Built once when the class loads. It has the form " <name>/3.0.0/300 (Linux; Android
     * <release>; <manufacturer> Build/<id>)". The app name literal starts with a space, so the
     * string does too.
     */
    public static final String USER_AGENT = String.format(Locale.CHINA,
            "%s/%s/%d (Linux; Android %s; %s Build/%s)",
            " XunXiaBeeBill", "3.0.0", 300,
            Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID);

    /**
     * Reads App.channel on every call, so a channel set after class loading still appears. The
     * result is USER_AGENT followed by " channel: <channel>".
     */
    public static String buildUserAgent() {
        return USER_AGENT + String.format(" channel: %s", App.channel);
    }

    public static boolean isSyncing = false;
    public static boolean isNetworkAvailable = true;

    public static boolean isCitySwitchPending = false;
    public static boolean isOffline = false;
    public static String lastRequestTag;
    public static int retryCount = 0;
    public static boolean isDialogShowing = false;
    public static boolean isUploading = false;
    public static boolean isLocationReady = false;

    /**
     * In-memory copy of switch states; saveSwitchState writes the same key to this map and to
     * SharedPrefs.
     */
    public static HashMap<String, Boolean> switchStates = new HashMap<>();

    /**
     * Updates the map first, then persists the same key and value through the SharedPrefs
     * singleton.
     */
    public static void saveSwitchState(Context context, String key, boolean state) {
        switchStates.put(key, state);
        SharedPrefs.getInstance().putBoolean(key, state);
    }

    /**
     * final fixes only the reference, so entries keyed by Integer can still be added or removed.
     * HashMap does no synchronisation of its own.
     */
    public static final HashMap<Integer, LoanProductInfoResult.ProductInfo> productInfoCache = new HashMap<>();
}
