/*
 * Hosts AboutRongDaoFragment in main_content_frame. onCreate registers the FragmentManager with
 * FrameworkApplication and passes the intent extras, or an empty Bundle, as the fragment's
 * arguments. The fragment is added only on a fresh start, since a recreated activity gets it back
 * from the FragmentManager. This activity is not passed to FrameworkApplication.addActivity.
 */
package com.welmenix.bocop.caipiao.code.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.more.AboutRongDaoFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 关于
 */
public class AboutRoDaoActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		mBundle = this.getIntent().getExtras();
		if (mBundle == null)
			mBundle = new Bundle();
		if (savedInstanceState == null)
			setFragment();
	}

	@Override
	protected void onResume() {
		mFragmentManager = getSupportFragmentManager();
		// This runs on every resume, so the shared manager reference points at this activity again
		// after another one was in front.
		FrameworkApplication.setFragmentManager(mFragmentManager);
		super.onResume();
	}

	private void setFragment() {
		Fragment fragment = new AboutRongDaoFragment();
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
