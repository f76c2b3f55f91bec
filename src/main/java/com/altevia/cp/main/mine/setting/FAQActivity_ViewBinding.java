/*
 * Binds the FAQ list and title bar into a FAQActivity, either from a given view or, through the
 * one-argument constructor, from the activity window's decor view. unbind nulls both fields and
 * may run only once.
 */
package com.altevia.cp.main.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.TitleBar;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    // The decor view spans the whole window, so ids in the activity's content layout are found
    // there; the layout has to be set first or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target, View source) {
    this.target = target;

    target.lvFaq = Utils.findRequiredViewAsType(source, R.id.lv_faq, "field 'lvFaq'", ListView.class);
    target.barFaq = Utils.findRequiredViewAsType(source, R.id.bar_faq, "field 'barFaq'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvFaq = null;
    target.barFaq = null;
  }
}
