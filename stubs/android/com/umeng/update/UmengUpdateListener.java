// Stand-in for the Umeng update service (com.umeng.update): the check result callback.
package com.umeng.update;

public interface UmengUpdateListener {

	/**
	 * @param type 0 有新版本, 1 已是最新版本
	 */
	void onUpdateReturned(int type, UpdateResponse response);
}
