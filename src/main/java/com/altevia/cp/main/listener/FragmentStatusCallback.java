package com.altevia.cp.main.listener;

/** A screen that tells its pages to reload after the login state or the city changed. */
public interface FragmentStatusCallback {
    void updateFragmentsStatus();
}
