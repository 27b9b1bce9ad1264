/*
 * Shows MoreMyAccountFragment in the none_bottom layout and passes the launching intent's extras
 * as its arguments. onCreate hands the FragmentManager to FrameworkApplication and adds the
 * fragment only on a fresh start. onResume hands it over again, so the shared static reference
 * follows this screen whenever it returns to the front.
 */
package com.welmenix.bocop.caipiao.code.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyAccountFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class MyAccountActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		mBundle = this.getIntent().getExtras();
		// The FragmentManager brings the fragment back after recreation, so adding here would
		// duplicate it.
		if (savedInstanceState == null)
			setFragment();
	}
	@Override
    protected void onResume() {
        // Set again before super.onResume(), since any other activity's onCreate may have replaced
        // the shared manager.
        mFragmentManager = getSupportFragmentManager();
        FrameworkApplication.setFragmentManager(mFragmentManager);
        super.onResume();
    }

	private void setFragment() {
		Fragment fragment = new MoreMyAccountFragment();
		// The extras go in without a null check; with no extras mBundle is null, and the
		// fragment's getArguments() returns null.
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
