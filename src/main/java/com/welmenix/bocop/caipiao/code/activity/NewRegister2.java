/*
 * Runs the second step of phone registration. It reads the phone number from the hosting
 * activity's intent, requests an SMS code once on first data load, and locks the resend button for
 * a 60-second countdown. Before calling register, the register click checks the agreement toggle,
 * the code and the password. On success it sets a push alias, stores login flags and shows a
 * dialog whose button posts a login request. After that request answers, this activity and two
 * login activities are finished. stringRequest always holds the most recently queued request, and
 * mLoadingDialog is reused by register and login.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.bean.LoginBean;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.code.fragment.product.MainSetFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.DisplayUrlFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.QXTextView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册并登录
 */
public class NewRegister2 extends BaseNoBottomFragment {
	private Button chongfa_button;
	/**
	 * Restarted by every send-code call. Its ticks keep the resend button disabled and show the
	 * seconds left.
	 */
	private TimeCount time;
	private TextView registe_button, product_treaty;
	private TextView Phone_num;
	private EditText register_yanzhengma, rigester_pwd;
	private ResultBean RegisterBean;
	RecommendBean RBean;
	ResultBean ResultBean;
	/**
	 * Overwritten with the verifyCode field from each successful send-code response.
	 */
	private String verifyCode_data = "";
	/**
	 * Starts true, so registration is allowed until the user toggles the agreement row. While it
	 * is false the register click does nothing.
	 */
	private boolean agreeChecked = true;
	private TextView agree;
	private LinearLayout mAgreeLayout;
	private View view;
	private QXTextView mQXTexview;
	private Dialog mLoadingDialog;
	/**
	 * Copied from the "need_login" intent extra. The value "property_login" makes a finished login
	 * also open MainActivity.
	 */
	private String mFrom;

	// 推送
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "设置标签和别名成功";
				Log.i("MOVEOA", logs);
				break;
			case 6002:
				logs = "由于超时未能设置别名和标签.60秒后再试一次";
				Log.i("MOVEOA", logs);
				break;
			default:
				logs = "失败,错误代码 = " + code;
				Log.e("MOVEOA", logs);
			}
		}
	};
	/**
	 * Each new request replaces this reference, so cancel() in back and onDestroy reaches only the
	 * latest request.
	 */
	private JsonObjectRequest stringRequest;;

	/**
	 * Makes initData send the verification code only once per fragment instance, even if initData
	 * runs again.
	 */
	private boolean getCode = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_register2, null);
		init(view);

		return view;
	}

	@Override
	protected void initView(View v) {
		// 60000 ms total with 1000 ms ticks. onTick shows whole seconds, so 45300 ms left displays
		// "45s".
		time = new TimeCount(60000, 1000);
		Phone_num = (TextView) v.findViewById(R.id.Phone_num);
		registe_button = (TextView) v.findViewById(R.id.registe_button);
		product_treaty = (TextView) v.findViewById(R.id.product_treaty);
		chongfa_button = (Button) v.findViewById(R.id.chongfa_button);
		agree = (TextView) v.findViewById(R.id.agree);
		mAgreeLayout = (LinearLayout) v.findViewById(R.id.register_agree_layout);
		register_yanzhengma = (EditText) v.findViewById(R.id.register_yanzhengma);
		rigester_pwd = (EditText) v.findViewById(R.id.rigester_pwd);

		// This displayed text is the phone number sent by all three requests, so Phone_num is the
		// single source for it.
		Intent intent = getActivity().getIntent();
		String phone = intent.getStringExtra("phoneNo");
		Phone_num.setText(phone);
	}

	@Override
	protected void initData() {
		RBean = (RecommendBean) getActivity().getIntent().getSerializableExtra("RBean");
		mFrom = getActivity().getIntent().getStringExtra("need_login");
		// The flag is cleared after the first send, so later initData calls skip the request.
		if (getCode) {
			getsendVerifyCode();
			System.out.println("111");
			getCode = false;
		}
	}

	@Override
	protected void setListener() {
		// 产品协议
		product_treaty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final DisplayUrlFragment webViewFragment = new DisplayUrlFragment();
				Bundle bundle = new Bundle();
				// The URL comes from the fragment's own arguments, not the activity intent, so
				// getArguments() must be set by whoever creates this fragment.
				bundle.putString("url", getArguments().getString("registerUrl"));
				bundle.putString("PROPERTY_PROTOCOL_URL", "用户协议");
				webViewFragment.setArguments(bundle);
				replaceViewToStack(webViewFragment);
			}
		});
		// 重发验证码
		chongfa_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts the countdown and sends a new code. During the countdown the button is
				// made non-clickable on every tick.
				getsendVerifyCode();
			}
		});
		// 同意协议
		mAgreeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Flips the flag and swaps both drawables, so the register button takes its other
				// background while the agreement is unchecked.
				if (agreeChecked) {
					agreeChecked = false;
					agree.setBackgroundResource(R.drawable.weixuanzhong);
					registe_button.setBackgroundResource(R.drawable.sell_out_btn);
				} else {
					agreeChecked = true;
					agree.setBackgroundResource(R.drawable.agree);
					registe_button.setBackgroundResource(R.drawable.green_button);
				}

			}
		});
		// 注册并登录
		registe_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: agreement, a code of exactly 6 characters, a password of
				// 6–20 characters, then composition. Only the first failing check shows its
				// message. For example "abc123" passes, while "123456" gets the digit-plus-letter
				// message.
				if (agreeChecked) {
					if (register_yanzhengma.getText().length() == 6) {
						if (rigester_pwd.getText().length() >= 6 && rigester_pwd.getText().length() <= 20) {
							boolean hasDigit = false;
							boolean hasLetter = false;
							;
							// Both flags are only ever set, never cleared, so one digit and one
							// letter anywhere is enough. Character.isLetter accepts any Unicode
							// letter, not just ASCII.
							for (int i = 0; i < rigester_pwd.getText().toString().length(); i++) {
								if (Character.isDigit(rigester_pwd.getText().toString().charAt(i))) {
									hasDigit = true;
								}
								if (Character.isLetter(rigester_pwd.getText().toString().charAt(i))) {
									hasLetter = true;
								}
							}
							if (hasDigit && hasLetter) {
								getRegister();
							} else {
								Utils.dialogShowNoTitleOk(getActivity(), "登录密码必须为数字+字母的组合").show();
							}

						} else {
							Utils.dialogShowNoTitleOk(getActivity(), "您设置的密码长度有误，请重新输入").show();
						}
					} else {
						Utils.dialogShowNoTitleOk(getActivity(), "您输入的验证码有误，请重新输入").show();
					}
				}
			}
		});
	}

	@Override
	protected void setTitleFragment(HeadFragment head, View.OnClickListener l) {
		// Finishes the activity, then cancels the pending request so its listener does not act on
		// a closing screen.
		head.setTitle(R.drawable.back, "注册", View.GONE, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
				if (stringRequest != null) {
					stringRequest.cancel();
				}
			}
		});
	}

	/**
	 * 注册
	 */
	public void getRegister() {
		// The current dialog reference is passed in and the returned one is kept, so register and
		// login share one loading dialog field.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// A new Volley queue is created for each call rather than shared.
		RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());

		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", Phone_num.getText().toString());
		map.put("password", rigester_pwd.getText().toString());
		map.put("verifyCode", register_yanzhengma.getText().toString());

		// The JSON body carries phoneNo, password and verifyCode, all read from the views at click
		// time.
		stringRequest = new JsonObjectRequest(RoDaoAddress.regist(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(final JSONObject response) {
						VolleyLog.v("RD:", "注册Json:" + response.toString());
						System.out.println("注册Json:" + response.toString());
						RegisterBean = new ResultBean();
						RegisterBean = RegisterBean.parseJSON(response);
						// Only resultCode "0" counts as success. Any other code shows the server's
						// resultMsg.
						if (RegisterBean.resultCode.equals("0")) {

							// Every registered user gets the same fixed alias. The result is only
							// logged by mAliasCallback.
							JPushInterface.setAlias(getActivity(), "rdlc_reg_user", mAliasCallback);
							FrameworkApplication.mSharedPUtil.setLoginPwd(rigester_pwd.getText().toString());
							FrameworkApplication.mSharedPUtil.setLoginStatus(true);
							// Stores the raw register response as login data. A successful
							// getLogin later overwrites it with the decoded login response.
							FrameworkApplication.mSharedPUtil.setloginData(response + "");
							// dialog红包提示
							LayoutInflater inflater = LayoutInflater.from(view.getContext());
							View dialogView = inflater.inflate(R.layout.dialog_hongbao_register, null);
							final Dialog dialog = new Dialog(view.getContext(), R.style.dialog1);
							TextView zhidao = (TextView) dialogView.findViewById(R.id.zhidao);
							mQXTexview = (QXTextView) dialogView.findViewById(R.id.hongbao_je);
							// The red-packet amount shown in the dialog is the fixed text "60".
							mQXTexview.setText("60");
							zhidao.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();

									MainSetFragment setFragment = new MainSetFragment();
									// Uses the userId parsed into RegisterBean and falls back to
									// the raw response's userId field otherwise.
									if (RegisterBean != null) {
										FrameworkApplication.mSharedPUtil.setUserId(RegisterBean.userId);
									} else {
										FrameworkApplication.mSharedPUtil.setUserId(response.optString("userId"));
									}
									// Login is requested only after the user taps the dialog
									// button. By then the register loading dialog was already
									// dismissed at the end of onResponse.
									getLogin();// 注册成功后请求登录接口
								}
							});
							dialog.setContentView(dialogView);
							dialog.show();

						} else {
							Utils.dialogShowNoTitleOk(getActivity(), RegisterBean.resultMsg).show();

						}
						// Runs on both branches, after the success dialog or error message has
						// been shown.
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

		// The timeout is 10 s with one retry. Volley grows the timeout by current × multiplier, so
		// with 1.0 the retry waits 20 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		mRequestQueue.add(stringRequest);

	}

	/**
	 * 发送验证码
	 */
	private void getsendVerifyCode() {
		// The countdown starts before the request is queued, so the resend button locks even if
		// the request later fails.
		time.start();

		RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());

		Map<String, String> map = new HashMap<String, String>();
		map.put("phoneNo", Phone_num.getText().toString());

		stringRequest = new JsonObjectRequest(RoDaoAddress.sendRegistVerifyCode(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 响应中含验证码，不输出响应内容
						VolleyLog.v("RD:", "发送手机号获取验证码Json");
						System.out.println("发送手机号获取验证码Json");
						ResultBean = new ResultBean();
						ResultBean = ResultBean.parseJSON(response);
						// Keeps the code from the response. Only the verifyCode field of the
						// parsed bean is copied.
						verifyCode_data = ResultBean.verifyCode;
						Utils.dialogShowNoTitleOk(getActivity(), "发送验证码成功");

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试");

					}
				});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		mRequestQueue.add(stringRequest);

	}

	/**
	 * 倒计时一分钟
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, the button's label and clickability come back so the user
			// can resend.
			chongfa_button.setText("重发");
			chongfa_button.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Clickability is disabled again on every tick, so the button stays locked for the
			// whole countdown.
			chongfa_button.setClickable(false);
			chongfa_button.setText(millisUntilFinished / 1000 + "s");
		}
	}

	/**
	 * Holds the most recent parsed login response.
	 */
	LoginBean lBean;

	/**
	 * 用户登录
	 */
	private void getLogin() {
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();

		// Uses the inflated view's context, which stays available while the success dialog is
		// showing.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", Phone_num.getText().toString());
		params.put("password", rigester_pwd.getText().toString());

		stringRequest = new JsonObjectRequest(RoDaoAddress.login(), new JSONObject(
				params), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				System.out.println("登录Json:" + response.toString());
				lBean = new LoginBean();
				try {
					// The whole response text is URL-decoded as UTF-8 and then parsed again, so
					// escapes inside values become text. For example "a%20b" becomes "a b", and a
					// bare "+" also becomes a space.
					JSONObject json = new JSONObject(URLDecoder.decode(response + "", "UTF-8"));
					lBean = lBean.parseJSON(json);
					// On success, the profile fields, phone, decoded JSON and password are stored.
					// The navigation and finishing below run whatever resultCode is.
					if (lBean.resultCode.equals("0")) {
						FrameworkApplication.mSharedPUtil.setLoginStatus(true);
						FrameworkApplication.mSharedPUtil.setIdCard(lBean.idCard);
						FrameworkApplication.mSharedPUtil.setLoginCount(lBean.loginCount);
						FrameworkApplication.mSharedPUtil.setName(lBean.name);
						FrameworkApplication.mSharedPUtil.setUserId(lBean.userId);
						FrameworkApplication.mSharedPUtil.setPhoneNum(Phone_num.getText().toString());
						FrameworkApplication.mSharedPUtil.setloginData(json + "");
						FrameworkApplication.mSharedPUtil.setLoginPwd(rigester_pwd.getText().toString());
					}
					// 如果是从物业服务登录跳转过来的，那么直接跳转至主界面
					if ("property_login".equals(mFrom)) {
						Intent intent = new Intent(getActivity(), MainActivity.class);
						intent.putExtra("need_login", mFrom);
						startActivity(intent);
					}
					// Closes this screen, then asks FrameworkApplication to finish the phone-entry
					// and login activities so back does not return to them.
					getActivity().finish();
					FrameworkApplication.finishActivity(VerifyPhoneActivity.class);// 输入手机号码页面
					FrameworkApplication.finishActivity(LoginActivity.class);// 登录页面
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
		// Same policy as the other requests: 10 s, one retry, retry timeout 20 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		requestQueue.add(stringRequest);
	}

	@Override
	public void onDestroy() {
		// Cancels whichever request was queued last so its callbacks do not touch a destroyed
		// fragment.
		if (stringRequest != null) {
			stringRequest.cancel();
		}
		super.onDestroy();
	}
}
