package com.altevia.cp.main.bases;

import android.view.View;

/**
 * A click on a bank (or card) row of a list.
 */
public interface OnBankClickListener {
    void onItemClick(View v, BaseViewHolder holder, int position);
}
