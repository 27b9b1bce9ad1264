/*
 * Shows PopertyBean records as list rows, picking one of two row layouts by the type given at
 * construction (0 or any other value). getView inflates a row only when no recycled view is
 * offered, keeps its child views in a ViewHolder set as the view's tag, then fills the name,
 * expiry date and two amounts from the bean at that position.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.PopertyBean;
import com.welmenix.bocop.caipiao.common.utils.Utils;

import java.util.List;

/**
 * 已购买和已赎回资产列表的Adapter
 * 
 */
public class PropertyAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<PopertyBean> propertyData;
	private int propertyType;
	private Context mContext;

	/**
	 * The list is kept by reference and must be non-null, since getCount reads its size directly.
	 */
	public PropertyAdapter(Context context, List<PopertyBean> data, int type) {
		mInflater = LayoutInflater.from(context);
		propertyData = data;
		propertyType = type;
		mContext = context;
	}

	@Override
	public int getCount() {
		return propertyData.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int postion, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			if (propertyType == 0) {
				view = mInflater.inflate(R.layout.property_already_buy_item,
						null);
			} else {
				view = mInflater
						.inflate(R.layout.property_redeem_item, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.currentPoperty = (TextView) view
					.findViewById(R.id.current_poperty);
			viewHolder.predictEarnings = (TextView) view
					.findViewById(R.id.predict_earnings);
			viewHolder.expireDate = (TextView) view
					.findViewById(R.id.expire_date);
			viewHolder.productName = (TextView) view
					.findViewById(R.id.property_name);
			viewHolder.line = view.findViewById(R.id.property_line);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.productName.setText(propertyData.get(postion).productName);
		// Amounts arrive as strings and are divided by 100; e.g. principal "150000" and earnings
		// "2500" give 1500 + 25 = 1525 before Utils.getTwoDoubleString formats it. A non-numeric
		// string makes Double.parseDouble throw NumberFormatException.
		viewHolder.currentPoperty
				.setText(Utils.getTwoDoubleString(""
						+ (Double.parseDouble(propertyData.get(postion)
								.getPrincipal())
								/ 100 + Double.parseDouble(propertyData.get(
								postion).getPredictEarnings()) / 100)));
		viewHolder.predictEarnings.setText(Utils
				.getTwoDoubleString(""
						+ Double.parseDouble(propertyData.get(postion)
								.getPredictEarnings()) / 100));
		viewHolder.expireDate.setText(propertyData.get(postion).expireDate);
		// The divider shows on every row except the first, unless the list has a single item: with
		// three rows, position 0 hides it and 1 and 2 show it; with one row, position 0 shows it.
		if (postion == propertyData.size() - 1 || postion != 0) {
			viewHolder.line.setVisibility(View.VISIBLE);
		} else {
			viewHolder.line.setVisibility(View.GONE);
		}
		return view;
	}

	private class ViewHolder {
		private TextView currentPoperty;
		private TextView expireDate;
		private TextView productName;
		private TextView predictEarnings;
		private View line;
	}
}
