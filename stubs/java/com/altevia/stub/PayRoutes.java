// Part of the API server stand-in (see ApiServer): the cashier's payments (a recharge of an order,
// a phone recharge), paid with the logged-in user's pay password and kept per user.
package com.altevia.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class PayRoutes {
    private PayRoutes() {
    }

    static void register(ApiServer server) {
        // Payments made, by user id.
        Map<String, List<Map<String, Object>>> payments = new ConcurrentHashMap<>();

        server.route("baitiao/use/recharge", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            String refused = checkPayment(user, request.param("payPwd"));
            if (refused != null) return ApiServer.fail(refused, "0");
            String tradeId = request.param("tradeId");
            if (tradeId == null || tradeId.isEmpty()) return ApiServer.fail("订单不存在", "0");
            List<Map<String, Object>> paid = payments.computeIfAbsent(user.id, id -> new ArrayList<>());
            synchronized (paid) {
                for (Map<String, Object> payment : paid) {
                    if (tradeId.equals(payment.get("tradeId"))) return ApiServer.fail("该订单已支付", "0");
                }
                Map<String, Object> payment = new LinkedHashMap<>();
                payment.put("tradeId", tradeId);
                payment.put("rechargeType", request.param("rechargeType"));
                if (request.param("redId") != null) payment.put("redId", request.param("redId"));
                payment.put("payNo", user.id + "-" + (paid.size() + 1));
                paid.add(payment);
                return ApiServer.ok(payment, "支付成功");
            }
        });

        server.route("baitiao/use/rechargeByPhone", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            String refused = checkPayment(user, request.param("payPwd"));
            if (refused != null) return ApiServer.fail(refused, "0");
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return ApiServer.fail("请输入正确的手机号", "0");
            double money;
            try {
                money = Double.parseDouble(request.param("money"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) return ApiServer.fail("充值金额错误", "0");
            List<Map<String, Object>> paid = payments.computeIfAbsent(user.id, id -> new ArrayList<>());
            synchronized (paid) {
                Map<String, Object> payment = new LinkedHashMap<>();
                payment.put("orderId", request.param("orderId"));
                payment.put("mobile", mobile);
                payment.put("money", request.param("money"));
                payment.put("type", request.param("type"));
                payment.put("payNo", user.id + "-" + (paid.size() + 1));
                paid.add(payment);
                return ApiServer.ok(payment, "充值成功，" + mobile + " 到账 " + request.param("money") + " 元");
            }
        });
    }

    /** Why a payment is refused (not logged in, no pay password, a wrong one), or null. */
    private static String checkPayment(Store.User user, String payPwd) {
        if (user == null) return "请先登录";
        if (user.payPassword == null) return "请先设置支付密码";
        if (!user.payPassword.equals(payPwd)) return "支付密码错误";
        return null;
    }
}
