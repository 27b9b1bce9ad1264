/*
 * First step of setting the trading password: the user re-enters the login password, which is
 * checked against the login endpoint. The "next" click checks the length and calls getTestLogin,
 * which posts the stored phone number and the typed password. A resultCode of "0" hides the
 * keyboard and moves to MoreSetJiaoYiPwd02Fragment, passing the incoming arguments along. Any
 * other result, or a network error, keeps the user here with a dialog. The header back icon closes
 * the whole activity.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类名称 ：MoreSetJiaoYiPwd01Fragment
 * @类描述 ：更多-验证登录密码
 */
public class MoreSetJiaoYiPwd01Fragment extends BaseNoBottomFragment {

	TextView cancle, next_button;
	EditText input_loginPwd;
	
	private Dialog mLoadingDialog;
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_setjiaoyipwd, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		input_loginPwd = (EditText) view.findViewById(R.id.input_loginPwd);
		cancle = (TextView) view.findViewById(R.id.cancle);
		next_button = (TextView) view.findViewById(R.id.next_button);
		
	}

	@Override
	protected void setListener() {
		// 下一步按钮监听事件
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Only lengths 6 through 19 are sent. Anything else shows an error and clears
					// the field.
					if (input_loginPwd.getText().length() > 5 &&  input_loginPwd.getText().length() < 20) {
						getTestLogin();
					} else {
						Utils.dialogShowNoTitleOk(getActivity(), "密码长度有误！请重新输入").show();
						input_loginPwd.setText("");
				}
			}
		});

		// 取消按钮监听事件
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only clears the typed password; it does not leave the screen.
				input_loginPwd.setText("");
			}
		});
	}

	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener ButtonOnClickListener) {
		headFragment.setTitle(R.drawable.back, "验证登录密码", View.GONE, ButtonOnClickListener);
		// This listener, set after setTitle, makes the back icon finish the activity instead of
		// going back one fragment.
		headFragment.head_back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	// 验证登录密码，通过后进入下一步
	private void getTestLogin() {
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		RequestQueue mQueue = Volley.newRequestQueue(getActivity());
		Map<String, String> map = new HashMap<String, String>();
		// The phone number comes from the shared-preferences helper, not from user input.
		map.put("phoneNo", FrameworkApplication.mSharedPUtil.getPhoneNum());
		map.put("password", input_loginPwd.getText().toString());
		String url = RoDaoAddress.login();// 验证登录
		JsonObjectRequest verifyLoginPwd = new JsonObjectRequest(
				url, new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						Log.e("TAG", "验证登录 = " + response.toString());
						ResultBean resultBean = new ResultBean();
						resultBean = resultBean.parseJSON(response);
						mLoadingDialog.dismiss();
						// A null parse result is only printed, and the user stays on this screen.
						if (resultBean == null) {
							System.out.println("请求登录失败");
						} else {
							// resultCode "0" means the password matched.
							if (resultBean.resultCode.equals("0")) {
								Utils.hideKeyBoard(getActivity(), input_loginPwd);
								Bundle bundle = getArguments();
								// The same arguments bundle, with Buy_type written back into it,
								// becomes the next fragment's arguments, so the purchase type
								// carries through.
								if (bundle != null) {// 传递购彩类型
									MoreSetJiaoYiPwd02Fragment m = new MoreSetJiaoYiPwd02Fragment();
									bundle.putString("Buy_type", getArguments()
											.getString("Buy_type"));
									m.setArguments(bundle);
									replaceViewToStack(m);
								} else {
									// Without incoming arguments, the next step opens with no
									// Buy_type.
									replaceViewToStack(new MoreSetJiaoYiPwd02Fragment());
								}
							} else {
								// For any other result code, the server's resultMsg is shown.
								Utils.dialogShowNoTitleOk(getActivity(),
										resultBean.resultMsg).show();
								}
						mLoadingDialog.dismiss();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// A network or server error closes the loader and shows a generic message.
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
					}
				});
		// The timeout is 10 seconds with one retry, and a backoff multiplier of 1.0.
		verifyLoginPwd.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));// 定义超时时间
		mQueue.add(verifyLoginPwd);
	}
}
