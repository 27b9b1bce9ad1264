/*
 * Shows four swipeable guide pages in guide_viewpager. initData builds the four fragments once
 * into mPages and hands them to a FragmentPagerAdapter that only indexes that array. It uses
 * mViewPager, so initView must have run first.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;

/**
 * 引导页：左右滑动的四页
 */
public class GuideActivity extends BaseActivity {

	private ViewPager mViewPager;
	private Fragment[] mPages;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
	}

	@Override
	protected void initView() {
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
	}

	@Override
	protected void initData() {
		// getItem returns these same instances rather than new ones, and positions 0 to 3 match
		// getCount.
		mPages = new Fragment[] { new AFrag(), new BFrag(), new CFrag(), new DFrag() };
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				return mPages[position];
			}

			@Override
			public int getCount() {
				return mPages.length;
			}
		});
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {

	}

}
