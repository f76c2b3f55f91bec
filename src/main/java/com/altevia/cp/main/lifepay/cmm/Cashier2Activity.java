/*
 * Phone-recharge variant of the cashier: launchCash2 packs the mobile number, order and recharge
 * type into the intent, and initData reads them back on top of the base fields. The inherited pay
 * button and password dialog end in this class's onPayClick override, which posts the recharge and
 * returns the server JSON as the activity result.
 */
package com.altevia.cp.main.lifepay.cmm;

import android.app.Activity;
import android.content.Intent;

import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.cp.R;
import com.altevia.cp.entities.ResultInfo;

import java.util.Map;

/**
 * 手机充值下单收银台
 *
 */
public class Cashier2Activity extends CashierActivity {

    public static final String KEY_MOBILE = "key_mobile";
    public static final String KEY_RECHARGETYPE = "key_RechargeType";

    protected String mobile;
    protected int rechargeType;
    @Override
    protected int getLayoutId() {
        return R.layout.cashier_activity;
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        mobile = intent.getStringExtra(KEY_MOBILE);
        // Falls back to 1 when the caller sent no recharge type; launchCash2 always supplies one.
        rechargeType = intent.getIntExtra(KEY_RECHARGETYPE, 1);
    }

    @Override
    public void onPayClick(String orderId, String payPwd, String redId, String rechargeType) {
        Map<String, Object> params = ApiClient.getBaseParams(false);
        params.put("orderId", orderId);
        params.put("mobile", mobile);
        params.put("money", orderCount);
        params.put("type", this.rechargeType);
        params.put("payPwd", AliasUtils.encode(payPwd));
        httpClient.post(ApiClient.getUrl("baitiao/use/rechargeByPhone"), params, new HttpCallback(this) {
            @Override
            public void onSuccess(String json) {
                ResultInfo resultInfo = JsonUtils.parseObject(json, ResultInfo.class);
                DialogUtils.showToast(Cashier2Activity.this.context, resultInfo.getDisplayInfo());
                Cashier2Activity.this.setResult(resultInfo.isOperationResult() ? RESULT_OK : 1,
                        new Intent().putExtra(KEY_RESULT, json));
                Cashier2Activity.this.finish();
            }

            @Override
            public void onReqStart() {
                // Back presses are ignored from here until onReqFinish, so the screen cannot be
                // left while the request runs.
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
     * No channel extra is written, so the inherited channel field stays null for this screen.
     */
    public static void launchCash2(Activity activity, String mobile, String orderId, String orderDetail,
                                  String orderCount, int rechargeType) {
        Intent intent = new Intent(activity, Cashier2Activity.class);
        intent.putExtra(KEY_MOBILE, mobile);
        intent.putExtra(KEY_ORDERID, orderId);
        intent.putExtra(KEY_ORDERDETAIL, orderDetail);
        intent.putExtra(KEY_ORDERCOUNT, orderCount);
        intent.putExtra(KEY_RECHARGETYPE, rechargeType);
        activity.startActivityForResult(intent, RC_CASHIER);
    }

}
