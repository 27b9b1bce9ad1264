/*
 * Builds the "More" tab: it shows the app version and login state and binds each menu row to an
 * activity or a fragment pushed with replaceViewToStack. When the view is created, recommendData
 * starts a Volley request, and the parsed response replaces RBean. The help row later passes
 * RBean.helpCentreList on, so that list depends on whether the response has already arrived. Login
 * state is read from FrameworkApplication.mSharedPUtil in initView and onResume. The exit row
 * clears the stored user fields there. mLoadingDialog is shown during the request and dismissed in
 * either callback or in onDestroyView.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmenix.bocop.caipiao.code.activity.GuideActivity;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.activity.more.AboutRoDaoActivity;
import com.welmenix.bocop.caipiao.code.activity.more.MyAccountActivity;
import com.welmenix.bocop.caipiao.code.bean.MoreBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.ContactUsDialog;
import com.welmenix.bocop.caipiao.common.view.TipDialog;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseTabBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MoreFragment extends BaseTabBottomFragment {

	/**
	 * Menu rows bound in initView. Each click listener set in setListener opens a different
	 * screen.
	 */
	private LinearLayout more_zhanghu, more_guli, more_yaoqing, more_fankui,
			more_bangzhu, more_rongdao, more_guanyu, more_lianxi, more_dangqian;
	private TextView more_verson;
	private TextView login_state;
	private TextView exit;
	public List<MoreBean.HelpCentreBean> list;
	// 创建更多bean实体
	public MoreBean RBean = new MoreBean();
	private View view;
	/**
	 * Set by recommendData, which runs from onCreateView, so it is already assigned before
	 * onDestroyView dismisses it.
	 */
	private Dialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view field must be set before recommendData runs, because that method takes its
		// request context from view.getContext().
		view = inflater.inflate(R.layout.fragment_more_main, null);
		init(view);
		recommendData();
		return view;
	}

	@Override
	public void onResume() {
		// Only switches the display to the logged-in state. For example, after returning from
		// LoginActivity with a successful login, the exit row appears. The logged-out display is
		// set in initView and by the exit click.
		super.onResume();
		if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
			exit.setText("安全退出");
			exit.setVisibility(View.VISIBLE);
			login_state.setText("已登录");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 页面销毁时关闭加载框，迟到的响应不再关闭已脱离窗口的对话框
		mLoadingDialog.dismiss();
	}

	@Override
	protected void initView(View view) {
		login_state = (TextView) view.findViewById(R.id.login_state);
		more_verson = (TextView) view.findViewById(R.id.more_verson);
		// Shows "V" followed by the version string from Utils.getAppVersion.
		more_verson.setText("V" + Utils.getAppVersion(getActivity()).toString());
		exit = (TextView) view.findViewById(R.id.exit);
		TextView tv = (TextView) view.findViewById(R.id.head_title_tv);
		tv.setText("更多");
		// Initial login display. The exit row is INVISIBLE, not GONE, so it keeps its space in the
		// layout.
		if (!FrameworkApplication.mSharedPUtil.getLoginStatus()) {
			login_state.setText("未登录");
			exit.setVisibility(View.INVISIBLE);
		} else {
			login_state.setText("已登录");
			exit.setVisibility(View.VISIBLE);
		}
		more_zhanghu = (LinearLayout) view.findViewById(R.id.more_zhanghu);
		more_yaoqing = (LinearLayout) view.findViewById(R.id.more_yaoqing);
		more_guli = (LinearLayout) view.findViewById(R.id.more_guli);
		more_fankui = (LinearLayout) view.findViewById(R.id.more_fankui);
		more_bangzhu = (LinearLayout) view.findViewById(R.id.more_bangzhu);
		more_guanyu = (LinearLayout) view.findViewById(R.id.more_guanyu);
		more_rongdao = (LinearLayout) view.findViewById(R.id.more_rongdao);
		more_guanyu = (LinearLayout) view.findViewById(R.id.more_guanyu);
		more_lianxi = (LinearLayout) view.findViewById(R.id.more_lianxi);
		more_dangqian = (LinearLayout) view.findViewById(R.id.more_dangqian);
	}

	@Override
	protected void setListener() {
			// 联系我们事件
			more_lianxi.setOnClickListener(new View.OnClickListener() {
				// Each click builds and shows a new ContactUsDialog, which replaces the previous
				// reference.
				ContactUsDialog contactUsDialog;

				@Override
				public void onClick(View v) {
					contactUsDialog = new ContactUsDialog(getActivity());
					contactUsDialog.show();
				}
			});
			// 给我们评分事件

			more_guli.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					TipDialog tipDialog = new TipDialog(getActivity(), "need");
					// setTip is called on the TipDialog class, not on the instance built above,
					// before the dialog is shown.
					TipDialog.setTip("给我们评分");
					tipDialog.show();
				}

			});
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logout clears the stored user id, id card and name, sets the buy flag to
					// true and sets the login status to false. It then hides the exit row to
					// match.
					login_state.setText("未登录");

					FrameworkApplication.mSharedPUtil.setUserId("");
					FrameworkApplication.mSharedPUtil.setIdCard("");
					FrameworkApplication.mSharedPUtil.setBuyNum(true);
					FrameworkApplication.mSharedPUtil.setName("");
					FrameworkApplication.mSharedPUtil.setLoginStatus(false);
					FrameworkApplication.mSharedPUtil
							.setUserId("");
					exit.setVisibility(View.INVISIBLE);
				}

			});
			// 账户事件
			more_zhanghu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Three routes. A logged-in user goes to the account screen. A logged-out user
					// with no saved login password goes to phone verification. Anyone else goes to
					// the login screen. Both of the last two receive type "3" in the intent
					// extras.
					if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
						Intent intent = new Intent(getActivity(),
								MyAccountActivity.class);
						startActivity(intent);
					} else{
						if(TextUtils.isEmpty(FrameworkApplication.mSharedPUtil.getLoginPwd())){
							// 验证手机号码
							Intent intent = new Intent(getActivity(),
									VerifyPhoneActivity.class);
							intent.putExtra("type", "3");
							startActivity(intent);
						}else{
							Intent intent = new Intent(getActivity(),
									LoginActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "3");
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}

				}
			});
			// 邀请好友事件
			more_yaoqing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到新的Fragment，不是跳转到新的Activity
					replaceViewToStack(new MoreMyFriendFragment());

				}
			});
			// 意见反馈事件

			more_fankui.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到新的Fragment，不是跳转到新的Activity
					replaceViewToStack(new MoreMyFeedbackFragment());

				}
			});
			// 帮助事件

			more_bangzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转到新的Fragment，不是跳转到新的Activity
					MoreMyHelpFragment mmf = new MoreMyHelpFragment();
					Bundle bundle = new Bundle();
					// Passes whatever helpCentreList RBean holds at tap time. If the response has
					// not arrived yet, this is the initial MoreBean's value. The cast requires the
					// list's class to be Serializable.
					bundle.putSerializable("list",
							(Serializable) RBean.helpCentreList);
					mmf.setArguments(bundle);
					replaceViewToStack(mmf);

				}
			});
			// 荣岛介绍

			more_rongdao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							GuideActivity.class);
					// The "more" extra is put on the intent when GuideActivity is opened from this
					// tab.
					intent.putExtra("more", "more");
					startActivity(intent);
				}
			});
			// 关于事件

			more_guanyu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							AboutRoDaoActivity.class);
					startActivity(intent);
				}
			});
		
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		// Hides the shared head bar. The title is still set, with both side controls GONE and a
		// click handler that does nothing.
		hideHead();
		headFragment.setTitle(View.GONE, "更多", View.GONE,
				new View.OnClickListener() {
					public void onClick(View v) {
					}
				});
	}

	/**
	 * 接口介绍： 更多信息请求服务器
	 * 
	 */
	public MoreBean recommendData() {
		// 提示加载动画准备
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// The queue is local and captured by both callbacks, which stop it once the single
		// response or error has been handled.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		System.out.println("1");

		Map<String, String> map = new HashMap<String, String>();
		// 用map来封装要请求的数据
		map.put("userId", "");
		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.moreInfo(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// This is a one-off queue, so stopping it after the reply ends its
						// dispatching.
						requestQueue.stop();
						System.out.println("更多Json:" + response.toString());
						// RBean is replaced by the object parseJSON returns. The instance this
						// method returned earlier is therefore not the one filled in.
						RBean = RBean.parseJSON(response);
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						requestQueue.stop();
						VolleyLog.e("Error: ", error.getMessage());
						// The dialog is dismissed on every error. The message dialog appears only
						// while the fragment is still attached.
						mLoadingDialog.dismiss();
						if (isAdded())
							Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
									.show();

					}
				});
		// 超时设置
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, 1.0f));

		// add the request object to the queue to be executed
		requestQueue.add(stringRequest);
		// 请求是异步的，此处返回的是当前的实体类
		return RBean;
	}

	/*
	 * 判断网络状态是否正常
	 */
	public boolean isNetworkConnected(Context context) {
		// Returns false when the context is null or there is no active network. Otherwise it
		// returns NetworkInfo.isAvailable() for the active network.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
