/*
 * Renders PurchaseInfo products as rows in a MainActivity, showing the name, a rate with a percent
 * sign, total earnings in 万 and a day-count or status label. Each row's badge and colours depend
 * on two fields: a non-empty icon code gets an on-sale or sold-out badge, chosen by the sell-out
 * flag. An empty icon gets a closed-product badge and label chosen by the list type. setData swaps
 * the backing list, and a null list yields no rows.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;

import java.math.BigDecimal;
import java.util.List;

public class PurchaseAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PurchaseInfo> data;
	private Context context;
	private int postion;
	private MainActivity mainActivity;

	/**
	 * The activity must be a MainActivity, or the cast throws ClassCastException.
	 */
	public PurchaseAdapter(Activity context, List<PurchaseInfo> list) {
		this.context = context;
		this.data = list;
		mInflater = LayoutInflater.from(context);
		mainActivity = (MainActivity) context;
	}

	
	public void setPostion(int postion) {
		this.postion = postion;
	}
	
	public void setData(List<PurchaseInfo> data) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_financial_transactions_list, null);
		}
		
		// No holder is stored on the view, so each call looks up every child again, whether the
		// view is new or recycled.
		ViewHolder holder = new ViewHolder();
		holder.titile = (TextView) convertView.findViewById(R.id.titile);
		holder.profit = (TextView) convertView.findViewById(R.id.profit);
		holder.days = (TextView) convertView.findViewById(R.id.days);
		holder.repayment_img = (ImageView) convertView
				.findViewById(R.id.repayment_img);
		holder.productAlready = (TextView) convertView
				.findViewById(R.id.product_already);
		holder.productAlreadyLayout = (LinearLayout) convertView
				.findViewById(R.id.product_already_layout);
		holder.sellOut = (ImageView) convertView
				.findViewById(R.id.product_sellout_img);
		holder.line = convertView.findViewById(R.id.financial_line);

		String icon = data.get(position).getIcon();
		holder.titile.setText(data.get(position).getProductName());
		if (data.size() > 0) {

			// Profit is divided by 10 before display; e.g. "85" becomes 8.5, which is passed to
			// Utils.getTwoDouble and shown with a trailing %.
			double result = Double.parseDouble(data.get(position).getProfit()) / 10;
			holder.days.setText(Utils.getTwoDouble(result) + "%");
			
			String all = data.get(position).getAllEarnings();
			// Earnings other than an empty string or the literal "0" are divided by 1,000,000;
			// e.g. "25000000" gives 25 before StringUtils.parseMoney formats it. A value such as
			// "0.0" still takes the division path.
			if(!TextUtils.isEmpty(all)&&!"0".equals(all)) {
				BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(all)/1000000);
				holder.profit.setText(StringUtils.parseMoney(bigDecimal)+ "万");
			} else {
				holder.profit.setText("0.00"+ "万");
			}
			
			// Fills the label from the day string resource with the product's days; the empty-icon
			// branch below replaces this text with a status label.
			holder.productAlready.setText(String.format(context.getResources()
					.getString(R.string.day), data.get(position).getDays()));
			holder.days.setTextColor(context.getResources().getColor(
					R.color.color_red));
			if (!TextUtils.isEmpty(icon)) {
				// Only the exact string "NO" counts as not sold out; any other value, including
				// null, takes the sold-out styling.
				if ("NO".equals(data.get(position).getWhetherSellOut())) {
					holder.profit.setTextColor(context.getResources().getColor(
							R.color.color_red));
					holder.titile.setTextColor(context.getResources().getColor(
							R.color.asset_text_03));
					holder.productAlready.setTextColor(context.getResources()
							.getColor(R.color.asset_text_02));
					holder.sellOut.setVisibility(View.GONE);
					// Icon codes 1 to 4 pick a badge; any other code sets no background, so a
					// recycled row keeps whatever badge it had.
					if (data.get(position).getIcon().equals("1")) {
						holder.repayment_img
								.setBackgroundResource(R.drawable.xinshou);
					} else if (data.get(position).getIcon().equals("2")) {
						holder.repayment_img
								.setBackgroundResource(R.drawable.jingpin);
					} else if (data.get(position).getIcon().equals("3")) {
						holder.repayment_img
								.setBackgroundResource(R.drawable.rexiao);
					} else if (data.get(position).getIcon().equals("4")) {
						holder.repayment_img
								.setBackgroundResource(R.drawable.huobao);

					}
					
				} else {
					holder.sellOut.setVisibility(View.VISIBLE);
					if (data.get(position).getIcon().equals("1")) {
						 holder.repayment_img
								.setBackgroundResource(R.drawable.shouqing_xinshou);
					} else if (data.get(position).getIcon().equals("2")) {
						 holder.repayment_img
								.setBackgroundResource(R.drawable.shouqing_jingpin);
					} else if (data.get(position).getIcon().equals("3")) {
						holder.repayment_img
								.setBackgroundResource(R.drawable.reshou);
					} else if (data.get(position).getIcon().equals("4")) {
						holder.repayment_img
								.setBackgroundResource(R.drawable.shouqing_huobao);

					}
					
					holder.days.setTextColor(context.getResources().getColor(
							R.color.color_sellout_color));
					holder.profit.setTextColor(context.getResources().getColor(
							R.color.color_sellout_color));
					holder.titile.setTextColor(context.getResources().getColor(
							R.color.color_sellout_color));
					holder.productAlready.setTextColor(context.getResources()
							.getColor(R.color.color_sellout_color));
					
				}

			} else {
				
				holder.productAlready.setTextColor(context.getResources()
						.getColor(R.color.product_blue));
				// List type 2 shows the repayment badge and the already-paid label; every other
				// type shows the sold-out badge and label.
				if (data.get(position).getListType()==2) {
					holder.repayment_img
							.setBackgroundResource(R.drawable.repayment);
					holder.productAlready.setText(context.getResources()
							.getString(R.string.already_pay));
				} else {
					holder.repayment_img
							.setBackgroundResource(R.drawable.has_been_soldout);
					holder.productAlready.setText(context.getResources()
							.getString(R.string.already_sell_out));
				}
			

			}
			// The divider is hidden only on the last row of a list with more than one item; e.g.
			// with three rows, position 2 hides it, while a single row at position 0 keeps it.
			if (position == data.size() - 1 && position != 0) {
				holder.line.setVisibility(View.GONE);
			} else {
				holder.line.setVisibility(View.VISIBLE);
			}
		}
		return convertView;

	}

	private class ViewHolder {
		TextView titile;
		TextView days;
		TextView ratio;
		TextView icon;
		TextView capital;
		TextView profit;
		ImageView repayment_img;
		LinearLayout productAlreadyLayout;
		View line;
		TextView productAlready;
		ImageView sellOut;

	}
}
