/*
 * Holds the bank, ApplyCard and banner lists that Gson reads from JSON under the keys BANK,
 * applycards and BANNER, and those keys must match in case.
 */
package com.altevia.cp.main.bill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.altevia.cp.entities.kotlin.HotBank;
import com.altevia.cp.main.mine.beans.ApplyCard;

import java.util.ArrayList;
import java.util.List;

public class CreditBankBean {
    /**
     * Each list starts empty, so a missing key leaves an empty list. A key present with JSON null,
     * or a setter given null, leaves the list null.
     */
    @Expose
    @SerializedName("BANK")
    List<HotBank> banks = new ArrayList<>();

    @Expose
    @SerializedName("applycards")
    List<ApplyCard> applyCards = new ArrayList<>();

    /**
     * Banners reuse the HotBank type of the bank list.
     */
    @Expose
    @SerializedName("BANNER")
    List<HotBank> banners = new ArrayList<>();

    public List<HotBank> getBanks() {
        return banks;
    }

    public void setBanks(List<HotBank> banks) {
        this.banks = banks;
    }

    public List<ApplyCard> getApplyCards() {
        return applyCards;
    }

    public void setApplyCards(List<ApplyCard> applyCards) {
        this.applyCards = applyCards;
    }

    public List<HotBank> getBanners() {
        return banners;
    }

    public void setBanners(List<HotBank> banners) {
        this.banners = banners;
    }

    @Override
    public String toString() {
        return "CreditBankBean{" +
               "banks=" + banks +
               ", applyCards=" + applyCards +
               ", banners=" + banners +
               '}';
    }
}
