/*
 * Shows one lending notice. initData reads product_id, protocolURL and orderId from the arguments
 * and posts them with the stored userId to the borrowOrder endpoint; the parsed NoticeBean then
 * fills the text views. Amount strings are divided by 100 and shown with 元, and the rate string is
 * divided by 10 and shown with %. The name and ID number are masked before display. Tapping the
 * loan number opens the protocol URL in DisplayUrlFragment, so mProtocolURL must be set by
 * initData before the first tap.
 */
package com.welmenix.bocop.caipiao.code.fragment.boutique;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.NoticeBean;
import com.welmenix.bocop.caipiao.code.fragment.product.details.DisplayUrlFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class NoticeFragment extends BaseNoBottomFragment {
	private View view;
	private Dialog mLoadingDialog;

	/** 贷款编号 **/
	private TextView loanNumber;
	/** 起息日期 **/
	private TextView startDate;
	/** 项目类型 **/
	private TextView investType;
	/** 出借金额 **/
	private TextView applyMoney;
	/** 实际产品出借金额 **/
	private TextView realityMoney;
	/** 风险抵押金 **/
	private TextView surplusMoney;
	/** 年化预期收益率 **/
	private TextView predictEarnings;
	/** 借款编号 **/
	private TextView borrowingNumber;
	/** 姓名 **/
	private TextView name;
	/** 身份证号码 **/
	private TextView idCard;
	/** 身份类型 **/
	private TextView identity;
	/** 出借金额 **/
	private TextView lendMoney;
	/** 借款用途 **/
	private TextView purpose;
	/** 起始还款日期 **/
	private TextView startRepayment;
	private String mProtocolURL, mOrderId;
	private String mProductId;
	/**
	 * Scratch value shared by every amount field; each branch assigns it before formatting, so one
	 * field's value never reaches another view.
	 */
	BigDecimal bd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_user_notice, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		loanNumber = (TextView) view.findViewById(R.id.loanNumber);
		startDate = (TextView) view.findViewById(R.id.startDate);
		investType = (TextView) view.findViewById(R.id.investType);
		applyMoney = (TextView) view.findViewById(R.id.applyMoney);
		realityMoney = (TextView) view.findViewById(R.id.realityMoney);
		surplusMoney = (TextView) view.findViewById(R.id.surplusMoney);
		predictEarnings = (TextView) view.findViewById(R.id.predictEarnings);
		borrowingNumber = (TextView) view.findViewById(R.id.borrowingNumber);
		name = (TextView) view.findViewById(R.id.name);
		idCard = (TextView) view.findViewById(R.id.idCard);
		identity = (TextView) view.findViewById(R.id.identity);
		lendMoney = (TextView) view.findViewById(R.id.lendMoney);
		purpose = (TextView) view.findViewById(R.id.purpose);
		startRepayment = (TextView) view.findViewById(R.id.startRepayment);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// getArguments must be non-null here; each value read may be null if its key was not put.
		mProductId = getArguments().getString("product_id");
		mProtocolURL = getArguments().getString("protocolURL");
		mOrderId = getArguments().getString("orderId");
		getNoticeDetailData();
	}

	@Override
	protected void setListener() {
		loanNumber.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// 出借咨询与服务协议
				if (!mProtocolURL.isEmpty()) {
					DisplayUrlFragment displayUrlFragment = new DisplayUrlFragment();
					Bundle bundle = new Bundle();
					bundle.putString("url", mProtocolURL);
					// DisplayUrlFragment receives the page title under the key
					// PROPERTY_PROTOCOL_URL, next to the URL under "url".
					bundle.putString("PROPERTY_PROTOCOL_URL", "出借咨询与服务协议");
					displayUrlFragment.setArguments(bundle);
					replaceViewToStack(displayUrlFragment);
				}
			}
		});
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "出借通知单", View.GONE, clickListener);
	}

	/**
	 * 出借通知单
	 */
	private void getNoticeDetailData() {
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		map.put("productId", mProductId);
		Log.e("TAG", "orderid = " + mOrderId);
		// orderId is sent only when present; otherwise the notice is requested by userId and
		// productId alone.
		if (!TextUtils.isEmpty(mOrderId)) {
			map.put("orderId", mOrderId);
		}
		System.out.println("出借通知单map = " + map);
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.borrowOrder(), new JSONObject(map), new Response.Listener<JSONObject>() {
			@SuppressLint("NewApi")
			@Override
			public void onResponse(JSONObject response) {
				// Each call builds its own queue, so it is stopped as soon as this one request
				// finishes, on either path.
				requestQueue.stop();
				try {
					// 通知单含姓名和身份证号，日志中只记录长度
					System.out.println("出借通知单 json= " + response.length());
					NoticeBean nBean = new NoticeBean();
					nBean = nBean.parseJSON(response);
					if (nBean.resultCode.equals("0")) {
						// 贷款编号
						if (nBean.loanNumber != null) {
							loanNumber.setText(nBean.loanNumber);
						} else {
							loanNumber.setText("");
						}

						// 起息日期
						if (nBean.startDate != null) {
							startDate.setText(nBean.startDate);
						} else {
							startDate.setText("");
						}

						// 项目类型
						if (nBean.investType != null) {
							investType.setText(nBean.investType);
						} else {
							investType.setText("");
						}

						// 出借金额
						if (nBean.applyMoney != null) {
							// For example, "150000" becomes 1500.0, is rounded by
							// Utils.getTwoDouble, and reaches StringUtils.parseMoney as a
							// BigDecimal before 元 is appended.
							bd = new BigDecimal(Utils.getTwoDouble(Double.parseDouble(nBean.applyMoney) / 100));
							applyMoney.setText(StringUtils.parseMoney(bd) + "元");
						} else {
							applyMoney.setText("");
						}

						// 实际产品出借金额
						if (nBean.realityMoney != null) {
							bd = new BigDecimal(Utils.getTwoDouble(Double.parseDouble(nBean.realityMoney) / 100));
							realityMoney.setText(StringUtils.parseMoney(bd) + "元");
						} else {
							realityMoney.setText("");
						}

						// 风险抵押金
						if (!nBean.surplusMoney.isEmpty()) {
							bd = new BigDecimal(Utils.getTwoDouble(Double.parseDouble(nBean.surplusMoney) / 100));
							surplusMoney.setText(StringUtils.parseMoney(bd) + "元");
						} else {
							surplusMoney.setText("");
						}

						// 年化预期收益率
						if (nBean.predictEarnings != null) {
							// The rate is divided by 10 with no rounding step; for example, "85"
							// shows as 8.5 followed by %.
							bd = new BigDecimal(Double.parseDouble(nBean.predictEarnings) / 10);
							predictEarnings.setText(StringUtils.parseMoney(bd) + "%");
						} else {
							predictEarnings.setText("");
						}

						// 借款编号
						if (nBean.borrowingNumber != null) {
							borrowingNumber.setText(nBean.borrowingNumber);
						} else {
							borrowingNumber.setText("");
						}

						// 姓名
						if (nBean.name != null) {
							// Keeps the first character and replaces the rest with stars by
							// length: 2 characters give "X*", 3 give "X**", and any other length
							// gives "X***". substring needs a non-empty name.
							String name1 = nBean.name.substring(0, 1);
							if (nBean.name.length() == 2) {
								name.setText(name1 + "*");
							} else if (nBean.name.length() == 3) {
								name.setText(name1 + "**");
							} else {
								name.setText(name1 + "***");
							}
						} else {
							name.setText("");
						}

						// 身份证号码
						if (nBean.idCard != null) {
							// Keeps the first four and last four characters with ten stars between
							// them; an 18-character number stays 18 characters long. substring
							// needs at least four characters.
							String cardHard = nBean.idCard.substring(0, 4);
							String cardwei = nBean.idCard.substring(nBean.idCard.length() - 4, nBean.idCard.length());
							idCard.setText(cardHard + "**********" + cardwei);
						} else {
							idCard.setText("");
						}

						// 身份类型
						if (nBean.identity != null) {
							identity.setText(nBean.identity);
						} else {
							identity.setText("");
						}

						// 借款用途
						if (nBean.purpose != null) {
							purpose.setText(nBean.purpose);
						} else {
							purpose.setText("");
						}

						// 起始还款日期
						if (nBean.startRepayment != null) {
							startRepayment.setText(nBean.startRepayment);
						} else {
							startRepayment.setText("");
						}

						// 出借金额
						if (!TextUtils.isEmpty(nBean.lendMoney)) {
							// Unlike the other amounts, this one skips Utils.getTwoDouble, and an
							// empty value leaves the view's existing text in place.
							bd = new BigDecimal(Double.parseDouble(nBean.lendMoney) / 100);
							lendMoney.setText(StringUtils.parseMoney(bd) + "元");
						}

					} else {
						// Any resultCode other than "0" leaves the fields untouched and shows the
						// server's resultMsg.
						Utils.dialogShowNoTitleOk(getActivity(), nBean.resultMsg).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Dismissed after the try block, so the dialog closes whether parsing succeeded,
				// failed with a result code, or threw.
				mLoadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requestQueue.stop();
				VolleyLog.e("Error: ", error.getMessage());
				mLoadingDialog.dismiss();
				Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试");
			}
		});
		// 10000 ms timeout and one retry whose timeout Volley doubles with the 1.0 multiplier, so
		// the error listener can fire after about 30 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(stringRequest);
	}

}
