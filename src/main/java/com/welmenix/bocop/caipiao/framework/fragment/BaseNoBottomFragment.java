/*
 * Gives screens a visible header and a hidden footer by running the tab-bottom setup first and
 * then overriding its footer choice.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.os.Bundle;
import android.view.View;

import com.welmenix.bocop.caipiao.R;

/**
 * 不显示底部栏的fragment基类，主要用来初始化状态
 **/
public abstract class BaseNoBottomFragment extends BaseTabBottomFragment {
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Installs this class's back listener after the parent installed its own, so this one is
		// the one kept.
		setTitleFragment(headFragment, new ViewBackClickListener());
		// Committed after the parent's show transaction, so the footer ends up hidden.
		if(bottomFragment != null)
			fragmentManager.beginTransaction().hide(bottomFragment).commit();
		if(headFragment != null)
			fragmentManager.beginTransaction().show(headFragment).commit();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The parent's onDestroyView has already blanked the header; this repeats it with this
		// class's listener.
		headFragment.setTitle(View.GONE, View.GONE, View.GONE, new ViewBackClickListener());
	}
	
	private class ViewBackClickListener implements
			android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back_iv:

				// With nothing on the back stack, the back button closes the activity instead.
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
