/*
 * Sets screens up with the header hidden and the footer shown, and blanks the header's slots when
 * the view is destroyed.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.os.Bundle;
import android.view.View;

import com.welmenix.bocop.caipiao.R;

/**
 * 减去标题栏的fragment初始化基类，主要用来显示底部
 *
 */
public abstract class BaseNoTitleFragment extends BaseFragment {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The title hook still gets the header and a back listener even though the header is
		// hidden next.
		setTitleFragment(headFragment, new ViewBackClickListener());
		// Neither fragment is null-checked here, so both the header and the footer must already be
		// in the manager.
		fragmentManager.beginTransaction().hide(headFragment).commit();
		fragmentManager.beginTransaction().show(bottomFragment).commit();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// View.GONE for all three slots hides the back, title and right views.
		headFragment.setTitle(View.GONE, View.GONE, View.GONE, new ViewBackClickListener());
	}
	
	private class ViewBackClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back_iv:

				// Pops one entry when the back stack has any, otherwise finishes the activity.
				if (fragmentManager.getBackStackEntryCount() > 0)
					viewToBack();
				else {
					getActivity().finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
