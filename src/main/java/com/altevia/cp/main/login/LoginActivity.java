/*
 * Shows a login screen that signs a user in either by phone number plus password or by phone
 * number plus an SMS code, with loginMode choosing which form is active. The text watcher and the
 * agreement checkbox keep the login button enabled only when the fields the current mode needs are
 * filled, and in SMS mode only when the agreement is also ticked. A login click validates input
 * and posts the mode's parameters through httpClient. loginCallback then either shows the server's
 * message or hands the parsed UserData to onLoginSuccess, which stores it, starts the bill sync
 * service and finishes every activity in the app's login stack. A separate request sends the SMS
 * code and, when the server accepts it, starts a countdown on the get-code button.
 */
package com.altevia.cp.main.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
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

import com.altevia.utils.PhoneValidator;
import com.altevia.utils.net.ApiCallback;
import com.altevia.utils.net.HttpCallback;
import com.altevia.cp.main.login.widget.SmsCountdownTimer;
import com.altevia.cp.main.login.activities.ResetPwdActivity;
import com.altevia.utils.AppLog;
import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.KeyboardUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.altevia.utils.DialogUtils;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.main.MainActivity;
import com.altevia.cp.main.common.AddBillBlueWebViewActivity;
import com.altevia.cp.syc.BillSycService;
import com.altevia.cp.view.TitleBar;
import com.altevia.global.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements TextWatcher itself so the phone, password and code fields share one afterTextChanged,
 * which recomputes whether the login button is enabled.
 */
public class LoginActivity extends AbsBaseActivity implements TextWatcher {
    @BindView(com.finsphere.qucredit.R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.et_phone)
    protected EditText etPhone;
    @BindView(R.id.et_pwd)
    protected EditText etPassword;
    @BindView(R.id.btn_login)
    protected Button btnLogin;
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

    public static final String PHONENUM_TYPE_CTCC = "CTCC";
    public static final String NEED_PHONEAUTH = "key_needphoneauth";
    /**
     * Read from the launching intent in initData; it is false when the extra is absent.
     */
    protected boolean needPhoneAuth = false;
    public static final String LOGIN_TO = "key_login_to";
    /**
     * Also read from the intent in initData; onLoginSuccess opens MainActivity only when this is
     * 1, so the default of 0 just closes the login screens.
     */
    protected int loginTo = 0;
    /**
     * Starts in SMS mode. switchLoginMode flips it between LOGIN_TYPE_SMS and LOGIN_TYPE_PWD, and
     * afterTextChanged, validateInput and the login click all branch on it.
     */
    private int loginMode = LOGIN_TYPE_SMS;
    public static final int LOGIN_TYPE_PWD = 2;
    public static final int LOGIN_TYPE_SMS = 1;

    /**
     * Result codes shared with callers; this activity itself only sets RESULT_LOGIN_OK and
     * RESULT_LOGIN_CANCELLED.
     */
    public static class ResultCode {
        public static final int RESULT_CODE_127 = 127;
        public static final int RESULT_CODE_128 = 128;
        public static final int RESULT_CODE_129 = 129;
        public static final int RESULT_CODE_130 = 130;
        public static final int RESULT_CODE_131 = 131;
        public static final int RESULT_CODE_132 = 132;
        public static final int RESULT_CODE_133 = 133;
        public static final int RESULT_CODE_134 = 134;
        public static final int RESULT_CODE_135 = 135;
        public static final int RESULT_CODE_136 = 136;
        public static final int RESULT_CODE_137 = 137;
        public static final int RESULT_CODE_138 = 138;
        public static final int RESULT_CODE_139 = 139;
        public static final int RESULT_CODE_226 = 226;
        public static final int RESULT_CODE_227 = 227;
        public static final int RESULT_CODE_228 = 228;
        public static final int RESULT_CODE_229 = 229;
        public static final int RESULT_LOGIN_OK = 327;
        public static final int RESULT_LOGIN_CANCELLED = 328;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_normal_activity;
    }

    @Override
    protected void initData() {
        // Prefills the phone field with the login name that onLoginSuccess saved; it is an empty
        // string when nobody has logged in yet.
        String mobileNo = SharedPrefs.getInstance(this).getString(
                "USER_LOGINNAME", "");
        Intent intent = getIntent();
        if (intent != null) {
            needPhoneAuth = intent.getBooleanExtra(NEED_PHONEAUTH, false);
            loginTo = intent.getIntExtra(LOGIN_TO, 0);
        }
        etPhone.setText(mobileNo);
        // When a number is remembered, focus moves to the password field so the user only types
        // the password.
        if (!TextUtils.isEmpty(mobileNo)) {
            etPassword.requestFocus();
        }
        // Registering here lets onLoginSuccess finish this screen along with any other registered
        // login screens.
        app.addloginStack(this);
    }

    @Override
    protected void initViews() {
        etPhone.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        etVerificationCode.addTextChangedListener(this);
        lnaCBAgreeProtocol.setOnCheckedChangeListener(agreeProtocolListener);
        // App.isChecking picks which agreement text is shown. Both texts go through buildLinkText
        // so their anchors become in-app links.
        if (App.isChecking) {
            lnaTvSeeProtocol.setText(buildLinkText(getString(R.string.login_protocol_checking)));
        } else {
            lnaTvSeeProtocol.setText(buildLinkText(getString(R.string.login_protocol_not_checking)));
        }
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links are drawn but
        // never respond.
        lnaTvSeeProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvBottomTips.setText(buildLinkText(getString(R.string.login_bottom_tips)));
        tvBottomTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Parses the HTML string, then replaces every URLSpan it produced with a ClickableSpan from
     * replaceUrlSpan, so anchors open the in-app web view instead of an external browser. Text
     * without anchors comes back with only its HTML formatting applied.
     */
    private CharSequence buildLinkText(String linkText) {
        CharSequence charSequence = Html.fromHtml(linkText);
        SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
        URLSpan[] urlSpans = style.getSpans(0, charSequence.length(), URLSpan.class);
        for (URLSpan urlSpan : urlSpans) {
            replaceUrlSpan(style, urlSpan);
        }

        return style;
    }

    private void replaceUrlSpan(SpannableStringBuilder styleBuilder, final URLSpan urlSpan) {
        // Start, end and flags are read before the URLSpan is removed, because once it is removed
        // the builder no longer reports its range.
        int start = styleBuilder.getSpanStart(urlSpan);
        int end = styleBuilder.getSpanEnd(urlSpan);
        int flags = styleBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Draws the links in a fixed blue with no underline.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#60a8ee"));
            }

            @Override
            public void onClick(View widget) {
                // The anchor's href selects the page: "#1" through "#5" each map to a web address
                // and a title. Any other href leaves both empty but still launches the web view.
                String url = urlSpan.getURL();
                String loadUrl = "";
                String title = "";
                switch (url) {
                    case "#1"://注册协议
                        loadUrl = "https://app.demo-ledger.example/ledger/#!/agreement/register";
                        title = "演示应用注册协议";
                        break;
                    case "#2"://活动规则
                        loadUrl = "https://www.demo-finance.example/data/agreement/insuranceNotes.html";
                        title = "活动规则";
                        break;
                    case "#3"://重要告知
                        loadUrl = "https://www.demo-finance.example/data/agreement/notificationAndDeclaration.html";
                        title = "重要告知和申明";
                        break;
                    case "#4"://注册协议
                        loadUrl = "https://h5.demo-finance.example/ledger/#!/agreement/register?type=H5";
                        title = "注册服务协议";
                        break;
                    case "#5"://投保须知
                        loadUrl = "https://www.demo-finance.example/data/agreement/insuranceNotes.html";
                        title = "投保须知";
                        break;
                }
                // The web view activity receives the address and title through the string_url and
                // string_title extras.
                Intent intent = new Intent();
                intent.putExtra("string_url", loadUrl);
                intent.putExtra("string_title", title);
                intent.setClass(context, AddBillBlueWebViewActivity.class);
                startActivity(intent);
            }
        };
        // The new span reuses the old span's range and flags, so the clickable area covers exactly
        // the anchor text.
        styleBuilder.setSpan(clickableSpan, start, end, flags);
        styleBuilder.removeSpan(urlSpan);
    }

    @Override
    protected boolean validateInput() {
        // Checks the phone first, and the password only in password mode, so at most one message
        // is toasted. The SMS code is not checked here; it is only gated by the button's enabled
        // state.
        String errorMsg = null;
        if (!PhoneValidator.isValidPhone(etPhone.getText().toString())) {
            errorMsg = getString(R.string.str_invalid_phone);
        } else if (loginMode == LOGIN_TYPE_PWD && !PhoneValidator.isValidPassword(etPassword.getText().toString())) {
            errorMsg = getString(R.string.str_invalid_password);
        }

        if (!TextUtils.isEmpty(errorMsg)) {
            DialogUtils.showToast(LoginActivity.this, errorMsg);
            return false;
        }
        return true;
    }

    @Override
    public boolean needGesture() {
        return false;
    }

    /**
     * One handler serves all bound clicks; the title bar's right text and the switch button both
     * toggle the mode.
     */
    @OnClick({R.id.tv_forget_pwd, R.id.btn_dynamic_getCode, R.id.btn_login, R.id.title_right_textview, R.id.lna_btn_switch_login_mode})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lna_btn_switch_login_mode:
            case R.id.title_right_textview:
                switchLoginMode();
                break;
            case R.id.tv_forget_pwd:
                // Passes the typed number to the reset screen under the phoneNum key, even when
                // the field is empty.
                launch(LoginActivity.this, "phoneNum", etPhone.getText().toString(),
                        ResetPwdActivity.class);
                break;
            case R.id.btn_dynamic_getCode:
                // Stops on an invalid phone, or while the button is disabled, as it is once
                // smsCodeCallback starts a countdown.
                if (!validateInput() || !v.isEnabled()) {
                    break;
                }
                sendSmsCode();
                break;
            case R.id.btn_login:
                if (validateInput()) {
                    KeyboardUtils.hideSoftInput(getCurrentFocus());
                    // Builds the request from the common parameters plus the number. In password
                    // mode the password is passed through AliasUtils.encrypt before sending; in
                    // SMS mode the code is sent as typed. Each mode posts to its own endpoint.
                    Map<String, Object> param = ApiClient.getCommonParams(true, false);
                    param.put("mobileNo", etPhone.getText().toString());
                    String url;
                    if (loginMode == LOGIN_TYPE_PWD) {
                        param.put("password", AliasUtils.encrypt(etPassword.getText().toString()));
                        url = ApiClient.getUrl("user/login");
                    } else {
                        param.put("smsVCode", etVerificationCode.getText().toString());
                        url = ApiClient.getUrl("user/smsVCodeLogin");
                    }
                    // deviceId and loginKind are added in both modes.
                    param.put("deviceId", AppLog.getDeviceId(this));
                    param.put("loginKind", "normal");
                    httpClient.request(
                            url,
                            param, loginCallback);
                }
                break;
            default:
                AppLog.logClick(getClass(), v);
                break;
        }
    }

    /**
     * Toggles the form. Going to password mode shows the password row and hides the code and
     * agreement rows, so the button depends only on phone and password. Returning to SMS mode
     * restores those rows and again requires the agreement box. The enabled state is recomputed
     * here because switching modes fires no text change.
     */
    private void switchLoginMode() {
        if (loginMode == LOGIN_TYPE_SMS) {
            loginMode = LOGIN_TYPE_PWD;
            llPwd.setVisibility(View.VISIBLE);
            llSmsCode.setVisibility(View.GONE);
            lnaLLReadRegisterProtocol.setVisibility(View.GONE);
            btnLogin.setText(getResources().getText(R.string.str_login));
            btnLogin.setEnabled(!isTextViewHasNull(etPhone, etPassword));
            lnaBtnSwitchLoginMode.setText(getResources().getText(R.string.str_switch_2_sms_mode));
        } else {
            loginMode = LOGIN_TYPE_SMS;
            llSmsCode.setVisibility(View.VISIBLE);
            lnaLLReadRegisterProtocol.setVisibility(View.VISIBLE);
            llPwd.setVisibility(View.GONE);
            btnLogin.setText(getResources().getText(R.string.str_quick_login));
            btnLogin.setEnabled(!isTextViewHasNull(etPhone, etVerificationCode) && lnaCBAgreeProtocol.isChecked());
            lnaBtnSwitchLoginMode.setText(getResources().getText(R.string.str_switch_2_account_mode));
        }
    }

    /**
     * Opens the registration agreement in the web view, with the same address and title as the
     * "#1" link.
     */
    private void openRegisterProtocol() {
        Intent intent = new Intent();
        intent.putExtra("string_url", "https://app.demo-ledger.example/ledger/#!/agreement/register");
        intent.putExtra("string_title", "演示应用注册协议");
        intent.setClass(context, AddBillBlueWebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Requests a login SMS for the typed number with busType SMSLOGIN; smsCodeCallback handles the
     * reply.
     */
    private void sendSmsCode() {
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", etPhone.getText().toString());
        map.put("busType", "SMSLOGIN");
        httpClient.request(
                ApiClient.getUrl("sms/sendSmsLoginCode"),
                map, smsCodeCallback);
    }

    /**
     * Handles the login reply. A successful operation goes to onLoginSuccess; otherwise the result
     * is set to RESULT_LOGIN_CANCELLED and the server's message is shown.
     */
    protected ApiCallback loginCallback = new HttpCallback(
            this) {
        @Override
        public void onSuccess(String s) {
            UserData data = JsonUtils.fromJson(s, UserData.class);
            if (data == null) data = new UserData(); // unparsable: a failure
            if (data.isOperationResult()) {
                App.isLogined = true;
                onLoginSuccess(data);
            } else {
                setResult(ResultCode.RESULT_LOGIN_CANCELLED);
                // A displayLevel of "1" shows displayInfo in a two-button dialog. Any other level,
                // including null, goes to DialogUtils.showResult.
                if ("1".equals(data.getDisplayLevel())) {
                    DialogUtils.showDialog(LoginActivity.this.context, data.getDisplayInfo(),
                            null, null, "确定",
                            "取消");
                } else {
                    DialogUtils.showResult(LoginActivity.this.context, data);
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onBackPressed() {
        // the result has to be set before the activity finishes
        setResult(ResultCode.RESULT_LOGIN_CANCELLED);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The timer is null until the first accepted SMS request. Cancelling it stops it from
        // updating the get-code button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The result code is set before the loop below finishes this activity. The user data and saved
     * login name are stored before MainActivity may be opened.
     */
    private void onLoginSuccess(UserData data) {
        setResult(ResultCode.RESULT_LOGIN_OK);
        UserData.setUserData(data);
        App.isLogined = true;
        Intent sycIntent = new Intent(app, BillSycService.class);
        startService(sycIntent);
        SharedPrefs.getInstance(this).putString(
                "USER_LOGINNAME", data.getUserInfo().getMobileNo());
        // USER_AUTOLOGIN is saved together with the login name that initData reads back on the
        // next visit.
        SharedPrefs.getInstance(this).putBoolean("USER_AUTOLOGIN", true);
        // Only a loginTo of 1 opens MainActivity; any other value just closes the login screens.
        if (loginTo != 0 && loginTo == 1) {
            MainActivity.launch(this, MainActivity.class);
        }

        // Finishes every registered login screen, skipping null entries; this includes this
        // activity, because initData added it. The stack is then emptied so finished activities
        // are not kept.
        for (int i = 0; i < app.loginStack.size(); i++) {
            Activity activity = app.loginStack.get(i);
            if (activity != null) {
                activity.finish();
            }
        }
        app.loginStack.clear();
    }

    @Override
    public void afterTextChanged(Editable editable) {

        // Example: in SMS mode, with phone and code filled but the agreement unchecked, the button
        // stays disabled. In password mode only the phone and password count.
        boolean enabled;
        if (loginMode == LOGIN_TYPE_PWD) {
            enabled = !isTextViewHasNull(etPhone, etPassword);
        } else {
            enabled = !isTextViewHasNull(etPhone, etVerificationCode) && lnaCBAgreeProtocol.isChecked();
        }
        btnLogin.setEnabled(enabled);
    }

    /**
     * Ticking or unticking the agreement recomputes the button only in SMS mode, because in
     * password mode the agreement row is hidden and ignored.
     */
    CompoundButton.OnCheckedChangeListener agreeProtocolListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (LOGIN_TYPE_SMS == loginMode) {
                btnLogin.setEnabled(!isTextViewHasNull(etPhone, etVerificationCode) && lnaCBAgreeProtocol.isChecked());
            }
        }
    };
    /**
     * Null until the first accepted SMS request, and replaced on each later one.
     */
    private SmsCountdownTimer countDownTimer;
    private ApiCallback smsCodeCallback = new HttpCallback(
            this) {
        @Override
        public void onSuccess(String s) {
            // The server's message is toasted whether or not sending succeeded; a reply that
            // cannot be parsed shows nothing.
            ResultInfo resultInfo = JsonUtils.fromJson(s, ResultInfo.class);
            if (resultInfo != null) {
                //短信验证码发送回调
                DialogUtils.showToast(LoginActivity.this.context, resultInfo.getDisplayInfo());
                if (resultInfo.isOperationResult()) {
                    // Any running countdown is cancelled first so two timers never drive the same
                    // button.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    // The first argument, 60000, is the countdown length given to
                    // SmsCountdownTimer; the rest pass the button, its drawable and its colours.
                    countDownTimer = new SmsCountdownTimer(60000,
                            btnDynamicGetCode,
                            LoginActivity.this.context, null,
                            R.drawable.selector_corner20_tran,
                            R.color.font_textview_btn,
                            R.color.font_textview_btn);
                    countDownTimer.start();
                    // While the button is disabled, the get-code branch in onClick stops early.
                    btnDynamicGetCode.setEnabled(false);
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
}
