/*
 * Sets screens up with both header and footer hidden, while still passing the title hook a back
 * listener.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.os.Bundle;
import android.view.View;

import com.welmenix.bocop.caipiao.R;

/**
 * 不显示标题栏和底部栏的fragment基类，主要用来初始化状态
 **/
public abstract class BaseNoTitleNoBottomFragment extends BaseFragment {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleFragment(headFragment, new ViewBackClickListener());
		// Used without a null check, so the header and footer must exist in the manager.
		fragmentManager.beginTransaction().hide(headFragment).commit();
		fragmentManager.beginTransaction().hide(bottomFragment).commit();
	}
	
	@Override
	public void onDestroyView() {
		// Leaves the header's slots as they are when the view is destroyed.
		super.onDestroyView();
	}
	
	private class ViewBackClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back_iv:

				// Back pops one entry if any exist, otherwise the activity finishes.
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
