package com.altevia.base;

/** Something that can show a modal loading indicator while a request runs. */
public interface LoadingView2 {
    void showLoading(boolean show);
}
