// Stand-in for the Tencent XG push SDK's XGPushShowedResult (not served): the app uses it only
// as a callback parameter type.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
