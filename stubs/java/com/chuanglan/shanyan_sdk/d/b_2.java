// Stand-in for the Shanyan one-click login SDK's result listener (not served), under the names
// the app calls: a(code, result), where code 1000 carries the sign-in JSON in result.
package com.chuanglan.shanyan_sdk.d;

public interface b_2 {
    void a(int code, String result);
}
