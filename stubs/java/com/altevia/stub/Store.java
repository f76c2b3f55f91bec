// Part of the API server stand-in (see ApiServer): the data the routes read and write, kept in
// memory for the life of the server, seeded with the loan products and the credit zone's banks and cards.
package com.altevia.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {
    /** A loan product as the product list sends it. */
    public static class Product {
        public int productId;
        public String limit;
        public String monthlyRate;
        public List<String> tags;
        public String status;

        public Product(int productId, String limit, String monthlyRate, String status, String... tags) {
            this.productId = productId;
            this.limit = limit;
            this.monthlyRate = monthlyRate;
            this.status = status;
            this.tags = new ArrayList<>(Arrays.asList(tags));
        }
    }

    /** A user as the app's UserData.UserInfo reads it; passwords are kept as the app encodes them. */
    public static class User {
        public String id;
        public String mobileNo;
        public String nickName;
        public String headPath;
        public String token;
        public boolean vip;
        public String appChannel = "app";
        public int messageQty;
        public transient String password;
        public transient String payPassword;
    }

    /** A bank of the credit zone: its code, its name. */
    public static class Bank {
        public final String code;
        public final String title;

        public Bank(String code, String title) {
            this.code = code;
            this.title = title;
        }
    }

    /** A card to apply for: its bank, its name, what it offers. */
    public static class Card {
        public final Bank bank;
        public final String title;
        public final String explanation;

        public Card(Bank bank, String title, String explanation) {
            this.bank = bank;
            this.title = title;
            this.explanation = explanation;
        }
    }

    public final List<Product> products = new ArrayList<>();
    public final List<Bank> banks = new ArrayList<>();
    public final List<Card> cards = new ArrayList<>();
    /** Users by mobile number. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(10001);

    Store() {
        products.add(new Product(1, "50000", "0.98%", "1", "大额", "分期还款"));
        products.add(new Product(2, "5000", "1.5%", "1", "急速到账", "随借随还"));
        products.add(new Product(3, "", "", "1", "贷款超市"));
        String[][] names = {{"cmb", "招商银行"}, {"cgb", "广发银行"}, {"spdb", "浦发银行"},
                {"citic", "中信银行"}, {"ceb", "光大银行"}, {"pab", "平安银行"}};
        for (String[] name : names) banks.add(new Bank(name[0], name[1]));
        cards.add(new Card(banks.get(0), "招商银行YOUNG卡", "首年免年费，新户礼"));
        cards.add(new Card(banks.get(1), "广发银行臻享白金卡", "高额度，机场贵宾厅"));
        cards.add(new Card(banks.get(5), "平安银行由你卡", "网购返现，快速审批"));
    }

    /** The user with this mobile number, made (with no password) if there is none. */
    public User userFor(String mobileNo) {
        return users.computeIfAbsent(mobileNo, m -> {
            User user = new User();
            user.id = String.valueOf(nextUserId.getAndIncrement());
            user.mobileNo = m;
            user.nickName = "用户" + m.substring(Math.max(0, m.length() - 4));
            return user;
        });
    }

    /** The logged-in user a request's token names, or null. */
    public User userByToken(String token) {
        if (token == null) return null;
        for (User user : users.values()) {
            if (token.equals(user.token)) return user;
        }
        return null;
    }
}
