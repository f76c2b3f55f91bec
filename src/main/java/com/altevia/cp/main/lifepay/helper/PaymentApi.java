package com.altevia.cp.main.lifepay.helper;

/**
 * The payment entry points: open the cashier for an order, or pay an order with the pay password.
 */
public interface PaymentApi {

    /** Opens the cashier for the order described by the LifePayHelperInfo JSON. */
    void launchCashierWithInfo(String json, String channel);

    void startCashier(String title, String desc, String orderId, String orderCount, String isChange);

    void startCashierWithTitle(String title, String desc, String orderId, String orderCount, String channel, String isChange);

    void recharge(String tradeId, String payPwd, String redId, String rechargeType);
}
