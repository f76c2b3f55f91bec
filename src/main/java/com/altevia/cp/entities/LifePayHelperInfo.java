package com.altevia.cp.entities;

import java.io.Serializable;

/**
 * A life-payment order as the server hands it to the cashier: its id, its description and the
 * amount to pay.
 */
public class LifePayHelperInfo implements Serializable {
    private String orderID;
    private String content;
    private String amount;

    public String getOrderID() {
        return orderID;
    }

    public String getContent() {
        return content;
    }

    public String getAmount() {
        return amount;
    }
}
