/*
 * Shows the details of one recommended product and animates a bar up to its sold percentage.
 * initData takes a RecommendBean from the "RBean" argument. If that bean is absent, getData
 * fetches it with a Volley JSON POST. Either path sends message 1 to uiHandler, which formats the
 * bean's raw numeric strings into the views and starts the setProgress thread. That thread calls
 * doWork repeatedly, advancing the shared index field and posting 0x111 to mHandler, which sets
 * the bar to index. The refresh icon and onResume both reset index to 0 and start another progress
 * thread, so several threads can share index and randData at once.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.ProgressView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RecommendSellOut extends BaseNoBottomFragment {
	private TextView mPredictYearEarnings;//数字
	private TextView mAlreadySell;//百分比
	private TextView investmentTimeLimit;//投资期限
	private TextView maySellMoney;//可售金额
	private TextView mAllMoney;//总额
	private TextView project_data;//项目安全保障
	private TextView buyNumber;//购买次数
	private ProgressView mProgressBar;//buyscheduling
	/**
	 * Copied from the bean in uiHandler before formatting, so the minimum-purchase text is built
	 * from this field rather than from the bean directly.
	 */
	private String lowMoney_data;
	private TextView lowMoney;
	private View view;
	/**
	 * Filled either from the fragment arguments or from the parsed network response; uiHandler and
	 * setTitleFragment read it without a null check.
	 */
	public RecommendBean detailBean;
	public List<RecommendBean.RecommendBankBean> BankList = null;
	public List<RecommendBean.RecommendBuyUserBean> BuyUserList = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.recommend_sellout, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		investmentTimeLimit = (TextView) view.findViewById(R.id.investmentTimeLimit);
		maySellMoney = (TextView) view.findViewById(R.id.maySellMoney);
		mAllMoney = (TextView) view.findViewById(R.id.allMoney);
		buyNumber = (TextView) view.findViewById(R.id.buyNumber);
		mPredictYearEarnings = (TextView) view
				.findViewById(R.id.predictYearEarnings);
		mAlreadySell = (TextView) view.findViewById(R.id.alreadySell);
		mProgressBar = (ProgressView) view.findViewById(R.id.progressBar1);
		// With the maximum at 100, the bar's count equals the sold percentage that setProgress
		// climbs to.
		mProgressBar.setMaxCount(100);
		project_data = (TextView) view.findViewById(R.id.project_data);
		lowMoney = (TextView) view.findViewById(R.id.lowMoney);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void setListener() {

	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void initData() {
		// Nothing is loaded when the fragment has no arguments at all; a Bundle without "RBean"
		// triggers a network fetch instead.
		Bundle bundle = getArguments();
		if (bundle != null) {
			detailBean = (RecommendBean) bundle.getSerializable("RBean");
			if (detailBean != null) {
				// The UI update goes through uiHandler rather than running inline, so both the
				// preloaded path and the network path share one formatting routine.
				uiHandler.sendEmptyMessage(1);
			} else {
				getData();
			}
		}
	}

	private Dialog mLoadingDialog;

	private void getData() {
		// A new Volley queue is built on every call, including each tap of the refresh icon.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		System.out.println("1");
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.recommend(),
			new JSONObject(map), new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
					System.out.println("精品已售罄详情json=="+response.toString());			
					// Replaces the current bean with the one parseJSON builds from the response,
					// then the same message 1 redraws every field.
					detailBean = detailBean.parseJSON(response);
					uiHandler.sendEmptyMessage(1);
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					if (mLoadingDialog != null) {
						mLoadingDialog.dismiss();
					}
					Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
				}
			});
		// 10 second timeout, one retry, backoff multiplier 1.0, so a stalled request fails after
		// at most two attempts.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, 1.0f));
		requestQueue.add(stringRequest);
	}

	/**
	 * Created on the thread that constructs the fragment, so handleMessage and its view updates
	 * run on that thread's looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				headFragment.head_title_tv.setText(detailBean.productName);
				lowMoney_data = detailBean.lowMoney;
				if (!TextUtils.isEmpty(detailBean.safeguard)) {
					project_data.setText(detailBean.safeguard);
				}
				if (!TextUtils.isEmpty(detailBean.alreadySell)) {
					// alreadySell is in tenths of a percent: "875" becomes 87.5 before formatting,
					// and the replace strips any ".00" so whole values show without decimals.
					BigDecimal bd = new BigDecimal(Double.parseDouble(detailBean.alreadySell)/10);	
					mAlreadySell.setText(StringUtils.parseMoney(bd).replace(".00", "")+"%");
					// Integer division sets the progress target: "875" gives 87, matching the
					// bar's 0..100 scale; when alreadySell is empty this stays 0 and the progress
					// loop ends at once.
					progressMax = Integer.parseInt(detailBean.alreadySell)/10;
					randData = new int[progressMax];
				}
				if (!TextUtils.isEmpty(detailBean.allMoney)) {
					// Money fields are divided by 100 before display, e.g. "150000" becomes 1500.
					BigDecimal bd = new BigDecimal(Double.parseDouble(detailBean.allMoney)/100);
					mAllMoney.setText(StringUtils.parseMoney(bd).replace(".00", ""));
				}
				if (!TextUtils.isEmpty(detailBean.investmentTimeLimit)) {
					investmentTimeLimit.setText(Utils.getNum(detailBean.investmentTimeLimit));
				}
				if (!TextUtils.isEmpty(detailBean.maySellMonty)) {
					BigDecimal bd = new BigDecimal (Double.parseDouble(detailBean.maySellMonty)/100);
					maySellMoney.setText(StringUtils.parseMoney(bd).replace(".00", "")+"元");
				}
				if (!TextUtils.isEmpty(detailBean.buyNumber)) {
					buyNumber.setText("" + Utils.getNum(detailBean.buyNumber)+"次");
				}
				if(!TextUtils.isEmpty(lowMoney_data)){
					BigDecimal blowMoney = new BigDecimal(Double.parseDouble(lowMoney_data)/100);
					lowMoney.setText(StringUtils.parseMoney(blowMoney).replace(".00", "")+"元");						
				}
				if (!TextUtils.isEmpty(detailBean.predictYearEarnings)) {
					double num = Double.parseDouble(detailBean.predictYearEarnings);
					String yue1 = Utils.getTwoDouble(num/10) + "%";
					SpannableString spanString1 = new SpannableString(
							Utils.getTwoDouble(num/10) + "%");
					// The span covers only the last character of the text, the "%" sign, so it
					// alone gets product_detail_style.
					spanString1.setSpan(new TextAppearanceSpan(getActivity(),
							R.style.product_detail_style), yue1.length() - 1,
							yue1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mPredictYearEarnings.setText(spanString1);
				}
				// Started after every redraw, so a fresh response restarts the bar animation from
				// the current index.
				new Thread(setProgress).start();
			}
		};

	};

	@Override
	protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener clickListener) {
		String name = detailBean.productName;
		// A blank product name is replaced by a single space before it is passed to setTitle.
		if (TextUtils.isEmpty(name)) {
			name = " ";
		}
		headFragment.setTitle(R.drawable.back, name, R.drawable.shuaxin, clickListener);
		headFragment.head_right_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The loading dialog shown here is dismissed by getData's success or error
				// callback.
				mLoadingDialog = Utils.dialogShow(mLoadingDialog,
						getActivity(), "");
				mLoadingDialog.show();
				// Resetting index lets the progress threads animate from zero again.
				index = 0;
				getData();
				new Thread(setProgress).start();
			}
		});
	}
	
	// 显示进度
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 0x111 is the only message setProgress sends; the bar is set to the current index,
			// not to a value carried in the message.
			if (msg.what == 0x111) {
				mProgressStatus = index;
				mProgressBar.setCurrentCount(mProgressStatus);
			}
		};
	};

	// 存放随机数据
	private int[] randData;
	// 最大进度
	private int progressMax;
	/**
	 * Shared by every progress thread and by mHandler; it is incremented only inside the
	 * synchronized doWork.
	 */
	private int index = 0;

	private int mProgressStatus = 0;

	private Runnable setProgress = new Runnable() {
		@Override
		public void run() {
			// Each pass sleeps 10 ms in doWork, so a target of 87 takes roughly 870 ms to reach.
			while (index < progressMax) {
				doWork();
				// 发送消息到UI线程
				Message msg = new Message();
				msg.what = 0x111;
				mHandler.sendMessage(msg);
			}
		}
	};

	// 随机数据：刷新、onResume和应答各启动一个进度线程，写入前在锁内检查下标
	private synchronized int doWork() {
		// randData is allocated with progressMax slots, so the bounds check stops writes once
		// index reaches the target.
		int[] data = randData;
		if (index < data.length)
			data[index++] = (int) (Math.random() * progressMax);
		try {
			// The sleep stays inside the lock, so concurrent progress threads take turns instead
			// of advancing index faster.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return index;
	}

	@Override
	public void onResume() {

		// Reset before starting the thread so returning to the fragment replays the animation from
		// zero.
		index = 0;

		new Thread(setProgress).start();

		super.onResume();
	}

}
