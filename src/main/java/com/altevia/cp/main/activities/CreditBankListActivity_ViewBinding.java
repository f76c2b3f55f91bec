/*
 * Connects CreditBankListActivity's view fields and click handler to its layout. The constructor
 * looks up each view by id, failing if one is missing, and sends both clickable views to
 * onViewClicked; unbind undoes all of this, and only once.
 */
package com.altevia.cp.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.altevia.cp.R;
import com.altevia.cp.view.LoadingView;
import com.altevia.cp.view.TitleBar;

public class CreditBankListActivity_ViewBinding implements Unbinder {
  private CreditBankListActivity target;

  private View view2;

  private View view3;

  @UiThread
  public CreditBankListActivity_ViewBinding(CreditBankListActivity target) {
    // This form binds against the whole window, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditBankListActivity_ViewBinding(final CreditBankListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.acmeTbTitleBar = Utils.findRequiredViewAsType(source, R.id.acme_tb_title_bar, "field 'acmeTbTitleBar'", TitleBar.class);
    target.acmeRvBankContent = Utils.findRequiredViewAsType(source, R.id.acme_rv_content, "field 'acmeRvBankContent'", RecyclerView.class);
    target.acmeRvCoopContent = Utils.findRequiredViewAsType(source, R.id.acme_rv_coop_content, "field 'acmeRvCoopContent'", RecyclerView.class);
    target.acmeIvMsgIcon = Utils.findRequiredViewAsType(source, R.id.acme_iv_msg_icon, "field 'acmeIvMsgIcon'", ImageView.class);
    target.acmeTvMsg = Utils.findRequiredViewAsType(source, R.id.acme_tv_msg, "field 'acmeTvMsg'", TextView.class);
    target.layoutLoadingView = Utils.findRequiredViewAsType(source, R.id.layout_loading_view, "field 'layoutLoadingView'", LoadingView.class);
    view = Utils.findRequiredView(source, R.id.acme_tv_vip, "method 'onViewClicked'");
    // Kept so that unbind can remove the listener.
    view2 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acme_tv_register_card_progress, "method 'onViewClicked'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditBankListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding the views after unbinding.
    target.acmeTbTitleBar = null;
    target.acmeRvBankContent = null;
    target.acmeRvCoopContent = null;
    target.acmeIvMsgIcon = null;
    target.acmeTvMsg = null;
    target.layoutLoadingView = null;

    // Removing the listeners stops the views from referring back to the activity.
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
  }
}
