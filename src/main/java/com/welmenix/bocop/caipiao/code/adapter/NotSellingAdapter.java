/*
 * Lists up to six products, drawing each row one of two ways depending on whether the product
 * carries an icon code. A row with a non-empty icon shows the profit rate as a percentage, the
 * term in days and a tag image picked by the code. A row without one shows the rate in the days
 * field, total earnings in 万 and a repaid or sold-out badge chosen by listType. setData swaps the
 * backing list without calling notifyDataSetChanged. The constructor casts its Activity to
 * MainActivity.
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

public class NotSellingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<PurchaseInfo> data;
	
	private MainActivity mainActivity;
	private int postion;
	

	public NotSellingAdapter(Activity context, List<PurchaseInfo> data) {
		this.context = context;
		this.data = data;
		this.mInflater = LayoutInflater.from(context);
		// Throws ClassCastException if the activity passed in is not a MainActivity.
		mainActivity = (MainActivity) context;
	}
	
	public void setPostion(int postion){
		this.postion = postion;
	}
	
	public void setData(List<PurchaseInfo> data){
		this.data = data;
	}

	/**
	 * With 9 products the list shows rows 0 to 5; with 4 it shows all 4.
	 */
	@Override
	public int getCount() {
		// Shows at most 6 items
		return data == null ? 0 : (data.size() < 6 ?  data.size() : 6);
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
		
		// Views are recycled, but the holder is rebuilt with findViewById on every bind instead of
		// being stored in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_financial_transactions_list, null);
		}
		ViewHolder holder = new ViewHolder();
		holder.titile = (TextView) convertView.findViewById(R.id.titile);
		holder.profit = (TextView) convertView.findViewById(R.id.profit);
		holder.days = (TextView) convertView.findViewById(R.id.days);
		holder.repayment_img = (ImageView) convertView.findViewById(R.id.repayment_img);
		holder.dayText = (TextView) convertView.findViewById(R.id.days_text);
		holder.profiText = (TextView) convertView.findViewById(R.id.profit_text);
		holder.productAlready = (TextView)convertView.findViewById(R.id.product_already);
		holder.productAlreadyLayout = (LinearLayout)convertView.findViewById(R.id.product_already_layout);
		holder.line = (View) convertView.findViewById(R.id.financial_line);
		
		String icon = data.get(position).getIcon();
		holder.titile.setText(data.get(position).getProductName());
		// Profit arrives multiplied by 10
		double result = Double.parseDouble(data.get(position).getProfit()) / 10.0;
		if (data.size()>0) {
			// A non-empty icon selects the layout with term and tag image and hides the
			// sold-out/repaid panel.
			if (!TextUtils.isEmpty(icon)) {
				holder.productAlreadyLayout.setVisibility(View.GONE);
				// The result is the profit divided by 10; for example, "85" becomes 8.5, which
				// Utils.getTwoDouble formats before the % sign is added.
				holder.profit.setText(Utils.getTwoDouble(result) + "%");
				holder.days.setTextColor(context.getResources().getColor(R.color.asset_text_02));
				// R.string.day is a format string filled with the product's days.
				holder.days.setText(String.format(context.getResources().getString(R.string.day), data.get(position).getDays()));
				holder.profiText.setText(context.getResources().getString(R.string.predict_year_earnings_text));
				holder.dayText.setText(context.getResources().getString(R.string.investment_time_limit_text));
				
				// Codes "1" to "4" each set their own tag image; any other code sets no image
				// here.
				if (data.get(position).getIcon().equals("1")) {
					holder.repayment_img.setBackgroundResource(R.drawable.xinshou);
				} else if (data.get(position).getIcon().equals("2")) {
					holder.repayment_img.setBackgroundResource(R.drawable.jingpin);
				} else if (data.get(position).getIcon().equals("3")) {
					holder.repayment_img.setBackgroundResource(R.drawable.rexiao);
				}else if (data.get(position).getIcon().equals("4")) {
					holder.repayment_img.setBackgroundResource(R.drawable.huobao);
				}
			}else{
				
				// Without an icon the labels are swapped: the days field shows the rate in red,
				// and the profit field shows total earnings.
				holder.days.setTextColor(context.getResources().getColor(R.color.color_red));
				holder.profiText.setText(context.getResources().getString(R.string.profit_text));
				holder.dayText.setText(context.getResources().getString(R.string.days_text));
				holder.productAlreadyLayout.setVisibility(View.VISIBLE);
				holder.days.setText(Utils.getTwoDouble(result) + "%");
				if (!TextUtils.isEmpty(data.get(position).getAllEarnings()) && !data.get(position).getAllEarnings().equals("0")) {
					
					// Total earnings are divided by 1E06 and shown with the 万 unit, e.g. 2500000
					// shows as 2.5万. Empty or "0" earnings show 0.00万 without parsing.
					BigDecimal bigDecimal = new BigDecimal(Double.parseDouble(data.get(position).getAllEarnings())/1E06);
					
					holder.profit.setText(StringUtils.parseMoney(bigDecimal) + "万");
				}else{
					holder.profit.setText("0.00万");
				}
				// A listType of 2 shows the repaid badge and text; any other value shows sold out.
				if ((data.get(position).getListType()) == 2) {
					holder.repayment_img.setBackgroundResource(R.drawable.repayment);
					holder.productAlready.setText(context.getResources().getString(R.string.already_pay));
				}else{
					holder.repayment_img.setBackgroundResource(R.drawable.has_been_soldout);
					holder.productAlready.setText(context.getResources().getString(R.string.already_sell_out));
				}
				
				
			}
			// The divider is hidden only under the last row of a list with more than one item:
			// with 4 items row 3 hides it, while a single row 0 keeps it.
			if (position == (data.size() - 1)&&position!=0) {
				holder.line.setVisibility(View.GONE);
			}else {
				holder.line.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		/** 标题 */
		TextView titile;
		/** 收益 */
		TextView profit;
		/** 投资期限 */
		TextView days;
		/** 标签 */
		ImageView repayment_img;
		/** 投资期限文字显示 */
		TextView dayText;
		/** 收益文字显示 */
		TextView profiText;
		/** 产品已售罄 */
		TextView productAlready;
		LinearLayout productAlreadyLayout; 
		
		TextView capital;
		TextView icon;
		TextView ratio;
		
		View line;
	}

}
