/*
 * An Application subclass holding process-wide static state. onCreate sets up the preferences
 * helper and initialises the image loader with its default configuration. It also holds customer
 * id and phone fields, one shared FragmentManager slot, and a list of open activities. addActivity
 * records each activity instance once. finishActivity finishes and drops every recorded activity
 * whose class matches exactly.
 */
package com.welmenix.bocop.caipiao.framework.application;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welmenix.bocop.caipiao.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 应用入口：保存全局的配置、客户信息、当前的FragmentManager以及打开的Activity
 */
public class FrameworkApplication extends Application {

	/** 客户端参数存储 */
	public static SharedPreferencesUtil mSharedPUtil;
	/** 客户编号 */
	public static String cusid;
	/** 手机号 */
	public static String mobileno;

	/**
	 * The last caller of setFragmentManager wins, and the getter returns null until a caller sets
	 * it.
	 */
	private static FragmentManager fragmentManager;
	private static List<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		mSharedPUtil = SharedPreferencesUtil.getInstance(this);
		// 图片加载器，使用默认配置
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static FragmentManager getFragmentManager() {
		return fragmentManager;
	}

	public static void setFragmentManager(FragmentManager manager) {
		fragmentManager = manager;
	}

	/**
	 * 记录打开的Activity，同一个实例只记一次
	 */
	public static void addActivity(Activity activity) {
		// Activity does not override equals, so contains checks identity and re-adding the same
		// instance does nothing.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/**
	 * 关闭并移除该类的所有Activity
	 */
	public static void finishActivity(Class<?> cls) {
		// Removing through the Iterator allows deletion during the loop without a
		// ConcurrentModificationException.
		Iterator<Activity> it = activityList.iterator();
		while (it.hasNext()) {
			Activity activity = it.next();
			// The match is on the exact class, so instances of subclasses of cls are kept.
			if (activity.getClass().equals(cls)) {
				activity.finish();
				it.remove();
			}
		}
	}
}
