// Stand-in for the Baidu RIM SDK's RimServiceCallback (not served): the answer of
// BaiduRIM.accessRimService; retCode 0 is success, retMap holds "result" or "retMsg".
package com.baidu.fsg.api;

import java.util.Map;

public interface RimServiceCallback {
    void onResult(int retCode, Map<String, Object> retMap);
}
