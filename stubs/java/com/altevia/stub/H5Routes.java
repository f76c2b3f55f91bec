// Part of the API server stand-in (see ApiServer): the H5 tabs - a loan product's app link, the
// popup each channel shows (kept per channel), and the small web pages the app loads under h5/.
package com.altevia.stub;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class H5Routes {
    /** A popup as ChannelUtil.showPopup reads it. */
    public static class Popup {
        public String title;
        public String content;
        public String url;

        public Popup(String title, String content, String url) {
            this.title = title;
            this.content = content;
            this.url = url;
        }
    }

    private static final Map<ApiServer, H5Routes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Popups by channel; a channel without one shows none. */
    public final Map<String, Popup> popups = new ConcurrentHashMap<>();

    private H5Routes() {
    }

    /** The stored H5 data of a server. */
    public static H5Routes of(ApiServer server) {
        return INSTANCES.get(server);
    }

    static void register(ApiServer server) {
        H5Routes h5 = new H5Routes();
        INSTANCES.put(server, h5);

        // A url naming one of our products (productId=N) gets its page in the app; others get none.
        server.route("product/appLink", request -> {
            Store.Product product = product(server, queryParam(request.param("url"), "productId"));
            if (product == null) return ApiServer.ok(null, "");
            if (!"1".equals(product.status)) return ApiServer.fail("该产品暂停申请", "1");
            Store.User user = server.store.userByToken(request.param("token"));
            Map<String, String> data = new LinkedHashMap<>();
            data.put("appLink", server.getBaseUrl() + "h5/product?productId=" + product.productId
                    + (user == null ? "" : "&mobile=" + user.mobileNo));
            return ApiServer.ok(data, "");
        });
        server.route("channel/popup", request -> ApiServer.ok(h5.popups.get(String.valueOf(request.param("channel"))), ""));

        // The home page reads the user from its hash route: #/homePage/{token}/{channel}/{vip}/{version}.
        server.route("h5/quBillH5/qubill.html", request -> page("首页", "<p id=\"u\"></p><script>"
                + "var p=location.hash.split('/');document.getElementById('u').textContent="
                + "p[2]&&p[2]!=='null'?'欢迎回来':'登录后查看更多';</script>"));
        server.route("h5/product", request -> {
            Store.Product product = product(server, request.param("productId"));
            if (product == null) return page("产品", "<p>没有这个产品</p>");
            return page("产品申请", "<p>额度 " + product.limit + "，月利率 " + product.monthlyRate + "</p><p>"
                    + (request.param("mobile") == null ? "请先登录" : "申请手机号 " + request.param("mobile")) + "</p>");
        });
        server.route("h5/registerCredit", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            return page("信用注册", user == null ? "<p>请先登录</p>" : "<p>注册手机号 " + user.mobileNo + "</p>");
        });
    }

    private static Store.Product product(ApiServer server, String productId) {
        synchronized (server.store.products) {
            for (Store.Product product : server.store.products) {
                if (String.valueOf(product.productId).equals(productId)) return product;
            }
        }
        return null;
    }

    private static String queryParam(String url, String name) {
        if (url == null || url.indexOf('?') < 0) return null;
        for (String pair : url.substring(url.indexOf('?') + 1).split("[&#]")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
