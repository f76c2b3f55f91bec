package com.altevia.utils.net;

/** What a request tells its caller: start, the reply text or an error, then finish. */
public interface ApiCallback {
    void onReqStart();

    void onSuccess(String json);

    void onError(String msg);

    void onReqFinish();
}
