/*
 * Hosts the NewRegister fragment in main_content_frame to verify a phone number. onCreate
 * registers the FragmentManager and this activity with FrameworkApplication and keeps the intent
 * extras, or an empty Bundle. Only when no state is being restored does it add NewRegister with
 * those extras as arguments. onResume re-registers the manager when the activity comes back to the
 * front.
 */
package com.welmenix.bocop.caipiao.code.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.NewRegister;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 验证手机号activity（注册并登录）
 */
public class VerifyPhoneActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		FrameworkApplication.addActivity(this);
		// 获取传递过来的参数（need_login / type / RBean），没有时给空的
		mBundle = this.getIntent().getExtras();
		if (mBundle == null)
			mBundle = new Bundle();
		// This is skipped on recreation, where the FragmentManager has already restored
		// NewRegister, because adding it again would duplicate it.
		if (savedInstanceState == null)
			setFragment();
	}

	@Override
	protected void onResume() {
		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		super.onResume();
	}

	private void setFragment() {
		Fragment fragment = new NewRegister();
		fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.add(R.id.main_content_frame, fragment);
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
