/*
 * Shows the user's submitted feedback as an expandable list: each row shows the feedback text and
 * time, and tapping a row reveals the reply below it. selectItem holds the one expanded position.
 * The row's click listener toggles it and refreshes the adapter. getView then shows the answer,
 * swaps the arrow and hides the divider for that row. Rows are recycled through a holder kept in
 * the view's tag, so the arrow, answer and divider are set again on every bind.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.MyFeedbackBean;

import java.util.ArrayList;
import java.util.List;

public class MyFeedbackAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	Context context;
	/**
	 * A null list gives zero rows through getCount; getItem and getView read it without a null
	 * check.
	 */
	List<MyFeedbackBean.MyFeedbackContentBean> myfeedBack = new ArrayList<MyFeedbackBean.MyFeedbackContentBean>();
	
	
	/**
	 * The context is used only to obtain the inflater; the context field is not assigned.
	 */
	public MyFeedbackAdapter (List<MyFeedbackBean.MyFeedbackContentBean> myfeedback,Context context) {
		this.myfeedBack = myfeedback;
		mInflater= LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() {
		return myfeedBack == null ? 0 : myfeedBack.size();
	}
	@Override
	public Object getItem(int position) {
		return myfeedBack.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position of the expanded row; -1 means every row is collapsed.
	 */
	int selectItem = -1;
	
	public void setClickItem(int clickItem){
		selectItem = clickItem;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final MyFeedbackBean.MyFeedbackContentBean feedback = myfeedBack.get(position);
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.item_myfeedback, null);
			holder = new ViewHolder();
			
			holder.mtfeedback_content = (TextView) convertView.findViewById(R.id.mtfeedback_content);
			holder.myfeedback_data = (TextView) convertView.findViewById(R.id.myfeedback_data_HH);
			holder.feedbackMainLayout = (LinearLayout) convertView.findViewById(R.id.feedback_main_layout);	
			holder.arrow = (TextView) convertView.findViewById(R.id.arrow);
			holder.line = (TextView) convertView.findViewById(R.id.feedback_line);
			holder.answer = (TextView) convertView.findViewById(R.id.answer_content);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mtfeedback_content.setText(feedback.opinionContent);
		holder.myfeedback_data.setText(feedback.opinionTime);

		// A new listener on every bind captures this row's position, so a recycled view toggles
		// the item it currently shows.
		holder.feedbackMainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With row 0 open, tapping row 0 sets selectItem to -1, and tapping row 2 moves
				// the expansion to row 2.
				if (selectItem==position) {
					selectItem = -1;
					notifyDataSetChanged();
				}else{
					selectItem = position;
					notifyDataSetChanged();
				}
			}
		});
		if (selectItem == position) {

			holder.arrow.setBackgroundResource(R.drawable.more_help_up_arrow);
			holder.answer.setVisibility(View.VISIBLE);
			// INVISIBLE hides the divider but keeps its space, while the collapsed answer below
			// uses GONE and takes no space.
			holder.line.setVisibility(View.INVISIBLE);
			
		} else {
			holder.arrow.setBackgroundResource(R.drawable.more_help_item_bg);
			holder.answer.setVisibility(View.GONE);
			holder.line.setVisibility(View.VISIBLE);
		}

		String result = feedback.opinionResult;
		// An empty or null reply shows a message saying the feedback is still being handled.
		if (TextUtils.isEmpty(result)) {
			
			holder.answer.setText("正在努力处理中,请耐心等待...");
		}else{
			holder.answer.setText(result);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		
		TextView mtfeedback_content;
		TextView myfeedback_data;
		TextView arrow;
		TextView line;
		private TextView answer;
		private LinearLayout feedbackMainLayout;
	}

}
