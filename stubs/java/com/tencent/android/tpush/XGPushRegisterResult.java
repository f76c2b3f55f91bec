// Stand-in for the Tencent XG push SDK's XGPushRegisterResult (not served): the app uses it
// only as a callback parameter type.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
