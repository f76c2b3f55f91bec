package com.altevia.cp.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The reply of bill/list: the user's credit card bills, their totals and the bill tab's banners. */
public class BillListResult extends ResultInfo {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<Bill> bills;
        /** Sum of the bills due now. */
        private double currentTotal;
        /** Sum of what is spent but not billed yet. */
        private double futureTotal;
        /** The longest interest-free period a purchase made today gets, in days. */
        private int longestFreeDays;
        private List<BannerItem> banners;

        public List<Bill> getBills() {
            return bills == null ? new ArrayList<Bill>() : bills;
        }

        public double getCurrentTotal() {
            return currentTotal;
        }

        public double getFutureTotal() {
            return futureTotal;
        }

        public int getLongestFreeDays() {
            return longestFreeDays;
        }

        public List<BannerItem> getBanners() {
            return banners == null ? new ArrayList<BannerItem>() : banners;
        }
    }

    /** One credit card's bill. */
    public static class Bill implements Serializable {
        private String bankName;
        private String cardTail;
        private double currentAmount;
        private double futureAmount;
        /** The next repayment day, yyyy-MM-dd. */
        private String dueDate;
        private int freeDays;

        public String getBankName() {
            return bankName;
        }

        public String getCardTail() {
            return cardTail;
        }

        public double getCurrentAmount() {
            return currentAmount;
        }

        public double getFutureAmount() {
            return futureAmount;
        }

        public String getDueDate() {
            return dueDate;
        }

        public int getFreeDays() {
            return freeDays;
        }
    }

    public static class BannerItem implements Serializable {
        private String title;
        private String imageUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
