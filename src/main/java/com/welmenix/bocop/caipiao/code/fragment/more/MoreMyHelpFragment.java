/*
 * Shows the help centre as a list of titled entries built from the fragment arguments. initData
 * reads the serialized help list under the key "list" and wraps each entry in a HelpBean whose
 * single HelpItemBean holds the entry text. HelpShowAdapter then binds that list to the ListView
 * that initView found. The back icon in the header returns to the previous screen.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.adapter.HelpShowAdapter;
import com.welmenix.bocop.caipiao.code.bean.HelpBean;
import com.welmenix.bocop.caipiao.code.bean.HelpItemBean;
import com.welmenix.bocop.caipiao.code.bean.MoreBean;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名称 ：MoreMyHelpFragment
 * @类描述 ：更多-帮助中心fragment
 */
public class MoreMyHelpFragment extends BaseNoBottomFragment {

	private List<MoreBean.HelpCentreBean> list;
	private ListView more_help_list;
	/**
	 * Adapter data; holds one HelpBean per help entry, in the same order as the argument list.
	 */
	private ArrayList<HelpBean> mData;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_help, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		more_help_list = (ListView) view.findViewById(R.id.more_help_list);
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// The cast is unchecked. With no arguments or no "list" key, list stays null and the
			// loop below is skipped.
			list = (List<MoreBean.HelpCentreBean>) bundle.getSerializable("list");
		} 
		// Built anew on each call, so missing arguments give the adapter an empty list rather than
		// null.
		mData = new ArrayList<HelpBean>();
		if (list != null) {
			// 每个帮助条目转换为一个标题及其唯一的内容项
			for(int i = 0;i<list.size();i++){
			HelpBean item = new HelpBean();
			item.setHelpTitle(list.get(i).title);
			ArrayList<HelpItemBean> itemList = new ArrayList<HelpItemBean>();
			HelpItemBean items = new HelpItemBean();
			items.setHelpItemTitlp(list.get(i).text);
			itemList.add(items);
			item.setHelpTitleItem(itemList);	
			mData.add(item);
			}
		}
		// Relies on initView having already assigned more_help_list; otherwise setAdapter is
		// called on null.
		HelpShowAdapter adapter = new HelpShowAdapter(fragmentManager,"",getActivity(), mData);
		more_help_list.setAdapter(adapter);
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener ButtonOnClickListener) {
		// A dedicated listener handles the header click: only the view with id head_back_iv goes
		// back through viewToBack, and any other id is ignored.
		headFragment.setTitle(R.drawable.back, "帮助中心", View.GONE, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.head_back_iv:
					viewToBack();
					break;
				default:
					break;
				}
			}
		});
	}
}
