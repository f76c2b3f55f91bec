package com.altevia.cp.main.mine.beans;

import com.altevia.cp.entities.ResultInfo;

/**
 * The myWallet/walletsAndCoupons reply: the user's wallet money, coupon count and membership.
 */
public class WalletInfo extends ResultInfo {
    private Wallet data;

    /** False when the reply carries no wallet. */
    public boolean isMember() {
        return data != null && data.member;
    }

    public String getWalletMoney() {
        return data == null ? null : data.walletMoney;
    }

    public int getCouponsCount() {
        return data == null ? 0 : data.couponsCount;
    }

    static class Wallet {
        String walletMoney;
        int couponsCount;
        boolean member;
    }
}
