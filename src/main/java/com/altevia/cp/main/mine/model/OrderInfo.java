package com.altevia.cp.main.mine.model;

import java.io.Serializable;

/** A partner's order: what was ordered, its number, amount and time. */
public class OrderInfo implements Serializable {
    private String productName;
    private String orderNo;
    private String amount;
    private String createTime;

    public OrderInfo(String productName, String orderNo, String amount, String createTime) {
        this.productName = productName;
        this.orderNo = orderNo;
        this.amount = amount;
        this.createTime = createTime;
    }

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
