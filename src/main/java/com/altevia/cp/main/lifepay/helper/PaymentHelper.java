/*
 * Starts the cashier screen for an order, either from explicit fields or from a server JSON reply,
 * and can also post a recharge directly. Each launch goes through the fragment when one is held,
 * so the result returns to it, and through the activity otherwise. recharge shows the server's
 * message and then hands the raw JSON to the optional PaymentCallback.
 */
package com.altevia.cp.main.lifepay.helper;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.altevia.utils.AliasUtils;
import com.altevia.utils.ApiClient;
import com.altevia.utils.AppLog;
import com.altevia.utils.DialogUtils;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.net.HttpCallback;
import com.altevia.base.BaseActivity;
import com.altevia.cp.entities.LifePayHelperInfo;
import com.altevia.cp.entities.ResultInfo;
import com.altevia.cp.main.lifepay.cmm.CashierActivity;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付信息
 *
 */
public class PaymentHelper implements PaymentApi {

    /**
     * The fragment's activity when built with the fragment-only constructor, looked up again while
     * still null (the fragment was not yet attached). The tip dialog, recharge requests and their
     * loading calls all use this field.
     */
    private Activity activity = null;
    private final Fragment fragment;

    private PaymentCallback callback;

    /**
     * Launches prefer the fragment and use the activity only when the fragment is null; the error
     * tip and recharge fetch the activity from the fragment if it is still null.
     */
    public PaymentHelper(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public PaymentHelper(Fragment fragment) {
        // fragment.getActivity() is null until the fragment is attached, which is why later
        // methods look it up again.
        this(fragment.getActivity(), fragment);
    }

    public void setCallback(PaymentCallback callback) {
        this.callback = callback;
    }

    /**
     * Only a successful reply goes further: its "data" member is re-parsed as the order info and
     * the cashier is launched with channel "BLM". A failed reply does nothing.
     */
    public void handleOperationResult(String json) {
        ResultInfo resultInfo = JsonUtils.parseObject(json, ResultInfo.class);
        if(resultInfo.isOperationResult()) {
            String jsonObjectKeyVal = JsonUtils.getValue(json, "data");
            AppLog.log(getClass(), "jsonObjectKeyVal ==" + jsonObjectKeyVal);
            launchCashierWithInfo(jsonObjectKeyVal, "BLM");
        }
    }

    @Override
    public void launchCashierWithInfo(String json, String channel) {
        AppLog.log(getClass(), "json ==" + json);
        LifePayHelperInfo lifePayHelperInfo = JsonUtils.parseObject(json, LifePayHelperInfo.class);
        // JSON that does not parse gives no launch and no message.
        if(lifePayHelperInfo != null) {
            if(fragment != null) {
                CashierActivity.launchCash(fragment, channel, lifePayHelperInfo.getOrderID(), lifePayHelperInfo.getContent(), lifePayHelperInfo.getAmount());
            } else {
                CashierActivity.launchCash(activity, channel, lifePayHelperInfo.getOrderID(), lifePayHelperInfo.getContent(), lifePayHelperInfo.getAmount());
            }
        }
    }

    @Override
    public void startCashier(String title, String desc, String orderId, String orderCount, String isChange) {
        // Same as startCashierWithTitle with the channel fixed to "CP".
        startCashierWithTitle(title, desc, orderId, orderCount, "CP", isChange);
    }

    @Override
    public void startCashierWithTitle(String title, String desc, String orderId, String orderCount, String channel, String isChange) {
        AppLog.logFormat(getClass(), "title = %s, desc = %s, orderId = %s", title, desc, orderId);
        // Title is only checked and logged, not passed to the cashier. For example, title "T",
        // desc "" and orderId "9" show the tip and return without launching.
        if(StringUtils.isAnyEmpty(title, desc, orderId)) {
            if(activity == null) activity = fragment.getActivity();
            DialogUtils.showTip(activity, "支付参数错误，请稍候重试！");
            return;
        }
        // A null or empty amount becomes "", so the cashier's amount view never receives null.
        if(TextUtils.isEmpty(orderCount)) {
            orderCount = "";
        }
        if(fragment != null) {
            CashierActivity.launchCash(fragment, channel, orderId, desc, orderCount);
        } else {
            CashierActivity.launchCash(activity, channel, orderId, desc, orderCount);
        }
    }

    /**
     * The activity must be a BaseActivity because the loading callbacks cast it. The password is
     * encoded before sending, and redId is omitted when empty.
     */
    @Override
    public void recharge(String tradeId, String payPwd, String redId, String rechargeType) {
        if(activity == null) activity = fragment.getActivity();
        Map<String, Object> params = ApiClient.getBaseParams(false);
        params.put("tradeId", tradeId);
        params.put("payPwd", AliasUtils.encode(payPwd));
        if(!TextUtils.isEmpty(redId)) {
            params.put("redId", redId);
        }
        params.put("rechargeType", rechargeType);
        ApiClient.getInstance(activity).post(ApiClient.getUrl("baitiao/use/recharge"),
                params,
                new HttpCallback(activity) {
                    @Override
                    public void onSuccess(String json) {
                        ResultInfo resultInfo = JsonUtils.parseObject(json, ResultInfo.class);
                        DialogUtils.showToast(PaymentHelper.this.activity, resultInfo.getDisplayInfo());
                        // The callback gets the raw JSON on every successful HTTP reply, whether
                        // or not the server reported the operation as done.
                        if(PaymentHelper.this.callback != null) {
                            PaymentHelper.this.callback.finish(json);
                        }
                    }

                    @Override
                    public void onReqStart() {
                        ((BaseActivity)PaymentHelper.this.activity).showLoading(true);
                    }

                    @Override
                    public void onReqFinish() {
                        ((BaseActivity)PaymentHelper.this.activity).showLoading(false);
                    }
                });
    }

    public interface PaymentCallback {

        void finish(String json);
    }

}
