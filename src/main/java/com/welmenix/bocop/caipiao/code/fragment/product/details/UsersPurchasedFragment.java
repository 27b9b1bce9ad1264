/*
 * Lists the users who bought a product in the current period, with pull-to-refresh. getBuyUserData
 * posts the "proId" argument, a page number and a page size of 20 with Volley. It stores the
 * parsed BuyUserBean and calls connTask. connTask runs Purchasetask, whose background step does no
 * work; its onPostExecute copies bean.BuyUserList into UsersPurchasedInfo rows and sends message 1
 * to MyHandler. MyHandler builds or refreshes the adapter. Refresh repeats the request, while
 * load-more only rebuilds the rows from the bean already held.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.adapter.UsersPurchasedAdapter;
import com.welmenix.bocop.caipiao.code.bean.BuyUserBean;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.bean.UsersPurchasedInfo;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.XListView;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class UsersPurchasedFragment extends BaseNoBottomFragment implements
		XListView.IXListViewListener {
	private static final String TAG = "PurchaseFragment";
	private View view;
	private Purchasetask purchasetask;
	private XListView users_purchased_list_list;
	private UsersPurchasedAdapter usersPurchasedAdapter;
	private List<UsersPurchasedInfo> packageListNew;
	/**
	 * Static, so every instance shares it; the shown code only reads it, as the page number sent
	 * and the value passed to stopLoadMore.
	 */
	private static int start_num = 0;
	private Dialog dialog;
	private MyHandler hander;
	public List<RecommendBean.RecommendBuyUserBean> BuyUserList = null;
	/**
	 * Starts as an empty bean so onPostExecute can read BuyUserList before any response arrives;
	 * each response replaces it.
	 */
	private BuyUserBean bean = new BuyUserBean();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.users_purchased, null);
		// The request is asynchronous and its callbacks run after onCreateView returns, so init
		// has already set up the list and handler by then; view must be assigned first because the
		// queue uses its context.
		getBuyUserData();
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		users_purchased_list_list = (XListView) view
				.findViewById(R.id.users_purchased_list);
		hander = new MyHandler();
		users_purchased_list_list.setPullRefreshEnable(true);
		users_purchased_list_list.setPullLoadEnable(false);
		users_purchased_list_list.setXListViewListener(this);
		users_purchased_list_list.setRefreshTime(getTime());
		users_purchased_list_list.setVerticalScrollBarEnabled(true);
	}

	@Override
	protected void initData() {
		
	}

	/**
	 * Each call shows the loading dialog, which MyHandler dismisses once the rows are rebuilt.
	 */
	private void connTask(String... params) {
		dialog = Utils.dialogShow(dialog, getActivity(), "");
		dialog.show();
		// A still-running task is cancelled first, so only the newest task goes on to rebuild the
		// list.
		if (purchasetask != null
				&& purchasetask.getStatus() == AsyncTask.Status.RUNNING) {
			purchasetask.cancel(true);
			purchasetask = null;
		}
		purchasetask = new Purchasetask();
		purchasetask.execute(params);
	}

	private class Purchasetask extends AsyncTask<String, String, String> {

		 @Override
		protected String doInBackground(String... params) {	
			// The "PurchaseData" branch is empty, so the task always returns "" and all work
			// happens on the UI thread in onPostExecute.
			if (params[0].equals("PurchaseData")) {
                 
			}
			return "";
		}

		 @Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			users_purchased_list_list.stopRefresh();
			users_purchased_list_list.stopLoadMore(start_num);
			// A new list is built on each run, so rows never pile up across refreshes; when
			// BuyUserList is null the list stays empty.
			packageListNew = new ArrayList<UsersPurchasedInfo>();
			if (bean.BuyUserList!=null) {
				for (int i = 0; i < bean.BuyUserList.size(); i++) {
					UsersPurchasedInfo usersPurchasedInfo = new UsersPurchasedInfo();
					usersPurchasedInfo.setUser(bean.BuyUserList.get(i).phoneNo);
					usersPurchasedInfo.setPurchase_date(bean.BuyUserList.get(i).buyTime);
					usersPurchasedInfo.setPurchase_amount(bean.BuyUserList.get(i).buyMoney);
					packageListNew.add(usersPurchasedInfo);
				}
			}
			Log.e(TAG, "packageListNew=" + packageListNew.size());
			// Message 1 is the only case MyHandler handles.
			hander.sendEmptyMessage(1);
		}
	}
	
	private void getBuyUserData(){
		dialog = Utils.dialogShow(dialog, getActivity(), "");
		dialog.show();
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());		
		Map<String,String> map = new HashMap<String, String>();
		// getArguments must hold "proId"; the fragment reads it without a null check.
		map.put("productId", getArguments().getString("proId"));
		map.put("page", start_num+"");
		map.put("pageCount", "20");
		System.out.println("本期购买用户map"+map.toString());
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.CurrentPeriodBuy(), new JSONObject(map), new Response.Listener<JSONObject>() {			
			@Override
			public void onResponse(JSONObject json) {
				// Callbacks can arrive after the fragment is detached, when getActivity would
				// return null, so they exit early.
				if (!isAdded()) {
					return;
				}
				VolleyLog.v("RD:","本期已购买用户Json:"+ json.toString());
				System.out.println("本期已购买用户Json:"+ json.toString());
				bean = bean.parseJSON(json);
				// Rows are built only after bean has been replaced, so the list shows the data
				// just received.
				connTask("PurchaseData", "1");
				dialog.dismiss();
			}
		}
		, new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (!isAdded()) {
				return;
			}
			dialog.dismiss();
			Utils.dialogShowNoTitleOk(getActivity(),"网络有问题或者服务器数据异常！").show();
		}
		});
		// Same policy as the recommendation screen: 10 second timeout and one retry.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, 1.0f));
		requestQueue.add(stringRequest);
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Formats the current time as month-day hours:minutes, e.g. "MM-dd HH:mm", for the list's
	 * last-refresh label.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTime() {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA);
		return format.format(new Date());
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			android.view.View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "本期购买用户",
				View.GONE, clickListener);
	}

	@Override
	public void onRefresh() {
		getBuyUserData();
	}

	@Override
	public void onLoadMore() {
		// Load-more makes no request; it only rebuilds the rows from the bean already held.
		connTask("PurchaseData", "1");
	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Messages can arrive after detachment; the guard skips all view and adapter work
			// then.
			if (!isAdded()) {
				return;
			}
			if (dialog != null && dialog.isShowing())
				dialog.dismiss();
			switch (msg.what) {
			case 1:
				// The adapter is created once on first data; later messages hand it the new list
				// and call notifyDataSetChanged.
				if (usersPurchasedAdapter == null) {
					usersPurchasedAdapter = new UsersPurchasedAdapter(
							getActivity(), packageListNew);
					users_purchased_list_list
							.setAdapter(usersPurchasedAdapter);
					usersPurchasedAdapter.setPostion(-1);
					dialog.dismiss();
				} else {
					usersPurchasedAdapter.setPostion(-1);
					usersPurchasedAdapter.setData(packageListNew);
					usersPurchasedAdapter.notifyDataSetChanged();
					dialog.dismiss();
				}

				// A page with fewer than 15 rows turns load-more off; nothing in the shown code
				// turns it back on.
				if (packageListNew.size() < 15) {
					users_purchased_list_list.setPullLoadEnable(false);//停用加载更多
				}
				dialog.dismiss();
				break;
			}
		}
	}

}
