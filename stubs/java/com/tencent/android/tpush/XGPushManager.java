// Stand-in for the Tencent XG push SDK's XGPushManager (not served): a plain push service that
// keeps the account the app binds in memory; nothing is pushed.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    private static String account;

    public static synchronized void bindAccount(Context context, String account) {
        XGPushManager.account = account;
    }

    /** Test hook: the account last bound (what the push service would deliver to). */
    public static synchronized String getAccount() {
        return account;
    }
}
