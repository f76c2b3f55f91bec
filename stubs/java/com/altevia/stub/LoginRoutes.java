// Part of the API server stand-in (see ApiServer): login by password, by SMS code and by the
// one-click (carrier) sign-in, the SMS codes it issues, and the password reset.
package com.altevia.stub;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class LoginRoutes {
    private static final Map<ApiServer, LoginRoutes> STATE = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Codes by mobile + "|" + busType. */
    private final Map<String, String> codes = new HashMap<>();
    /** The last code sent to each mobile. */
    private final Map<String, String> lastCodes = new HashMap<>();
    /** One-click sign-in tokens (as the carrier hands them to the app) by the mobile they stand for. */
    private final Map<String, String> flashTokens = new HashMap<>();

    private LoginRoutes() {
    }

    /** Test hook: the last SMS code this server sent to the mobile, or null. */
    public static String lastCode(ApiServer server, String mobile) {
        LoginRoutes state = STATE.get(server);
        synchronized (state) {
            return state.lastCodes.get(mobile);
        }
    }

    /** Test hook: a one-click sign-in token for the mobile, as the carrier would hand it to the app. */
    public static String issueFlashToken(ApiServer server, String mobile) {
        LoginRoutes state = STATE.get(server);
        String token = UUID.randomUUID().toString().replace("-", "");
        synchronized (state) {
            state.flashTokens.put(token, mobile);
        }
        return token;
    }

    static void register(ApiServer server) {
        LoginRoutes state = new LoginRoutes();
        STATE.put(server, state);
        Store store = server.store;

        server.route("sms/sendSmsLoginCode", request -> {
            String mobile = request.param("mobile");
            String busType = request.param("busType");
            if (!isMobile(mobile)) return ApiServer.fail("手机号码格式不正确", "0");
            if ("findPwd".equals(busType) && !store.users.containsKey(mobile)) {
                return ApiServer.fail("该手机号尚未注册", "0");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            synchronized (state) {
                state.codes.put(mobile + "|" + busType, code);
                state.lastCodes.put(mobile, code);
            }
            return ApiServer.ok(null, "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7));
        });

        server.route("user/login", request -> {
            Store.User user = store.users.get(String.valueOf(request.param("mobileNo")));
            String password = request.param("password");
            if (user == null || user.password == null || !user.password.equalsIgnoreCase(password)) {
                return ApiServer.fail("手机号或密码错误", "1");
            }
            return loginReply(server, user, false);
        });

        server.route("user/smsVCodeLogin", request -> {
            String mobile = request.param("mobileNo");
            if (!isMobile(mobile) || !state.useCode(mobile, "SMSLOGIN", request.param("smsVCode"))) {
                return ApiServer.fail("验证码错误或已失效", "0");
            }
            boolean isNew = !store.users.containsKey(mobile);
            return loginReply(server, store.userFor(mobile), isNew);
        });

        server.route("user/flashLogin", request -> {
            String mobile;
            synchronized (state) {
                mobile = state.flashTokens.remove(String.valueOf(request.param("accessToken")));
            }
            if (mobile == null) return ApiServer.fail("一键登录失败，请使用其他方式登录", "0");
            boolean isNew = !store.users.containsKey(mobile);
            return loginReply(server, store.userFor(mobile), isNew);
        });

        server.route("user/resetPwd", request -> {
            String mobile = request.param("mobileNo");
            Store.User user = mobile == null ? null : store.users.get(mobile);
            if (user == null) return ApiServer.fail("该手机号尚未注册", "0");
            if (!state.useCode(mobile, "findPwd", request.param("smsVCode"))) {
                return ApiServer.fail("验证码错误或已失效", "0");
            }
            String password = request.param("password");
            if (password == null || password.isEmpty()) return ApiServer.fail("请输入新密码", "0");
            user.password = password;
            return ApiServer.ok(null, "密码修改成功");
        });
    }

    /** True (and the code is used up) when the code is the one sent to the mobile for busType. */
    private synchronized boolean useCode(String mobile, String busType, String code) {
        String key = mobile + "|" + busType;
        if (code == null || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** The user with a fresh token; a user new to the app also gets the new-user coupon. */
    private static String loginReply(ApiServer server, Store.User user, boolean isNew) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject reply = ApiServer.GSON.fromJson(ApiServer.ok(user, "登录成功"), JsonObject.class);
        if (isNew) {
            JsonObject coupon = new JsonObject();
            coupon.addProperty("title", "新用户专享优惠券");
            coupon.addProperty("url", server.getBaseUrl() + "h5/coupon/newuser.html?userId=" + user.id);
            reply.add("couponAd", coupon);
        }
        return reply.toString();
    }
}
