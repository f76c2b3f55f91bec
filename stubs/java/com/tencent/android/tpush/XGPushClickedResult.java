// Stand-in for the Tencent XG push SDK's XGPushClickedResult (not served): a tapped
// notification's result, passed in an intent extra, carrying its custom content (JSON text).
package com.tencent.android.tpush;

import java.io.Serializable;

public class XGPushClickedResult implements Serializable {
    private final String customContent;

    public XGPushClickedResult(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
