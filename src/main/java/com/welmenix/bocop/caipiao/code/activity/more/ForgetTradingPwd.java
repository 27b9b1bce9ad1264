/*
 * Shows MoreForgetJiaoYiPwd01Fragment in the none_bottom layout and passes the launching intent's
 * extras as its arguments. Only the FragmentManager is handed to FrameworkApplication, and only
 * once in onCreate, not again on resume.
 */
package com.welmenix.bocop.caipiao.code.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreForgetJiaoYiPwd01Fragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class ForgetTradingPwd extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);

		// Null when the intent had no extras; setFragment then leaves the fragment without
		// arguments.
		mBundle = this.getIntent().getExtras();
		// After recreation the FragmentManager has already restored the fragment, so it is added
		// only on a fresh start.
		if (savedInstanceState == null)
			setFragment();
	}

	private void setFragment() {
		Fragment fragment = new MoreForgetJiaoYiPwd01Fragment();
		if (mBundle != null)
			fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment.isAdded()) {
			fragment.onStart();
			fragment.onResume();
		} else {
			ft.add(R.id.main_content_frame, fragment);
		}
		// The transaction is committed asynchronously and runs on a later main-thread pass.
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
