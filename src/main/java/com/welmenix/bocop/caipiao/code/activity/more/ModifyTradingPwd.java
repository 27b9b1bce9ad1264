/*
 * Hosts MoreUpdateJiaoYiPwd01Fragment in the none_bottom layout and passes the launching intent's
 * extras as its arguments. The FragmentManager is given to FrameworkApplication in onCreate and
 * again in onResume, so the shared static reference returns to this activity when it comes back to
 * the front. Here super.onResume() runs before that refresh.
 */
package com.welmenix.bocop.caipiao.code.activity.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreUpdateJiaoYiPwd01Fragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class ModifyTradingPwd extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);

		mBundle = this.getIntent().getExtras();
		// On recreation the FragmentManager restores the fragment itself, so it is added only when
		// there is no saved state.
		if (savedInstanceState == null)
			setFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registers this manager in case another activity's onCreate overwrote the shared one.
		mFragmentManager = getSupportFragmentManager();
        FrameworkApplication.setFragmentManager(mFragmentManager);
	}
	private void setFragment() {
		Fragment fragment = new MoreUpdateJiaoYiPwd01Fragment();
		// With no extras the fragment is left with null arguments.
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
