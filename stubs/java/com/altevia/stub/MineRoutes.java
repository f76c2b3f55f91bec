// Part of the API server stand-in (see ApiServer): the mine tab - the user's head and nickname,
// wallet money, coupons, cards and daily sign-ins (kept per user), the floating ball and the FAQ.
package com.altevia.stub;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class MineRoutes {
    /** A coupon as the app's ticket list reads it. */
    public static class Coupon {
        public String title;
        public String amount;
        public String expireDate;

        public Coupon(String title, String amount, String expireDate) {
            this.title = title;
            this.amount = amount;
            this.expireDate = expireDate;
        }
    }

    /** A credit card in the user's card package; the number is sent masked. */
    public static class Card {
        public String iconUrl;
        public String bankName;
        public transient String cardNo;

        public Card(String bankName, String cardNo, String iconUrl) {
            this.bankName = bankName;
            this.cardNo = cardNo;
            this.iconUrl = iconUrl;
        }
    }

    /** What one user holds. */
    public static class Wallet {
        public String money = "0.00";
        public final List<Coupon> coupons = Collections.synchronizedList(new ArrayList<>());
        public final List<Card> cards = Collections.synchronizedList(new ArrayList<>());
        /** The days the user signed in on (yyyy-MM-dd). */
        public final Set<String> signDays = Collections.synchronizedSet(new TreeSet<>());
        public byte[] head;
    }

    /** The floating ball of the mine tab. */
    public static class Ball {
        public String imageUrl;
        public boolean showBall;
        public int entrytype;
        public String jumpUrl;
    }

    /** A FAQ section and its questions. */
    public static class Section {
        public String title;
        public List<Map<String, String>> items = new ArrayList<>();

        Section(String title, String... questionsAndAnswers) {
            this.title = title;
            for (int i = 0; i + 1 < questionsAndAnswers.length; i += 2) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("question", questionsAndAnswers[i]);
                item.put("answer", questionsAndAnswers[i + 1]);
                items.add(item);
            }
        }
    }

    private static final Map<ApiServer, MineRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Wallets by user id. */
    public final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
    /** The ball shown on the mine tab; null shows none. */
    public volatile Ball ball;
    public final List<Section> faq = new ArrayList<>();

    private MineRoutes(ApiServer server) {
        ball = new Ball();
        ball.imageUrl = server.getBaseUrl() + "h5/ball.png";
        ball.showBall = true;
        ball.entrytype = 1;
        ball.jumpUrl = server.getBaseUrl() + "h5/activity";
        faq.add(new Section("账单管理服务",
                "如何导入信用卡账单?", "在“我的”页面点击征信、社保或公积金查询，按提示登录后即可导入。",
                "账单多久更新一次?", "每次打开账单页时会自动同步最新账单。"));
        faq.add(new Section("信用问题",
                "如何查询个人征信?", "在“我的”页面点击征信查询，完成身份验证后即可查看。",
                "如何开通会员?", "在“我的”页面点击会员卡片，按页面提示开通。"));
    }

    /** The stored mine data of a server. */
    public static MineRoutes of(ApiServer server) {
        return INSTANCES.get(server);
    }

    public Wallet walletOf(Store.User user) {
        return wallets.computeIfAbsent(user.id, id -> new Wallet());
    }

    static void register(ApiServer server) {
        MineRoutes mine = new MineRoutes(server);
        INSTANCES.put(server, mine);

        server.route("user/updateHead", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            byte[] head;
            try {
                head = Base64.getMimeDecoder().decode(String.valueOf(request.param("headBase64")));
            } catch (IllegalArgumentException e) {
                head = new byte[0];
            }
            if (head.length == 0) return ApiServer.fail("头像图片无效", "0");
            Wallet wallet = mine.walletOf(user);
            wallet.head = head;
            user.headPath = server.getBaseUrl() + "head/" + user.id + "_" + Integer.toHexString(Arrays.hashCode(head)) + ".jpeg";
            return ApiServer.ok(user.headPath, "头像修改成功");
        });

        // The stored head at the address user/updateHead hands out.
        server.route("head/", request -> {
            for (Store.User user : server.store.users.values()) {
                Wallet wallet = mine.wallets.get(user.id);
                if (wallet != null && wallet.head != null && server.getBaseUrl().concat(request.path).equals(user.headPath)) {
                    return new String(wallet.head, StandardCharsets.ISO_8859_1);
                }
            }
            throw new FileNotFoundException(request.path);
        });

        server.route("user/updateNickName", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            String name = request.param("nickName") == null ? "" : request.param("nickName").trim();
            if (name.isEmpty()) return ApiServer.fail("请输入昵称", "0");
            if (name.length() > 16) return ApiServer.fail("昵称不能超过16个字", "0");
            user.nickName = name;
            return ApiServer.ok(name, "昵称修改成功");
        });

        server.route("myWallet/walletsAndCoupons", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            Wallet wallet = mine.walletOf(user);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("walletMoney", wallet.money);
            data.put("couponsCount", wallet.coupons.size());
            data.put("member", user.vip);
            return ApiServer.ok(data, "");
        });

        server.route("myWallet/coupons", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            synchronized (mine.walletOf(user).coupons) {
                return ApiServer.ok(new ArrayList<>(mine.walletOf(user).coupons), "");
            }
        });

        server.route("myWallet/cards", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            List<Map<String, String>> cards = new ArrayList<>();
            synchronized (mine.walletOf(user).cards) {
                for (Card card : mine.walletOf(user).cards) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("iconUrl", card.iconUrl);
                    row.put("bankName", card.bankName);
                    String no = card.cardNo == null ? "" : card.cardNo;
                    row.put("bankCardNo", "**** " + no.substring(Math.max(0, no.length() - 4)));
                    cards.add(row);
                }
            }
            return ApiServer.ok(cards, "");
        });

        server.route("signIn/sign", request -> {
            Store.User user = server.store.userByToken(request.param("token"));
            if (user == null) return ApiServer.fail("请先登录", "1");
            Set<String> days = mine.walletOf(user).signDays;
            LocalDate today = LocalDate.now();
            boolean first = days.add(today.toString());
            int continuous = 0;
            for (LocalDate day = today; days.contains(day.toString()); day = day.minusDays(1)) continuous++;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("continuousDays", continuous);
            return ApiServer.ok(data, first ? "签到成功" : "今天已经签到过了");
        });

        server.route("mine/suspensionBall", request -> ApiServer.ok(mine.ball, ""));

        server.route("question/query", request -> ApiServer.ok(mine.faq, ""));
    }
}
