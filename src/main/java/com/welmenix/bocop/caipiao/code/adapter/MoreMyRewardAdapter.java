/*
 * Lists the user's red packets, showing each one's amount and validity date, styled by whether the
 * packet is still active. Only the constructor that takes the packet list feeds getCount, getItem
 * and getView. The other constructors leave redList empty, so the list shows no rows, and getView
 * never reads the card data, fragment manager or type they keep. Rows are recycled through a
 * holder kept in the view's tag, so every bind sets each colour, image and visibility explicitly.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.CardBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MoreMyRewardAdapter extends BaseAdapter {
	private FragmentManager fragmentManager;
	private String type;
	private List<CardBean> mData = new ArrayList<CardBean>();
	/**
	 * Backs getCount, getItem and getView; it must not be null, because getCount reads its size
	 * directly.
	 */
	List<ResultBean.redPackageListBean> redList = new ArrayList<ResultBean.redPackageListBean>();
	private Context mContext;
	private int itemNumber = -1;

	public MoreMyRewardAdapter() {
		super();
	}

	public MoreMyRewardAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The only constructor whose data appears in the list.
	 */
	public MoreMyRewardAdapter(Context context,List<ResultBean.redPackageListBean> redList) {
		mContext = context;
		this.redList = redList;
	}

	public MoreMyRewardAdapter(FragmentManager fragmentManager, String type,
			Context context, ArrayList<CardBean> moreCardData) {
		this.fragmentManager = fragmentManager;
		this.type = type;
		mContext = context;
		this.mData = moreCardData;
	}

	@Override
	public int getCount() {
		return redList.size();
	}

	@Override
	public ResultBean.redPackageListBean getItem(int position) {
		return redList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 赋值方法
	public void setClickItem(int id) {
		itemNumber = id;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up once; the holder then rides on the view's
		// tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_my_reward, null);
			holder = new ViewHolder();
			holder.money = (TextView) convertView.findViewById(R.id.money);  //金额
			holder.validDate = (TextView) convertView.findViewById(R.id.validDate);  //有效期
			holder.red_icon = (ImageView) convertView.findViewById(R.id.hongbao_img);  //红包图片
			holder.xianjinhongbao = (TextView) convertView.findViewById(R.id.xianjinhongbao);
			holder.zuobiankuang = (ImageView) convertView.findViewById(R.id.zuobiankuang);
			holder.yuan = (TextView) convertView.findViewById(R.id.yuan);
			holder.yishixiao = (ImageView) convertView.findViewById(R.id.yishixiao);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// restMoney is an integer amount in hundredths, so 250 shows as 2.50. A non-numeric value
		// throws NumberFormatException.
		holder.money.setText(StringUtils.parseMoney(new BigDecimal(Integer.parseInt(redList.get(position).restMoney)).movePointLeft(2)));  //金额
		// The date string is shown exactly as received, after the validity label.
		holder.validDate.setText("有效期："+redList.get(position).validDate);  //有效期
		// Inactive packets are drawn in grey with the expired badge; active rows get the layout's
		// look back, as a recycled row may come from an inactive item.
		if (!redList.get(position).active) {
			int grayColor = mContext.getResources().getColor(R.color.color_text_gray);
			holder.money.setTextColor(grayColor);
			holder.yuan.setTextColor(grayColor);
			holder.xianjinhongbao.setTextColor(grayColor);
			holder.red_icon.setBackgroundResource(R.drawable.hongbaohuise);
			holder.zuobiankuang.setImageResource(R.drawable.zuobiankuang);
			holder.yishixiao.setVisibility(View.VISIBLE);
		} else {
			int redColor = mContext.getResources().getColor(R.color.color_red);
			holder.money.setTextColor(redColor);
			holder.yuan.setTextColor(redColor);
			holder.xianjinhongbao.setTextColor(redColor);
			// Resource id 0 clears the background and the image that an inactive item may have
			// left on a recycled row.
			holder.red_icon.setBackgroundResource(0);
			holder.zuobiankuang.setImageResource(0);
			holder.yishixiao.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView money;  //金额
		TextView validDate;//有效期
		ImageView red_icon;
		TextView xianjinhongbao;
		TextView yuan;
		ImageView yishixiao;
		ImageView zuobiankuang;
	}
}
