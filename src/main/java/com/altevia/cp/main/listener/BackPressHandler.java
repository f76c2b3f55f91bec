package com.altevia.cp.main.listener;

/** A page that wants the back press first; true when it handled it. */
public interface BackPressHandler {
    boolean handleBackPressed();
}
