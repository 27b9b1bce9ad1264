/*
 * Shows one recommended product: it loads the product's recommendation JSON, fills in the totals,
 * amount limits, banner and a progress animation, and sends the buy button to phone check, login
 * or purchase. Each load posts the user id with Volley and replaces RBean with the parsed
 * response. A success then sends message 1 (the first load, from initData) or 2 (pull-to-refresh
 * and both refresh icons) to uiHandler on the main looper. uiHandler fills the screen and starts a
 * thread that steps index up to progressMax; each step posts 0x111 to mHandler, which draws index
 * on the circular progress view. index, randData and progressMax are shared by the main thread and
 * these worker threads.
 */
package com.welmenix.bocop.caipiao.code.fragment.product;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.adapter.AdvertImagePagerAdapter;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.fragment.product.details.PurchaseImmediatelyFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.RecommendSellOut;
import com.welmenix.bocop.caipiao.code.fragment.recommend.water.WaveView;
import com.welmenix.bocop.caipiao.code.refresh.PtrClassicFrameLayout;
import com.welmenix.bocop.caipiao.code.refresh.PtrDefaultHandler;
import com.welmenix.bocop.caipiao.code.refresh.PtrFrameLayout;
import com.welmenix.bocop.caipiao.code.refresh.PtrHandler;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.AutoScrollViewPager;
import com.welmenix.bocop.caipiao.common.view.DotCircleProgress;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseTabBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 精选推荐主页Fragment
 * 
 */
public class MainSetFragment extends BaseTabBottomFragment implements
		OnClickListener {

	private TextView jingpin_hongbao;
	private PtrClassicFrameLayout mRefreshLayout;
	private ImageView tubiao;
	private TextView main_allProperty;
	private TextView main_allUser;
	private TextView main_low_money;
	// 已售进的的提示图片
	private ImageView product_yishoujin;
	private Button buy_button;
	private AutoScrollViewPager viewPager;
	// 图片数组
	private int[] imgIdArray;
	private View view;
	// 推荐类
	public RecommendBean RBean = new RecommendBean();
	private Dialog mLoadingDialog, dialog;
	private AtomicInteger what = new AtomicInteger(0);
	private ImageView[] mImageViews;
	private int num = 0;
	private boolean isContinue = true;
	// 轮播提示信息
	private List<ImageView> imgList = new ArrayList<ImageView>();
	// 装轮播图片容器
	private ViewGroup group;
	// 装轮播图片提示灯
	private ImageView img2, img1, img3;
	private ImageView[] tips;
	private LinearLayout mWaterTextLayout;
	private WaveView waterWaveView;
	private TextView water_expire_date;
	private TextView water_percent;
	private DotCircleProgress circularSeekBar;
	/**
	 * Sized to progressMax each time uiHandler handles a response; doWork fills one slot per
	 * animation step.
	 */
	private int[] randData;
	/**
	 * Animation step count: uiHandler resets it to 0, doWork advances it on the worker thread, and
	 * mHandler reads it as the value to draw.
	 */
	private int index = 0;
	/**
	 * Step target of the progress animation, derived from RBean.alreadySell in uiHandler and kept
	 * at most 100.
	 */
	private int progressMax;
	private int mProgressStatus = 0;
	/**
	 * Bound to the looper of the thread that builds the fragment. Message 1 and message 2 format
	 * the totals differently; after that both paths run the same money line, wave, progress thread
	 * and banner steps.
	 */
	private Handler uiHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 离开页面后到达的应答不再更新界面
			if (!isAdded()) {
				return;
			}
			// Restarts the step count so the thread started below animates from zero.
			index = 0;
			if (msg.what == 1) {
				mLoadingDialog.dismiss();
				if (!TextUtils.isEmpty(RBean.allProperty)) {
					// allProperty is divided by 100 before formatting; for example "250000"
					// becomes "2500.0", which is passed to Utils.getNum.
					main_allProperty.setText("平台投资总额："
							+ Utils.getNum(String.valueOf(Double
									.parseDouble(RBean.allProperty) / 100))
							+ "元");
					main_allUser.setText(RBean.allUser + "万");
				}

				// When orderCount is exactly "0", the jingpin_hongbao text is shown and the
				// xinshouzhuanxiang icon is used; any other value, null included, hides the text
				// and uses the other icon.
				if ("0".equals(RBean.orderCount)) {
					jingpin_hongbao.setVisibility(View.VISIBLE);
					tubiao.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.xinshouzhuanxiang));
				} else {
					jingpin_hongbao.setVisibility(View.GONE);
					tubiao.setBackground(getActivity().getResources()
							.getDrawable(R.drawable.icon_jingpintuijian));
				}
			}

			if (msg.what == 2) {
				mLoadingDialog.dismiss();
				if (!TextUtils.isEmpty(RBean.allProperty)) {
					BigDecimal bd = new BigDecimal(
							Double.parseDouble(RBean.allProperty) / 100);
					// The format pattern depends on the length of the raw string: more than 3
					// characters uses "#,#00.00#", exactly 3 uses "#,#0.00#", and shorter strings
					// leave both texts unchanged. Any ".00" in the result is removed.
					if (RBean.allProperty.length() > 3) {
						main_allProperty
								.setText("平台投资总额："
										+ StringUtils.parseMoney("#,#00.00#", bd)
												.replace(".00", "") + "元");
						main_allUser.setText(RBean.allUser + "万");

					} else if (RBean.allProperty.length() == 3) {
						main_allProperty
								.setText("平台投资总额："
										+ StringUtils.parseMoney("#,#0.00#", bd)
												.replace(".00", "") + "元");
						main_allUser.setText(RBean.allUser + "万");
					}
				}
				if (RBean != null) {
					if ("0".equals(RBean.orderCount)) {
						jingpin_hongbao.setVisibility(View.VISIBLE);
						tubiao.setBackground(getActivity().getResources()
								.getDrawable(R.drawable.xinshouzhuanxiang));
					} else {
						jingpin_hongbao.setVisibility(View.GONE);
						tubiao.setBackground(getActivity().getResources()
								.getDrawable(R.drawable.icon_jingpintuijian));
					}
				}

			}

			// 最低起点金额
			String lowMoney = null;
			// Divides by 100 and drops ".0" from the string; for example "5000" gives 50.0 and
			// then "50", while "5050" gives "50.5" unchanged.
			if (!TextUtils.isEmpty(RBean.lowMoney)) {
				lowMoney = String
						.valueOf(Double.parseDouble(RBean.lowMoney) / 100)
						.replace(".0", "");
			}
			// The line is written only when both amounts are present; highMoney is divided by
			// 1,000,000, so "50000000" gives 50 before the 万 suffix.
			if (!TextUtils.isEmpty(lowMoney)) {
				if (!TextUtils.isEmpty(RBean.highMoney)) {
					BigDecimal bd = new BigDecimal(
							Double.parseDouble(RBean.highMoney) / 1000000);
					main_low_money.setText(lowMoney + "元起投，限额"
							+ StringUtils.parseMoney(bd) + "万");
				}
			}

			// 设置是否售罄
			if (RBean != null && RBean.alreadySell != null) {
				// Example: "455" gives sell 45.5, so progressMax is 455/10 = 45; "1500" gives 150,
				// capped to 100; "5" gives 0.5, so progressMax is 1. When sell is 0, progressMax
				// keeps whatever value it already had.
				double sell = Double.parseDouble(RBean.alreadySell) / 10;
				if (sell != 0) {
					if (sell > 1) {
						progressMax = Math.min(
								Integer.parseInt(RBean.alreadySell) / 10, 100);
					} else {
						progressMax = 1;
					}
				}
				// The wave level is progressMax as a fraction of 100; for example 45 gives 0.45,
				// and 0 hides the wave.
				randData = new int[progressMax];
				if (progressMax == 0) {
					waterWaveView.setVisibility(View.INVISIBLE);
				} else {
					waterWaveView.setVisibility(View.VISIBLE);
					waterWaveView.setProgress(progressMax / 100.0f);

				}
				// Each handled response starts another thread running setProgress.
				new Thread(setProgress).start();
			}
			// Rebuilds the banner and its indicator dots from the newly parsed ShowFrameList.
			setImageViewData();

		}

	};
	/**
	 * Receives the 0x111 step messages from the progress thread and applies them on this handler's
	 * looper.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 处理消息，更新圆形进度条
			super.handleMessage(msg);
			if (msg.what == 0x111) {
				// 设置进度到圆形进度条
				mProgressStatus = index;
				circularSeekBar.setProgress(mProgressStatus);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the view is kept in a field because setRefresh,
		// setImageViewData and every request read it later.
		view = inflater.inflate(R.layout.fragment_lottery_set, null);
		main_low_money = (TextView) view.findViewById(R.id.textView2);
		init(view);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.recomment_title);
		relativeLayout.setBackgroundColor(getResources().getColor(
				R.color.color_recommend_title));
		mWaterTextLayout = (LinearLayout) view
				.findViewById(R.id.water_text_layout);
		circularSeekBar = (DotCircleProgress) view.findViewById(R.id.dot_seek);
		water_expire_date = (TextView) view.findViewById(R.id.water_expire_date);
		water_percent = (TextView) view.findViewById(R.id.water_percent);
		waterWaveView = (WaveView) view.findViewById(R.id.flow);
		// Only the exact value "NO" opens the purchase fragment with type "1"; any other
		// whetherSellOut value, null included, opens the sold-out fragment. Both get the current
		// RBean.
		mWaterTextLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("NO".equals(RBean.whetherSellOut)) {
					PurchaseImmediatelyFragment pidf = new PurchaseImmediatelyFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("RBean", RBean);
					bundle.putString("type", "1");
					pidf.setArguments(bundle);
					replaceViewToStack(pidf);
				} else {
					RecommendSellOut recommendSellOut = new RecommendSellOut();
					Bundle bundle = new Bundle();
					bundle.putSerializable("RBean", RBean);
					recommendSellOut.setArguments(bundle);
					replaceViewToStack(recommendSellOut);
				}
			}
		});
		// Runs after view is assigned, because setRefresh looks up the refresh layout through that
		// field.
		setRefresh();
		return view;
	}

	private void setRefresh() {
		mRefreshLayout = (PtrClassicFrameLayout) view
				.findViewById(R.id.recommend_refresh_layout);
		// A pull repeats the recommendation request and reports success as message 2, without a
		// loading dialog.
		mRefreshLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				RequestQueue requestQueue = Volley.newRequestQueue(view
						.getContext());// 创建volley请求队列
				System.out.println("1");

				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());

				JsonObjectRequest stringRequest = new JsonObjectRequest(
						RoDaoAddress.recommend(), new JSONObject(map),
						new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								// 打印返回信息：
								VolleyLog.v("RD:", "推荐Json:"
										+ response.toString());
								System.out.println("推荐Json:"
										+ response.toString());

								RBean = RBean.parseJSON(response);
								// A resultCode other than "0" shows resultMsg in a dialog and
								// sends no message, so the screen keeps its previous data.
								if (RBean.resultCode.equals("0")) {
									uiHandler.sendEmptyMessage(2);

								} else {
									Utils.dialogShowNoTitleOk(getActivity(),
											RBean.resultMsg);
								}
								// Called on both success and error so the refresh header always
								// closes.
								mRefreshLayout.refreshComplete();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								mRefreshLayout.refreshComplete();
								VolleyLog.e("Error: ", error.getMessage());
								if (isAdded())
									Utils.dialogShowNoTitleOk(getActivity(),
											"连接服务器失败请稍后重试");
							}
						});
				// Timeout of 10 seconds, one retry, and a backoff multiplier of 1.0, so the retry
				// keeps the same timeout.
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
						1, 1.0f));
				requestQueue.add(stringRequest);// volley发出一个请求

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Whether a pull may start is left entirely to PtrDefaultHandler.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						content, header);
			}
		});

		mRefreshLayout.setResistance(1.7f);
		mRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		mRefreshLayout.setDurationToClose(200);
		mRefreshLayout.setDurationToCloseHeader(1000);
		mRefreshLayout.setPullToRefresh(false);
		mRefreshLayout.setKeepHeaderWhenRefresh(true);
	}

	private void setImageViewData() {

		// Clears the old dots first so repeated responses do not stack extra indicators.
		group = (ViewGroup) view.findViewById(R.id.viewGroup);
		group.removeAllViews();
		if (RBean.ShowFrameList != null) {

			// One dot per banner item; a null list gives no dots.
			tips = new ImageView[RBean.ShowFrameList.size()];
		} else {
			tips = new ImageView[0];
		}
		for (int i = 0; i < tips.length; i++) {

			ImageView imageView = new ImageView(viewPager.getContext());
			// Each dot gets a right margin of five_dp to space it from the next one.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 调整提示灯之间的间隔
			lp.setMargins(
					0,
					0,
					(int) (getResources().getDimension(R.dimen.five_dp)),
					0);
			imageView.setLayoutParams(lp);

			if (tips[i] == null) {
				tips[i] = imageView;
				group.addView(imageView);
			}
		}

		MainActivity mainactivity = (MainActivity) getActivity();
		// The adapter is replaced only for a non-empty list; otherwise the banner keeps its
		// current adapter, such as the placeholder images set in initView.
		if (RBean.ShowFrameList != null && !RBean.ShowFrameList.isEmpty()) {
			viewPager.setAdapter(new AdvertImagePagerAdapter(
					mainactivity, RBean.ShowFrameList));
			// Both the interval and the first scroll delay are 5000 ms.
			viewPager.setInterval(5000);
			viewPager.startAutoScroll(5000);
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Maps the pager position back to a dot index; for example, with 3 items
					// position 7 selects dot 1.
					setImageBackground(position % RBean.ShowFrameList.size());

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});

			// Highlights the first dot so one dot is marked before any page change.
			setImageBackground(0 % RBean.ShowFrameList.size());
		}

	}

	@SuppressLint("NewApi")
	@Override
	protected void initView(View view) {
		tubiao = (ImageView) view.findViewById(R.id.tubiao);
		Drawable drawable = null;
		main_allProperty = (TextView) view.findViewById(R.id.main_allProperty);
		jingpin_hongbao = (TextView) view.findViewById(R.id.jingpin_hongbao);
		main_allUser = (TextView) view.findViewById(R.id.main_allUser);
		product_yishoujin = (ImageView) view.findViewById(R.id.product_yishoujin);
		buy_button = (Button) view.findViewById(R.id.buy_button);
		buy_button.setOnClickListener(this);
		// 默认轮播图片
		imgIdArray = new int[] { R.drawable.zhanweitu, R.drawable.zhanweitu,
				R.drawable.zhanweitu };
		// 滚动广告
		viewPager = (AutoScrollViewPager) view.findViewById(R.id.adv_pager);
		// 设置图片
		viewPager.setAdapter(new AdvertImagePagerAdapter(getActivity(),
				imgIdArray));
		TextView mTitleTextView = (TextView) view.findViewById(R.id.head_title_tv);
		mTitleTextView.setText("精品推荐");

		TextView rTextView = (TextView) view.findViewById(R.id.head_right_iv);
		drawable = getResources().getDrawable(R.drawable.shuaxin);
		// Bounds must be set before setCompoundDrawables, which draws the drawable at its own
		// bounds; here that is the drawable's minimum size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		rTextView.setCompoundDrawables(drawable, null, null, null);
		rTextView.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The dialog is kept in a field so the response and error handlers of recommendData can
		// dismiss it.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();

		recommendData();

	}

	@Override
	protected void setListener() {

	}


	@SuppressLint("ResourceAsColor")
	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener clickListener) {
		// The base header is hidden. Its refresh icon still gets a click handler that shows the
		// loading dialog and repeats the request, reporting success as message 2.
		hideHead();
		headFragment.setTitle(View.GONE, "精品推荐", R.drawable.icon_shuaxin,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mLoadingDialog = Utils.dialogShow(mLoadingDialog,
								getActivity(), "");
						mLoadingDialog.show();

						RequestQueue requestQueue = Volley.newRequestQueue(view
								.getContext());// 创建volley请求队列
						System.out.println("1");

						Map<String, String> map = new HashMap<String, String>();
						map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());

						JsonObjectRequest stringRequest = new JsonObjectRequest(
								RoDaoAddress.recommend(), new JSONObject(map),
								new Response.Listener<JSONObject>() {
									public void onResponse(JSONObject response) {
										// 打印返回信息：
										VolleyLog.v("RD:",
												"推荐Json:" + response.toString());
										System.out.println("推荐Json:"
												+ response.toString());
										mLoadingDialog.dismiss();
										RBean = RBean.parseJSON(response);
										// A resultCode other than "0" shows resultMsg and leaves
										// the screen as it is.
										if (RBean.resultCode.equals("0")) {
											uiHandler.sendEmptyMessage(2);

										} else {
											Utils.dialogShowNoTitleOk(
													getActivity(),
													RBean.resultMsg);
										}

									}
								}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError error) {
										VolleyLog.e("Error: ",
												error.getMessage());
										if (isAdded())
											Utils.dialogShowNoTitleOk(
													getActivity(),
													"连接服务器失败请稍后重试");
										mLoadingDialog.dismiss();
									}
								});
						stringRequest.setRetryPolicy(new DefaultRetryPolicy(
								10 * 1000, 1, 1.0f));
						requestQueue.add(stringRequest);// volley发出一个请求

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_right_iv:
			// Creates the dialog only when none exists yet, so it is reused across clicks.
			if (mLoadingDialog == null) {
				mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
			}
			mLoadingDialog.show();

			RequestQueue requestQueue = Volley.newRequestQueue(view
					.getContext());// 创建volley请求队列
			System.out.println("1");

			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());

			// This request sets no retry policy, so Volley's default timeout and retry count
			// apply.
			JsonObjectRequest stringRequest = new JsonObjectRequest(
					RoDaoAddress.recommend(), new JSONObject(map),
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							// 打印返回信息：
							VolleyLog.v("RD:", "推荐Json:" + response.toString());
							System.out.println("推荐Json:" + response.toString());
							mLoadingDialog.dismiss();
							RBean = RBean.parseJSON(response);
							if (RBean.resultCode.equals("0")) {
								uiHandler.sendEmptyMessage(2);

							} else {
								Utils.dialogShowNoTitleOk(getActivity(),
										RBean.resultMsg);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							VolleyLog.e("Error: ", error.getMessage());
							mLoadingDialog.dismiss();
							if (isAdded())
								Utils.dialogShowNoTitleOk(getActivity(),
										"网络有问题或者服务器数据异常！").show();
						}
					});
			requestQueue.add(stringRequest);// volley发出一个请求

			break;

		case R.id.buy_button:
			System.out.println("用户id:" + FrameworkApplication.mSharedPUtil.getUserId());

			// An empty stored user id opens phone verification; an id without login status opens
			// login; otherwise purchase opens. Each screen gets RBean and type "1", and login and
			// purchase also get name "jp".
			if (FrameworkApplication.mSharedPUtil.getUserId().equals("")) {

				Intent intent = new Intent(getActivity(),
						VerifyPhoneActivity.class);
				intent.putExtra("RBean", RBean);
				intent.putExtra("type", "1");
				startActivity(intent);

			} else {
				if (!FrameworkApplication.mSharedPUtil.getUserId().equals("")
						&& !FrameworkApplication.mSharedPUtil.getLoginStatus()) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("RBean", RBean);
					bundle.putString("name", "jp");
					bundle.putString("type", "1");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), BuyActivity.class);
					intent.putExtra("RBean", RBean);
					intent.putExtra("name", "jp");
					intent.putExtra("type", "1");
					startActivity(intent);
				}
			}
			break;
		}
	}

	/**
	 * Starts the first load. The request is asynchronous, so the returned RBean is the one current
	 * at call time, not the response. On success it sets the buy button and the water texts
	 * directly, then sends message 1 for the rest.
	 */
	public RecommendBean recommendData() {
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());// 创建volley请求队列
		System.out.println("1");

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());

		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.recommend(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						// 打印返回信息：
						System.out.println("推荐Json:" + response.toString());
						mLoadingDialog.dismiss();
						RBean = RBean.parseJSON(response);
						if (RBean.resultCode.equals("0")) {
							// Only "NO" enables buying; any other whetherSellOut value shows the
							// sold-out image and disables the button with the laichiyibu_bg
							// background.
							if (RBean != null && !"NO".equals(RBean.whetherSellOut)) {
								product_yishoujin.setVisibility(View.VISIBLE);
								buy_button.setText("");
								buy_button.setEnabled(false);
								buy_button.setBackgroundResource(R.drawable.laichiyibu_bg);
							} else {
								product_yishoujin.setVisibility(View.GONE);
								// 设置是否立即购买或者来迟一步
								buy_button.setText("立即购买");
								buy_button.setEnabled(true);
								buy_button.setBackgroundResource(R.drawable.blue_button);
							}

							// The term text is written only when investmentTimeLimit is non-empty;
							// otherwise the previous text stays.
							if (!TextUtils.isEmpty(RBean.investmentTimeLimit)) {
								water_expire_date.setText("期限"
										+ RBean.investmentTimeLimit + "天");
							}
							
							if (RBean.predictYearEarnings != null) {
								// Divided by 10 before formatting; for example "85" becomes 8.5.
								BigDecimal bd = new BigDecimal(Double.parseDouble(RBean.predictYearEarnings) / 10);
								water_percent.setText(StringUtils.parseMoney(bd));
							} 

							uiHandler.sendEmptyMessage(1);
						} else {
							Utils.dialogShowNoTitleOk(getActivity(),
									RBean.resultMsg);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						if (isAdded())
							Utils.dialogShowNoTitleOk(getActivity(),
									"连接服务器失败请重试").show();
						mLoadingDialog.dismiss();
					}
				});
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		requestQueue.add(stringRequest);// volley发出一个请求
		return RBean;
	}

	/**
	 * 
	 * 设置选中的tip的背景
	 * 
	 * @param selectItems
	 */
	private void setImageBackground(int selectItems) {
		// The selected index gets tip_deek and every other dot gets tip_light; an index outside
		// the array leaves all dots light.
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.tip_deek);
			} else {
				tips[i].setBackgroundResource(R.drawable.tip_light);
			}
		}
	}

	private Runnable setProgress = new Runnable() {

		@Override
		public void run() {
			// Loops until index reaches progressMax, posting one 0x111 message after each doWork
			// step; each step sleeps 10 ms, so a target of 45 takes about 45 steps and roughly
			// half a second.
			while (index < progressMax) {
				doWork();
				// 发送消息,通知UI组件更新进度
				Message m = new Message();
				m.what = 0x111;
				mHandler.sendMessage(m);
			}
		}
	};

	// 刷新时可能有多个进度线程，且界面线程会重置index和randData：写入前在锁内检查下标
	private synchronized int doWork() {
		// randData is read once, so the bounds check and the write use the same array even if the
		// main thread replaces the field mid-step. Each stored value is random in the range 0 to
		// progressMax minus 1.
		int[] data = randData;
		if (index < data.length)
			data[index++] = (int) (Math.random() * progressMax);
		try {
			// The 10 ms sleep paces the animation and is taken while holding the fragment's lock.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return index;
	}

}
