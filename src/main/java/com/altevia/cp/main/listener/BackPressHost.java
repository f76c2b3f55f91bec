package com.altevia.cp.main.listener;

/** A screen whose back press goes to its current page's handler first. */
public interface BackPressHost {
    void setFragmentOnBackPressedCallback(BackPressHandler handler);
}
