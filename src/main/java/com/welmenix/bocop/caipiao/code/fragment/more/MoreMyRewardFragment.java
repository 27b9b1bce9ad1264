/*
 * Shows the user's red-packet balance and redeems red-packet exchange codes. getQueryRedPackage
 * posts the user id and fills the balance, state and reward text from the reply, storing the
 * parsed ResultBean in RB. getRedPackage posts the user id and a typed eight-character code, then
 * shows a dialog with the amount won and re-queries the balance. Both requests show and dismiss
 * the shared mLoadingDialog, and both run again on every pause and at load. Tapping the reward row
 * opens MoreMyRewardListFragment with the most recent RB.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.welmenix.bocop.caipiao.code.bean.MoreHongBaoBean;
import com.welmenix.bocop.caipiao.code.bean.RedPackageExchangeBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.QXTextView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类名称 ：MoreMyRewardFragment
 * @类描述 ：更多-我的奖励fragment
 */

public class MoreMyRewardFragment extends BaseNoBottomFragment {
	private TextView more_get_my_reward;
	private TextView redPackageRewards;
	private TextView redpackagestate;
	private TextView redPackageMoney;
	private EditText redPackageCode;
	private EditText redpackDHM;
	private LinearLayout more_my_rewardlist;

	private List<MoreHongBaoBean> redPackAgeList;
	private Dialog mLoadingDialog;
	private View view;
	public MoreHongBaoBean redPackBean;
	/**
	 * Parsed reply of the latest exchange request. It is replaced inside each response callback.
	 */
	public RedPackageExchangeBean RBean;
	/**
	 * Latest parsed balance reply. It stays null until the first query response arrives, and it is
	 * what the list screen receives.
	 */
	ResultBean RB;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_me_reward, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		more_get_my_reward = (TextView) view.findViewById(R.id.more_get_my_reward);
		redPackageRewards = (TextView) view.findViewById(R.id.redPackageRewards);
		redpackagestate = (TextView) view.findViewById(R.id.redpackagestate);
		redPackageMoney = (TextView) view.findViewById(R.id.redPackageMoney);
		redPackageCode = (EditText) view.findViewById(R.id.editText1);
		more_my_rewardlist = (LinearLayout) view.findViewById(R.id.more_my_rewardlist);

	}

	@Override
	protected void setListener() {
		more_my_rewardlist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoreMyRewardListFragment mmlf = new MoreMyRewardListFragment();
				Bundle bundle = new Bundle();
				// RB is null if no query reply has come back yet; the list screen then shows no
				// adapter.
				bundle.putSerializable("RB", RB);
				mmlf.setArguments(bundle);
				replaceViewToStack(mmlf);
			}
		});
		//点击获取按钮
		more_get_my_reward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a code of exactly eight characters is sent. Empty input gets the "enter a
				// code" prompt, and any other length gets the "enter a correct code" prompt.
				if (redPackageCode.getText().length() == 0) {
					Utils.dialogShowNoTitleOk(getActivity(), "请输入红包兑换码然后在点击兑换按钮！").show();
				}else if(redPackageCode.getText().length() > 0 && redPackageCode.getText().length() == 8){
					getRedPackage();
				}else{
					Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的红包兑换码！").show();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// The balance is loaded as soon as the screen's data is initialised.
		getQueryRedPackage();
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener ButtonOnClickListener) {
		headFragment.setTitle(R.drawable.back, "我的奖励", View.GONE, ButtonOnClickListener);
	}

	/**
	 * 兑换红包
	 * 
	 * @return
	 */
	public RedPackageExchangeBean getRedPackage() {
		// The loading dialog is stored in the field that getQueryRedPackage also uses, and each
		// callback below dismisses it.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		String url = RoDaoAddress.redPackageExchange();
		// A new Volley queue is created for each call, using the fragment view's context.
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		// The request body is a JSON object with userId and the typed code under redPackage.
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());// 用户ID
		map.put("redPackage", redPackageCode.getText().toString());// 红包兑换码

		JsonObjectRequest exchangeRequest = new JsonObjectRequest(url,
				new JSONObject(map), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						VolleyLog.v("RD:", "红包兑换Json:" + jsonObject.toString());
						System.out.println("红包兑换Json:" + jsonObject.toString());
						RBean = new RedPackageExchangeBean();
						RBean = RBean.parseJSON(jsonObject);
						// resultCode "0" means the server accepted the code. Any other code shows
						// the server's resultMsg.
						if (RBean.resultCode.equals("0")) {
							mLoadingDialog.dismiss();
							// A non-empty money value opens the prize dialog with the amount and
							// its validity date.
							if (!TextUtils.isEmpty(RBean.money)) {
								LayoutInflater dialogInflater = LayoutInflater.from(view
										.getContext());
								View dialogView = dialogInflater.inflate(R.layout.dialog_hongbao,
										null);
								final Dialog dialog = new Dialog(
										view.getContext(), R.style.dialog1);
								TextView zhidao = (TextView) dialogView
										.findViewById(R.id.zhidao);
								QXTextView mQXTexview = (QXTextView) dialogView
										.findViewById(R.id.hongbao_je);
								TextView hongbao_youxiaoqi = (TextView) dialogView
										.findViewById(R.id.hongbao_youxiaoqi);

								hongbao_youxiaoqi.setText(RBean.validDate);
								// money is parsed as an int and divided by 100 with integer
								// division, so "500" displays as "5".
								mQXTexview.setText(Integer
										.parseInt(RBean.money) / 100 + "");
								zhidao.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// Closing the prize dialog reloads the balance, so the
										// newly added amount appears.
										getQueryRedPackage();
										dialog.dismiss();
									}
								});
								dialog.setContentView(dialogView);
								dialog.show();
							} else {
								// With no amount returned, the balance is still reloaded before
								// the message is shown.
								getQueryRedPackage();
								if (RBean.resultCode.equals("21")) {
									Utils.dialogShowNoTitleOk(getActivity(),
											"请输入正确的红包兑换码");
								} else {
									Utils.dialogShowNoTitleOk(getActivity(),
											RBean.resultMsg).show();
								}
							}
						} else {
							// A rejected code dismisses the loader and shows the server message.
							mLoadingDialog.dismiss();
							Utils.dialogShowNoTitleOk(getActivity(),
									RBean.resultMsg).show();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						VolleyLog.e("Error: ", volleyError.getMessage());
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
								.show();
					}
				});
		exchangeRequest
				.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		mQueue.add(exchangeRequest);
		return RBean;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause triggers a fresh balance query, which also refreshes RB and opens a loading
		// dialog.
		getQueryRedPackage();
	}

	/**
	 * 获取红包页面数据
	 */
	private void getQueryRedPackage() {
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		String url = RoDaoAddress.redPackage();
		JsonObjectRequest request = new JsonObjectRequest(url,
				new JSONObject(map), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						VolleyLog.v("RD:", "红包Json:" + response.toString());
						System.out.println("红包Json:" + response.toString());
						RB = new ResultBean();
						try {
							RB = RB.parseJSON(response);
							// redPackageMoney is read as a Double and divided by 100, so "1250"
							// displays as "12.5元". Fields are updated only when resultCode is "0".
							if (RB.resultCode.equals("0")) {
								redPackageMoney.setText(Double.parseDouble(RB.redPackageMoney) / 100
										+ "元");
								redpackagestate.setText(RB.redPackageUseState);
								redPackageRewards.setText(RB.redPackageRewards);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// A network or server error dismisses the loader and shows a generic error
						// dialog.
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		mQueue.add(request);
	}

}
