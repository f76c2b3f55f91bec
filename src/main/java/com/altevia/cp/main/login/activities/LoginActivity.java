/*
 * Drives phone-number login by SMS code, by password, or by a one-click flow through the shanyan
 * SDK, and reports the outcome to the caller through setResult. Startup wires the title-bar mode
 * toggle, asks for READ_PHONE_STATE, attaches input listeners, and then fills the account field
 * from the last saved login name. Every text edit recomputes which buttons are enabled from the
 * mutable loginType and the shared smsCountdown. All three login paths end in handleLoginResult,
 * which either shows the server's message or runs onLoginSuccess. onLoginSuccess stores the user,
 * binds push, starts the bill sync service, saves the login name and clears the login stack.
 */
package com.altevia.cp.main.login.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.android.tpush.XGPushManager;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.KeyboardUtils;
import com.altevia.utils.PhoneValidator;
import com.altevia.utils.SharedPrefs;
import com.altevia.utils.http.ApiCallback;
import com.altevia.utils.http.HttpCallback;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.login.widget.SmsCountdownTimer;
import com.altevia.cp.syc.BillSycService;
import com.altevia.cp.utils.navigation.PromptUtils;
import com.altevia.cp.utils.navigation.WebNavigator;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.App;
import com.altevia.global.AppConstants;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Relies on members that are not declared here, such as httpClient, app, context, showLoading,
 * launch and isTextViewHasNull, so their behaviour comes from AbsBaseActivity or its parents.
 */
public class LoginActivity extends AbsBaseActivity {

    /**
     * Intent extra keys that initFromIntent reads; a missing extra falls back to false and 0.
     */
    public static final String NEED_PHONEAUTH = "key_needphoneauth";
    public static final String LOGIN_TO = "key_login_to";
    /**
     * Values for loginType, which decides the visible fields, the validation rules and the login
     * endpoint.
     */
    public static final int LOGIN_TYPE_SMS = 1, LOGIN_TYPE_PWD = 2;
    public static final String PHONENUM_TYPE_CTCC = "CTCC";

    @BindView(com.finsphere.qucredit.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.la_iv_account_icon)
    ImageView laIvAccountIcon;
    @BindView(R.id.la_et_account)
    EditText laEtAccount;
    @BindView(R.id.la_iv_account_delete)
    ImageView laIvAccountDelete;
    @BindView(R.id.la_ll_account)
    LinearLayout laLlAccount;

    @BindView(R.id.la_et_password)
    EditText laEtPassword;
    @BindView(R.id.la_iv_password_can_see)
    ImageView laIvPasswordCanSee;
    @BindView(R.id.la_ll_password)
    LinearLayout laLlPassword;

    @BindView(R.id.la_et_verification)
    EditText laEtVerification;
    @BindView(R.id.la_tv_get_sms)
    TextView laTvGetSms;
    @BindView(R.id.la_ll_verification)
    LinearLayout laLlVerification;

    @BindView(R.id.la_tv_forget_password)
    TextView laTvForgetPassword;
    @BindView(R.id.la_tv_login)
    TextView laTvLogin;

    /**
     * Changed only by toggleLoginMode; each change is followed by refreshUi so the views match the
     * mode.
     */
    private int loginType = LOGIN_TYPE_SMS;//默认短信验证码登录
    private boolean passwordVisible = false;
    /**
     * Holds at most one timer for the get-SMS button: each successful send replaces it, and
     * onDestroy cancels it.
     */
    private SmsCountdownTimer smsCountdown;
    protected boolean needPhoneAuth = false;
    /**
     * Only the value 1 makes a successful login open MainActivity; any other value leaves
     * navigation to the caller.
     */
    protected int loginTo = 0;

    /**
     * Parses the reply as ResultInfo and returns silently if parsing gives null, so no dialog
     * appears then. The server's display text is shown even when the send failed. Only a
     * successful send restarts the countdown.
     */
    private ApiCallback smsCallback = new HttpCallback(this) {

        @Override
        public void onSuccess(String result) {
            ResultInfo resultInfo = JsonUtils.fromJson(result, ResultInfo.class);
            if (resultInfo == null) {
                return;
            }

            DialogUtils.showMessage(context, resultInfo.getDisplayInfo());
            if (resultInfo.isOperationResult()) {
                // Stops any earlier timer first so that two countdowns never drive the same
                // laTvGetSms button.
                if(smsCountdown != null) {
                    smsCountdown.stopCountdown();
                }
                // Runs for 60000 ms, which is 60 seconds. The button is disabled at start, and on
                // cancel or finish its enabled state is worked out again from the phone number
                // through updateSmsButton.
                smsCountdown = new SmsCountdownTimer(60000L, laTvGetSms,
                        context, null,
                        R.drawable.selector_corner20_tran,
                        R.color.gray_cccccc,
                        R.color.selector_la_btn_get_sms_clickable,
                        new SmsCountdownTimer.SmsCountdownListener() {
                            @Override
                            public void onStart() {
                                laTvGetSms.setEnabled(false);
                            }

                            @Override
                            public void onCancel() {
                                updateSmsButton();
                            }

                            @Override
                            public void onFinish() {
                                updateSmsButton();
                            }
                        });
                smsCountdown.startCountdown();
            }
        }

        @Override
        public void onReqStart() {
            showLoading(true);
        }

        @Override
        public void onReqFinish() {
            showLoading(false);
        }
    };

    /**
     * Shared by password and SMS-code login; the one-click flow in flashLogin uses its own inline
     * callback instead.
     */
    protected ApiCallback loginCallback = new HttpCallback(this) {

        @Override
        public void onSuccess(String result) {
            UserData userData = JsonUtils.fromJson(result, UserData.class);
            handleLoginResult(userData);
        }

        @Override
        public void onReqStart() {
            showLoading(true);
        }

        @Override
        public void onReqFinish() {
            showLoading(false);
        }
    };

    /**
     * Attached to all three input fields, so every edit re-runs updateButtons once the text has
     * settled.
     */
    protected TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };

    /**
     * Codes passed to setResult; this class itself sets only RESULT_LOGIN_SUCCESS on success and
     * RESULT_CANCELED on back press or failed login.
     */
    public static class ResultCode {

        public final static int RESULT_LOGIN_SUCCESS = 0x147;
        public final static int RESULT_CANCELED = 0x148;

        //登录模块异常
        public final static int ERR_PARAM_NULL = 0x7F; //传入参数为空	null
        public final static int ERR_AUTHCODE_FAILED = 0x80; //短信验证码验证不通过	authcode faild
        public final static int ERR_REGISTER_FAILED = 0x81; //登录注册失败	register failed
        public final static int ERR_PHONENO_FAILED = 0x82; //手机号验证不通过	phoneno faild
        public final static int ERR_PASSWORD_FAILED = 0x83; //手机/密码不通过	password faild
        public final static int ERR_LOGIN_OTHERWAY = 0x84; //用户异地登陆	login other way
        public final static int ERR_PASSWORD_MODIFY = 0x85; //用户密码发生修改	password modify
        public final static int ERR_PASSWORD_TYPE = 0x86; //密码强度验证不通过	password type
        public final static int ERR_PASSWORD_SAME = 0x87; //新密码与原密码相同	password same
        public final static int ERR_SMS_SEND_FAILED = 0x88;        //短信发送失败
        public final static int ERR_CODE_0X89 = 0x89;
        public final static int ERR_UPDATE_PHONENO_FALIED = 0x8A;    //修改手机号失败
        public final static int ERR_LOGIN_ACCOUNT_FORBIDDEN = 0x8B;    //登录账户被禁用，不能登录
        public final static int CODE_0XE2 = 0xE2;
        public final static int CODE_0XE3 = 0xE3;
        public final static int CODE_0XE4 = 0xE4;

        public static class StatusCode {
            public final static int LOGIN_STATUS_COMPLETE = 0x200;
            public final static int LOGIN_STATUS_NO_REALNAME = 0x201;
            public final static int LOGIN_STATUS_NO_REALNAME_AND_IDCARD = 0x202;
            public final static int LOGIN_STATUS_NO_IDCARD = 0x203;
            public final static int LOGIN_STATUS_INVAILID = 0x204;
            public final static int LOGIN_STATUS_NOLAWVER = 0x205;
        }
    }

    @Override
    public boolean needGesture() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_CANCELED.
        setResult(ResultCode.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so that it no longer drives laTvGetSms after the activity has gone.
        if (smsCountdown != null) smsCountdown.cancel();
        super.onDestroy();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The right-hand title text switches between SMS and password mode; updateLoginModeViews
        // sets its label to name the other mode.
        titleBar.setRightTextListener(v -> toggleLoginMode());
        // The permission is requested at startup. When it is granted, two shanyan SDK calls run;
        // denial is ignored.
        requestPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Override
    protected void initData() {
        // All view setup runs here, after initViews, so the bound views already exist.
        setupViews();
    }

    @OnClick({R.id.la_iv_account_delete, R.id.la_iv_password_can_see, R.id.la_iv_sy_one_click_login,
            R.id.la_tv_forget_password, R.id.la_tv_get_sms, R.id.la_tv_login, R.id.la_tv_register_protocol})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.la_iv_account_delete:
                laEtAccount.setText("");
                break;
            case R.id.la_iv_password_can_see:
                togglePasswordVisible();
                break;

            case R.id.la_iv_sy_one_click_login:
                oneClickLogin();
                break;

            case R.id.la_tv_forget_password:
                // Passes the current account text as the "phoneNum" extra, which may be empty, so
                // the reset screen can prefill it.
                launch(this, "phoneNum", laEtAccount.getText().toString(), ResetPwdActivity.class);
                break;

            case R.id.la_tv_get_sms:
                // The clicked view is passed along so that requestSmsCode can refuse while the
                // button is disabled, for example during a countdown.
                requestSmsCode(view);
                break;

            case R.id.la_tv_login:
                doLogin();
                break;

            case R.id.la_tv_register_protocol:
                WebNavigator.openAdvertisement(context, "https://www.app.example/data/agreement/registrationAgreement.html");
                break;
        }
    }

    /**
     * The phone number is checked in both modes and the password only in password mode; the SMS
     * code is not checked here, because an empty code already keeps the login button disabled.
     * Only the first error is shown. For example, a phone of "123" gives the invalid-phone message
     * and returns false without looking at the password.
     */
    @Override
    protected boolean validateInput() {
        String errMsg = null, phoneNum = laEtAccount.getText().toString();
        if (!PhoneValidator.isValidPhone(phoneNum)) {
            errMsg = getString(R.string.str_invalid_phone);
        } else if (loginType == LOGIN_TYPE_PWD) {
            if (!PhoneValidator.isValidPassword(laEtPassword.getText().toString())) {
                errMsg = getString(R.string.str_invalid_password);
            }
        }

        if (!TextUtils.isEmpty(errMsg)) {
            DialogUtils.showMessage(this, errMsg);
            return false;
        }

        return true;
    }

    /**
     * The order matters. Listeners go on before initFromIntent fills the account field, so that
     * setText fires inputWatcher and the buttons reflect the prefilled number. refreshUi runs
     * before the fill, so focus only moves if the field already held text.
     */
    private void setupViews() {
        setupInputListeners();
        refreshUi();
        initFromIntent();
    }

    /**
     * Each field gets the shared watcher plus a focus listener that swaps its container between
     * the shadow and normal backgrounds.
     */
    private void setupInputListeners() {
        laEtAccount.addTextChangedListener(inputWatcher);
        laEtAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    laLlAccount.setBackgroundResource(R.drawable.bg_la_input_shadow);
                } else {
                    laLlAccount.setBackgroundResource(R.drawable.bg_la_input_normal);
                }
            }
        });

        laEtPassword.addTextChangedListener(inputWatcher);
        laEtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    laLlPassword.setBackgroundResource(R.drawable.bg_la_input_shadow);
                } else {
                    laLlPassword.setBackgroundResource(R.drawable.bg_la_input_normal);
                }
            }
        });

        laEtVerification.addTextChangedListener(inputWatcher);
        laEtVerification.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    laLlVerification.setBackgroundResource(R.drawable.bg_la_input_shadow);
                } else {
                    laLlVerification.setBackgroundResource(R.drawable.bg_la_input_normal);
                }
            }
        });
    }

    /**
     * USER_LOGINNAME is written by onLoginSuccess, so after one successful login the number is
     * prefilled next time; the default is the empty string.
     */
    private void initFromIntent() {
        String autoFillPhone = SharedPrefs.getInstance(this).getString("USER_LOGINNAME", "");
        Intent intent = getIntent();
        if (intent != null) {
            needPhoneAuth = intent.getBooleanExtra(NEED_PHONEAUTH, false);
            loginTo = intent.getIntExtra(LOGIN_TO, 0);
        }

        laEtAccount.setText(autoFillPhone);
        // Registers this activity so that app.clearLoginStack in onLoginSuccess can close it along
        // with any other registered login screens.
        app.addloginStack(this);
    }

    /**
     * Applies the mode, the password masking and the button states together; toggleLoginMode calls
     * this after every switch.
     */
    private void refreshUi() {
        updateLoginModeViews();
        updatePasswordVisibility();
        updateButtons();
    }

    /**
     * Password mode shows the password row and the forgot-password link and hides the SMS row and
     * its button; SMS mode, which is also the default for any other value, does the reverse. Focus
     * jumps to the second field only when a phone number is already present.
     */
    private void updateLoginModeViews() {
        String phoneNum = laEtAccount.getText().toString();
        switch (loginType) {
            case LOGIN_TYPE_PWD:
                laLlVerification.setVisibility(View.GONE);
                laLlPassword.setVisibility(View.VISIBLE);
                laTvGetSms.setVisibility(View.GONE);
                laTvForgetPassword.setVisibility(View.VISIBLE);
                laIvAccountIcon.setImageResource(R.drawable.icon_la_phone);
                titleBar.setRightText(getResources().getText(R.string.str_login_with_verification_code).toString());
                if (!TextUtils.isEmpty(phoneNum)) {
                    laEtPassword.requestFocus();
                }
                break;

            case LOGIN_TYPE_SMS:
            default:
                laLlVerification.setVisibility(View.VISIBLE);
                laLlPassword.setVisibility(View.GONE);
                laTvGetSms.setVisibility(View.VISIBLE);
                laTvForgetPassword.setVisibility(View.GONE);
                laIvAccountIcon.setImageResource(R.drawable.icon_la_user);
                titleBar.setRightText(getResources().getText(R.string.str_login_with_password).toString());
                if (!TextUtils.isEmpty(phoneNum)) {
                    laEtVerification.requestFocus();
                }
                break;
        }
    }

    /**
     * When passwordVisible is false, PasswordTransformationMethod masks the characters;
     * HideReturnsTransformationMethod shows them as plain text. The eye icon changes to match.
     */
    private void updatePasswordVisibility() {
        if (passwordVisible) {
            laEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            laIvPasswordCanSee.setImageResource(R.drawable.icon_la_btn_pswd_c);
        } else {
            laEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            laIvPasswordCanSee.setImageResource(R.drawable.icon_la_btn_pswd_u);
        }
    }

    // 更新按钮状态
    private void updateButtons() {
        updateLoginButton();
        updateDeleteButton();
    }

    // 更新删除按钮状态
    private void updateDeleteButton() {
        if (!isTextViewHasNull(laEtAccount)) {
            laIvAccountDelete.setVisibility(View.VISIBLE);
        } else {
            laIvAccountDelete.setVisibility(View.GONE);
        }
    }

    // 更新登录按钮状态
    private void updateLoginButton() {
        boolean enable = true;
        if (loginType == LOGIN_TYPE_PWD) {
            if (isTextViewHasNull(laEtAccount, laEtPassword)) {
                enable = false;
            }
        } else {
            if (isTextViewHasNull(laEtAccount, laEtVerification)) {
                enable = false;
            }

            // 倒计时未进行时刷新获取验证码按钮
            if ((smsCountdown == null || !smsCountdown.isCounting())) {
                updateSmsButton();
            }
        }
        laTvLogin.setEnabled(enable);
    }

    // 更新获取验证码按钮状态
    private void updateSmsButton() {
        // isDestroyed exists only from API 17, so older devices skip that check. The check matters
        // because the timer callbacks can arrive after the activity has been destroyed, and the
        // null checks guard views that are no longer there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
            String phoneNum;
            // A null field or null text is treated as the empty string, which fails isValidPhone
            // and so disables the button.
            Editable editable = laEtAccount == null ? null : laEtAccount.getText();
            phoneNum = editable == null ? "" : editable.toString();
            boolean isEnabled = PhoneValidator.isValidPhone(phoneNum);
            if (laTvGetSms != null) {
                laTvGetSms.setEnabled(isEnabled);
            }
        }
    }

    private void requestPermissions(String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .onGranted(new Action() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onAction(List<String> permissions) {
                        com.chuanglan.shanyan_sdk.a_2.a().b();
                        com.chuanglan.shanyan_sdk.a_2.a().e();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {

                    }
                }).start();
    }

    /**
     * Only the mode flips; text already typed into any field is kept when the views are refreshed.
     */
    private void toggleLoginMode() {
        if (loginType == LOGIN_TYPE_SMS) {
            loginType = LOGIN_TYPE_PWD;
        } else {
            loginType = LOGIN_TYPE_SMS;
        }

        refreshUi();
    }

    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        updatePasswordVisibility();
    }

    /**
     * Input is validated before the enabled check, so an invalid phone number shows its message
     * even though the send does not happen.
     */
    private void requestSmsCode(View btnView) {
        if (validateInput() && btnView.isEnabled()) {
            sendSms();
        }
    }

    /**
     * Sends only the mobile number and the busType, without the common parameters that doLogin
     * adds.
     */
    private void sendSms() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", laEtAccount.getText().toString());
        params.put("busType", "SMSLOGIN");
        String url = ApiClient.getUrl("sms/sendSmsLoginCode");
        httpClient.request(url, params, smsCallback);
    }

    /**
     * The keyboard is hidden before the request so that the loading indicator and any result
     * dialog are not covered.
     */
    private void doLogin() {
        if (validateInput()) {
            KeyboardUtils.hideSoftInput(getCurrentFocus());

            String url;
            Map<String, Object> params = ApiClient.getCommonParams(true, false);
            params.put("mobileNo", laEtAccount.getText().toString());

            if (loginType == LOGIN_TYPE_PWD) {
                // The password is passed through AliasUtils.encode before it is sent, while the
                // SMS code in the other branch is sent as typed.
                params.put("password", AliasUtils.encode(laEtPassword.getText().toString()));
                url = ApiClient.getUrl("user/login");
            } else {
                params.put("smsVCode", laEtVerification.getText().toString());
                url = ApiClient.getUrl("user/smsVCodeLogin");
            }
            // Both modes add the same deviceId and loginKind after the mode-specific fields.
            params.put("deviceId", AppLog.getDeviceId(this));
            params.put("loginKind", "normal");
            httpClient.request(url, params, loginCallback);
        }
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(UserData userData) {
        setResult(ResultCode.RESULT_LOGIN_SUCCESS);
        UserData.setUserData(userData);
        if (userData.getCouponAd() != null) {
            AppConstants.isFirstLaunch = true;
            // The coupon dialog is posted one second later and is shown on App.currentActivity()
            // at that moment, so it can appear on MainActivity when that screen has just been
            // launched.
            App.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PromptUtils.showCouponDialog(App.currentActivity(), userData.getCouponAd());
                }
            }, 1000L);
        }
        App.isLogined = true;
        // Binds the push account to the mobile number, so pushes addressed to that number reach
        // this device.
        XGPushManager.bindAccount(LoginActivity.this.getApplicationContext(), userData.getUserInfo().getMobileNo());
        startService(new Intent(app, BillSycService.class));
        // Saves the number that initFromIntent prefills on the next visit, and sets the auto-login
        // flag.
        SharedPrefs.getInstance(this).putString("USER_LOGINNAME", userData.getUserInfo().getMobileNo());
        SharedPrefs.getInstance(this).putBoolean("USER_AUTOLOGIN", true);
        if ((this.loginTo != 0 && this.loginTo == 1)) {
            MainActivity.launch(this, MainActivity.class);
        }
        // Runs last, after any MainActivity launch, so the registered login screens are cleared
        // only once navigation has started.
        app.clearLoginStack();
    }

    private void oneClickLogin() {
        // Loading is shown before the permission prompt and hidden in both the denied path and the
        // SDK result callback.
        showLoading(true);
        requestOneClickPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private void requestOneClickPermissions(String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .onGranted(new Action() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.M)
                    public void onAction(List<String> permissions) {
                        com.chuanglan.shanyan_sdk.a_2.a().a(10, new com.chuanglan.shanyan_sdk.d.b_2() {
                            @Override
                            public void a(int code, String result) {
                                // Loading is hidden before the result is handled, so any dialog
                                // from handleOneClickResult appears without the indicator.
                                showLoading(false);
                                handleOneClickResult(code, result);
                            }
                        });

                        com.chuanglan.shanyan_sdk.a_2.a().d();
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        showLoading(false);
                    }
                }).start();
    }

    /**
     * Only code 1000 continues to the server login; 1008, 1009 and 1010 each show a fixed message,
     * 1011 shows nothing, and any other code shows a generic message with the code appended.
     */
    private void handleOneClickResult(int code, String result) {
        // 1000表示拿号成功
        if (code == 1000) {
            try {
                // optString returns an empty string for a missing key, so absent fields are sent
                // as empty values. A malformed JSON reply only prints a stack trace and shows the
                // user nothing.
                JSONObject jsonObject = new JSONObject(result);
                String appId = jsonObject.optString("appId");
                String accessToken = jsonObject.optString("accessToken");
                String telecom = jsonObject.optString("telecom");
                String timestamp = jsonObject.optString("timestamp");
                String randoms = jsonObject.optString("randoms");
                // The JSON "version" value is sent back under the same key.
                String version = jsonObject.optString("version");
                String sign = jsonObject.optString("sign");
                String device = jsonObject.optString("device");
                // Argument order is sign before version, unlike the order the fields are read.
                flashLogin(appId, accessToken, telecom, timestamp, randoms, sign, version, device);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (code == 1011) {
            // 1011 不提示
        } else if (code == 1008) {
            DialogUtils.showMessage(context, "未开启移动网络");
        } else if (code == 1009) {
            DialogUtils.showMessage(context, "未检测到sim卡");
        } else if (code == 1010) {
            DialogUtils.showMessage(context, "OPPO手机第一次使用需关闭WiFi");
        } else {
            DialogUtils.showMessage(context, "一键登录错误，错误码:" + code);
        }
    }

    /**
     * Uses the base parameters rather than the common ones, and adds a fixed platform value of "1"
     * and the device id. The inline callback overrides only onSuccess, then sends the reply to the
     * same handleLoginResult as the other two paths.
     */
    private void flashLogin(String appId, String accessToken, String telecom, String timestamp,
                            String randoms, String sign, String version, String device) {
        String url = ApiClient.getUrl("user/flashLogin");
        Map<String, Object> params = ApiClient.getBaseParams(false);
        params.put("appId", appId);
        params.put("accessToken", accessToken);
        params.put("telecom", telecom);
        params.put("timestamp", timestamp);
        params.put("randoms", randoms);
        params.put("sign", sign);
        params.put("version", version);
        params.put("device", device);
        params.put("platform", "1");
        params.put("deviceId", AppLog.getDeviceId(this));
        httpClient.request(url, params, new HttpCallback(this) {
            @Override
            public void onSuccess(String result) {
                UserData userData = JsonUtils.fromJson(result, UserData.class);
                handleLoginResult(userData);
            }
        });
    }

    /**
     * A success flag in the reply leads to onLoginSuccess. A failure marks the result as cancelled
     * and shows the server text.
     */
    private void handleLoginResult(UserData userData) {
        // An unparsable reply counts as a failure with no server text.
        if (userData == null) userData = new UserData();
        if (userData.isOperationResult()) {
            // 登陆成功
            App.isLogined = true;
            onLoginSuccess(userData);
        } else {
            // 登陆失败
            setResult(ResultCode.RESULT_CANCELED);
            // A displayLevel of "1" shows the server text in a two-button dialog with no click
            // handlers; any other level shows a message instead.
            if ("1".equals(userData.getDisplayLevel())) {
                DialogUtils.showDialog(context, userData.getDisplayInfo(), null, null, "\u786e\u5b9a", "\u53d6\u6d88");
            } else {
                // When the server sends no text, the fixed prefix is shown on its own; otherwise
                // the server text is appended after a colon.
                String displayInfo = "登录异常";
                if (!TextUtils.isEmpty(userData.getDisplayInfo())) {
                    displayInfo = "登录异常:" + userData.getDisplayInfo();
                }
                DialogUtils.showMessage(context, displayInfo);
            }
        }
    }


}
