/*
 * Binds an FAQ item row's question and answer texts and their two LinearLayout containers into a
 * FAQActivity.FaqItemViewHolder, finding each by id in the row view source. unbind nulls each
 * field and target, and a second call throws IllegalStateException.
 */
package com.altevia.cp.main.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;

public class FAQActivity$FaqItemViewHolder_ViewBinding implements Unbinder {
  private FAQActivity.FaqItemViewHolder target;

  @UiThread
  public FAQActivity$FaqItemViewHolder_ViewBinding(FAQActivity.FaqItemViewHolder target, View source) {
    this.target = target;

    target.tvFaqItemQuestion = Utils.findRequiredViewAsType(source, R.id.tv_faq_item_question, "field 'tvFaqItemQuestion'", TextView.class);
    target.tvFaqItemAnswer = Utils.findRequiredViewAsType(source, R.id.tv_faq_item_answer, "field 'tvFaqItemAnswer'", TextView.class);
    // The two containers are bound as LinearLayout, so changing ll_item_faq_question or
    // ll_item_faq_answer to another layout type in the XML makes this lookup throw.
    target.llItemFaqQuestion = Utils.findRequiredViewAsType(source, R.id.ll_item_faq_question, "field 'llItemFaqQuestion'", LinearLayout.class);
    target.llItemFaqAnswer = Utils.findRequiredViewAsType(source, R.id.ll_item_faq_answer, "field 'llItemFaqAnswer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity.FaqItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFaqItemQuestion = null;
    target.tvFaqItemAnswer = null;
    target.llItemFaqQuestion = null;
    target.llItemFaqAnswer = null;
  }
}
