// Part of the API server stand-in (see ApiServer): the loan service - each user's fast-loan
// account (fastuser/index, user/index), the large-loan partner's entry (doudouqian/checkLogin),
// the liveness check's start parameters and its verification, the loan market jump of each
// channel, and the plain pages those replies point at.
package com.altevia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class LoanRoutes {
    /** A user's fast-loan account; the field names are those of the app's HJQBUserInfo. */
    public static class FastUser {
        public String realName;
        public String identityNo;
        public CreditInfo creditInfo = new CreditInfo();
        /** Null until the user applies for a loan. */
        public LoanPhase loanPhase;
    }

    public static class CreditInfo {
        /** In cents. */
        public int availableLimit;
    }

    public static class LoanPhase {
        /** 3: the loan is settled and the user may borrow again. */
        public int waitStatus;

        public LoanPhase(int waitStatus) {
            this.waitStatus = waitStatus;
        }
    }

    private static final Map<ApiServer, LoanRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final SecureRandom RANDOM = new SecureRandom();

    /** Fast-loan accounts by user id. */
    public final Map<String, FastUser> fastUsers = new ConcurrentHashMap<>();
    /** Loan market pages by channel; a channel without one gets the app's own index. */
    public final Map<String, String> marketJumps = new ConcurrentHashMap<>();
    /** Liveness callback keys issued and not yet used. */
    private final Map<String, Boolean> livenessKeys = new ConcurrentHashMap<>();
    private volatile String lastLivenessKey;

    private LoanRoutes() {
    }

    /** The stored loan data of a server. */
    public static LoanRoutes of(ApiServer server) {
        return INSTANCES.get(server);
    }

    /** The user's fast-loan account, opened (empty, no loan) if there is none. */
    public FastUser fastUser(Store.User user) {
        return fastUsers.computeIfAbsent(user.id, id -> new FastUser());
    }

    /** The callback key the liveness service was last started with (the SDK hands it back). */
    public String lastLivenessKey() {
        return lastLivenessKey;
    }

    static void register(ApiServer server) {
        LoanRoutes loan = new LoanRoutes();
        INSTANCES.put(server, loan);

        ApiServer.Route userInfo = request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("登录已失效，请重新登录", "1");
            return withFields(ApiServer.ok(null, ""), loan.fastUser(user));
        };
        server.route("fast/fastuser/index", userInfo);
        server.route("user/index", userInfo);

        server.route("doudouqian/checkLogin", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("登录已失效，请重新登录", "1");
            JsonObject fields = new JsonObject();
            fields.addProperty("url", server.getBaseUrl() + "h5/doudouqian?mobile=" + user.mobileNo
                    + "&deviceId=" + request.param("deviceId"));
            return withFields(ApiServer.ok(null, ""), fields);
        });
        server.route("h5/doudouqian", request -> page("大额贷", "<p>借款手机号 " + request.param("mobile") + "</p>"));

        server.route("loan/auth/idcard/initParam", request -> {
            byte[] bytes = new byte[12];
            RANDOM.nextBytes(bytes);
            StringBuilder key = new StringBuilder();
            for (byte b : bytes) key.append(String.format("%02x", b));
            loan.livenessKeys.put(key.toString(), Boolean.TRUE);
            loan.lastLivenessKey = key.toString();
            JsonObject fields = new JsonObject();
            fields.addProperty("spParams", "sp_no=altevia&callbackkey=" + key);
            return withFields(ApiServer.ok(null, ""), fields);
        });
        server.route("loan/auth/idcard/detect", request -> {
            String key = request.param("callbackkey");
            String exuid = request.param("exuid");
            boolean knownUser = false;
            for (Store.User user : server.store.users.values()) {
                if (user.id.equals(exuid)) knownUser = true;
            }
            if (key == null || !knownUser || loan.livenessKeys.remove(key) == null) {
                return ApiServer.fail("人脸识别未通过，请重试", "0");
            }
            return ApiServer.ok(null, "人脸识别成功");
        });

        server.route("version/xyhJumpMaket", request -> {
            String url = loan.marketJumps.get(String.valueOf(request.param("channel")));
            JsonObject fields = new JsonObject();
            fields.addProperty("url", url == null ? "" : url);
            return withFields(ApiServer.ok(null, ""), fields);
        });

        server.route("h5/helpCenter", request -> page("借款攻略", "<p>如何借款、如何还款</p>"));
        server.route("h5/unLoginIndex", request -> page("贷款", "<p>登录后查看你的额度</p>"));
    }

    /** The envelope with the object's fields added at its top level. */
    private static String withFields(String envelope, Object fields) {
        JsonObject reply = JsonParser.parseString(envelope).getAsJsonObject();
        reply.remove("data");
        JsonElement tree = fields instanceof JsonElement ? (JsonElement) fields : ApiServer.GSON.toJsonTree(fields);
        for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
            reply.add(entry.getKey(), entry.getValue());
        }
        return reply.toString();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + body + "</body></html>";
    }
}
