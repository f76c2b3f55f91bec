package com.altevia.cp.main.mine;

/** Told when the user confirms a dialog that leads to login (or, when logged in, on to the offer). */
public interface LoginCallback {
    void onConfirm();
}
