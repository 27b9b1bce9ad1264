/*
 * Shows one holding's details from a PopertyBean passed in the arguments under "poperty_bean", and
 * links out to its agreement, its project description and a notice screen. initView binds the text
 * views and attaches the three click handlers, and initData then reads the bean and fills the
 * views. Stored amounts are divided by 100 and the yield by 10 before formatting. The bean field
 * is shared by every handler and by the title setup, so all of them need initData to have found
 * arguments first.
 */
package com.welmenix.bocop.caipiao.code.fragment.boutique;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.financialdetails.VerifyPwdActivity;
import com.welmenix.bocop.caipiao.code.bean.PopertyBean;
import com.welmenix.bocop.caipiao.code.fragment.product.details.ProjectInstructionFragment;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

public class UserDetailsFragment extends BaseNoBottomFragment {
	private View view;
	private TextView mCurrentPoperty; // 在投理财
	private TextView mAllEarnings; // 累计收益
	private TextView mPrincipal; // 理财本金
	private TextView mPredictEarnings; // 预期收益
	private TextView mValueDate; // 起息日
	private TextView mExpireDate; // 到期日
	private TextView mPredictGetTime; // 预计到账时间
	private TextView mPredictYearEarnings; // 预期年化收益
	private TextView mBuyTime; // 购买时间
	private TextView mBank;

	private LinearLayout mProtocolLayout;
	private LinearLayout mInstructionLayout;
	private LinearLayout notice;
	private PopertyBean mPopertyBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_details, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		mCurrentPoperty = (TextView) view.findViewById(R.id.current_poperty);
		mAllEarnings = (TextView) view.findViewById(R.id.all_earnings);
		mPrincipal = (TextView) view.findViewById(R.id.principal);
		mPredictEarnings = (TextView) view.findViewById(R.id.predict_earnings);
		mValueDate = (TextView) view.findViewById(R.id.value_date);
		mExpireDate = (TextView) view.findViewById(R.id.expire_date);
		mPredictGetTime = (TextView) view.findViewById(R.id.predict_get_time);
		mPredictYearEarnings = (TextView) view
				.findViewById(R.id.predict_year_earnings);
		mBuyTime = (TextView) view.findViewById(R.id.buy_time);
		mBank = (TextView) view.findViewById(R.id.bank);

		mProtocolLayout = (LinearLayout) view.findViewById(R.id.protoco_layout);
		// Reads mPopertyBean when clicked, not when the listener is attached, so it uses whatever
		// bean initData last stored, and sends its protocol URL with a fixed title.
		mProtocolLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						VerifyPwdActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("URL", mPopertyBean.protocolURL);
				bundle.putString("title", "出借咨询与服务协议");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		mInstructionLayout = (LinearLayout) view
				.findViewById(R.id.instruction_layout);
		// Pushes a ProjectInstructionFragment onto the back stack with the product id as "proId"
		// and the product name as "title", the same keys FinancialDetails uses for this fragment.
		mInstructionLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ProjectInstructionFragment instruction = new ProjectInstructionFragment();
				Bundle bundle = new Bundle();
				bundle.putString("proId", mPopertyBean.productId);
				bundle.putString("title", mPopertyBean.productName);
				instruction.setArguments(bundle);
				replaceViewToStack(instruction);
			}
		});

		notice = (LinearLayout) view.findViewById(R.id.notice_layout);
		notice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserDetailsFragment.this
						.getActivity(), VerifyPwdActivity.class);
				Bundle bundle = new Bundle();
				// orderId is put only when non-empty, so the receiving activity finds the key
				// absent rather than blank; product_id and protocolURL are always put, even when
				// null.
				if(!TextUtils.isEmpty(mPopertyBean.orderId)){
					bundle.putString("orderId", mPopertyBean.orderId);
				}
				bundle.putString("product_id", mPopertyBean.productId);
				bundle.putString("protocolURL", mPopertyBean.protocolURL);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mPopertyBean = (PopertyBean) bundle.getSerializable("poperty_bean");

			String yuan = getResources().getString(R.string.yuan);

			// Amounts arrive as strings in hundredths and are divided by 100 before
			// Utils.getTwoDouble formats them, e.g. "12345" becomes 123.45 and then gets the 元
			// suffix; a null or non-numeric string makes parseDouble throw.
			mCurrentPoperty.setText(Utils.getTwoDouble(Double.parseDouble(mPopertyBean.currentPoperty) / 100)
					+ "元");
			
			// 累计收益/本息总额
			mAllEarnings.setText(Utils.getTwoDouble(Double.parseDouble(mPopertyBean.buyOrRedeemAllEarnings) / 100)
					+ "元");
			
			String principal = mPopertyBean.principal;
			// Only principal is checked for emptiness; when it is empty the view keeps its layout
			// text.
			if (!TextUtils.isEmpty(principal)) {
				mPrincipal.setText(Utils.getTwoDouble(Double.parseDouble(mPopertyBean.principal) / 100)
						+ "元");
			}
			mPredictEarnings.setText(Utils.getTwoDouble(Double.parseDouble(mPopertyBean.predictEarnings) / 100)
					+ "元");
			mValueDate.setText(mPopertyBean.valueDate);
			mExpireDate.setText(mPopertyBean.expireDate);
			// Keeps the first ten characters of the stored time, so the string must be at least
			// ten characters long or substring throws.
			mPredictGetTime.setText(mPopertyBean.predictGetTime.substring(0, 10));
			double yearEarnings = mPopertyBean.predictYearEarnings;
			// Dividing by 10 before appending % means a stored 85 shows as 8.5 formatted by
			// Utils.getTwoDouble.
			mPredictYearEarnings.setText(Utils.getTwoDouble(yearEarnings / 10) + "%");
			// Same ten-character cut as the expected arrival time, with the same length
			// requirement.
			String buyTime = mPopertyBean.buyTime.substring(0, 10);
			mBuyTime.setText(buyTime);

			mBank.setText(mPopertyBean.bank);
		}
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener clickListener) {
		// Uses the product name as the title and passes View.GONE for the right-hand element;
		// reading mPopertyBean here relies on initData having loaded it.
		headFragment.setTitle(R.drawable.back, mPopertyBean.productName, View.GONE,
				clickListener);
	}
}
