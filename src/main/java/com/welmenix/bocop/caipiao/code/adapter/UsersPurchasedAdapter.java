/*
 * Binds purchase rows to item_users_purchased, one UsersPurchasedInfo per row, showing the user,
 * the purchase date and the amount converted to yuan through StringUtils.parseMoney. Views are
 * looked up once per inflated row and cached in a ViewHolder that is stored as the row's tag.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.UsersPurchasedInfo;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 本期购买用户列表，一行一个用户
 */
public class UsersPurchasedAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<UsersPurchasedInfo> data;
	private int postion;

	public UsersPurchasedAdapter(Context context, List<UsersPurchasedInfo> list) {
		this.data = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	/**
	 * This only swaps the list reference, so the caller has to call notifyDataSetChanged for the
	 * ListView to redraw.
	 */
	public void setData(List<UsersPurchasedInfo> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_users_purchased, null);
			holder = new ViewHolder();
			holder.user = (TextView) convertView.findViewById(R.id.purchased_user);
			holder.date = (TextView) convertView.findViewById(R.id.purchased_date);
			holder.amount = (TextView) convertView.findViewById(R.id.purchased_amount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UsersPurchasedInfo info = data.get(position);
		holder.user.setText(info.getUser());
		holder.date.setText(info.getPurchase_date());
		// 金额单位为分，显示为元
		String amount = info.getPurchase_amount();
		if (!TextUtils.isEmpty(amount)) {
			// Example: "12345" parses to 12345.0, dividing by 100 gives 123.45, and parseMoney
			// rounds half up to two places, so the row shows "123.45元". A non-numeric string makes
			// parseDouble throw NumberFormatException, which is not caught here.
			BigDecimal bd = new BigDecimal(Double.parseDouble(amount) / 100);
			holder.amount.setText(StringUtils.parseMoney(bd) + "元");
		} else {
			// The amount is cleared explicitly because a recycled row would otherwise keep the
			// previous user's amount.
			holder.amount.setText("");
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView user;
		TextView date;
		TextView amount;
	}
}
