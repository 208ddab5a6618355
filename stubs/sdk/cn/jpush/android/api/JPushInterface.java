/*
 * Stand-in for the JPush SDK (cn.jpush.android.api), which no registry serves: only the members the
 * app calls. There is no push service behind it; setAlias reports success (0) to the
 * callback on the main thread, as the SDK does once the alias is set.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, newAlias, null);
				}
			}
		});
	}
}
