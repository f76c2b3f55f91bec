// Stand-in for the Tencent XG push SDK's XGPushManager (not served): a plain push service;
// nothing is pushed, so binding an account has nothing to do.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    public static void bindAccount(Context context, String account) {
    }
}
