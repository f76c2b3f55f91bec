/*
 * Looks up the four card-row views by id when constructed, throwing if any view is missing or has
 * the wrong type; unbind nulls them and refuses to run twice.
 */
package com.altevia.cp.main.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

/**
 * Binds DataViewHolder's annotated fields to views in the inflated card row, and clears them on
 * unbind.
 */
public class MineCardRecyclerAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private MineCardRecyclerAdapter.DataViewHolder target;

  @UiThread
  public MineCardRecyclerAdapter$DataViewHolder_ViewBinding(MineCardRecyclerAdapter.DataViewHolder target,
      View source) {
    // Kept so that unbind can clear the holder's fields.
    this.target = target;

    target.imcraIvIcon = Utils.findRequiredViewAsType(source, R.id.imcra_iv_icon, "field 'imcraIvIcon'", ImageView.class);
    target.imcraTvBankName = Utils.findRequiredViewAsType(source, R.id.imcra_tv_bank_name, "field 'imcraTvBankName'", TextView.class);
    target.imcraTvCardId = Utils.findRequiredViewAsType(source, R.id.imcra_tv_card_id, "field 'imcraTvCardId'", TextView.class);
    target.imcraLlContent = Utils.findRequiredViewAsType(source, R.id.imcra_ll_content, "field 'imcraLlContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCardRecyclerAdapter.DataViewHolder target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the holder no longer keeps the row views.
    target.imcraIvIcon = null;
    target.imcraTvBankName = null;
    target.imcraTvCardId = null;
    target.imcraLlContent = null;
  }
}
