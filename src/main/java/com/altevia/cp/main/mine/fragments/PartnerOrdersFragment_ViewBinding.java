/*
 * Links a PartnerOrdersFragment to its views. The constructor looks up the RecyclerView and the
 * empty-page layout in source and writes them into the fragment's fields, and unbind nulls those
 * fields again. unbind can run once; a second call throws because target is already null.
 */
package com.altevia.cp.main.mine.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class PartnerOrdersFragment_ViewBinding implements Unbinder {
  private PartnerOrdersFragment target;

  @UiThread
  public PartnerOrdersFragment_ViewBinding(PartnerOrdersFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another type, naming the
    // field in its message.
    target.fpoRvContent = Utils.findRequiredViewAsType(source, R.id.fpo_rv_content, "field 'fpoRvContent'", RecyclerView.class);
    target.layoutEmptyPage = Utils.findRequiredViewAsType(source, R.id.layout_empty_page, "field 'layoutEmptyPage'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerOrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fpoRvContent = null;
    target.layoutEmptyPage = null;
  }
}
