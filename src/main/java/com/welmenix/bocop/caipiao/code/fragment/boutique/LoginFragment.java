/*
 * Shows the asset summary for the user whose id is held in FrameworkApplication.mSharedPUtil:
 * total assets, yesterday's earnings, total earnings, and two lists of held and redeemed items.
 * The data step shows a loading dialog and posts a Volley JSON request. A response with resultCode
 * "0" is parsed into mPopertyBean, and uiHandler is signalled to fill the text views and both
 * lists from that bean. Tapping a row opens UserDetailsFragment with that row's item, so clicks
 * rely on mPopertyBean still holding the lists the adapters were built from.
 */
package com.welmenix.bocop.caipiao.code.fragment.boutique;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.adapter.PropertyAdapter;
import com.welmenix.bocop.caipiao.code.bean.PopertyBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.ScrollListView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseTabBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资产管理Fragment
 */
@SuppressLint({ "HandlerLeak", "ValidFragment" })
public class LoginFragment extends BaseTabBottomFragment implements AdapterView.OnItemClickListener {
	
	// Root view set in onCreateView; getPropertyData takes its context for the request queue, so
	// the request cannot start before inflation.
	private View view;
	private Dialog mLoadingDialog;
	private TextView mAllProperty;
	private TextView mYesterdaYarning;
	private TextView mAllEarnings;
	/** 回款总金额 **/
	private TextView mRedeemCurrentPoperty;
	/** 回款总收益 **/
	private TextView mRedeemPredictEarnings;
	/** 最终回款日期 **/
	private TextView mRedeemExpireDate;
	/** 持有总金额 **/
	private TextView mBuyCurrentPoperty;
	/** 持有总收益 **/
	private TextView mBuyPredictEarnings;
	/** 最终到期日期 **/
	private TextView mBuyExpireDate;
	private LinearLayout purchased_items, redemption_item;
	// Replaced by each parsed response and read later by uiHandler and onItemClick; list row
	// positions index into its alreadyBean and redeemBean lists.
	private PopertyBean mPopertyBean;
	private ScrollListView mAlreadyBuyList, mRedeemList;
	/** 已购买标题 **/
	private TextView mBuyText, mRedeemText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_property, null);
		init(view);

		return view;
	}

	@Override
	protected void initView(View view) {
		mAllProperty = (TextView) view.findViewById(R.id.all_property);
		mYesterdaYarning = (TextView) view.findViewById(R.id.yesterday_earnings);
		mAllEarnings = (TextView) view.findViewById(R.id.all_earnings);
		mRedeemCurrentPoperty = (TextView) view.findViewById(R.id.redeem_current_poperty);
		mRedeemPredictEarnings = (TextView) view.findViewById(R.id.redeem_predict_earnings);
		mRedeemExpireDate = (TextView) view.findViewById(R.id.redeem_expire_date);
		mBuyCurrentPoperty = (TextView) view.findViewById(R.id.buy_current_poperty);
		mBuyPredictEarnings = (TextView) view.findViewById(R.id.buy_predict_earnings);
		mBuyExpireDate = (TextView) view.findViewById(R.id.buy_expire_date);
		redemption_item = (LinearLayout) view.findViewById(R.id.redemption_item);
		purchased_items = (LinearLayout) view.findViewById(R.id.purchased_items);

		mBuyText = (TextView) view.findViewById(R.id.already_buy_text);
		mRedeemText = (TextView) view.findViewById(R.id.already_redeem_text);
		mAlreadyBuyList = (ScrollListView) view.findViewById(R.id.already_buy_list);
		// Both lists report to this fragment, and onItemClick tells them apart by view id.
		mAlreadyBuyList.setOnItemClickListener(this);
		mRedeemList = (ScrollListView) view.findViewById(R.id.already_redeem_list);
		mRedeemList.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Hidden on every resume as well as in setTitleFragment, so the header stays hidden
		// however this fragment becomes visible again.
		hideHead();
	}

	@Override
	protected void setListener() {

	}

	@SuppressLint("NewApi")
	@Override
	protected void initData() {
		// initDialog and getPropertyData each pass mLoadingDialog through Utils.dialogShow and
		// show it; the success and error paths each call dismiss.
		initDialog();
		getPropertyData();
	}
	@Override
	protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener clickListener) {
	    hideHead();
	}
	private void initDialog() {
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
	}

	/**
	 * 资产管理获取数据
	 */
	private void getPropertyData() {
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		mPopertyBean = new PopertyBean();
		// A new queue is built on each call, and both listeners stop it once this single request
		// finishes, whether it succeeds or fails.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		// The request body is a JSON object holding only userId; each response is parsed into a
		// new bean, so two requests in flight (the view built twice) don't add up their lists.
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.myProperty(), new JSONObject(map), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Stopping here ends this call's queue; a later load builds its own queue.
				requestQueue.stop();
				try {
					Log.e("TAG", "property = " + response.toString());
					// Dismissed before parsing, so a parse exception caught below does not leave
					// the dialog open.
					mLoadingDialog.dismiss();
					mPopertyBean = new PopertyBean().parseJson(response);
					// Only resultCode "0" counts as success; any other code shows the server's
					// resultMsg instead of filling the screen.
					if (mPopertyBean.resultCode.equals("0")) {
						uiHandler.sendEmptyMessage(0);
					} else {
						Utils.dialogShowNoTitleOk(getActivity(), mPopertyBean.resultMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				requestQueue.stop();
				VolleyLog.e("Error: ", error.getMessage());
				mLoadingDialog.dismiss();
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
			}
		});
		// 10000 ms timeout with one retry; Volley grows the timeout by the 1.0 multiplier, so the
		// retry waits 20000 ms and the error listener can fire after about 30 seconds in all.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(stringRequest);
	}

	@SuppressLint("NewApi")
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only one sent, from onResponse after a successful parse.
			if (msg.what == 0) {
				//判断是否有数据，无数据时不显示列表头
				if (mPopertyBean.alreadyBean.size() == 0) {
					mBuyText.setVisibility(View.GONE);
				} else {
					mBuyText.setVisibility(View.VISIBLE);
				}
				if (mPopertyBean.redeemBean.size() == 0) {
					mRedeemText.setVisibility(View.GONE);
				} else {
					mRedeemText.setVisibility(View.VISIBLE);
				}
				mLoadingDialog.dismiss();
				// The server sends amounts as numeric strings that are divided by 100 before
				// Utils.getTwoDoubleString; for example, "123456" becomes 1234.56. A null or
				// non-numeric string throws here, outside the try block in onResponse.
				mAllProperty.setText(Utils.getTwoDoubleString(Double.parseDouble(mPopertyBean.allProperty)/100+""));
				mYesterdaYarning.setText(Utils.getTwoDoubleString(Double.parseDouble(mPopertyBean.yesterdayEarnings)/100+""));
				mAllEarnings.setText(Utils.getTwoDoubleString(Double.parseDouble(mPopertyBean.allEarnings)/100+""));
				// The third argument tells PropertyAdapter which list it renders: 0 for held
				// items, 1 for redeemed ones.
				mAlreadyBuyList.setAdapter(new PropertyAdapter(getActivity(), mPopertyBean.alreadyBean, 0));
				mRedeemList.setAdapter(new PropertyAdapter(getActivity(), mPopertyBean.redeemBean, 1));
				// After both adapters are set, focus moves to the total-earnings view.
				mAllEarnings.setFocusable(true);
				mAllEarnings.setFocusableInTouchMode(true);
				mAllEarnings.requestFocus();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UserDetailsFragment userDetailsFragment = new UserDetailsFragment();
		Bundle bundle = new Bundle();
		// The list's view id picks the source list; position indexes the same bean list that
		// list's adapter was given.
		switch (parent.getId()) {
		case R.id.already_buy_list:
			bundle.putSerializable("poperty_bean", mPopertyBean.alreadyBean.get(position));
			break;
		case R.id.already_redeem_list:
			bundle.putSerializable("poperty_bean", mPopertyBean.redeemBean.get(position));
			// Marks the item as redeemed so UserDetailsFragment can tell the two lists apart; held
			// items carry no such key.
			bundle.putString("redeem_item", "redeem_item");
			break;

		// An unknown list id leaves the bundle empty, but the detail fragment is still pushed.
		default:
			break;
		}
		userDetailsFragment.setArguments(bundle);
		replaceViewToStack(userDetailsFragment);
	}

}
