package com.altevia.cp.entities;

import com.altevia.global.App;
import com.altevia.utils.ApiClient;
import com.altevia.utils.JsonUtils;
import com.altevia.utils.SharedPrefs;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;

/**
 * The login reply and the logged-in user. getInstance is one object for the app's life, with no user
 * info while logged out; setUserData copies a reply into it (also across starts), sets the login
 * state and the API token, and posts it on EventBus; null logs out.
 */
public class UserData extends ResultInfo {
    private static final String KEY_USER_DATA = "user_data";
    private static final UserData instance = new UserData();
    /** The application whose preferences the user was read from (a new one reads them again). */
    private static App restoredFor;

    @SerializedName("data")
    private UserInfo userInfo;
    private CouponAd couponAd;

    public static synchronized UserData getInstance() {
        if (restoredFor != App.getInstance() && App.getInstance() != null) {
            restoredFor = App.getInstance();
            String json = SharedPrefs.getInstance().getString(KEY_USER_DATA, null);
            apply(json == null ? null : JsonUtils.parseObject(json, UserData.class));
        }
        return instance;
    }

    public static synchronized void setUserData(UserData userData) {
        restoredFor = App.getInstance();
        apply(userData);
        SharedPrefs.getInstance().putString(KEY_USER_DATA, userData == null ? null : new Gson().toJson(instance));
        if (userData != null) EventBus.getDefault().post(instance);
    }

    private static void apply(UserData userData) {
        UserInfo info = userData == null ? null : userData.getUserInfo();
        instance.couponAd = userData == null ? null : userData.getCouponAd();
        instance.userInfo = info;
        App.isLogined = info != null;
        ApiClient.token = info == null ? null : info.getToken();
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public CouponAd getCouponAd() {
        return couponAd;
    }

    public static class UserInfo implements Serializable {
        private String id;
        private String mobileNo;
        private String nickName;
        private String headPath;
        private String token;
        private boolean vip;
        private String appChannel;
        private int messageQty;

        public String getId() {
            return id;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPath() {
            return headPath;
        }

        public void setHeadPath(String headPath) {
            this.headPath = headPath;
        }

        public String getToken() {
            return token;
        }

        public boolean isVip() {
            return vip;
        }

        public String getAppChannel() {
            return appChannel;
        }

        public int getMessageQty() {
            return messageQty;
        }
    }

    /** A coupon granted at login, shown as a dialog that opens its link. */
    public static class CouponAd implements Serializable {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
