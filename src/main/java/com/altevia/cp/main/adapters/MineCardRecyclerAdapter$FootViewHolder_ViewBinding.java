/*
 * Binds the footer row holder's one view, the relative layout with id imcra_ll_content, to its
 * field when the row is inflated. unbind clears the field and the stored target.
 */
package com.altevia.cp.main.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

/**
 * Binds FootViewHolder's annotated field to the inflated footer row, and clears it on unbind.
 */
public class MineCardRecyclerAdapter$FootViewHolder_ViewBinding implements Unbinder {
  private MineCardRecyclerAdapter.FootViewHolder target;

  @UiThread
  public MineCardRecyclerAdapter$FootViewHolder_ViewBinding(MineCardRecyclerAdapter.FootViewHolder target,
      View source) {
    this.target = target;

    target.imcraLlContent = Utils.findRequiredViewAsType(source, R.id.imcra_ll_content, "field 'imcraLlContent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineCardRecyclerAdapter.FootViewHolder target = this.target;
    // The target is dropped on the first unbind, so a second call finds it null and throws rather
    // than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imcraLlContent = null;
  }
}
