/*
 * Holds the optional bank data of a result, which Gson reads from and writes to JSON under the key
 * "data". The other result fields come from ResultInfo.
 */
package com.altevia.cp.entities.kotlin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.altevia.cp.entities.ResultInfo;

import org.jetbrains.annotations.Nullable;

public final class BankResult extends ResultInfo {

    @SerializedName("data")
    @Expose()
    @Nullable
    private BankData bankData;

    public BankResult(@Nullable BankData bankData) {
        this.bankData = bankData;
    }

    @Nullable
    public final BankData getBankData() {
        return bankData;
    }

    public final void setBankData(@Nullable BankData bankData) {
        this.bankData = bankData;
    }
}
