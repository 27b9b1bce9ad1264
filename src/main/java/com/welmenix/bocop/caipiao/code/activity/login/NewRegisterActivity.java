/*
 * Hosts a NewRegister2 fragment in the none_bottom layout and gives it a new Bundle holding three
 * values copied from the launching intent, not the whole extras. onCreate gives
 * FrameworkApplication the FragmentManager, but not the activity itself. It builds the fragment
 * only when there is no saved state.
 */
package com.welmenix.bocop.caipiao.code.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.NewRegister2;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class NewRegisterActivity extends BaseActivity {

	/**
	 * 是否需要登录
	 */
	private String mFrom;
	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		// Null when the intent has no need_login extra; it is passed on to the fragment under the
		// same key.
		mFrom = getIntent().getStringExtra("need_login");
		// A recreated activity gets its fragment back from the FragmentManager, so a second add is
		// avoided.
		if (savedInstanceState == null)
			setFragment();

	}

	private void setFragment() {
		Fragment fragment = new NewRegister2();
		// Only need_login, RBean and type reach the fragment; any other extra is dropped, and a
		// missing one is stored as null.
		Bundle bundle = new Bundle();
		bundle.putString("need_login", mFrom);
		bundle.putSerializable("RBean", getIntent()
				.getSerializableExtra("RBean"));
		bundle.putString("type", getIntent().getStringExtra("type"));
		fragment.setArguments(bundle);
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
