// Stand-in for the Tencent XG push SDK's XGPushBaseReceiver (not served): the receiver base
// with the SDK's result callbacks ("Notifaction" is the SDK's spelling). A broadcast carrying an
// XGPushClickedResult under EXTRA_CLICKED_RESULT is passed to onNotifactionClickedResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    /** The extra key the app reads a tapped notification's result from. */
    public static final String EXTRA_CLICKED_RESULT = "tag.tpush.NOTIFIC";

    @Override
    public void onReceive(Context context, Intent intent) {
        Object clicked = intent.getSerializableExtra(EXTRA_CLICKED_RESULT);
        if (clicked instanceof XGPushClickedResult) {
            onNotifactionClickedResult(context, (XGPushClickedResult) clicked);
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult);
}
