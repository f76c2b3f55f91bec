// Stand-in for the JPush SDK's JPushInterface (not served): a plain push service that keeps the
// alias and tags the app hands it in memory; nothing is pushed, so init has nothing to set up.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /** Test hook: the alias last set (what the push service would deliver to). */
    public static synchronized String getAlias() {
        return alias;
    }

    public static synchronized void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    /**
     * A null tags set leaves the tags as they were, as in the SDK. The callback, when given,
     * gets result 0 with what was stored.
     */
    public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags,
                                                    TagAliasCallback callback) {
        JPushInterface.alias = alias;
        if (tags != null) {
            JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        }
        if (callback != null) {
            callback.gotResult(0, JPushInterface.alias, JPushInterface.tags);
        }
    }
}
