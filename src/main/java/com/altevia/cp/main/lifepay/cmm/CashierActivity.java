/*
 * Generic cashier screen: a caller starts it for result with request code RC_CASHIER, and the
 * screen shows the order text and amount. The pay button opens a password dialog, and the
 * submitted password is posted as a recharge request whose JSON response becomes the activity
 * result. The backPressEnabled flag is shared between the request callbacks and onBackPressed to
 * block leaving mid-request. Subclasses override onPayClick to call a different endpoint while
 * reusing the dialog flow.
 */
package com.altevia.cp.main.lifepay.cmm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.base.AbsBaseActivity;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.main.lifepay.view.PasswordDialog;

import java.util.Map;

/**
 * 收银台
 *
 */
public class CashierActivity extends AbsBaseActivity {

    public static final String KEY_CHANNEL = "key_channel";
    public static final String KEY_ORDERID = "key_orderId";
    public static final String KEY_ORDERDETAIL = "key_orderDetail";
    public static final String KEY_ORDERCOUNT = "key_orderCount";

    public static final String KEY_RESULT = "key_result";

    /**
     * Request code used by every launcher here; callers compare it in onActivityResult to pick out
     * the cashier's answer.
     */
    public static final int RC_CASHIER = 223;

    @BindView(R.id.tv_change_detail)
    TextView tvDetail;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    protected String channel;
    protected String orderId;
    protected String orderDetail;
    /**
     * Kept as the caller's string: it is shown as-is in tvMoney and never parsed in this class.
     */
    protected String orderCount;

    protected boolean backPressEnabled = true;
    @Override
    protected int getLayoutId() {
        return R.layout.cashier_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        channel = intent.getStringExtra(KEY_CHANNEL);
        orderId = intent.getStringExtra(KEY_ORDERID);
        orderDetail = intent.getStringExtra(KEY_ORDERDETAIL);
        orderCount = intent.getStringExtra(KEY_ORDERCOUNT);
    }

    @Override
    protected void initView() {
        // A missing intent extra leaves these fields null, so the views are given null text.
        tvDetail.setText(orderDetail);
        tvMoney.setText(orderCount);
    }

    @OnClick(R.id.btn_pay)
    public void onClick(View view) {
        // No red-packet id is passed, so redId is left out of the request, and the channel from
        // the intent travels on as the rechargeType argument.
        showPasswordDialog(orderId, null, channel);
    }

    /**
     * The three arguments are captured by the dialog listener and forwarded unchanged with the
     * typed password when the user submits; closing the dialog sends nothing.
     */
    protected void showPasswordDialog(final String orderId, final String redId, final String rechargeType) {
        PasswordDialog passwordDialog = new PasswordDialog(context);
        passwordDialog.setPasswordDialogListener(new PasswordDialog.PasswordDialogListener() {
            @Override
            public void onSubmitClick(String password) {
                onPayClick(orderId, password, redId, rechargeType);
            }

            @Override
            public void onCloseClick() {

            }
        });
        passwordDialog.show();
    }

    @Override
    public void onBackPressed() {
        // While a payment request is in flight this swallows the back press instead of passing it
        // to the base class.
        if(backPressEnabled) {
            super.onBackPressed();
        }
    }

    /**
     * Sends the base parameters plus tradeId, the encoded password and rechargeType; redId is
     * added only when non-empty, so null and "" both omit it. On success the toast is shown with a
     * duration of 500. The screen then finishes with RESULT_OK if the server reported success, or
     * 1 (RESULT_FIRST_USER) otherwise, carrying the raw JSON under KEY_RESULT.
     */
    public void onPayClick(String orderId, String payPwd, String redId, String rechargeType) {
        Map<String, Object> params = ApiClient.getBaseParams(false);
        params.put("tradeId", orderId);
        params.put("payPwd", AliasUtils.encode(payPwd));
        if(!TextUtils.isEmpty(redId)) {
            params.put("redId", redId);
        }
        params.put("rechargeType", rechargeType);

        ApiClient.getInstance(context).post(ApiClient.getUrl("baitiao/use/recharge"),
                        params,
                        new HttpCallback(context) {
                            @Override
                            public void onSuccess(String json) {
                                ResultInfo resultInfo = JsonUtils.parseObject(json, ResultInfo.class);
                                DialogUtils.showToastForDuration(CashierActivity.this.context, resultInfo.getDisplayInfo(), 500);
                                CashierActivity.this.setResult(resultInfo.isOperationResult() ? RESULT_OK : 1,
                                        new Intent().putExtra(KEY_RESULT, json));
                                CashierActivity.this.finish();
                            }

                            @Override
                            public void onReqStart() {
                                backPressEnabled = false;
                                showLoading(true);
                            }

                            @Override
                            public void onReqFinish() {
                                showLoading(false);
                                backPressEnabled = true;
                            }
                        });
    }

    /**
     * Activity launcher: the answer returns to that activity's onActivityResult with RC_CASHIER.
     */
    public static void launchCash(Activity activity, String channel, String orderId, String orderDetail,
                           String orderCount) {
        Intent intent = new Intent(activity, CashierActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_ORDERID, orderId);
        intent.putExtra(KEY_ORDERDETAIL, orderDetail);
        intent.putExtra(KEY_ORDERCOUNT, orderCount);
        activity.startActivityForResult(intent, RC_CASHIER);
    }

    /**
     * Starting through the fragment routes the result to the fragment's own onActivityResult. The
     * fragment must be attached so getActivity() gives a context for the Intent.
     */
    public static void launchCash(Fragment fragment, String channel, String orderId, String orderDetail,
                           String orderCount) {
        Intent intent = new Intent(fragment.getActivity(), CashierActivity.class);
        intent.putExtra(KEY_CHANNEL, channel);
        intent.putExtra(KEY_ORDERID, orderId);
        intent.putExtra(KEY_ORDERDETAIL, orderDetail);
        intent.putExtra(KEY_ORDERCOUNT, orderCount);
        fragment.startActivityForResult(intent, RC_CASHIER);
    }
}
