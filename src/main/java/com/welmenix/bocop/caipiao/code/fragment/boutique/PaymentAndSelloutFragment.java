/*
 * Lists purchase records from the arguments: repaid items under "already_payment", or sold-out
 * items under "already_sell_out". initData picks the list and its matching title, and
 * setTitleFragment shows that title, so the header text depends on initData having run first.
 * Tapping a row starts FinancialDetailsActivity with that record.
 */
package com.welmenix.bocop.caipiao.code.fragment.boutique;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.financialdetails.FinancialDetailsActivity;
import com.welmenix.bocop.caipiao.code.adapter.PurchaseAdapter;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.ArrayList;

public class PaymentAndSelloutFragment extends BaseNoBottomFragment implements
		AdapterView.OnItemClickListener {
	private View mView;
	private String mTitle;
	private ListView mDataList;
	private ArrayList<PurchaseInfo> mData = new ArrayList<PurchaseInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.paymen_and_sell_out, null);
		init(mView);
		return mView;
	}

	@Override
	protected void initView(View view) {
		mDataList = (ListView) view.findViewById(R.id.data_list);
		mDataList.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// "already_payment" takes precedence; only when it is absent does the fragment fall back
		// to the sell-out list and title.
		mData = bundle.getParcelableArrayList("already_payment");
		if (null == mData) {
			mData = bundle.getParcelableArrayList("already_sell_out");
			mTitle = getResources().getString(R.string.already_sell_out_title);
		} else {
			mTitle = getResources().getString(R.string.already_repay_title);
		}
		mDataList.setAdapter(new PurchaseAdapter(getActivity(), mData));
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, mTitle, View.GONE, clickListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(),
				FinancialDetailsActivity.class);
		Bundle bundle = new Bundle();
		// position indexes mData, the same list given to the adapter, so the activity receives the
		// tapped record as a Parcelable.
		bundle.putParcelable("product_data", mData.get(position));
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
