/*
 * Lists the user's red packets, using the ResultBean that the reward screen passes under the key
 * "RB". setListener takes redList from that bean and binds it with MoreMyRewardAdapter. initData
 * does nothing, because all the data arrives in the arguments.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.adapter.MoreMyRewardAdapter;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.List;

/**
 * @类名称 ：MoreMyRewardListFragment
 * @类描述 ：更多-兑换红包-我的奖励
 */

public class MoreMyRewardListFragment extends BaseNoBottomFragment {

	private ListView more_my_reward_list;
	/**
	 * Taken from RB. It stays null when no bean was passed.
	 */
	public List<ResultBean.redPackageListBean> redList;
	private View view;
	ResultBean RB;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_me_reward_list, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		more_my_reward_list = (ListView) view.findViewById(R.id.more_my_reward_list);

	}

	@Override
	protected void setListener() {
		
		// getArguments() must be non-null here; MoreMyRewardFragment always sets a bundle, though
		// its "RB" value may be null.
		if (getArguments().getSerializable("RB") != null) {
			RB = (ResultBean) getArguments().getSerializable("RB");
			redList = RB.redList;
		}

		// Without a list no adapter is set, so the ListView stays empty.
		if (redList != null) {
			MoreMyRewardAdapter adapter = new MoreMyRewardAdapter(getActivity(), redList);
			more_my_reward_list.setAdapter(adapter);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener ButtonOnClickListener) {
		// The header shows the back icon and the list title, and uses the listener the base class
		// supplies.
		headFragment.setTitle(R.drawable.back, "红包清单", View.GONE, ButtonOnClickListener);

	}

}
