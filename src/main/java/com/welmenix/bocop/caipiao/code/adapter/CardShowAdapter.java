/*
 * Lists cards as rows, each showing the card's info text, and expands the one row picked through
 * setClickItem into a nested list of that card's help items. Every getView call inflates a new row
 * and ignores convertView. The expanded row's nested list gets a new CardShowItemAdapter built
 * from the stored fragment manager, the type string and the card's item list. Only the
 * four-argument constructor supplies data; the other two leave the empty list, so the adapter
 * reports no rows.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.CardBean;

import java.util.ArrayList;
import java.util.List;

public class CardShowAdapter extends BaseAdapter {
	private FragmentManager fragmentManager;
	private String type;
	private List<CardBean> mData = new ArrayList<CardBean>();
	private Context mContext;
	/**
	 * Position of the expanded row; -1 means no row is expanded.
	 */
	private int itemNumber = -1;

	public CardShowAdapter() {
		super();
	}

	public CardShowAdapter(Context context) {
		mContext = context;
	}

	public CardShowAdapter(FragmentManager fragmentManager, String type,
			Context context, ArrayList<CardBean> moreCardData) {
		this.fragmentManager = fragmentManager;
		this.type = type;
		mContext = context;
		this.mData = moreCardData;
	}

	@Override
	public int getCount() {
		// A null list passed to the four-argument constructor counts as zero rows here.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public CardBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 赋值方法
	public void setClickItem(int id) {
		// Passing -1 collapses every row; the refresh makes the list call getView again so the
		// chosen row expands.
		itemNumber = id;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflating with a null parent means the layout's root layout parameters are not applied.
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_acc_card, null);
		TextView ass_01_name_next = (TextView) mView
				.findViewById(R.id.ass_01_name_next);
		ass_01_name_next.setText(mData.get(position).getCareInfo());
		LinearLayout ass_main_item_ll = (LinearLayout) mView
				.findViewById(R.id.ass_main_item_ll);
		ListView ass_01_outher_next = (ListView) mView
				.findViewById(R.id.ass_01_outher_next);
		// Hidden by default; shown again only for the expanded row.
		ass_01_outher_next.setVisibility(View.GONE);
		if (itemNumber == position) {

			ass_01_outher_next.setVisibility(View.VISIBLE);
			
			// The nested adapter is rebuilt from the card's help items each time the expanded row
			// is drawn.
			CardShowItemAdapter itemAdapter = new CardShowItemAdapter(
					fragmentManager, type, mContext, mData.get(position)
							.getHelpTitleItem());
			ass_01_outher_next.setAdapter(itemAdapter);

			notifyDataSetChanged();

		} else {
			ass_01_outher_next.setVisibility(View.GONE);
		}

		return mView;
	}

	private static class ViewHolder {
		ImageView ImageUrl;
		TextView projectName;
		TextView projectAddress;
		TextView projectDistance;
		TextView projectTime;
		TextView projectStructure;
		TextView projectCentiare;
		TextView projectConstruction;
	}
}
