// Stand-in for the JPush SDK's TagAliasCallback (not served): the result callback type of
// JPushInterface.setAlias/setAliasAndTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
