/*
 * Shows the details of one financial product, taken from the RecommendBean passed in the fragment
 * arguments under "RBean", and routes the user onward from there. initData copies the bean's
 * fields into string fields, putting in defaults where a field is empty, and shows amounts scaled
 * down by 100 and the rate by 10. The header's right button posts the user id to the recommend
 * endpoint with Volley, parses the reply into a new RBean, and sends message 1 to uiHandler, which
 * re-renders the views and closes the loading dialog. Clicks open the calculator dialog, the
 * purchase or login flow, the rewards page, the buyer list, the project introduction or the safety
 * page.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.BuyActivity;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreMyRewardFragment;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.RecommendCalcDialog;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 理财详情
 * 
 */
@SuppressLint("NewApi") public class PurchaseImmediatelyFragment extends
		BaseNoBottomFragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView; the refresh click also uses its context to build the Volley
	 * request queue.
	 */
	private View view;

	/**
	 * Hidden as soon as it is found and not touched again in this fragment.
	 */
	private FrameLayout frame_state;

	/** 问号按钮 **/
	private ImageView computer_button;

	/** 领取红包 **/
	private TextView payment_hongbao;

	/** 总金额 **/
	private TextView allMoney;

	/** 项目保障 **/
	private TextView project_data;

	/** 预期年化收益率 */
	private TextView predictYearEarnings;

	/** 投资期限 **/
	private TextView investmentTimeLimit;

	/** 手续费 **/
	private TextView poundage;

	/** 购买按钮 **/
	private Button buy_button;

	/** 项目介绍布局 **/
	private LinearLayout project_introduction;

	/** 产品安全布局 **/
	private LinearLayout product_safety_layout;

	/** 购买人数布局 **/
	private LinearLayout purchase_number_layout;

	/** 起购资金 */
	private TextView lowMoney;

	/** 认购/申购开始时间 */
	private TextView startDate;

	/**
	 * These string copies of RBean fields are filled by initData, which puts "" or "0" in place of
	 * empty values, and overwritten by uiHandler with the raw values from the refreshed bean,
	 * which may be null.
	 */
	private String productName_data;// 金融产品的名字
	private String proId;// 产品ID
	private String whetherSellOut_data;// 是否已售空
	private String allMoney_data;// 总金额
	private String alreadySell_data;// 已售出
	private String maySellMoney_data;// 剩余可售金額
	private String predictYearEarnings_data;// 预期年化率
	private String investmentTimeLimit_data;// 投资期限
	private String lowMoney_data;// 起购资金
	private String buyNumber_data;// 递增份数
	private String startDate_data;// 认购\申购开始日期
	private String endDate_data;// 认购\申购结束日期
	private String poundage_data;// 手续费
	private String currentBuyUserNumber_data;// 当前购买用户数量
	/**
	 * Product bean read from the arguments and replaced by the parsed response on each successful
	 * refresh; the calculator dialog and the purchase and login screens get whichever bean is
	 * current.
	 */
	private RecommendBean RBean = null;	
	
	/** 最高购买金额 */
	private String highMoney;

	public List<RecommendBean.RecommendBankBean> BankList = null;
	/**
	 * Shared by the refresh click that shows it and by the error listener and uiHandler, which
	 * dismiss it.
	 */
	private Dialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflating with a null parent means layout parameters on the layout's root are not
		// resolved against the container.
		view = inflater.inflate(R.layout.fragment_financial_details, null);

		init(view);

		return view;
	}

	/**
	 * Finds the views and wires their clicks to this fragment; payment_hongbao gets its listener
	 * in initData instead, so initData must run after this method or its view fields are still
	 * null.
	 */
	@Override
	protected void initView(View view) {
		frame_state = (FrameLayout) view.findViewById(R.id.frame_state);
		frame_state.setVisibility(View.GONE);

		allMoney = (TextView) view.findViewById(R.id.allMoney);
		project_data = (TextView) view.findViewById(R.id.project_data);
		predictYearEarnings = (TextView) view
				.findViewById(R.id.predictYearEarnings);
		investmentTimeLimit = (TextView) view
				.findViewById(R.id.investmentTimeLimit);

		lowMoney = (TextView) view.findViewById(R.id.lowMoney);

		startDate = (TextView) view.findViewById(R.id.startDate);

		payment_hongbao = (TextView) view.findViewById(R.id.payment_hongbao);

		computer_button = (ImageView) view.findViewById(R.id.computer_button);

		buy_button = (Button) view.findViewById(R.id.buy_button);

		purchase_number_layout = (LinearLayout) view
				.findViewById(R.id.purchase_number_layout);

		project_introduction = (LinearLayout) view
				.findViewById(R.id.project_introduction);

		product_safety_layout = (LinearLayout) view
				.findViewById(R.id.product_safety_layout);

		computer_button.setOnClickListener(this);
		buy_button.setOnClickListener(this);
		purchase_number_layout.setOnClickListener(this);
		project_introduction.setOnClickListener(this);
		product_safety_layout.setOnClickListener(this);
		View line = view.findViewById(R.id.product_line);
		line.setBackgroundColor(getResources().getColor(R.color.color_yellow_line));
	}

	/**
	 * Gets the RBean current at click time, so after a refresh the dialog works with the refreshed
	 * values.
	 */
	private void showCalcDialog() {
		RecommendCalcDialog recommendCalcDialog = new RecommendCalcDialog(getActivity(),
				RBean);
		recommendCalcDialog.show();
	}

	/**
	 * Needs arguments holding a RecommendBean under "RBean"; without one the first field access
	 * fails.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initData() {

		RBean = (RecommendBean) getArguments().getSerializable(
				"RBean");

		payment_hongbao.setOnClickListener(this);

		// 初次下单显示领红包，否则隐藏
		if(RBean.orderCount.equals("0")){
			payment_hongbao.setVisibility(View.VISIBLE);
		}else{
			payment_hongbao.setVisibility(View.GONE);
		}
			
		if (TextUtils.isEmpty(RBean.productName)) {
			productName_data = "";
		} else {
			productName_data = RBean.productName;
		}
		
		if (TextUtils.isEmpty(RBean.proId)) {
			proId = "";
		} else {
			proId = RBean.proId;
		}
		
		if (TextUtils.isEmpty(RBean.whetherSellOut)) {
			whetherSellOut_data = "";
		} else {
			whetherSellOut_data = RBean.whetherSellOut;
		}
		
		if(!TextUtils.isEmpty(RBean.safeguard)){
			project_data.setText(RBean.safeguard);
		}
		// Amount and rate fields default to "0" rather than "" because they are passed to
		// Double.parseDouble below; a non-numeric server value would still throw
		// NumberFormatException there.
		if (TextUtils.isEmpty(RBean.allMoney)) {
			allMoney_data = "0";
		} else {
			allMoney_data = RBean.allMoney;
		}
		if (TextUtils.isEmpty(RBean.alreadySell)) {
			alreadySell_data = "0";
		} else {
			alreadySell_data = RBean.alreadySell;
		}
		if (TextUtils.isEmpty(RBean.maySellMonty)) {
			maySellMoney_data = "0";
		} else {
			maySellMoney_data = RBean.maySellMonty;
		}
		if (TextUtils.isEmpty(RBean.predictYearEarnings)) {
			predictYearEarnings_data = "0";
		} else {
			predictYearEarnings_data = RBean.predictYearEarnings;
		}
		if (TextUtils.isEmpty(RBean.investmentTimeLimit)) {
			investmentTimeLimit_data = "";
		} else {
			investmentTimeLimit_data = RBean.investmentTimeLimit;
		}
		if (TextUtils.isEmpty(RBean.lowMoney)) {
			lowMoney_data = "0";
		} else {
			lowMoney_data = RBean.lowMoney;
		}
		if (TextUtils.isEmpty(RBean.buyNumber)) {
			buyNumber_data = "";
		} else {
			buyNumber_data = RBean.buyNumber;
		}
		if (TextUtils.isEmpty(RBean.startDate)) {
			startDate_data = "";
		} else {
			startDate_data = RBean.startDate;
		}
		if (TextUtils.isEmpty(RBean.endDate)) {
			endDate_data = "";
		} else {
			endDate_data = RBean.endDate;
		}
		if (TextUtils.isEmpty(RBean.currentBuyUserNumber)) {
			currentBuyUserNumber_data = "";
		} else {
			currentBuyUserNumber_data = RBean.currentBuyUserNumber;
		}

		if (!TextUtils.isEmpty(allMoney_data)) {
			// The stored total is divided by 100 before formatting, e.g. "1000000" gives 10000.0.
			BigDecimal ballMoney = new BigDecimal(Double.parseDouble(allMoney_data)/100);

			allMoney.setText(StringUtils.parseMoney(ballMoney));
		}

		if (!TextUtils.isEmpty(predictYearEarnings_data)) {
			// The rate is divided by 10, so "85" becomes 8.5; no "%" is added on this first
			// display, while uiHandler adds one.
			BigDecimal bapredictYearEarnings = new BigDecimal(
					Double.parseDouble(predictYearEarnings_data)/10);
			predictYearEarnings.setText(StringUtils
					.parseMoney(bapredictYearEarnings));
		}

		if (!TextUtils.isEmpty(lowMoney_data)) {
			BigDecimal blowMoney = new BigDecimal(
					Double.parseDouble(lowMoney_data)/100);
			// "100000" becomes 1000.0; every ".00" in the formatted text is removed before "元" is
			// appended.
			lowMoney.setText(StringUtils.parseMoney(blowMoney).replace(".00", "")
					+ "元");
		}

		// When the bean has no highMoney, the field keeps its earlier value, null on first use.
		if (!TextUtils.isEmpty(RBean.highMoney))
			highMoney = RBean.highMoney;

		investmentTimeLimit.setText(investmentTimeLimit_data);

	}

	@Override
	protected void setListener() {

	}
	
	 @Override
	public void onResume() {
		super.onResume();
	 }

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		// The title text is read from productName_data once, when this is called; the listener
		// tells the back icon from the refresh icon by view id.
		headFragment.setTitle(R.drawable.back, productName_data,
				R.drawable.shuaxin, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.head_back_iv:
							viewToBack();
							break;
						case R.id.head_right_iv:
							// The dialog stays up until uiHandler or the error listener dismisses
							// it.
							mLoadingDialog = Utils.dialogShow(
									mLoadingDialog, getActivity(), "");
							mLoadingDialog.show();
							RequestQueue requestQueue = Volley
									.newRequestQueue(view.getContext());
				        	 System.out.println("1");
							Map<String, String> map = new HashMap<String, String>();
							// The request body is a JSON object whose only key is userId, read
							// from the app's shared preference helper.
							map.put("userId",
									FrameworkApplication.mSharedPUtil.getUserId());
							JsonObjectRequest stringRequest = new JsonObjectRequest(
									RoDaoAddress.recommend(), new JSONObject(map),
									new Response.Listener<JSONObject>() {

										@Override
										public void onResponse(JSONObject response) {
											VolleyLog.v("RD:", "推荐Json:" + response.toString());
											 System.out.println("推荐Json:" + response.toString());
											// The bean returned by parseJSON replaces RBean;
											// message 1 then makes uiHandler copy it into the
											// fields and redraw.
											RBean = RBean
													.parseJSON(response);
											uiHandler
													.sendEmptyMessage(1);
										}
									}, new Response.ErrorListener() {

										@Override
										public void onErrorResponse(VolleyError error) {
											// On a network or server error the old RBean and views
											// stay as they were.
											mLoadingDialog.dismiss();
											Utils.dialogShowNoTitleOk(getActivity(),
													"网络有问题或者服务器数据异常！")
													.show();
										}
									});
							// Volley waits 10 seconds, retries once, and with a multiplier of 1.0
							// gives the retry the same 10-second timeout.
							stringRequest.setRetryPolicy(new DefaultRetryPolicy(
									10000, 1, 1.0f));
							requestQueue.add(stringRequest);
							break;
						default:
							break;
						}
					}
				});
	}

	// 刷新成功后更新界面
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unlike initData there are no defaults here; TextUtils.isEmpty is true for null, so a
			// missing amount or rate leaves its old text on screen.
			if (msg.what == 1) {
				productName_data = RBean.productName;
				proId = RBean.proId;
				whetherSellOut_data = RBean.whetherSellOut;
				allMoney_data = RBean.allMoney;
				alreadySell_data = RBean.alreadySell;
				maySellMoney_data = RBean.maySellMonty;
				predictYearEarnings_data = RBean.predictYearEarnings;
				investmentTimeLimit_data = RBean.investmentTimeLimit;
				lowMoney_data = RBean.lowMoney;
				buyNumber_data = RBean.buyNumber;
				startDate_data = RBean.startDate;
				endDate_data = RBean.endDate;
				poundage_data = RBean.poundage;
				currentBuyUserNumber_data = RBean.currentBuyUserNumber;

				if (!TextUtils.isEmpty(allMoney_data)) {
					BigDecimal ballMoney = new BigDecimal(Double.parseDouble(allMoney_data)/100);

					allMoney.setText(StringUtils.parseMoney(ballMoney));
				}

				if (!TextUtils.isEmpty(predictYearEarnings_data)) {
					BigDecimal bapredictYearEarnings = new BigDecimal(
							Double.parseDouble(predictYearEarnings_data)/10);
					// Same division by 10 as in initData, but here "%" is appended, e.g. "85"
					// shows as 8.5 followed by "%".
					predictYearEarnings.setText(StringUtils
							.parseMoney(bapredictYearEarnings) + "%");
				}

				if (!TextUtils.isEmpty(lowMoney_data)) {
					BigDecimal blowMoney = new BigDecimal(
							Double.parseDouble(lowMoney_data)/100);
					// Here ".00" is not removed, so the same minimum amount can read differently
					// after a refresh.
					lowMoney.setText(StringUtils
							.parseMoney(blowMoney) + "元");
				}


				investmentTimeLimit.setText(investmentTimeLimit_data);

				// Dismissed only on message 1; other message codes leave the dialog showing.
				mLoadingDialog.dismiss();
			}
		};
	};


	@Override
	public void onClick(View v) {

		// Each case builds its target from the current fields or RBean at click time.
		switch (v.getId()) {

		// 问号按钮:弹出计算器
		case R.id.computer_button:
			showCalcDialog();
			break;

		// 跳转到购买页面
		case R.id.buy_button:

			// A logged-out user with no stored login password goes to phone verification,
			// otherwise to the login screen; both carry RBean and type "2", and the login and buy
			// screens also get name "jp".
			if (!FrameworkApplication.mSharedPUtil.getLoginStatus()) {
				if (TextUtils.isEmpty(FrameworkApplication.mSharedPUtil
						.getLoginPwd())) {
					Intent intent = new Intent(getActivity(),
							VerifyPhoneActivity.class);
					intent.putExtra("RBean", RBean);
					intent.putExtra("type", "2");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("RBean", RBean);
					bundle.putString("name", "jp");
					bundle.putString("type", "2");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(getActivity(), BuyActivity.class);
				intent.putExtra("RBean", RBean);
				intent.putExtra("name", "jp");
				intent.putExtra("type", "2");
				startActivity(intent);
			}

			break;

		// 点击领取红包
		case R.id.payment_hongbao:

			// Logged-in users go straight to the rewards fragment; otherwise the same
			// verify-or-login choice as for buying is made, with type "4" and no bean.
			if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
				replaceViewToStack(new MoreMyRewardFragment());

			} else {
				if (TextUtils.isEmpty(FrameworkApplication.mSharedPUtil
						.getLoginPwd())) {
					Intent intent = new Intent(getActivity(),
							VerifyPhoneActivity.class);
					intent.putExtra("type", "4");
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "4");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			break;

		// 购买人数布局
		case R.id.purchase_number_layout:

			UsersPurchasedFragment usersPurchasedFragment = new UsersPurchasedFragment();
			Bundle usersPurchasedArgs = new Bundle();
			// Uses the proId field, which is "" rather than null after initData when the bean had
			// none.
			usersPurchasedArgs.putString("proId", proId);
			usersPurchasedFragment.setArguments(usersPurchasedArgs);
			replaceViewToStack(usersPurchasedFragment);

			break;

		// 项目介绍布局
		case R.id.project_introduction:

			ProjectInstructionFragment pif = new ProjectInstructionFragment();
			Bundle bundle1 = new Bundle();
			// Reads proId and productName from RBean directly rather than from the defaulted
			// fields, so they may be null here.
			bundle1.putSerializable("proId", RBean.proId);
			bundle1.putString("title",RBean.productName);
			pif.setArguments(bundle1);
			replaceViewToStack(pif);

			break;

		// 产品安全布局
		case R.id.product_safety_layout:

			// Opened with no arguments, so it shows nothing specific to this product.
			AssetSafetyFragment Asf = new AssetSafetyFragment();
			replaceViewToStack(Asf);

			break;

		default:
			break;
		}

	}
}
