/*
 * Shows help topics as an accordion list: each row shows a topic title, and tapping a row expands
 * it into a nested list of its items and collapses any other. itemNumber holds the single expanded
 * position. The row's click listener toggles it and refreshes the adapter. getView then draws the
 * up arrow, shows the nested HelpShowItemAdapter list and hides the divider for that row only.
 * setClickItem sets the same state from outside, and rows are inflated fresh on every call.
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
import com.welmenix.bocop.caipiao.code.bean.HelpBean;

import java.util.ArrayList;
import java.util.List;

public class HelpShowAdapter extends BaseAdapter {
	private FragmentManager fragmentManager;
	private String type;
	private List<HelpBean> mData = new ArrayList<HelpBean>();
	private Context mContext;
	/**
	 * At most one row is expanded at a time; -1 means all are collapsed.
	 */
	private int itemNumber = -1;

	public HelpShowAdapter() {
		super();
	}

	public HelpShowAdapter(Context context) {
		mContext = context;
	}

	public HelpShowAdapter(FragmentManager fragmentManager, String type,
			Context context, ArrayList<HelpBean> helpData) {
		this.fragmentManager = fragmentManager;
		this.type = type;
		mContext = context;
		this.mData = helpData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public HelpBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 赋值方法
	public void setClickItem(int id) {
		// For example, setClickItem(2) expands row 2 and setClickItem(-1) collapses all rows.
		itemNumber = id;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_ass_jianshe_item_next, null);
		TextView ass_01_name_next = (TextView) mView
				.findViewById(R.id.ass_01_name_next);
		final TextView arrow_icon = (TextView) mView
				.findViewById(R.id.arrow_icon);
		final View line = (View) mView.findViewById(R.id.help_line);
		ass_01_name_next.setText(mData.get(position).getHelpTitle());
		LinearLayout ass_main_item_ll = (LinearLayout) mView
				.findViewById(R.id.ass_main_item_ll);
		ass_main_item_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the expanded row collapses it, and tapping another row moves the
				// expansion there; with row 1 open, tapping row 3 sets itemNumber to 3, and row 1
				// folds on the refresh.
				if (itemNumber == position) {
					itemNumber = -1;
					notifyDataSetChanged();
				} else{
					itemNumber = position;
					notifyDataSetChanged();
				}
			}
		});
		ListView ass_01_outher_next = (ListView) mView
				.findViewById(R.id.ass_01_outher_next);
		// Hidden by default; the branch below decides the final state.
		ass_01_outher_next.setVisibility(View.GONE);
		if (itemNumber == position) {

			// The expanded row shows the up arrow, the nested list with this topic's items, and no
			// divider under the title.
			arrow_icon.setBackground(mContext.getResources().getDrawable(
					R.drawable.more_help_up_arrow));
			ass_01_outher_next.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			HelpShowItemAdapter itemAdapter = new HelpShowItemAdapter(
					fragmentManager, type, mContext, mData.get(position)
							.getHelpTitleItem());
			ass_01_outher_next.setAdapter(itemAdapter);
			
			notifyDataSetChanged();

		} else {
			// A collapsed row gets its arrow background and divider back, since only the expanded
			// row differs.
			arrow_icon.setBackground(mContext.getResources().getDrawable(
					R.drawable.more_help_item_bg));
			ass_01_outher_next.setVisibility(View.GONE);
			line.setVisibility(View.VISIBLE);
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
