package com.altevia.utils.http;

/** The request callback, under the name some screens import. */
public interface ApiCallback extends com.altevia.utils.net.ApiCallback {
}
