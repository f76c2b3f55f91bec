package com.altevia.cp.entities;

/** A credit card in the user's card package. */
public class PackageCreditCard {
    private String iconUrl;
    private String bankName;
    private String bankCardNo;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }
}
