/*
 * Wraps the JPush SDK in a lazily created singleton. The first getInstance call creates it,
 * initialises the SDK with the application context and turns debug mode off; later calls return
 * the same instance and ignore the context. The alias setters log what they send and return the
 * manager so calls can be chained. MessageReceiver fills extra when a notification is opened, and
 * MainActivity reads and then clears it.
 */
package com.altevia.cp.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.altevia.utils.AliasUtils;
import com.altevia.utils.AppLog;

import java.util.Set;

/**
 * 极光推送
 */
public class JPushManager {
    protected static JPushManager instance;// 极光推送实例

    protected String extra;


    protected JPushManager(){
    }

    public static synchronized JPushManager getInstance(Context context){
        if (instance == null){
            instance = new JPushManager();

            // 初始化极光推送
            JPushInterface.init(context.getApplicationContext());
            JPushInterface.setDebugMode(false);

        }
        return instance;
    }

    public JPushManager setAliasForUser(Context context){
        // The alias is AppLog's identifier for this context, converted by AliasUtils.
        String userId = AliasUtils.toAlias(AppLog.getIdentifier(context));
        setAlias(context,userId);
        return this;
    }

    public JPushManager setAlias(Context context, String alias){
        JPushInterface.setAlias(context, alias, null);
        AppLog.log(getClass(), "alia: %s", alias);
        return this;
    }

    public JPushManager setAliasAndTags(Context context, String alias, Set<String> tags){
        JPushInterface.setAliasAndTags(context, alias, tags, null);
        // tags must not be null, since toArray is called on it for the log line.
        AppLog.log(getClass(), "alia: %s, tags %s", alias, tags.toArray(new String[0]));
        return this;
    }

    public String getExtra(){
        return this.extra;
    }
    public JPushManager clearExtra(){
        this.extra = null;
        return this;
    }
}
