/*
 * Runs a login screen where the user signs in with a phone number plus either an SMS verification
 * code or a password. initData restores the last saved login name and reads the launch extras.
 * initViews attaches the text watchers and turns link markup in the protocol texts into clickable
 * spans that open an in-app web page. The shared loginType field decides which input row is shown,
 * which fields gate the login button and which endpoint onClick posts to; in SMS mode the
 * agreement checkbox must also be ticked. On a successful reply the user data is stored, push
 * binding and the sync service start, the phone number is saved for next launch and the login
 * stack is cleared.
 */
package com.altevia.cp.main.login.activities;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.altevia.utils.net.ApiCallback;
import com.altevia.utils.net.HttpCallback;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.cp.main.login.widget.SmsCountdownTimer;
import com.altevia.cp.syc.BillSycService;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.App;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own TextWatcher, so one afterTextChanged handler re-checks the login button
 * for edits to any of the three input fields.
 */
public class LoginActivityOld extends AbsBaseActivity implements TextWatcher {

    @BindView(com.finsphere.qucredit.R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.et_phone)
    protected EditText etPhone;

    @BindView(R.id.et_pwd)
    protected EditText etPassword;

    @BindView(R.id.btn_login)
    protected Button btnLogin;//登录按钮

    @BindView(R.id.ll_pwd)
    protected LinearLayout llPwd;

    @BindView(R.id.ll_sms_code)
    protected LinearLayout llSmsCode;

    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;

    @BindView(R.id.btn_dynamic_getCode)
    TextView btnDynamicGetCode;

    @BindView(R.id.tv_bottom_tips)
    TextView tvBottomTips;

    @BindView(R.id.lna_tv_see_protocol)
    TextView lnaTvSeeProtocol;

    @BindView(R.id.lna_btn_switch_login_mode)
    Button lnaBtnSwitchLoginMode;

    @BindView(R.id.lna_ll_read_register_protocol)
    RelativeLayout lnaLLReadRegisterProtocol;

    @BindView(R.id.lna_cb_agree_protocol)
    CheckBox lnaCBAgreeProtocol;

    /**
     * Read from the NEED_PHONEAUTH extra in initData and false when the extra is absent.
     */
    protected boolean needPhoneAuth = false;//是否需要手机认证
    /**
     * Read from the LOGIN_TO extra; onLoginSuccess acts only on the value 1, and 0 or any other
     * value leaves navigation to the login-stack clearing.
     */
    protected int loginTo = 0;//1表示登录后打开首页

    /**
     * Starts in SMS mode and is changed only by switchLoginMode; the checkbox listener,
     * afterTextChanged, validateInput and the login request all branch on it.
     */
    private int loginType = LOGIN_TYPE_SMS;//登录方式：1-短信验证码，2-账户密码

    public static final int LOGIN_TYPE_SMS = 1;
    public static final int LOGIN_TYPE_PWD = 2;

    /**
     * Kept in a field so a later successful SMS request or onDestroy can cancel the running
     * countdown before it is replaced or the screen goes away.
     */
    private SmsCountdownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.login_normal_activity;
    }

    @Override
    protected void initData() {
        // Defaults to an empty string, so on a first launch the phone field stays blank and keeps
        // its focus.
        String phoneStr = SharedPrefs.getInstance(this).getString("USER_LOGINNAME", "");
        Intent intent = getIntent();
        // Extras are read only when an intent exists; otherwise both fields keep their declared
        // defaults.
        if (intent != null) {
            needPhoneAuth = intent.getBooleanExtra(NEED_PHONEAUTH, false);
            loginTo = intent.getIntExtra(LOGIN_TO, 0);
        }

        etPhone.setText(phoneStr);
        // With a remembered number, focus moves past the phone field to the password field.
        if (!TextUtils.isEmpty(phoneStr)) etPassword.requestFocus();

        // Registers this screen on the app's login stack, which onLoginSuccess clears once login
        // succeeds.
        app.addloginStack(this);
    }

    @Override
    protected void initViews() {
        // All three fields share this watcher, so typing in any of them re-runs the
        // button-enabling rule.
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etVerificationCode.addTextChangedListener(this);
        // Needed because ticking the checkbox fires no text change, yet in SMS mode the checkbox
        // is part of the login button rule.
        lnaCBAgreeProtocol.setOnCheckedChangeListener(protocolCheckListener);

        // App.isChecking picks which of two protocol strings is shown; both pass through the same
        // link conversion.
        if (App.isChecking) {
            lnaTvSeeProtocol.setText(buildProtocolText(getString(R.string.login_protocol_checking)));
        } else {
            lnaTvSeeProtocol.setText(buildProtocolText(getString(R.string.login_protocol_not_checking)));
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans built
        // below.
        lnaTvSeeProtocol.setMovementMethod(LinkMovementMethod.getInstance());

        tvBottomTips.setText(buildProtocolText(getString(R.string.login_bottom_tips)));
        tvBottomTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Acts only in SMS mode; in password mode the checkbox has no effect on the button. Example:
     * phone and code both filled and box ticked enables the button, and unticking it disables it
     * again.
     */
    CompoundButton.OnCheckedChangeListener protocolCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (LOGIN_TYPE_SMS == loginType) {
                boolean hasEmptyField = isTextViewHasNull(etPhone, etVerificationCode);
                btnLogin.setEnabled(!hasEmptyField && lnaCBAgreeProtocol.isChecked());
            }
        }
    };

    /**
     * Parses the HTML, copies it into a mutable builder so spans can be swapped, then replaces
     * every URLSpan with a custom clickable span; text without links comes back with its
     * formatting unchanged.
     */
    private CharSequence buildProtocolText(String content) {
        Spanned spanned = Html.fromHtml(content);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        // The spans are collected into an array first, so removing them in replaceUrlSpan does not
        // disturb the loop.
        URLSpan[] urlSpans = builder.getSpans(0, spanned.length(), URLSpan.class);
        for (final URLSpan urlSpan : urlSpans) {
            replaceUrlSpan(builder, urlSpan);
        }
        return builder;
    }

    /**
     * Start, end and flags are read from the old span so the new clickable span covers exactly the
     * same text with the same span behaviour.
     */
    private void replaceUrlSpan(SpannableStringBuilder builder, final URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn without underline in a fixed colour instead of the default link
                // style.
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#60a8ee"));
            }

            @Override
            public void onClick(View widget) {
                // The href is used only as a key: "#1" through "#5" each select a page and title
                // ("#2" and "#5" open the same page under different titles), and any other value
                // leaves both as empty strings while the web screen still opens.
                String url = urlSpan.getURL();
                String webUrl = "";
                String title = "";
                switch (url) {
                    case "#1":
                        webUrl = "https://www.app-portal.example/bills/#!/agreement/register";
                        title = "app注册协议";
                        break;
                    case "#2":
                        webUrl = "https://www.app-portal.example/data/agreement/insuranceNotes.html";
                        title = "活动规则";
                        break;
                    case "#3":
                        webUrl = "https://www.app-portal.example/data/agreement/notificationAndDeclaration.html";
                        title = "重要告知和申明";
                        break;
                    case "#4":
                        webUrl = "https://www.app-portal.example/data/agreement/registrationAgreement.html";
                        title = "注册服务协议";
                        break;
                    case "#5":
                        webUrl = "https://www.app-portal.example/data/agreement/insuranceNotes.html";
                        title = "赠险领取意愿协议";
                        break;
                }
                // The page and title travel as the "string_url" and "string_title" extras to the
                // web view activity.
                Intent intent = new Intent();
                intent.putExtra("string_url", webUrl);
                intent.putExtra("string_title", title);
                intent.setClass(mContext, AddBillBlueWebViewActivity.class);
                startActivity(intent);
            }
        };
        // The new span goes on first with the copied range and flags; removing the URLSpan
        // afterwards leaves only the custom handler to answer taps.
        builder.setSpan(clickableSpan, start, end, flags);
        builder.removeSpan(urlSpan);
    }

    /**
     * The phone number is always checked, the password only in password mode; the SMS code is not
     * checked here. The first failing check sets the message shown in a dialog, and the method
     * returns false.
     */
    @Override
    protected boolean validateInput() {
        String errorMsg = null;
        if (!PhoneValidator.isValidPhone(etPhone.getText().toString())) {
            errorMsg = getString(R.string.str_invalid_phone);
        } else if (loginType == LOGIN_TYPE_PWD) {
            if (!PhoneValidator.isValidPassword(etPassword.getText().toString()))
                errorMsg = getString(R.string.str_invalid_password);
        }

        // errorMsg stays null when every check passes, and isEmpty treats null as empty, so that
        // case returns true.
        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showMessage(this, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    public boolean needGesture() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before super finishes the activity, so the calling screen
        // receives LOGIN_CANCELED.
        setResult(ResultCodes.LOGIN_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the code button after the screen is
        // destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Password mode needs phone and password non-empty; SMS mode needs phone and code
        // non-empty and the box ticked. Example: SMS mode with both fields filled but the box
        // unticked keeps the button disabled.
        if (loginType == LOGIN_TYPE_PWD) {
            boolean hasEmptyField = isTextViewHasNull(etPhone, etPassword);
            btnLogin.setEnabled(!hasEmptyField);
        } else {
            boolean hasEmptyField = isTextViewHasNull(etPhone, etVerificationCode);
            btnLogin.setEnabled(!hasEmptyField && lnaCBAgreeProtocol.isChecked());
        }
    }

    /**
     * One handler serves all five clickable views; the binding class forwards each click here.
     */
    @OnClick({R.id.btn_login, R.id.btn_dynamic_getCode, R.id.tv_forget_pwd,
              R.id.lna_btn_switch_login_mode, R.id.title_right_textview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                if (validateInput()) {
                    KeyboardUtils.hideSoftInput(getCurrentFocus());
                    // Shared request parameters come first, then the phone number and the
                    // mode-specific fields are added.
                    Map<String, Object> map = ApiClient.getCommonParams(true, false);
                    map.put("mobileNo", etPhone.getText().toString());
                    String mode = "";
                    if (loginType == LOGIN_TYPE_PWD) {
                        mode = "user/login";
                        // The password is passed through AliasUtils.encrypt before sending, while
                        // an SMS code is sent as typed.
                        map.put("password", AliasUtils.encrypt(etPassword.getText().toString()));
                    } else {
                        mode = "user/smsVCodeLogin";
                        map.put("smsVCode", etVerificationCode.getText().toString());
                    }
                    map.put("deviceId", AppLog.getDeviceId(this));
                    map.put("loginKind", "normal");
                    // The endpoint follows loginType, and the reply is handled by loginCallback.
                    httpUtil.request(ApiClient.getUrl(mode), map, loginCallback);
                }
                break;

            case R.id.tv_forget_pwd:
                // Hands the phone text currently typed to the reset screen as the "phoneNum"
                // extra.
                launch(this, "phoneNum", etPhone.getText().toString(), ResetPwdActivity.class);
                break;
            case R.id.lna_btn_switch_login_mode://切换登录方式
                switchLoginMode();
                break;
            // The title bar's right text and the switch button both toggle the login mode.
            case R.id.title_right_textview:
                switchLoginMode();
                break;
            case R.id.btn_dynamic_getCode:
                // validateInput here checks only the phone number (SMS mode skips the password
                // check), and the enabled check blocks a new request while the countdown keeps the
                // button disabled.
                if (validateInput() && view.isEnabled()) {
                    sendSmsCode();
                }
                break;
            default:
                // Any other clicked id is only logged.
                AppLog.logClick(getClass(), view);
        }
    }

    /**
     * Flips loginType and shows the matching input row; the agreement row is visible only in SMS
     * mode. It then re-applies that mode's button rule at once, since no text change fires on a
     * switch. Typed text in both modes is kept.
     */
    private void switchLoginMode() {
        if (loginType == LOGIN_TYPE_SMS) {//当前使用短信登录，切换到账户密码登录
            loginType = LOGIN_TYPE_PWD;
            llPwd.setVisibility(View.VISIBLE);
            llSmsCode.setVisibility(View.GONE);
            lnaLLReadRegisterProtocol.setVisibility(View.GONE);
            btnLogin.setText(getResources().getText(R.string.str_login));
            boolean hasEmptyField = isTextViewHasNull(etPhone, etPassword);
            btnLogin.setEnabled(!hasEmptyField);
            lnaBtnSwitchLoginMode.setText(getResources().getText(R.string.str_switch_2_sms_mode));
        } else {//当前使用账户密码登录，切换到短信登录
            loginType = LOGIN_TYPE_SMS;
            llSmsCode.setVisibility(View.VISIBLE);
            lnaLLReadRegisterProtocol.setVisibility(View.VISIBLE);
            llPwd.setVisibility(View.GONE);
            btnLogin.setText(getResources().getText(R.string.str_quick_login));
            boolean hasEmptyField = isTextViewHasNull(etPhone, etVerificationCode);
            btnLogin.setEnabled(!hasEmptyField && lnaCBAgreeProtocol.isChecked());
            lnaBtnSwitchLoginMode.setText(getResources().getText(R.string.str_switch_2_account_mode));
        }
    }

    /**
     * Opens the registration agreement in the same web view activity the protocol links use, with
     * a fixed title.
     */
    private void openRegisterAgreement() {
        Intent intent = new Intent();
        intent.putExtra("string_url", "https://www.app-portal.example/bills/#!/agreement/register");
        intent.putExtra("string_title", "示例应用注册协议");
        intent.setClass(mContext, AddBillBlueWebViewActivity.class);
        startActivity(intent);
    }

    private void sendSmsCode() {
        // Unlike the login request, this sends a plain map without the common parameters.
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        map.put("busType", "SMSLOGIN");
        httpUtil.request(ApiClient.getUrl("sms/sendSmsLoginCode"), map, smsCodeCallback);
    }

    /**
     * The server's display message is shown whether or not the send succeeded; only a successful
     * result starts the countdown. A reply that cannot be parsed shows nothing.
     */
    private ApiCallback smsCodeCallback = new HttpCallback(this) {
        @Override
        public void onSuccess(String result) {
            ResultInfo resultInfo = JsonUtils.fromJson(result, ResultInfo.class);
            if (null != resultInfo) {
                DialogUtils.showMessage(mContext, resultInfo.getDisplayInfo());
                if (resultInfo.isOperationResult()) {
                    if (countDownTimer != null) countDownTimer.cancel();
                    // Any running timer is cancelled first so two countdowns never drive the
                    // button at once; 60000L sets a 60-second countdown on the code button.
                    countDownTimer = new SmsCountdownTimer(60000L,
                            btnDynamicGetCode, mContext, null,
                            R.drawable.selector_corner20_tran,
                            R.color.font_textview_btn,
                            R.color.font_textview_btn);
                    countDownTimer.start();
                    // The button is disabled here, which the isEnabled check in onClick relies on
                    // to block repeat sends.
                    btnDynamicGetCode.setEnabled(false);
                }
            }
        }//onSuccess

        @Override
        public void onReqStart() {
            // The loading indicator is shown at request start and hidden in onReqFinish.
            showLoading(true);
        }

        @Override
        public void onReqFinish() {
            showLoading(false);
        }
    };

    /**
     * Handles the login reply for both modes; a failed login leaves the screen open with the typed
     * input in place.
     */
    protected ApiCallback loginCallback = new HttpCallback(this) {

        @Override
        public void onSuccess(String result) {
            UserData userData = JsonUtils.fromJson(result, UserData.class);
            if (userData == null) userData = new UserData(); // unparsable: a failure
            if (userData.isOperationResult()) { // 登录成功
                App.isLogined = true;
                onLoginSuccess(userData);
            } else {
                // A failed login sets LOGIN_CANCELED, so if the user leaves now the caller still
                // sees a cancel.
                setResult(ResultCodes.LOGIN_CANCELED);
                // A display level of "1" shows a two-button dialog with the server message; any
                // other level, including null, goes to showResult.
                if ("1".equals(userData.getDisplayLevel())) {
                    DialogUtils.showDialog(mContext, userData.getDisplayInfo(), null, null, "确定", "取消");
                } else {
                    DialogUtils.showResult(mContext, userData);
                }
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
     * Order: set the success result, store the user data, mark logged in, bind push to the mobile
     * number, start the sync service, save the login name and auto-login flag, optionally open the
     * main screen, and finally clear the login stack. getUserInfo must not be null here.
     */
    private void onLoginSuccess(UserData userData) {
        setResult(ResultCodes.LOGIN_SUCCESS);
        UserData.setUserData(userData);
        App.isLogined = true;
        XGPushManager.bindAccount(getApplicationContext(), userData.getUserInfo().getMobileNo());
        startService(new Intent(app, BillSycService.class));
        // This saved name is what initData restores into the phone field on the next launch.
        SharedPrefs.getInstance(this).putString("USER_LOGINNAME", userData.getUserInfo().getMobileNo());
        SharedPrefs.getInstance(this).putBoolean("USER_AUTOLOGIN", true);
        // Only loginTo 1 opens the main screen; other non-zero values fall through to clearing the
        // stack.
        if (loginTo != 0) {
            if (loginTo == 1) {
                MainActivity.launch(this, MainActivity.class);
            }
        }
        // Clearing the stack also covers this activity, registered in initData.
        app.clearLoginStack();
    }

    /**
     * Intent extra keys read by initData.
     */
    public static final String LOGIN_TO = "key_login_to";

    public static final String NEED_PHONEAUTH = "key_needphoneauth";

    public static final String PHONENUM_TYPE_CTCC = "CTCC";//中国电信

    /**
     * LOGIN_SUCCESS and LOGIN_CANCELED are the values this screen passes to setResult.
     */
    public static class ResultCodes {

        public static final int RESULT_226 = 226;
        public static final int RESULT_227 = 227;
        public static final int RESULT_228 = 228;
        public static final int RESULT_127 = 127;
        public static final int RESULT_128 = 128;
        public static final int RESULT_129 = 129;
        public static final int RESULT_130 = 130;
        public static final int RESULT_131 = 131;
        public static final int RESULT_132 = 132;
        public static final int RESULT_133 = 133;
        public static final int RESULT_134 = 134;
        public static final int RESULT_135 = 135;
        public static final int RESULT_136 = 136;
        public static final int RESULT_137 = 137;
        public static final int RESULT_138 = 138;
        public static final int RESULT_139 = 139;

        //登录相关
        public static final int LOGIN_SUCCESS = 327;
        public static final int LOGIN_CANCELED = 328;

        public static class RequestCodes {
            public static final int REQUEST_512 = 512;
            public static final int REQUEST_513 = 513;
            public static final int REQUEST_514 = 514;
            public static final int REQUEST_515 = 515;
            public static final int REQUEST_516 = 516;
            public static final int REQUEST_517 = 517;
        }
    }
}
