// Stand-in for the JD Kepler SDK's OpenAppAction (not served): the status callback of
// KeplerApiManager's openAppWebViewPage (1 start, 2 scheme error, 3 no JD app, 4 URL not
// whitelisted, -1100 network error).
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
