/*
 * Lists the loan products read from the reply's data array. ProductInfo keeps limit, rate and
 * status as text, so callers parse or format them.
 */
package com.altevia.cp.entities;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The loan products (version/getproductinfo). */
public class LoanProductInfoResult extends ResultInfo {
    /**
     * Gson maps the JSON key data to this field, so renaming the field does not change the key.
     */
    @SerializedName("data")
    private List<ProductInfo> productInfos;

    public List<ProductInfo> getProductInfos() {
        return productInfos;
    }

    public static class ProductInfo {
        private int productId;
        private String limit;
        private String monthlyRate;
        private List<String> tags;
        private String status;

        public int getProductId() {
            return productId;
        }

        public String getLimit() {
            return limit;
        }

        public String getMonthlyRate() {
            return monthlyRate;
        }

        public List<String> getTags() {
            return tags;
        }

        public String getStatus() {
            return status;
        }
    }
}
