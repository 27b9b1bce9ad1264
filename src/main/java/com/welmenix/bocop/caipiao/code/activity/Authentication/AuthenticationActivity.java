/*
 * Hosts a single MainSetFragment in the none_bottom layout and passes it the launching intent's
 * extras as arguments. onCreate registers this activity's support FragmentManager with
 * FrameworkApplication before the fragment is added.
 */
package com.welmenix.bocop.caipiao.code.activity.Authentication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.FinancialDetailsBean;
import com.welmenix.bocop.caipiao.code.fragment.product.MainSetFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 
 * 实名认证
 */

public class AuthenticationActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private Bundle mBundle;
	private String mFrom;
	private String mProductId;
	private FinancialDetailsBean mPurchaseInfo;

	/*
	 * 创建页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);
		mFragmentManager = getSupportFragmentManager();
		// This runs before setFragment, so code that reads the manager through
		// FrameworkApplication gets this activity's manager.
		FrameworkApplication.setFragmentManager(mFragmentManager);
		mBundle = getIntent().getExtras();
		// The fragment is added only on first creation. After recreation the FragmentManager
		// restores the fragment it had, and adding it again would stack a second copy.
		if (savedInstanceState == null)
			setFragment();
	}
	
	/*
	 * 跳转主界面
	 */
	private void setFragment() {
		Fragment fragment = new MainSetFragment();
		// This is null when the intent carried no extras, and the fragment then has no arguments.
		fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment.isAdded()) {
			fragment.onStart(); // 启动目标tab的onStart()
			fragment.onResume(); // 启动目标tab的onResume()
		} else {
			ft.add(R.id.main_content_frame, fragment);
		}
		// commit schedules the add on the main thread rather than applying it at once.
		ft.commit();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

}
