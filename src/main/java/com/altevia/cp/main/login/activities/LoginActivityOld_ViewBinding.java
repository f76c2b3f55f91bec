/*
 * Connects LoginActivityOld's annotated view fields and its click handler to the views of a
 * layout, and later disconnects them. The constructor looks up each required view by id, casts it
 * into the matching field and, for the five clickable views, keeps the view and installs a
 * debouncing listener that forwards to the activity's single onClick. unbind may run only once: it
 * nulls every field and detaches each listener, and a second call throws.
 */
package com.altevia.cp.main.login.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.finsphere.qucredit.R;
import com.altevia.cp.view.TitleBar;

/**
 * Holds the target until unbind so that call can tell whether the bindings were already cleared.
 */
public class LoginActivityOld_ViewBinding implements Unbinder {
  private LoginActivityOld target;

  /**
   * These views are kept only so unbind can detach their click listeners; two of them have no
   * matching field in the activity.
   */
  private View btnLoginView;

  private View btnDynamicGetCodeView;

  private View switchLoginModeView;

  private View forgetPwdView;

  private View titleRightView;

  @UiThread
  public LoginActivityOld_ViewBinding(LoginActivityOld target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivityOld_ViewBinding(final LoginActivityOld target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes the lookup throw, and the quoted text
    // names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.etPhone = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.et_pwd, "field 'etPassword'", EditText.class);
    // Lookup and cast are separate steps here because the same view is also kept and given a click
    // listener.
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, com.altevia.cp.R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, then forwards to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llPwd = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
    target.llSmsCode = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.ll_sms_code, "field 'llSmsCode'", LinearLayout.class);
    target.etVerificationCode = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.btn_dynamic_getCode, "field 'btnDynamicGetCode' and method 'onClick'");
    target.btnDynamicGetCode = Utils.castView(view, com.altevia.cp.R.id.btn_dynamic_getCode, "field 'btnDynamicGetCode'", TextView.class);
    btnDynamicGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvBottomTips = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.tv_bottom_tips, "field 'tvBottomTips'", TextView.class);
    target.lnaTvSeeProtocol = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.lna_tv_see_protocol, "field 'lnaTvSeeProtocol'", TextView.class);
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.lna_btn_switch_login_mode, "field 'lnaBtnSwitchLoginMode' and method 'onClick'");
    target.lnaBtnSwitchLoginMode = Utils.castView(view, com.altevia.cp.R.id.lna_btn_switch_login_mode, "field 'lnaBtnSwitchLoginMode'", Button.class);
    switchLoginModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lnaLLReadRegisterProtocol = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.lna_ll_read_register_protocol, "field 'lnaLLReadRegisterProtocol'", RelativeLayout.class);
    target.lnaCBAgreeProtocol = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.lna_cb_agree_protocol, "field 'lnaCBAgreeProtocol'", CheckBox.class);
    // The forgot-password view has no field in the activity; only its click listener is bound.
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.tv_forget_pwd, "method 'onClick'");
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The title bar's right text is likewise bound only for clicks, which onClick treats like the
    // switch-mode button.
    view = Utils.findRequiredView(source, com.altevia.cp.R.id.title_right_textview, "method 'onClick'");
    titleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and then cleared, so a repeated unbind sees null and throws
    // instead of running twice.
    LoginActivityOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to views after unbinding.
    target.titleBar = null;
    target.etPhone = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.llPwd = null;
    target.llSmsCode = null;
    target.etVerificationCode = null;
    target.btnDynamicGetCode = null;
    target.tvBottomTips = null;
    target.lnaTvSeeProtocol = null;
    target.lnaBtnSwitchLoginMode = null;
    target.lnaLLReadRegisterProtocol = null;
    target.lnaCBAgreeProtocol = null;

    // Each listener is removed before its view reference is dropped, so the views no longer point
    // back at the activity.
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnDynamicGetCodeView.setOnClickListener(null);
    btnDynamicGetCodeView = null;
    switchLoginModeView.setOnClickListener(null);
    switchLoginModeView = null;
    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;
  }
}
