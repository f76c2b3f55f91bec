/*
 * Wires LoginActivity's views to its fields and to its click handling. The constructor finds each
 * view in the given root by id, checks its type and stores it in the activity's field. For
 * clickable views it also sets a listener that passes the tapped view to onViewClicked. The seven
 * clickable views are also kept here so that unbind can remove their listeners after clearing the
 * activity's fields. unbind works once per binding.
 */
package com.altevia.cp.main.login.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.finsphere.qucredit.R;
import com.altevia.cp.view.TitleBar;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Views with a listener are kept separately because two of them, the one-click login icon and
   * the protocol text, have no field in the activity, yet their listeners still have to be
   * removed.
   */
  private View viewLaIvAccountDelete;

  private View viewLaIvPasswordCanSee;

  private View viewLaTvGetSms;

  private View viewLaTvForgetPassword;

  private View viewLaTvLogin;

  private View viewLaIvSyOneClickLogin;

  private View viewLaTvRegisterProtocol;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each clickable view and copied into that view's own field
    // before the next lookup.
    View view;
    // The title bar id comes from a different R class than the other ids. Each required lookup
    // throws when its id is missing from the layout, and the quoted text names the field in the
    // error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.laIvAccountIcon = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_iv_account_icon, "field 'laIvAccountIcon'", ImageView.class);
    target.laEtAccount = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_et_account, "field 'laEtAccount'", EditText.class);
    // The view is found first and cast in a second step, unlike the plain fields, so the uncast
    // view can be kept for the listener. The cast fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_iv_account_delete, "field 'laIvAccountDelete' and method 'onViewClicked'");
    target.laIvAccountDelete = Utils.castView(view, com.altevia.cp.R.id.la_iv_account_delete, "field 'laIvAccountDelete'", ImageView.class);
    viewLaIvAccountDelete = view;
    // The debouncing listener holds back a click that comes right after one it has just handled.
    // All seven listeners lead to the single onViewClicked, which tells the views apart by the
    // view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.laLlAccount = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_ll_account, "field 'laLlAccount'", LinearLayout.class);
    target.laEtPassword = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_et_password, "field 'laEtPassword'", EditText.class);
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_iv_password_can_see, "field 'laIvPasswordCanSee' and method 'onViewClicked'");
    target.laIvPasswordCanSee = Utils.castView(view, com.altevia.cp.R.id.la_iv_password_can_see, "field 'laIvPasswordCanSee'", ImageView.class);
    viewLaIvPasswordCanSee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.laLlPassword = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_ll_password, "field 'laLlPassword'", LinearLayout.class);
    target.laEtVerification = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_et_verification, "field 'laEtVerification'", EditText.class);
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_tv_get_sms, "field 'laTvGetSms' and method 'onViewClicked'");
    target.laTvGetSms = Utils.castView(view, com.altevia.cp.R.id.la_tv_get_sms, "field 'laTvGetSms'", TextView.class);
    viewLaTvGetSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.laLlVerification = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.la_ll_verification, "field 'laLlVerification'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_tv_forget_password, "field 'laTvForgetPassword' and method 'onViewClicked'");
    target.laTvForgetPassword = Utils.castView(view, com.altevia.cp.R.id.la_tv_forget_password, "field 'laTvForgetPassword'", TextView.class);
    viewLaTvForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_tv_login, "field 'laTvLogin' and method 'onViewClicked'");
    target.laTvLogin = Utils.castView(view, com.altevia.cp.R.id.la_tv_login, "field 'laTvLogin'", TextView.class);
    viewLaTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a listener is bound here, because the activity has no field for this view.
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_iv_sy_one_click_login, "method 'onViewClicked'");
    viewLaIvSyOneClickLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.la_tv_register_protocol, "method 'onViewClicked'");
    viewLaTvRegisterProtocol = view;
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
    LoginActivity target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared first, then each listener is removed and its held view
    // dropped. Using one of these fields after unbind gives a NullPointerException.
    target.titleBar = null;
    target.laIvAccountIcon = null;
    target.laEtAccount = null;
    target.laIvAccountDelete = null;
    target.laLlAccount = null;
    target.laEtPassword = null;
    target.laIvPasswordCanSee = null;
    target.laLlPassword = null;
    target.laEtVerification = null;
    target.laTvGetSms = null;
    target.laLlVerification = null;
    target.laTvForgetPassword = null;
    target.laTvLogin = null;

    // Listener removal covers all seven clickable views, including the two that have no activity
    // field.
    viewLaIvAccountDelete.setOnClickListener(null);
    viewLaIvAccountDelete = null;
    viewLaIvPasswordCanSee.setOnClickListener(null);
    viewLaIvPasswordCanSee = null;
    viewLaTvGetSms.setOnClickListener(null);
    viewLaTvGetSms = null;
    viewLaTvForgetPassword.setOnClickListener(null);
    viewLaTvForgetPassword = null;
    viewLaTvLogin.setOnClickListener(null);
    viewLaTvLogin = null;
    viewLaIvSyOneClickLogin.setOnClickListener(null);
    viewLaIvSyOneClickLogin = null;
    viewLaTvRegisterProtocol.setOnClickListener(null);
    viewLaTvRegisterProtocol = null;
  }
}
