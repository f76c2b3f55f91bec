/*
 * Receives callbacks from the XG push SDK for registration, unregistration, tag set and delete,
 * pass-through text messages, and notifications being shown or clicked. Each callback only writes
 * its own name to the error log under TAG. The error codes, tag names, messages and results passed
 * in are never read, so no callback changes app state.
 */
package com.altevia.cp.xgpush.receivers;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XGMessageReceiver extends XGPushBaseReceiver {
    /**
     * Log tag shared by every callback in this class.
     */
    public static final String TAG = "XGMessageReceiver";

    // 注册结果（信鸽服务器反馈注册状态）
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        // errorCode is not checked, so success and failure produce the same log line.
        Log.e(TAG, "onRegisterResult");
    }

    //反注册结果（信鸽服务关闭注册状态）
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        Log.e(TAG, "onUnregisterResult");
    }

    //Tag操作结果
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        Log.e(TAG, "onSetTagResult");
    }

    //删除Tag操作结果
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        Log.e(TAG, "onDeleteTagResult");
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // The message content is not read, so a pass-through message has no effect beyond this log
        // line.
        Log.e(TAG, "onTextMessage");
    }

    /**
     * 通知被打开触发的结果
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult clickedResult) {
        Log.e(TAG, "onNotifactionClickedResult");
    }

    //通知展示结果
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult showedResult) {
        Log.e(TAG, "onNotifactionShowedResult");
    }
}
