/*
 * Loads one product's details from the server and renders them, then sets up the buy area
 * according to the product's sale state. initData takes the product id from a PurchaseInfo
 * parcelable or a plain string argument, and getPurchaseInfo sends it as JSON through Volley; the
 * same request is also sent on every onResume and from the header's refresh icon. The response
 * handler parses into detailBean and fills the amount, term, minimum and yield views. It then uses
 * the PurchaseInfo list type to choose between an active buy button and a disabled repaid or
 * sold-out look. The loading dialog is shown before each request and dismissed in both callbacks.
 */
package com.welmenix.bocop.caipiao.code.fragment.financialdetails;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.BuyActivity;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.RewardActivity;
import com.welmenix.bocop.caipiao.code.activity.login.UserPurchasedActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.bean.FinancialDetailsBean;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.fragment.product.details.AssetSafetyFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.ProjectInstructionFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.IncomeCalcDialog;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The API 16 annotations cover the View.setBackground calls in the response handler, which need
 * API level 16.
 */
@SuppressLint("NewApi")
@TargetApi(16)
public class FinancialDetails extends BaseNoBottomFragment {
	private View view;
	private Dialog mLoadingDialog;
	// 图标
	private FrameLayout frame_state;
	private LinearLayout mSellingSecret; // 在售产品小黄条
	private LinearLayout mNoSellingSecret; // 非在售产品小黄条
	private ImageView computer_button;
	private TextView investmentTimeLimit;
	private TextView mAllMoney;
	private Button buy_button;
	private TextView payment_hongbao;
	private TextView project_data;
	private View line;
	private TextView mPredictYearEarnings;
	private TextView lowMoney;
	private LinearLayout mPurchaseLayout; // 购买次数
	private LinearLayout mProductSafetyLayout; // 资产安全
	private LinearLayout mProjectInstructionLayout; // 项目说明
	// buydata传的对象
	private PurchaseInfo purchaseInfo;

	// 在售非在售
	private String whetherSellOut_data;
	private String buyNumber_data;
	/**
	 * Set by initData and read by the request body and by the purchase-count and instruction click
	 * handlers; it stays null when no arguments were passed.
	 */
	private String proId;
	private String startDate_data;
	private String endDate_data;
	private String alreadySell_data;
	private String allMoney_data;
	private String predictYearEarnings_data;
	private String investmentTimeLimit_data;
	private String maySellMoney_data;
	private String lowMoney_data;
	private String poundage_data;
	private String productName_data;
	private String currentBuyUserNumber_data;
	private String mProductId;

	/**
	 * Starts null, is replaced by a freshly constructed bean at the start of every request and
	 * then by the parsed result; handlers and the title read whichever instance is current.
	 */
	private FinancialDetailsBean detailBean = null;
	public List<RecommendBean.RecommendBankBean> BankList = null;
	public List<RecommendBean.RecommendBuyUserBean> BuyUserList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_financial_details, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		frame_state = (FrameLayout) view.findViewById(R.id.frame_state);
		computer_button = (ImageView) view.findViewById(R.id.computer_button);
		buy_button = (Button) view.findViewById(R.id.buy_button);
		payment_hongbao = (TextView) view.findViewById(R.id.payment_hongbao);
		investmentTimeLimit = (TextView) view.findViewById(R.id.investmentTimeLimit);
		mAllMoney = (TextView) view.findViewById(R.id.allMoney);
		mPredictYearEarnings = (TextView) view.findViewById(R.id.predictYearEarnings);
		mPurchaseLayout = (LinearLayout) view.findViewById(R.id.purchase_number_layout);
		mProductSafetyLayout = (LinearLayout) view.findViewById(R.id.product_safety_layout);
		mProjectInstructionLayout = (LinearLayout) view.findViewById(R.id.project_instruction_layout);
		mSellingSecret = (LinearLayout) view.findViewById(R.id.selling_secret);
		mNoSellingSecret = (LinearLayout) view.findViewById(R.id.not_selling_secret);
		project_data = (TextView) view.findViewById(R.id.project_data);
		lowMoney = (TextView) view.findViewById(R.id.lowMoney);
		line = (View) view.findViewById(R.id.product_line);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void setListener() {

		mPurchaseLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(), UserPurchasedActivity.class);
				Bundle buyUser = new Bundle();
				// Passes the product id under "proId" to the purchase-history screen.
				buyUser.putString("proId", proId);
				intent.putExtras(buyUser);
				startActivity(intent);
				System.out.println("详情proid" + proId);
			}
		});

		mProductSafetyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				replaceViewToStack(new AssetSafetyFragment());
			}
		});

		mProjectInstructionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ProjectInstructionFragment project = new ProjectInstructionFragment();
				Bundle bundle = new Bundle();
				bundle.putString("proId", proId);
				// detailBean is read at click time, so before a response arrives the title comes
				// from the freshly constructed bean.
				bundle.putString("title", detailBean.productName);
				project.setArguments(bundle);
				replaceViewToStack(project);
			}
		});

		computer_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog();
			}
		});

		payment_hongbao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Routes by login state: a logged-in user gets RewardActivity; otherwise a
				// non-empty stored login password selects LoginActivity and an empty one
				// VerifyPhoneActivity.
				if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
					Intent intent = new Intent(getActivity(), RewardActivity.class);
					startActivity(intent);
				} else if (!TextUtils.isEmpty(FrameworkApplication.mSharedPUtil.getLoginPwd())) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	

	@Override
	@SuppressLint("NewApi")
	@TargetApi(16)
	protected void initData() {
		
		 //红包按钮控制
		if (FrameworkApplication.mSharedPUtil.getBuyNum()) {
			// The reward link shows only while getBuyNum is true; the non-selling branches of the
			// response handler hide it again.
			payment_hongbao.setVisibility(View.VISIBLE);
		} else {
			payment_hongbao.setVisibility(View.GONE);
		}
	
        //获取传的值
		Bundle bundle = getArguments();
		if (bundle != null) {
			// buydata传的对象
			purchaseInfo = (PurchaseInfo) bundle.getParcelable("product_data");
			// The id comes from the parcelable when present, or else from "product_id". In the
			// fallback case purchaseInfo stays null, and the response handler shows the details
			// without the sale state that only the parcelable carries.
			if (purchaseInfo != null) {
				proId = purchaseInfo.getProductId();
			} else {
				proId = bundle.getString("product_id");
			}
			Log.e("TAG", "proid = " + proId);
		}
		// Sent whether or not arguments were found; without them proId is still null when the
		// request is built.
		getPurchaseInfo();// 理财详情数据请求
	}

	private void getPurchaseInfo() {
		// Reassigns mLoadingDialog from Utils.dialogShow, passing the current one in, before
		// showing it; both callbacks dismiss this same field.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();

		// Resetting detailBean before the request means readers see a new bean rather than the
		// previous response until this one lands.
		detailBean = new FinancialDetailsBean();
		// A new request queue is built on each call from the inflated view's context, so view must
		// already exist.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("productId", proId);
		// Volley sends a request with a non-null JSON body as POST; the body holds the single
		// productId entry.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				RoDaoAddress.productDetails(),
				new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Volley can deliver after the fragment is detached, when resource lookups
						// would throw IllegalStateException, so late responses are dropped.
						if (!isAdded()) {
							return;
						}
						System.out.println("理财详情json==" + response.toString());
						// parseJSON is called on the fresh bean and its return value replaces it.
						detailBean = detailBean.parseJSON(response);

						// Writes the header text directly, replacing the placeholder that
						// setTitleFragment uses when the name is still empty.
						headFragment.head_title_tv.setText(detailBean.productName);
						lowMoney_data = detailBean.lowMoney;
						
						 //安全保障
						if (!TextUtils.isEmpty(detailBean.safeguard)) {
							project_data.setText(detailBean.safeguard);
						}
						
						//认购总金额
						if (!TextUtils.isEmpty(detailBean.allMoney)) {
							// allMoney is in hundredths: "1000000" gives 10000.0 before
							// StringUtils.parseMoney applies the pattern; the BigDecimal is built
							// from that double quotient.
							BigDecimal bd = new BigDecimal(Double.parseDouble(detailBean.allMoney) / 100);
							mAllMoney.setText(StringUtils.parseMoney("#,#00.00#", bd) + "元");
						}
					  
						//投资期限
						if (!TextUtils.isEmpty(detailBean.investmentTimeLimit)) {
							investmentTimeLimit.setText(Utils.getNum(detailBean.investmentTimeLimit));
						}
						
						//起购金额
						if (!TextUtils.isEmpty(lowMoney_data)) {
							BigDecimal blowMoney = new BigDecimal(Double.parseDouble(lowMoney_data) / 100);
							// After formatting, every ".00" substring is removed, so a formatted
							// "1,000.00" ends up as "1,000" while other fractions stay as
							// formatted.
							lowMoney.setText(StringUtils.parseMoney(blowMoney).replace(".00", "") + "元");
						}
						
						//预期年化收益
						if (!TextUtils.isEmpty(detailBean.predictYearEarnings)) {
							// The yield is divided by 10, so "85" shows as 8.5 after
							// Utils.getTwoDouble, with no % added here.
							String profitString = Utils.getTwoDouble(Double.parseDouble(detailBean.predictYearEarnings) / 10);
							mPredictYearEarnings.setText(profitString);
						}
						
						// In this early return the buy button gets no click listener and keeps its
						// layout state.
						if (purchaseInfo == null) {
							mLoadingDialog.dismiss();
							return;
						}
						//购买按钮与red和字体和背景
						if (purchaseInfo.getListType() == 1) {// 在售
							frame_state.setVisibility(View.GONE);
							line.setBackgroundColor(getResources().getColor(R.color.color_yellow_line));
							buy_button.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
										// 已登录
										// 判断是否自己投过资
										if ("1".equals(purchaseInfo.getIcon())
												&& !FrameworkApplication.mSharedPUtil.getBuyNum()) {
											Utils.dialogShowNoTitleOk(getActivity(), "未投资过的用户才可购买新手项目");
										} else {
											Intent intent = new Intent(getActivity(), BuyActivity.class);
											intent.putExtra("product_data", detailBean);
											intent.putExtra("product_id", purchaseInfo.getProductId());
											startActivity(intent);
										}
									} else if (TextUtils.isEmpty(FrameworkApplication.mSharedPUtil.getLoginPwd())) {
										Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
										intent.putExtra("need_login", "product_login");
										intent.putExtra("type", "10");
										startActivity(intent);
									} else {
										// 未登录
										Intent intent = new Intent(getActivity(), LoginActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("need_login", "product_login");
										bundle.putString("type", "10");
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}
							});
						} else if (purchaseInfo.getListType() == 2) {// 待还
							line.setBackgroundColor(getResources().getColor(R.color.color_blue_line));
							buy_button.setText(getResources().getString(R.string.already_pay));
							buy_button.setBackground(getResources().getDrawable(R.drawable.payment_btn));
							buy_button.setEnabled(false);
							// 在售非在售小黄条
							mSellingSecret.setVisibility(View.GONE);
							mNoSellingSecret.setVisibility(View.VISIBLE);
							payment_hongbao.setVisibility(View.GONE);
							computer_button.setVisibility(View.GONE);
							
							frame_state.setVisibility(View.VISIBLE);
							frame_state.setBackground(getResources().getDrawable(R.drawable.repayment_seal));

							// 产品说明、购买次数等
							mPurchaseLayout.setVisibility(View.GONE);
							mProductSafetyLayout.setVisibility(View.GONE);
							mProjectInstructionLayout.setVisibility(View.GONE);
						} else {// 已售
							line.setBackgroundColor(getResources().getColor(R.color.color_gray_line));
							buy_button.setText(getResources().getString(R.string.already_sell_out));
							buy_button.setEnabled(false);
							// 在售非在售小黄条
							mSellingSecret.setVisibility(View.GONE);
							mNoSellingSecret.setVisibility(View.VISIBLE);
							payment_hongbao.setVisibility(View.GONE);
							computer_button.setVisibility(View.GONE);

							frame_state.setVisibility(View.VISIBLE);
							frame_state.setBackground(getResources().getDrawable(R.drawable.sell_out_seal));
							buy_button.setBackground(getResources().getDrawable(R.drawable.sell_out_btn));
							// 产品说明、购买次数等
							mPurchaseLayout.setVisibility(View.GONE);
							mProductSafetyLayout.setVisibility(View.GONE);
							mProjectInstructionLayout.setVisibility(View.GONE);
						}
						// Dismissed only after the sale-state views are set, so the dialog covers
						// the whole update.
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Same detach guard as the success path; when it returns, the loading
						// dialog is left as it is.
						if (!isAdded()) {
							return;
						}
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(),
								"连接服务器失败请稍后重试");
					}
				});
		// 10000 ms initial timeout with one retry; with multiplier 1.0 Volley adds the current
		// timeout times 1.0, so the retry waits 20000 ms.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				1, 1.0f));
		requestQueue.add(jsonObjectRequest);
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener clickListener) {
		// detailBean must be non-null here; an empty or null name is replaced by a single space
		// before setTitle.
		String name = detailBean.productName;
		if (TextUtils.isEmpty(name)) {
			name = " ";
		}
		headFragment.setTitle(R.drawable.back, name, R.drawable.shuaxin,
				clickListener);
		// The back icon finishes the hosting activity instead of popping a fragment.
		headFragment.head_back_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		// The refresh icon shows the loading dialog and re-sends the request, and getPurchaseInfo
		// shows the dialog again itself.
		headFragment.head_right_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mLoadingDialog = Utils.dialogShow(mLoadingDialog,
						getActivity(), "");
				mLoadingDialog.show();
				getPurchaseInfo();
			}
		});
	}

	private void getDialog() {
		// purchaseInfo goes in unchanged, so in the product_id-only case the calculator receives
		// null.
		IncomeCalcDialog incomeCalcDialog = new IncomeCalcDialog(getActivity(),
				purchaseInfo);
		incomeCalcDialog.show();
	}
	@Override
	public void onResume() {
		// The request is sent on every resume, before super.onResume, in addition to initData and
		// the refresh icon.
		getPurchaseInfo();
		super.onResume();
	}
}
