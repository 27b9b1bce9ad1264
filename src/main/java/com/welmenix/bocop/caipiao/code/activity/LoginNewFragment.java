/*
 * Shows the phone number passed in the fragment arguments and takes a password, then posts both as
 * JSON to the login address through Volley. A result code of "0" stores the returned user fields
 * and the typed password in the shared preference helper. After that it either replaces itself
 * with AuthenticationFragment, carrying product fields from the arguments, or starts MainActivity
 * and finishes the host activity, chosen by whether a "need_login" argument is present. The
 * header's right button opens VerifyPhoneActivity so a different user can log in, forwarding RBean
 * and that same argument.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.bean.LoginBean;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.fragment.product.details.AuthenticationFragment;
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

public class LoginNewFragment extends BaseNoBottomFragment{
	private String type = "";
	private View view;
	private Button login ;

	private TextView mPhone;
	private EditText mPassword;

	private Dialog mLoadingDialog;

	private String phone;

	private Bundle mBundle;
	/**
	 * Taken from the "need_login" argument; empty or absent sends a successful login to
	 * AuthenticationFragment, any other value restarts MainActivity.
	 */
	private String mFrom;
	/**
	 * Read from the arguments in initData and passed on to VerifyPhoneActivity only when it is not
	 * null.
	 */
	RecommendBean RBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.login, null);
		init(view);
		return view;
	}
	
	@Override
	protected void initView(View view) {
		login = (Button)view.findViewById(R.id.login_button);
		mPhone = (TextView) view.findViewById(R.id.phone_num);
		mPassword = (EditText)view.findViewById(R.id.phone_pwd_login);
		// The phone number is display-only, so input focus goes straight to the password field.
		mPassword.setFocusable(true);
		mPassword.setFocusableInTouchMode(true);
		mPassword.requestFocus();
	}

	@Override
	protected void initData() {
		// The caller must supply arguments carrying "phoneNo" and, optionally, a serialized RBean.
		Bundle bundle =getArguments();
		 RBean = (RecommendBean) bundle.getSerializable("RBean");
		phone = bundle.getString("phoneNo");
		mPhone.setText(phone);
		mBundle = getArguments();
		if (mBundle != null) {
			mFrom = mBundle.getString("need_login");
		}
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// An empty password only shows a prompt dialog; no request is sent.
				if(TextUtils.isEmpty(mPassword.getText().toString())){
					Utils.dialogShowNoTitleOk(getActivity(), getResources().getString(R.string.pls_input_password)).show();			
				} else {
					getLogin();
				}
			}
		});
		
	}

	@Override
	protected void setListener() {
		
	}
	private void getLogin() {
		mLoadingDialog =Utils.dialogShow(mLoadingDialog, getActivity(),"");
		mLoadingDialog.show();
		// A fresh request queue is created for every login attempt.
		RequestQueue requestQueue= Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		// The phone is read back from the text view, which holds the "phoneNo" argument set in
		// initData.
		map.put("phoneNo", mPhone.getText().toString());
		map.put("password", mPassword.getText().toString());
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.login(),
				new JSONObject(map), new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LoginBean lBean = new LoginBean();
						
						try {
							// The response is turned into a string, URL-decoded as UTF-8 and
							// parsed again, so percent-escaped values arrive as plain text before
							// parseJSON reads them.
							JSONObject json = new JSONObject(URLDecoder
									.decode(response+"", "UTF-8"));
							lBean = lBean.parseJSON(json);
							// "0" is success; any other code takes the resultMsg branch.
							if (lBean.resultCode.equals("0")) {
								// 设置sharedPerenference(登录状态，登录名称)

								FrameworkApplication.mSharedPUtil
										.setLoginStatus(true);
								FrameworkApplication.mSharedPUtil
										.setIdCard(lBean.idCard);
								FrameworkApplication.mSharedPUtil
										.setLoginCount(lBean.loginCount);
								FrameworkApplication.mSharedPUtil
										.setName(lBean.name);
								FrameworkApplication.mSharedPUtil
										.setUserId(lBean.userId);
								FrameworkApplication.mSharedPUtil
										.setLoginPwd(mPassword.getText().toString());

								if(TextUtils.isEmpty(mFrom)){
									AuthenticationFragment af = new AuthenticationFragment();
									Bundle bundle =new Bundle();
									bundle.putString("productName", getArguments().getString("productName"));
									bundle.putString("maySellMonty", getArguments().getString("maySellMonty"));
									bundle.putString("predictYearEarnings", getArguments().getString("predictYearEarnings"));
									af.setArguments(bundle);
									replaceViewToStack(af);
								}else {
									if(!TextUtils.isEmpty(mFrom)){
										Intent intent = new Intent(
												getActivity(),
												MainActivity.class);
										// Only "property_login" is forwarded as an extra; any
										// other non-empty value starts MainActivity without it.
										if(mFrom.equals("property_login")){
											intent.putExtra("need_login", mFrom);
										}
										startActivity(intent);
										getActivity().finish();
									}				
								}
	
								Utils.dialogShowNoTitleOk(view.getContext(), "登录成功")
										.show();
							} else {
								Utils.dialogShowNoTitleOk(view.getContext(), lBean.resultMsg);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sits after the try block, so the loading dialog closes on success, on a
						// non-zero code and after a caught exception.
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试");
					}
				});

		// A 10000 ms timeout with one retry; Volley grows the timeout by itself times the
		// multiplier 1.0, so the retry waits 20000 ms.
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		requestQueue.add(stringRequest);
	
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		// Back icon on the left, switch-user text on the right.
		headFragment.setTitle(R.drawable.back, "登录", R.string.switch_user, clickListener);
		headFragment.head_right_iv.setTextColor(getResources().getColor(
				R.color.color_white));
		headFragment.head_right_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
				Bundle bundle = new Bundle();
				if (RBean != null) {
					intent.putExtra("RBean", RBean);
				}
				// Forwarded even when null, in which case the extra carries no value.
				intent.putExtra("need_login", mFrom);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

}
