// Stand-in for the JPush push client (cn.jpush.android.api), which no registry serves.
// There is no push service here: only the members the app calls, with local behaviour.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/**
	 * 设置别名：没有推送服务，别名直接视为设置成功，在主线程回调 code 0。
	 */
	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
