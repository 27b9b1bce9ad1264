/*
 * Hosts one fragment in main_content_frame of the none_bottom layout after a purchase. onCreate
 * registers this activity's FragmentManager and the activity itself with FrameworkApplication. It
 * keeps the intent extras, or an empty Bundle, and only on a fresh start adds the fragment picked
 * from Buy_type, with those extras as its arguments. onResume registers the manager again, so the
 * application-wide reference follows this activity whenever it returns to the front.
 */
package com.welmenix.bocop.caipiao.code.activity.Authentication;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreSetJiaoYiPwd01Fragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.BuySucceedFragment;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

/**
 * 购买成功；Buy_type为"buy"时先设置交易密码
 */
public class BuySucceedActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private Bundle mBundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.none_bottom);

		mFragmentManager = getSupportFragmentManager();
		FrameworkApplication.setFragmentManager(mFragmentManager);
		FrameworkApplication.addActivity(this);
		mBundle = this.getIntent().getExtras();
		if (mBundle == null)
			mBundle = new Bundle();
		// After recreation the FragmentManager restores the earlier fragment itself, so adding it
		// again would stack a second copy in the same container.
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
		// The constant is compared first, so a missing Buy_type (null) falls through to
		// BuySucceedFragment.
		Fragment fragment;
		// 购买时还没有交易密码：验证登录密码后设置交易密码
		if ("buy".equals(mBundle.getString("Buy_type")))
			fragment = new MoreSetJiaoYiPwd01Fragment();
		else
			fragment = new BuySucceedFragment();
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
