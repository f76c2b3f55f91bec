/*
 * Connects LoginActivity to its layout. The constructor finds each required view in the source
 * view and assigns it to the activity's fields. It also installs debouncing click listeners on
 * five views, all of which forward to the activity's onClick. unbind reverses this by clearing the
 * fields and listeners, and it may run only once per binding. The binding must be created after
 * the activity's content view is set, because a required view that cannot be found causes an
 * exception.
 */
package com.altevia.cp.main.login;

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

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners after the target's
     * fields are cleared; two of them have no field on the activity.
     */
    private View viewBtnLogin;
    private View viewSwitchLoginMode;
    private View viewBtnDynamicGetCode;
    private View viewForgetPwd;
    private View viewTitleRight;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Binds against the window's decor view, so every id is looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        // view is reused for each clickable lookup: findRequiredView finds it, castView gives it
        // the field's type, and it is stored for unbind.
        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.etPhone = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.et_pwd, "field 'etPassword'", EditText.class);
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, com.altevia.cp.R.id.btn_login, "field 'btnLogin'", Button.class);
        viewBtnLogin = view;
        // DebouncingOnClickListener ignores a second click that arrives before the first has been
        // handled, so a rapid double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llPwd = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.ll_pwd, "field 'llPwd'", LinearLayout.class);
        target.llSmsCode = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.ll_sms_code, "field 'llSmsCode'", LinearLayout.class);
        target.etVerificationCode = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.btn_dynamic_getCode, "field 'btnDynamicGetCode' and method 'onClick'");
        target.btnDynamicGetCode = Utils.castView(view, com.altevia.cp.R.id.btn_dynamic_getCode, "field 'btnDynamicGetCode'", TextView.class);
        viewBtnDynamicGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvBottomTips = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.tv_bottom_tips, "field 'tvBottomTips'", TextView.class);
        target.lnaTvSeeProtocol = Utils.findRequiredViewAsType(source,
                com.altevia.cp.R.id.lna_tv_see_protocol, "field 'lnaTvSeeProtocol'", TextView.class);
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.lna_btn_switch_login_mode, "field 'lnaBtnSwitchLoginMode' and method 'onClick'");
        target.lnaBtnSwitchLoginMode = Utils.castView(view, com.altevia.cp.R.id.lna_btn_switch_login_mode, "field 'lnaBtnSwitchLoginMode'", Button.class);
        viewSwitchLoginMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.lnaLLReadRegisterProtocol = Utils.findRequiredViewAsType(source,
                com.altevia.cp.R.id.lna_ll_read_register_protocol, "field 'lnaLLReadRegisterProtocol'", RelativeLayout.class);
        target.lnaCBAgreeProtocol = Utils.findRequiredViewAsType(source, com.altevia.cp.R.id.lna_cb_agree_protocol, "field 'lnaCBAgreeProtocol'", CheckBox.class);
        // The forgot-password and title-right views have no field on the activity; only their
        // listeners are bound.
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.tv_forget_pwd, "method 'onClick'");
        viewForgetPwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, com.altevia.cp.R.id.title_right_textview, "method 'onClick'");
        viewTitleRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target into a local and nulling the field first makes a second unbind throw
        // IllegalStateException instead of touching cleared state.
        LoginActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.etPhone = null;
        target.etPassword = null;
        target.btnLogin = null;
        target.llPwd = null;
        target.llSmsCode = null;
        target.etVerificationCode = null;
        target.btnDynamicGetCode = null;
        target.tvBottomTips = null;
        target.lnaTvSeeProtocol=null;
        target.lnaBtnSwitchLoginMode=null;
        target.lnaLLReadRegisterProtocol=null;
        target.lnaCBAgreeProtocol=null;

        // Detaching the listeners removes the views' references to the activity through the
        // anonymous listener classes.
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewBtnDynamicGetCode.setOnClickListener(null);
        viewBtnDynamicGetCode = null;
        viewSwitchLoginMode.setOnClickListener(null);
        viewSwitchLoginMode = null;
        viewForgetPwd.setOnClickListener(null);
        viewForgetPwd = null;
        viewTitleRight.setOnClickListener(null);
        viewTitleRight = null;
    }
}
