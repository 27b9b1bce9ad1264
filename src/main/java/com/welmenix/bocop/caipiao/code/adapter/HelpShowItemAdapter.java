/*
 * Feeds a ListView one text row per HelpItemBean, showing getHelpItemTitlp in the item_show_text
 * layout. Only the context and the list are kept from the constructor, and a null list gives zero
 * rows.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.HelpItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心展开后的内容，一行一条
 */
public class HelpShowItemAdapter extends BaseAdapter {
	private List<HelpItemBean> mData;
	private Context mContext;

	public HelpShowItemAdapter(FragmentManager fragmentManager, String type,
			Context context, ArrayList<HelpItemBean> data) {
		mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public HelpItemBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is and only its text is reset, so each row takes all of
		// its content from its bean.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_show_text, null);
		}
		TextView text = (TextView) convertView.findViewById(R.id.show_item_text);
		text.setText(mData.get(position).getHelpItemTitlp());
		return convertView;
	}
}
