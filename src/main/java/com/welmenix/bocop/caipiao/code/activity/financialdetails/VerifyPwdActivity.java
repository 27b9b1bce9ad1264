/*
 * Hosts a VerifyPwdFragment that receives the launching intent's extras as arguments. It hands its
 * support FragmentManager to FrameworkApplication in onCreate and again in onResume. The shared
 * reference therefore returns to this activity whenever it comes back to the foreground.
 */
package com.welmenix.bocop.caipiao.code.activity.financialdetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.assets.VerifyPwdFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 
 * 验证密码
 */

public class VerifyPwdActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private Bundle mBundle;
	/*
	 * 创建页面
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);
		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		mBundle = getIntent().getExtras();
		// This skips adding on recreation, because the FragmentManager already restores the
		// earlier fragment and a second add would duplicate it.
		if (savedInstanceState == null)
			setFragment();
	}
	
	@Override
	protected void onResume() {
		// This is set before super.onResume, so the shared manager is current before the fragment
		// is resumed.
		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		super.onResume();
	}
	
	private void setFragment() {
		Fragment fragment = new VerifyPwdFragment();
		// The bundle is null when the intent had no extras, and the fragment then has no
		// arguments.
		fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(fragment.isAdded()){
            fragment.onStart();
            fragment.onResume(); 
        } else {
        	ft.add(R.id.main_content_frame, fragment);
        }
		// The add takes effect when the main thread processes the transaction, not at this call.
		ft.commit();
	}

	/*
	 * 初始化View
	 */
	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}
	@Override
	public void onClick(View v) {

	}

}
