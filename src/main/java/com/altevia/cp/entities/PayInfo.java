package com.altevia.cp.entities;

import java.io.Serializable;

/** A recharge price tile: its face value and what it costs. */
public class PayInfo implements Serializable {
    private String title;
    private double money;

    public String getTitle() {
        return title;
    }

    public PayInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public PayInfo setMoney(double money) {
        this.money = money;
        return this;
    }
}
