/*
 * Hosts a FinancialDetails fragment in the none_bottom layout, fed with the launching intent's
 * extras. Both onCreate and onStart point FrameworkApplication at this activity's support
 * FragmentManager. That way the shared reference is reset each time the screen becomes visible
 * again after another activity has set its own.
 */
package com.welmenix.bocop.caipiao.code.activity.financialdetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.financialdetails.FinancialDetails;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 
 * 财富详情
 */

public class FinancialDetailsActivity extends BaseActivity {
	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	/*
	 * 创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);
		mBundle = this.getIntent().getExtras();
		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		// The fragment is added only on first creation, because a recreated activity gets its
		// fragment back from the FragmentManager.
		if (savedInstanceState == null)
			setFragment();
	}
	
	@Override
	protected void onStart() {
		// This is set before super.onStart, so the shared reference is current before the
		// fragment's own onStart is dispatched.
		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		super.onStart();
	}
	
	private void setFragment() {
		Fragment fragment = new FinancialDetails();
		// A null bundle, when the intent had no extras, leaves the fragment without arguments.
		fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if(fragment.isAdded()){
            fragment.onStart(); 
            fragment.onResume(); 
        } else {
        	ft.add(R.id.main_content_frame, fragment);
        }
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
