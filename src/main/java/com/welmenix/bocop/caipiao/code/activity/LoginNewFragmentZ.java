/*
 * Login screen that shows a masked phone number, checks the password locally and posts phone and
 * password to the login address through Volley. On a "0" result code it stores the returned user
 * fields, skipping null ones, along with the phone, the password and the whole decoded response.
 * It then starts MainActivity for certain "type" or "need_login" arguments, closes the register
 * and verify-phone activities and finishes its own activity. On other codes it uses a failed-login
 * count kept in preferences to report attempts left out of six. A "forgot password" link opens
 * MoreForgetDengluPwd01Fragment, and the header's right button opens NewRegister.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.login.NewRegisterActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.bean.LoginBean;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreForgetDengluPwd01Fragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginNewFragmentZ extends BaseNoBottomFragment{
	private String type = "";
	private View view;
	private Button login ;

	private TextView mPhone,wangji_pwd;
	private EditText mPassword;

	private Dialog mLoadingDialog;

	private String phone;
	InputMethodManager imm ;
	Intent intent;
	private String mFrom;
	RecommendBean RBean;
	/**
	 * Holds the most recently parsed login response; it is replaced on every reply.
	 */
	LoginBean lBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.login, null);
		init(view);
		return view;
	}
	
	@Override
	protected void initView(View view) {
		intent = getActivity().getIntent();
		// RBean is read only when arguments exist and is later passed to NewRegister, possibly as
		// null.
		if(getArguments()!=null){
			 RBean = (RecommendBean) getArguments().getSerializable("RBean");
		}
		login = (Button)view.findViewById(R.id.login_button);
		mPhone = (TextView) view.findViewById(R.id.phone_num);
		wangji_pwd = (TextView) view.findViewById(R.id.wangji_pwd);
		mPassword = (EditText)view.findViewById(R.id.phone_pwd_login);
		Utils.hideKeyBoard(getActivity(), mPassword);
		mPassword.setFocusable(true);
		mPassword.setFocusableInTouchMode(true);
		mPassword.requestFocus();
	}

	@Override
	protected void initData() {
		// The phone comes from the host activity's intent and falls back to the number saved in
		// preferences when it is missing or empty.
		phone = getActivity().getIntent().getStringExtra("phoneNo");
		if (TextUtils.isEmpty(phone)) {
			phone = FrameworkApplication.mSharedPUtil.getPhoneNum();
		}
		// Masks the middle digits, for example "13812345678" gives "138" + "****" + "5678"; this
		// needs a non-null phone of at least 7 characters.
		mPhone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Checks run in order: empty, then a length outside 6 to 20 (5 or 21 characters
				// are rejected), then Utils.match; getLogin runs only when all three pass.
				if(TextUtils.isEmpty(mPassword.getText().toString())){
					Utils.dialogShowNoTitleOk(getActivity(), getResources().getString(R.string.pls_input_password)).show();			
				} else if(mPassword.getText().toString().length()<6||mPassword.getText().toString().length()>20){
					Utils.dialogShowNoTitleOk(getActivity(), "您输入的密码长度有误！").show();			
				} else if(!Utils.match(mPassword.getText().toString())){
					Utils.dialogShowNoTitleOk(getActivity(), "密码为字母与数字组合");			
				} else {
					getLogin();
				}
			}
		});
		
		wangji_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoreForgetDengluPwd01Fragment mfdp =new MoreForgetDengluPwd01Fragment();
				Bundle bundle =new Bundle();
				String loginCount = FrameworkApplication.mSharedPUtil.getLoginOrderCount();
				// attestationType is true only when the stored login order count is non-empty and
				// not "0".
				if (!(TextUtils.isEmpty(loginCount) || "0".equals(loginCount))) {
					bundle.putBoolean("attestationType", true);
				} else {
					bundle.putBoolean("attestationType", false);
				}
				// The unmasked phone is passed on, not the masked text shown in mPhone.
				bundle.putString("phoneNo", phone);
				mfdp.setArguments(bundle);
				replaceViewToStack(mfdp);
				
			}
		});
		
		Bundle bundle =getArguments();
		
		if (bundle != null) {
			mFrom = bundle.getString("need_login");
		}
		
	}

	@Override
	protected void setListener() {
		
	}
	private void getLogin() {
		mLoadingDialog =Utils.dialogShow(mLoadingDialog, getActivity(),"");
		mLoadingDialog.show();
		RequestQueue requestQueue= Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		// Uses the phone field, because mPhone's text is masked.
		map.put("phoneNo", phone);
		map.put("password", mPassword.getText().toString());
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.login(),
				new JSONObject(map), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						lBean = new LoginBean();
						
						try {
							JSONObject json = new JSONObject(URLDecoder
									.decode(response+"", "UTF-8"));
							lBean = lBean.parseJSON(json);
							// Stored before the result code is checked, so the failure branch
							// below can read the updated count from preferences.
							if(lBean.loginCount!=null){
								FrameworkApplication.mSharedPUtil
								.setLoginCount(lBean.loginCount);
							}		
							if (lBean.resultCode.equals("0")) {
								// 设置sharedPerenference(登录状态，登录名称)

								FrameworkApplication.mSharedPUtil
										.setLoginStatus(true);
								
								if(lBean.idCard!=null){
									FrameworkApplication.mSharedPUtil
									.setIdCard(lBean.idCard);
								}																							
								if(lBean.name!=null){
									FrameworkApplication.mSharedPUtil
									.setName(lBean.name);
								}
								if(lBean.orderCount!=null){
									// setBuyNum(true) only when the server reports an order count
									// of "0"; a missing count leaves the stored flag unchanged.
									if (lBean.orderCount.equals("0")) {
										FrameworkApplication.mSharedPUtil
												.setBuyNum(true);
									} else {
										FrameworkApplication.mSharedPUtil
												.setBuyNum(false);
									}
								}
								if(lBean.userId!=null){
									FrameworkApplication.mSharedPUtil
									.setUserId(lBean.userId);
								}
								FrameworkApplication.mSharedPUtil
										.setPhoneNum(phone);
								String pwd = mPassword.getText().toString();
								FrameworkApplication.mSharedPUtil
										.setLoginPwd(pwd);
								// The whole decoded response is kept as a string, alongside the
								// individual fields.
								FrameworkApplication.mSharedPUtil
								.setloginData(json+"");
								
								if (getArguments() != null) {
									String type = getArguments().getString(
											"type");
									

									// A "type" of "1" or "2" starts MainActivity; this check and
									// the "property_login" check below are independent, so both
									// can start it.
									if ("1".equals(type) || "2".equals(type)) {
										// 跳转页面
										Intent intent = new Intent(
												getActivity(),
												MainActivity.class);
										startActivity(intent);
									}

								}
								
								if(!TextUtils.isEmpty(mFrom)){
									
									if(mFrom.equals("property_login")){
										Intent intent = new Intent(
												getActivity(),
												MainActivity.class);
											intent.putExtra("need_login", mFrom);
											startActivity(intent);
									}
																			
								}

								
								// Closes the registration and phone-verification activities, shows
								// the success dialog and then finishes this fragment's own
								// activity.
								FrameworkApplication.finishActivity(NewRegisterActivity.class);
								FrameworkApplication.finishActivity(VerifyPhoneActivity.class);
								mLoadingDialog.dismiss();
								Utils.dialogShowNoTitleOk(view.getContext(), "登录成功")
										.show();
								getActivity().finish();
							} else {
								// The failure branch closes the loading dialog itself, since
								// success does the same on its own path.
								mLoadingDialog.dismiss();
								// When the reply carries a loginCount, the value stored above is
								// parsed: 6 means no attempts remain today; otherwise 6 minus the
								// count is formatted into login_error, so a count of 2 reports 4.
								if(!TextUtils.isEmpty(lBean.loginCount)){
									int loginCount = Integer.parseInt(FrameworkApplication.mSharedPUtil
											.getLoginCount());
									if(6 == loginCount){
										Utils.dialogShowNoTitleOk(view.getContext(),"登录密码错误，请于明日再试或选择忘记密码").show();
									}else{
										String loginErr = String.format(
												getResources().getString(R.string.login_error),
												(6 - loginCount));
										Utils.loginError(view.getContext(),loginErr).show();
									}
									
								}else{
									// Without a count, the server's resultMsg is shown as is.
									Utils.dialogShowNoTitleOk(view.getContext(), lBean.resultMsg).show();	
								}
								
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试");
					}
				});

		// A 10000 ms timeout with one retry; the retry's timeout doubles to 20000 ms because the
		// backoff multiplier is 1.0.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(stringRequest);
	
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "登录", R.string.switch_user, clickListener);
		headFragment.head_right_iv.setTextColor(getResources().getColor(
				R.color.color_white));
		headFragment.head_right_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewRegister newsRegister = new NewRegister();
				Bundle bundle = new Bundle();
				// String "1" is Serializable, so putSerializable stores it as a plain value that
				// NewRegister can read back.
				bundle.putSerializable("RBean",RBean);
				bundle.putSerializable("type", "1");
				newsRegister.setArguments(bundle);
				replaceViewToStack(newsRegister);
			}
		});
	}
	
}
