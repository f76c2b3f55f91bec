package com.altevia.global;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.altevia.cp.entities.HJQBUserInfo;
import com.altevia.cp.entities.UserData;
import com.altevia.cp.utils.LayoutUtils;
import com.altevia.service.LocationSvc;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: app-wide state (review mode, login state, channel), the current activity and
 * the stack of login screens that a successful login closes together.
 */
public class App extends Application {
    /** 判断平台是否在审核 */
    public static boolean isChecking = false;
    /** 会员tab页是否显示 */
    public static boolean showCreditCard = true;
    public static boolean isLogined = false;
    public static String channel = AppConstants.CHANNEL_APP;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Two back presses within this many milliseconds leave the app. */
    static final long EXIT_WINDOW_MS = 2000;

    private static App instance;
    private static Activity currentActivity;

    public final List<Activity> loginStack = new ArrayList<>();
    /** The fast-loan user of this session. */
    public HJQBUserInfo userInfo;
    private long lastBackPress;

    public static App getInstance() {
        return instance;
    }

    public static Activity currentActivity() {
        return currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        LayoutUtils.init(this);
        LocationSvc.start(this);
        // Restores the login state kept from the last run.
        UserData.getInstance();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { currentActivity = activity; }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { currentActivity = activity; }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) currentActivity = null;
                loginStack.remove(activity);
            }
        });
    }

    /** The logged-in user, or null. */
    public UserData.UserInfo getUserInfo() {
        return UserData.getInstance().getUserInfo();
    }

    /** The first back press tells the user; a second one within the window finishes the activity. */
    public void exitBy2Click(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackPress < EXIT_WINDOW_MS) {
            lastBackPress = 0;
            activity.finish();
        } else {
            lastBackPress = now;
            Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    public void addloginStack(Activity activity) {
        if (!loginStack.contains(activity)) loginStack.add(activity);
    }

    /** Finishes every screen of the login flow. */
    public void clearLoginStack() {
        for (Activity activity : new ArrayList<>(loginStack)) {
            activity.finish();
        }
        loginStack.clear();
    }
}
