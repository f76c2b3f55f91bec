/*
 * Butter Knife view binding for MessageCenterActivity: it looks up the three annotated views by
 * id, assigns them to the activity's fields, and clears those fields in unbind.
 */
package com.altevia.cp.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.altevia.cp.R;
import com.altevia.cp.view.SwipeRecyclerView;

public class MessageCenterActivity_ViewBinding implements Unbinder {
  private MessageCenterActivity target;

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageCenterActivity_ViewBinding(MessageCenterActivity target, View source) {
    this.target = target;

    // Each lookup is required: it fails when the id is missing or the view has a different type,
    // and the string names the field in that error.
    target.amcRvContent = Utils.findRequiredViewAsType(source, R.id.amc_rv_content, "field 'amcRvContent'", SwipeRecyclerView.class);
    target.amcPcfPullRefresh = Utils.findRequiredViewAsType(source, R.id.amc_pcf_pull_refresh, "field 'amcPcfPullRefresh'", PtrClassicFrameLayout.class);
    target.amcRlEmpty = Utils.findRequiredViewAsType(source, R.id.amc_rl_empty, "field 'amcRlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageCenterActivity target = this.target;
    // Unbinding works once only; the target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amcRvContent = null;
    target.amcPcfPullRefresh = null;
    target.amcRlEmpty = null;
  }
}
