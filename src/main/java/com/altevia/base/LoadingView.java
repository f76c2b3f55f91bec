package com.altevia.base;

/** Something that can show a modal loading indicator while a request runs. */
public interface LoadingView {
    void showLoading(boolean show);
}
