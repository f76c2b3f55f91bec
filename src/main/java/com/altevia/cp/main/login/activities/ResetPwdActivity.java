/*
 * Resets a forgotten password in two requests. First a code is sent by SMS to the entered number.
 * Then the number, the code and the encoded new password go to the reset endpoint. After a
 * successful send, a 60-second SmsCountdownTimer disables the code button; any old timer is
 * stopped before a new one starts, and the timer is cancelled when the screen is destroyed. A
 * successful reset closes the screen with RESULT_OK.
 */
package com.altevia.cp.main.login.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.main.login.widget.SmsCountdownTimer;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.AppConstants;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.PhoneValidator;
import com.altevia.utils.net.HttpCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets a new login password: the number (the "phoneNum" extra, as typed on the login screen) gets
 * a code by SMS (busType findPwd), and the code goes to the server with the new password.
 */
public class ResetPwdActivity extends AbsBaseActivity {
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;
    private TextView tvGetCode;
    private SmsCountdownTimer countdown;

    @Override
    protected int getLayoutId() {
        return R.layout.login_reset_pwd_activity;
    }

    @Override
    protected void initViews() {
        ((TitleBar) findViewById(R.id.rp_title_bar)).setMiddleTitleText(getString(R.string.str_reset_pwd_title));
        etPhone = findViewById(R.id.rp_et_phone);
        etCode = findViewById(R.id.rp_et_code);
        etPassword = findViewById(R.id.rp_et_password);
        tvGetCode = findViewById(R.id.rp_tv_get_code);
        // The number passed in only pre-fills the field; it is checked again each time it is used.
        etPhone.setText(getIntent().getStringExtra("phoneNum"));
        tvGetCode.setOnClickListener(v -> {
            // The countdown keeps the button disabled, so no new code can be requested until it
            // ends.
            if (v.isEnabled() && validateInput()) sendCode();
        });
        findViewById(R.id.rp_tv_submit).setOnClickListener(v -> submit());
    }

    @Override
    protected boolean validateInput() {
        // Only the phone number is checked here; submit adds the code and password checks after
        // this one.
        if (!PhoneValidator.isValidPhone(etPhone.getText().toString())) {
            DialogUtils.showMessage(this, getString(R.string.str_invalid_phone));
            return false;
        }
        return true;
    }

    private void sendCode() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", etPhone.getText().toString());
        params.put("busType", AppConstants.ACTION_FIND_PWD);
        httpClient.request(ApiClient.getUrl("sms/sendSmsLoginCode"), params, new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                ResultInfo result = JsonUtils.fromJson(json, ResultInfo.class);
                // An unreadable reply is dropped without a message, unlike the null case in
                // submit.
                if (result == null) return;
                DialogUtils.showMessage(context, result.getDisplayInfo());
                if (result.isOperationResult()) {
                    // Stopping the old timer first gives the button its original text back before
                    // the new timer saves that text. Without it, the new timer would save a stale
                    // seconds count and show it after the count ends.
                    if (countdown != null) countdown.stopCountdown();
                    // A null format and a background of 0 keep the default counting text and the
                    // button's own background. With no listener, the timer itself re-enables the
                    // button when the 60 seconds run out.
                    countdown = new SmsCountdownTimer(60000L, tvGetCode, context, null, 0,
                            R.color.gray_cccccc, R.color.selector_la_btn_get_sms_clickable);
                    countdown.startCountdown();
                }
            }
        }, true);
    }

    private void submit() {
        if (!validateInput()) return;
        // Checks run in the order phone, code, password, and only the first failure is shown.
        if (isTextViewHasNull(etCode)) {
            DialogUtils.showMessage(this, getString(R.string.str_input_sms_code));
            return;
        }
        if (!PhoneValidator.isValidPassword(etPassword.getText().toString())) {
            DialogUtils.showMessage(this, getString(R.string.str_invalid_password));
            return;
        }
        Map<String, Object> params = ApiClient.getCommonParams(true, false);
        params.put("mobileNo", etPhone.getText().toString());
        params.put("smsVCode", etCode.getText().toString());
        // The password is not sent as typed but passed through AliasUtils.encode.
        params.put("password", AliasUtils.encode(etPassword.getText().toString()));
        httpClient.request(ApiClient.getUrl("user/resetPwd"), params, new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                ResultInfo result = JsonUtils.fromJson(json, ResultInfo.class);
                if (result == null) {
                    DialogUtils.showMessage(context, getString(R.string.str_reset_pwd_failed));
                    return;
                }
                DialogUtils.showMessage(context, result.getDisplayInfo());
                // The server's message is shown either way, but only a successful result closes
                // the screen.
                if (result.isOperationResult()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, true);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so the timer does not touch the button after the screen
        // is gone.
        if (countdown != null) countdown.cancel();
        super.onDestroy();
    }
}
