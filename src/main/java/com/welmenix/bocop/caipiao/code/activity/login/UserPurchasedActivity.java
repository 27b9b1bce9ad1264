/*
 * Hosts UsersPurchasedFragment full-screen in the none_bottom layout, with the launching intent's
 * extras as its arguments. The activity and its FragmentManager go to FrameworkApplication in
 * onCreate. The manager is handed over again on every resume, because any other activity that sets
 * its own manager overwrites the shared static value.
 */
package com.welmenix.bocop.caipiao.code.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.product.details.UsersPurchasedFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class UserPurchasedActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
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
		// The fragment is created only on a fresh start; after recreation the FragmentManager
		// restores it, and adding again would duplicate it.
		if (savedInstanceState == null)
			setFragment();
	}
	
	@Override
    protected void onResume() {
        // Restores this activity's manager as the shared one before super.onResume() runs.
        mFragmentManager = getSupportFragmentManager();
        FrameworkApplication.setFragmentManager(mFragmentManager);
        super.onResume();
    }

	private void setFragment() {
		Fragment fragment = new UsersPurchasedFragment();
		if (mBundle != null)
			fragment.setArguments(mBundle);
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (fragment.isAdded()) {
			fragment.onStart();
			fragment.onResume();
		} else {
			// The container id must exist in the none_bottom layout set in onCreate, or the add
			// fails when the transaction executes.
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
