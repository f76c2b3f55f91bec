package com.altevia.global;

/** Told when the credit page's red dot state changed. */
public interface RedDotListener {
    void onCreditFragmentRedDotChanged();
}
