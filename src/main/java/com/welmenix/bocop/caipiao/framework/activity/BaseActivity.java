package com.welmenix.bocop.caipiao.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity基类，setContentView之后依次调用 {@link #initView()} {@link #initData()} {@link #setListener()}
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 全局数据 */
	private static Map<String, Object> data = new HashMap<String, Object>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A restored screen's fragments come back in super.onCreate and look the shared manager
		// up there, so it is this activity's first.
		if (savedInstanceState != null)
			FrameworkApplication.setFragmentManager(getSupportFragmentManager());
		super.onCreate(savedInstanceState);
		// After super, so this instance is recorded whether or not it was restored.
		FrameworkApplication.addActivity(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only this int overload runs the hooks, in this order: views, then data, then listeners.
		super.setContentView(layoutResID);
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void initData();

	/**
	 * 设置点击事件监听器
	 */
	protected abstract void setListener();

	/**
	 * Static map shared by all activities for the life of the process. A key never saved gives
	 * null.
	 */
	public static Object getData(String key) {
		return data.get(key);
	}

	public static void savaData(String key, Object value) {
		data.put(key, value);
	}
}
