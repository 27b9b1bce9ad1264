/*
 * Shows the fixed fragment_asset_safety layout under the asset-safety title. The three init hooks
 * are empty because the page has no views to bind and no data to load.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

/**
 * 资产安全（静态文字）
 */
public class AssetSafetyFragment extends BaseNoBottomFragment {

	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_asset_safety, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment, OnClickListener clickListener) {
		// Puts the back icon on the left and hides the right button with View.GONE. Clicks go to
		// the clickListener the caller passes in.
		headFragment.setTitle(R.drawable.back, "资产安全", View.GONE, clickListener);
	}

}
