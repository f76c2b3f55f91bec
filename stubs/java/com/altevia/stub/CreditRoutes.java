// Part of the API server stand-in (see ApiServer): the credit bank zone - its banks and the cards
// to apply for (banklink/index), and the plain bank and card pages their links open.
package com.altevia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CreditRoutes {
    /** A bank: its code, its name. */
    static class Bank {
        final String code;
        final String title;

        Bank(String code, String title) {
            this.code = code;
            this.title = title;
        }
    }

    /** A card to apply for: its bank, its name, what it offers. */
    static class Card {
        final Bank bank;
        final String title;
        final String explanation;

        Card(Bank bank, String title, String explanation) {
            this.bank = bank;
            this.title = title;
            this.explanation = explanation;
        }
    }

    private final ApiServer server;
    private final List<Bank> banks = new ArrayList<>();
    private final List<Card> cards = new ArrayList<>();

    private CreditRoutes(ApiServer server) {
        this.server = server;
        String[][] names = {{"cmb", "招商银行"}, {"cgb", "广发银行"}, {"spdb", "浦发银行"},
                {"citic", "中信银行"}, {"ceb", "光大银行"}, {"pab", "平安银行"}};
        for (String[] name : names) banks.add(new Bank(name[0], name[1]));
        cards.add(new Card(banks.get(0), "招商银行YOUNG卡", "首年免年费，新户礼"));
        cards.add(new Card(banks.get(1), "广发银行臻享白金卡", "高额度，机场贵宾厅"));
        cards.add(new Card(banks.get(5), "平安银行由你卡", "网购返现，快速审批"));
    }

    static void register(ApiServer server) {
        CreditRoutes routes = new CreditRoutes(server);
        server.route("banklink/index", routes::index);
        server.route("h5/bank/apply", request -> routes.page(request.param("bank"), "在线办卡"));
        server.route("h5/bank/progress", request -> routes.page(request.param("bank"), "办卡进度查询"));
        server.route("h5/card/apply", request -> routes.page(request.param("bank"), request.param("card")));
    }

    /** The zone: "BANK" (title, url, progressUrl) and "applycards" (title, explanation, link). */
    private String index(ApiServer.Request request) {
        String base = server.getBaseUrl();
        List<Map<String, String>> bankList = new ArrayList<>();
        for (Bank bank : banks) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("title", bank.title);
            item.put("url", base + "h5/bank/apply?bank=" + bank.code);
            item.put("progressUrl", base + "h5/bank/progress?bank=" + bank.code);
            bankList.add(item);
        }
        List<Map<String, String>> cardList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            Card card = cards.get(i);
            Map<String, String> item = new LinkedHashMap<>();
            item.put("title", card.title);
            item.put("explanation", card.explanation);
            item.put("link", base + "h5/card/apply?bank=" + card.bank.code + "&card=" + i);
            cardList.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("BANK", bankList);
        data.put("applycards", cardList);
        data.put("BANNER", new ArrayList<>());
        return ApiServer.ok(data, "");
    }

    /** A plain page naming the bank and what it is for. */
    private String page(String code, String what) {
        for (Bank bank : banks) {
            if (bank.code.equals(code)) {
                for (int i = 0; i < cards.size(); i++) {
                    if (String.valueOf(i).equals(what)) what = cards.get(i).title;
                }
                return "<html><head><meta charset=\"utf-8\"><title>" + bank.title + "</title></head><body><h3>"
                        + bank.title + "</h3><p>" + what + "</p></body></html>";
            }
        }
        return "<html><body><p>未知银行</p></body></html>";
    }
}
