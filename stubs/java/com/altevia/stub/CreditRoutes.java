// Part of the API server stand-in (see ApiServer): the credit bank zone - its banks and the cards
// to apply for (banklink/index, from the Store), and the plain bank and card pages their links open.
package com.altevia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CreditRoutes {
    private final ApiServer server;

    private CreditRoutes(ApiServer server) {
        this.server = server;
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
        for (Store.Bank bank : server.store.banks) {
            Map<String, String> item = new LinkedHashMap<>();
            item.put("title", bank.title);
            item.put("url", base + "h5/bank/apply?bank=" + bank.code);
            item.put("progressUrl", base + "h5/bank/progress?bank=" + bank.code);
            bankList.add(item);
        }
        List<Map<String, String>> cardList = new ArrayList<>();
        for (int i = 0; i < server.store.cards.size(); i++) {
            Store.Card card = server.store.cards.get(i);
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
        for (Store.Bank bank : server.store.banks) {
            if (bank.code.equals(code)) {
                for (int i = 0; i < server.store.cards.size(); i++) {
                    if (String.valueOf(i).equals(what)) what = server.store.cards.get(i).title;
                }
                return "<html><head><meta charset=\"utf-8\"><title>" + bank.title + "</title></head><body><h3>"
                        + bank.title + "</h3><p>" + what + "</p></body></html>";
            }
        }
        return "<html><body><p>未知银行</p></body></html>";
    }
}
