/*
 * Sets screens up with header and footer both shown and gives the title hook a back listener;
 * BaseNoBottomFragment builds on this and then hides the footer.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welmenix.bocop.caipiao.R;

/**
 * 带底部栏的fragment基类，主要用来底部初始化
 **/
public abstract class BaseTabBottomFragment extends BaseFragment{

	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Shows the header through a fresh container lookup, independent of the headFragment
		// field.
		showHead();
		if(headFragment != null)
			setTitleFragment(headFragment, new ViewBackClickListener());
		if(bottomFragment != null)
			fragmentManager.beginTransaction().show(bottomFragment).commit();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Hides all three header slots when this view is destroyed.
		headFragment.setTitle(View.GONE, View.GONE, View.GONE, new ViewBackClickListener());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to Fragment; a subclass overrides it to receive results.
		super.onActivityResult(requestCode, resultCode, data);
	}
	private class ViewBackClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back_iv:

				// Pops one entry if the back stack has any, otherwise finishes the activity.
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
