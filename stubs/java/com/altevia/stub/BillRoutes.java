// Part of the API server stand-in (see ApiServer): the bill tab - each user's credit card bills
// (bank, card tail, amounts, bill and repayment days) with the due dates, interest-free days and
// totals computed from them, the tab's banners and their pages, the log of URLs shown in the card
// pages, a PDF statement of the bills (for sharing), the points an imported bill earns, feedback
// and the credit news pages.
package com.altevia.stub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class BillRoutes {
    /** A card's bill as stored; the reply adds dueDate and freeDays. */
    public static class StoredBill {
        public String bankName;
        public String cardTail;
        public double currentAmount;
        public double futureAmount;
        /** Day of the month the bill is made, and the one it must be repaid by. */
        public int billDay;
        public int repayDay;
    }

    /** A URL a card page reported, and who reported it. */
    public static class Click {
        public final String url;
        public final String deviceId;
        public final String userId;

        Click(String url, String deviceId, String userId) {
            this.url = url;
            this.deviceId = deviceId;
            this.userId = userId;
        }
    }

    /** Points one imported bill earns. */
    public static final int POINTS_PER_BILL = 50;

    private static final Map<ApiServer, BillRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Bills by user id. */
    public final Map<String, List<StoredBill>> bills = new ConcurrentHashMap<>();
    /** Points by user id. */
    public final Map<String, Integer> points = new ConcurrentHashMap<>();
    public final List<Click> clicks = Collections.synchronizedList(new ArrayList<>());
    /** Feedback texts by user id, or by device id for a guest. */
    public final Map<String, List<String>> feedback = new ConcurrentHashMap<>();
    /** Banner titles of the bill tab; each gets its page under h5/bill/banner. */
    public final List<String> banners = Collections.synchronizedList(new ArrayList<>());
    /** News titles by kind ("1": 征信). */
    public final Map<String, List<String>> news = new ConcurrentHashMap<>();

    private BillRoutes() {
        banners.add("信用卡免费办");
        banners.add("账单分期 低至0.5%");
        news.put("1", new ArrayList<>(Arrays.asList("什么是个人征信报告", "逾期多久会上征信", "如何修复不良征信记录")));
    }

    /** The stored bill data of a server. */
    public static BillRoutes of(ApiServer server) {
        return INSTANCES.get(server);
    }

    /** Test hook (the bill import page is outside the app): imports a card's bill for the user, who earns POINTS_PER_BILL points. */
    public StoredBill addBill(Store.User user, String bankName, String cardTail, double currentAmount,
                              double futureAmount, int billDay, int repayDay) {
        StoredBill bill = new StoredBill();
        bill.bankName = bankName;
        bill.cardTail = cardTail;
        bill.currentAmount = currentAmount;
        bill.futureAmount = futureAmount;
        bill.billDay = billDay;
        bill.repayDay = repayDay;
        billsOf(user).add(bill);
        points.merge(user.id, POINTS_PER_BILL, Integer::sum);
        return bill;
    }

    public List<StoredBill> billsOf(Store.User user) {
        return bills.computeIfAbsent(user.id, id -> Collections.synchronizedList(new ArrayList<>()));
    }

    static void register(ApiServer server) {
        BillRoutes routes = new BillRoutes();
        INSTANCES.put(server, routes);

        server.route("bill/list", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            return ApiServer.ok(routes.billList(server, user, LocalDate.now()), "");
        });

        server.route("click/clikcUrl", request -> {
            String url = request.param("clickUrl");
            if (url == null || url.isEmpty()) return ApiServer.fail("缺少页面地址", "0");
            Store.User user = server.store.userByToken(request.param("token"));
            routes.clicks.add(new Click(url, request.param("deviceid"), user == null ? null : user.id));
            return ApiServer.ok(null, "");
        });

        server.route("files/bill.pdf", request ->
                routes.statement(server.store.userByToken(request.param("token")), LocalDate.now()));

        server.route("user/points", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("points", routes.points.getOrDefault(user.id, 0));
            return ApiServer.ok(data, "");
        });

        server.route("feedback/add", request -> {
            String content = request.param("content") == null ? "" : request.param("content").trim();
            if (content.isEmpty()) return ApiServer.fail("请输入反馈内容", "0");
            if (content.length() > 500) return ApiServer.fail("反馈内容不能超过500字", "0");
            Store.User user = server.store.userByToken(request.param("token"));
            String key = user != null ? user.id : "device:" + request.param("deviceId");
            String contact = request.param("contact");
            routes.feedback.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()))
                    .add(contact == null || contact.isEmpty() ? content : content + " (" + contact + ")");
            return ApiServer.ok(null, "感谢您的反馈");
        });

        server.route("h5/bill/banner", request -> {
            int id;
            try {
                id = Integer.parseInt(request.param("id"));
            } catch (NumberFormatException e) {
                id = -1;
            }
            if (id < 0 || id >= routes.banners.size()) return "<html><body><p>活动已结束</p></body></html>";
            String title = routes.banners.get(id);
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                    + "</h3></body></html>";
        });

        server.route("h5/news/list.html", request -> {
            List<String> titles = routes.news.getOrDefault(String.valueOf(request.param("type")), new ArrayList<>());
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
            for (String title : titles) page.append("<li>").append(title).append("</li>");
            if (titles.isEmpty()) page.append("<li>暂无资讯</li>");
            return page.append("</ul></body></html>").toString();
        });
    }

    /** The user's bills with due dates and interest-free days, their totals and the banners. */
    Map<String, Object> billList(ApiServer server, Store.User user, LocalDate today) {
        List<Map<String, Object>> list = new ArrayList<>();
        double currentTotal = 0;
        double futureTotal = 0;
        long longestFree = 0;
        synchronized (billsOf(user)) {
            for (StoredBill bill : billsOf(user)) {
                long freeDays = ChronoUnit.DAYS.between(today, repayDateAfter(nextDay(today.plusDays(1), bill.billDay), bill.repayDay));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("bankName", bill.bankName);
                item.put("cardTail", bill.cardTail);
                item.put("currentAmount", bill.currentAmount);
                item.put("futureAmount", bill.futureAmount);
                item.put("dueDate", nextDay(today, bill.repayDay).toString());
                item.put("freeDays", freeDays);
                list.add(item);
                currentTotal += bill.currentAmount;
                futureTotal += bill.futureAmount;
                longestFree = Math.max(longestFree, freeDays);
            }
        }
        List<Map<String, String>> bannerList = new ArrayList<>();
        synchronized (banners) {
            for (int i = 0; i < banners.size(); i++) {
                Map<String, String> banner = new LinkedHashMap<>();
                banner.put("title", banners.get(i));
                banner.put("imageUrl", server.getBaseUrl() + "h5/bill/banner" + i + ".png");
                banner.put("url", server.getBaseUrl() + "h5/bill/banner?id=" + i);
                bannerList.add(banner);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bills", list);
        data.put("currentTotal", Math.round(currentTotal * 100) / 100.0);
        data.put("futureTotal", Math.round(futureTotal * 100) / 100.0);
        data.put("longestFreeDays", longestFree);
        data.put("banners", bannerList);
        return data;
    }

    /** The first date on or after from whose day of month is day (the month's last day if shorter). */
    private static LocalDate nextDay(LocalDate from, int day) {
        LocalDate date = from.withDayOfMonth(Math.min(day, from.lengthOfMonth()));
        if (date.isBefore(from)) {
            LocalDate next = from.plusMonths(1);
            date = next.withDayOfMonth(Math.min(day, next.lengthOfMonth()));
        }
        return date;
    }

    /** The repayment date of a bill made on billDate: the first repayDay after it. */
    private static LocalDate repayDateAfter(LocalDate billDate, int repayDay) {
        return nextDay(billDate.plusDays(1), repayDay);
    }

    /**
     * A one-page PDF statement of the user's bills (ASCII text in a standard font, so the file
     * is plain text the server can send as it is).
     */
    String statement(Store.User user, LocalDate today) {
        List<String> lines = new ArrayList<>();
        lines.add("Bill statement " + today);
        if (user != null) {
            synchronized (billsOf(user)) {
                for (StoredBill bill : billsOf(user)) {
                    lines.add(String.format(Locale.US, "Card ****%s  due %s  current %.2f  unbilled %.2f",
                            bill.cardTail, nextDay(today, bill.repayDay), bill.currentAmount, bill.futureAmount));
                }
            }
        }
        if (lines.size() == 1) lines.add("No bills");
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL");
        for (String line : lines) text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.toString().getBytes(StandardCharsets.US_ASCII).length);
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString();
    }
}
