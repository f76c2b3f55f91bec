/*
 * Binds the title text of an FAQ title row into a FAQActivity.FaqTitleViewHolder and clears it
 * again in unbind, which may run only once.
 */
package com.altevia.cp.main.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class FAQActivity$FaqTitleViewHolder_ViewBinding implements Unbinder {
  private FAQActivity.FaqTitleViewHolder target;

  @UiThread
  public FAQActivity$FaqTitleViewHolder_ViewBinding(FAQActivity.FaqTitleViewHolder target, View source) {
    this.target = target;

    // The view comes from id tv_faq_BillTitle though the field is tvFaqTitleQuestion; renaming
    // either side means updating this line.
    target.tvFaqTitleQuestion = Utils.findRequiredViewAsType(source, R.id.tv_faq_BillTitle, "field 'tvFaqTitleQuestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity.FaqTitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFaqTitleQuestion = null;
  }
}
