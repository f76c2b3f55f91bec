// Stand-in for the JD Kepler SDK's KelperTask (not served; "Kelper" is the SDK's spelling): a
// pending request to open a page in the JD app, which the caller may cancel.
package com.kepler.jd.sdk.bean;

public class KelperTask {
    private volatile boolean cancel;

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
