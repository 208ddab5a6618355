/*
 * Stand-in for the JPush SDK (cn.jpush.android.api): the alias callback the app implements.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

	void gotResult(int responseCode, String alias, Set<String> tags);
}
