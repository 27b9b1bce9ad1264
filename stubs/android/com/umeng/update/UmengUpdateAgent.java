// Stand-in for the Umeng update service (com.umeng.update), which no registry serves.
// The latest version is given through the system properties umeng.update.version,
// umeng.update.size (bytes) and umeng.update.log; it is compared with the installed versionName.
// Nothing can be downloaded here.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {

	private static final String TAG = "UmengUpdateAgent";

	private static UmengUpdateListener mListener;

	// 没有自动弹窗，也不区分网络类型
	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		mListener = listener;
	}

	/**
	 * 检查更新；结果在主线程回调给届时设置的监听：0 有新版本，1 已是最新版本（未给出版本时也是 1）。
	 */
	public static void forceUpdate(Context context) {
		String installed = "";
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		final UpdateResponse response = new UpdateResponse();
		response.version = System.getProperty("umeng.update.version");
		response.target_size = System.getProperty("umeng.update.size");
		response.updateLog = System.getProperty("umeng.update.log");
		final int type = response.version != null && isNewer(response.version, installed) ? 0 : 1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null)
					mListener.onUpdateReturned(type, type == 0 ? response : null);
			}
		});
	}

	public static void startDownload(Context context, UpdateResponse response) {
		Log.i(TAG, "开始下载新版本 " + response.version);
	}

	// 按点分隔的数字逐段比较，例如 1.2.10 比 1.2.9 新
	private static boolean isNewer(String latest, String installed) {
		String[] a = latest.split("\\.");
		String[] b = installed == null ? new String[0] : installed.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y)
				return x > y;
		}
		return false;
	}

	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
