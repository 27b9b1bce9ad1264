/*
 * Hosts a single LoginNewFragmentZ in the none_bottom layout and passes the launching intent's
 * extras to it as arguments. onCreate hands this activity and its FragmentManager to
 * FrameworkApplication through static calls, then adds the fragment only on a fresh start.
 */
package com.welmenix.bocop.caipiao.code.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.LoginNewFragmentZ;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 彩票登录activity
 */
public class LoginActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	/**
	 * Extras of the launching intent, captured in onCreate; null when the intent carried none.
	 */
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();

		FrameworkApplication.setFragmentManager(mFragmentManager);
		FrameworkApplication.addActivity(this);
		// 获取传递过来的参数
		mBundle = this.getIntent().getExtras();
		// On recreation the FragmentManager restores the fragment from saved state itself, so
		// adding here again would stack a second copy.
		if (savedInstanceState == null)
			setFragment();

	}

	private void setFragment() {
		Fragment fragment = new LoginNewFragmentZ();
		// Without extras the fragment gets no arguments, and its getArguments() stays null.
		if (mBundle != null)
			fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment.isAdded()) {
			fragment.onStart();
			fragment.onResume();
		} else {
			ft.add(R.id.main_content_frame, fragment);
		}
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
