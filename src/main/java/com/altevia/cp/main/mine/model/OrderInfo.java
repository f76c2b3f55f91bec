package com.altevia.cp.main.mine.model;

import java.io.Serializable;

/** A partner's order: what was ordered, its number, amount and time. */
public class OrderInfo implements Serializable {
    private String productName;
    private String orderNo;
    private String amount;
    private String createTime;

    public String getProductName() {
        return productName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
