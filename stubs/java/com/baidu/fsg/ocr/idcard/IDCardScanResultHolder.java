// Stand-in for the Baidu RIM SDK's IDCardScanResultHolder (not served): the part of the ID card flow that the
// edit screen calls, written from its calls.
package com.baidu.fsg.ocr.idcard;

import org.json.JSONObject;

/**
 * Holds the last ID card scan result (JSON of IDCardDetectResponse) for the edit screen.
 */
public final class IDCardScanResultHolder {

    private static final IDCardScanResultHolder INSTANCE = new IDCardScanResultHolder();

    private JSONObject scanResult;

    private IDCardScanResultHolder() {
    }

    public static IDCardScanResultHolder getInstance() {
        return INSTANCE;
    }

    public synchronized JSONObject getScanResult() {
        return scanResult;
    }

    /** Test hook: where the SDK's scan step (not here) would leave its result. */
    public synchronized void setScanResult(JSONObject scanResult) {
        this.scanResult = scanResult;
    }
}
