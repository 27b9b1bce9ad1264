/*
 * Lets a user reset the login password with an SMS code. initData takes the phone number from the
 * "phoneNo" argument, or from the stored number if that is empty, and requests a code at once. The
 * resend link repeats that request and starts a 60-second countdown on success. The submit link
 * checks the fields, plus an ID card number when the "attestationType" argument is true, then
 * posts the code, new password, phone and optional ID card through Volley. On result code "0" the
 * phone and password are saved and the screen goes back.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记登录密码
 */
public class MoreForgetDengluPwd01Fragment extends BaseNoBottomFragment {

	private View view;
	private TextView more_get_testcode, more_upload_check;
	private EditText more_insert_pwd, more_insert_testcode,more_insert_idcard;
	/**
	 * Countdown that keeps the resend link disabled after a code has been sent successfully.
	 */
	private TimeCount time;

	/**
	 * Handed back to Utils.dialogShow before every request, so all three requests share this one
	 * loading dialog.
	 */
	private Dialog mLoadingDialog;
	ResultBean resultBean;
	private boolean attestationType; // true 实名 验证身份证,false 非实名 不验证
	private LinearLayout idCard;
	private String forgetPhone; // 重置密码手机号码

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The argument bundle must exist here or this throws a NullPointerException; a missing key
		// reads as false, which means the non-real-name mode.
		attestationType = this.getArguments().getBoolean("attestationType"); // true
																				// 实名
																				// 验证身份证，false
																				// 非实名
																				// 不验证
		view = inflater.inflate(R.layout.fragment_more_forgetpwd, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		idCard = (LinearLayout) view.findViewById(R.id.idCard);
		// The ID card row is shown only in real-name mode, which matches the extra check on submit
		// and the extra idCard field that forgetLoginPwd sends.
		if (attestationType) {
			idCard.setVisibility(View.VISIBLE);
		} else {
			idCard.setVisibility(View.GONE);
		}
		// 60,000 ms in total with a tick every 1,000 ms, so the link counts down in whole seconds.
		time = new TimeCount(60000, 1000);
		more_insert_pwd = (EditText) view.findViewById(R.id.more_insert_pwd);
		more_insert_testcode = (EditText) view.findViewById(R.id.more_insert_testcode);
		more_insert_idcard = (EditText) view.findViewById(R.id.more_insert_idcard);
		more_upload_check = (TextView) view.findViewById(R.id.more_upload_check);
		more_get_testcode = (TextView) view.findViewById(R.id.more_get_testcode);
	}

	@Override
	protected void setListener() {
		more_upload_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 提交检查
				String testCode = more_insert_testcode.getText().toString();
				String pwd = more_insert_pwd.getText().toString();
				String idCard = more_insert_idcard.getText().toString();

				/**
				 * 验证数据后进行提交数据 ---true 短信验证码 数字+字母 身份证 不能为空，
				 * 
				 * ---false 短信验证码 密码 不能为空
				 */
				if (attestationType) {
					// 实名
					if (testCode.equals("") || idCard.equals("")
							|| pwd.equals("")) {
						// When any field is empty, only the first empty one is reported, in the
						// order ID card, password, code.
						if (idCard.equals("")) {
							Utils.dialogShowNoTitleOk(getActivity(), "请输入身份证号码！").show();
						} else if (pwd.equals("")) {
							Utils.dialogShowNoTitleOk(getActivity(), "请设置登录密码！").show();
						} else if (testCode.equals("")) {
							Utils.dialogShowNoTitleOk(getActivity(), "请输入短信验证码！").show();
						}
					} else {
						// The code must have at least 6 characters. The password must have 6 to 12
						// characters inclusive, so 12 passes and 13 fails.
						if (testCode.length()<6) {
							Utils.dialogShowNoTitleOk(getActivity(),"请输入正确的短信验证码！").show();
						}else if (pwd.length() < 6 || pwd.length() > 12) {
							Utils.dialogShowNoTitleOk(getActivity(), "请设置6-12的登录密码！")
									.show();
						} else {
							// The ID card must have exactly 18 characters. The password must then
							// hold at least one digit and one letter: "abc123" passes, "123456"
							// fails. Character.isLetter also counts non-ASCII letters.
							if (idCard.length() == 18) {
								boolean bHasDigit = false;
								boolean bHasLetter = false;
								for (int i = 0; i < pwd.length(); i++) {
									if (Character.isDigit(pwd.charAt(i)))
										bHasDigit = true;
									if (Character.isLetter(pwd.charAt(i)))
										bHasLetter = true;
								}
								if (bHasDigit && bHasLetter) {
									forgetLoginPwd();
								} else {
									Utils.dialogShowNoTitleOk(getActivity(),
											"登录密码必须为数字+字母的组合").show();
								}
							} else {
								Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的身份证号！").show();
							}
						}
					}

				} else {
					// 非实名
					if (testCode.equals("") || pwd.equals("")) {
						if (pwd.equals("")) {
							Utils.dialogShowNoTitleOk(getActivity(), "请设置登录密码！").show();
						} else if (testCode.equals("")) {
							Utils.dialogShowNoTitleOk(getActivity(), "请输入短信验证码！").show();
						}
					} else {
						if (testCode.length()<6) {
							Utils.dialogShowNoTitleOk(getActivity(),"请输入正确的短信验证码！").show();
						}else if (pwd.length() < 6 || pwd.length() > 12) {
							Utils.dialogShowNoTitleOk(getActivity(), "请设置6-12的登录密码！")
									.show();
						} else {
							forgetLoginPwd();
						}
					}
				}
			}
		});
		more_get_testcode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发送验证码
				// 初始化圈圈
				mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
				mLoadingDialog.show();
				// A new Volley queue is created for each request rather than shared.
				RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
				Map<String, String> map = new HashMap<String, String>();

				map.put("phoneNo", forgetPhone);
				JsonObjectRequest stringRequest = new JsonObjectRequest(
						RoDaoAddress.sendVerifyCode(),
						new JSONObject(map),
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								VolleyLog
										.v("RD:", "重发验证码Json:" + response.toString());
								System.out.println("重发验证码Json:"
										+ response.toString());
								resultBean = new ResultBean();
								try {
									// The response is turned back into text, URL-decoded as UTF-8
									// and parsed again. Percent-escapes become characters and "+"
									// becomes a space before ResultBean reads it.
									JSONObject j = new JSONObject(java.net.URLDecoder
											.decode("" + response, "UTF-8"));
									resultBean = resultBean.parseJSON(j);
									if (resultBean.resultCode.equals("0")) {
										Toast.makeText(getActivity(), "验证码已发送",Toast.LENGTH_SHORT).show();
										time.start();
									}// 取消圈圈
									mLoadingDialog.dismiss();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new com.android.volley.Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								VolleyLog.e("Error: ", error.getMessage());
								// 取消圈圈
								mLoadingDialog.dismiss();
								Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试").show();
							}
						});
				// 10,000 ms timeout with one retry. A backoff multiplier of 1.0 makes the retry's
				// timeout 10,000 + 10,000 = 20,000 ms.
				stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
						1.0f));
				mQueue.add(stringRequest);
			}

		});
	}

	@Override
	protected void initData() {
		//如果是忘记登录密码手机号用传过来的手机号码，忘记修改密码用户登录后手机号码
		Bundle args = getArguments();
		// An empty or missing "phoneNo" falls back to the number kept in shared preferences, as
		// does a missing bundle.
		if (args != null) {
			if (TextUtils.isEmpty(this.getArguments().getString("phoneNo"))) {
				forgetPhone = FrameworkApplication.mSharedPUtil.getPhoneNum();
			} else {
				forgetPhone = this.getArguments().getString("phoneNo"); 
			}
		}else {
			forgetPhone = FrameworkApplication.mSharedPUtil.getPhoneNum();
		}
		// A code is requested as soon as data is set up. The countdown does not start on this
		// path.
		sendVerifyCode();
	}
	
	/**
	 * Posts the reset fields as a JSON body through AsyncHttpClient instead of Volley. It only
	 * prints the body of a 200 reply; nothing on screen changes.
	 */
	public void loginByAsyncHttpClientPost() {
		AsyncHttpClient client = new AsyncHttpClient();
		JSONObject json = new JSONObject();
		try {
			json.put("verifyCode", more_insert_testcode.getText().toString());
			json.put("idCard", more_insert_idcard.getText().toString());
			json.put("resetPwd", more_insert_pwd.getText().toString());
			json.put("mobile", "15800000000");
			// StringEntity can throw UnsupportedEncodingException; the broad catch below handles
			// it.
			StringEntity stringEntity = new StringEntity(json.toString());
			client.post(getActivity(), RoDaoAddress.forgetLoginPwd(), stringEntity,
					"application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							if (statusCode == 200) {
								System.out.println(new String(responseBody));
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							error.printStackTrace();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 发送验证码
	 */
	private void sendVerifyCode() {
		// 初始化圈圈
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		// Unlike the resend handler, this request shows the "sent" toast whatever resultCode the
		// server returns.
		mLoadingDialog.show();
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();

		map.put("phoneNo", forgetPhone);
		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.sendVerifyCode(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						VolleyLog.v("RD:",
								"获取验证码Json:" + response.toString());

						System.out.println("获取验证码Json:" + response.toString());

						resultBean = new ResultBean();
						try {
							JSONObject j = new JSONObject(
									java.net.URLDecoder.decode("" + response,
											"UTF-8"));
							resultBean = resultBean.parseJSON(j);
							// 取消圈圈
							mLoadingDialog.dismiss();
							Toast.makeText(getActivity(), "验证码已发送",Toast.LENGTH_SHORT).show();
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// 取消圈圈
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
								.show();

					}
				});
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mQueue.add(stringRequest);
	}

	/**
	 * 提交验证码和新密码，重设登录密码
	 */
	private void forgetLoginPwd() {
		// 初始化圈圈
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		// The server receives the keys verifyCode, resetPwd and mobile, plus idCard only in
		// real-name mode.
		Map<String, String> map = new HashMap<String, String>();

		map.put("verifyCode", more_insert_testcode.getText().toString());
		map.put("resetPwd", more_insert_pwd.getText().toString());

		if (attestationType) {
			map.put("idCard", more_insert_idcard.getText().toString());
		}
		map.put("mobile", forgetPhone);

		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.forgetLoginPwd(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						VolleyLog.v("RD:", "忘记登录密码Json:" + response.toString());

						System.out.println("忘记登录密码Json:" + response.toString());

						resultBean = new ResultBean();
						try {
							JSONObject j = new JSONObject(
									java.net.URLDecoder.decode("" + response,
											"UTF-8"));
							resultBean = resultBean.parseJSON(j);
							// Only code "0" stores the phone and new password and leaves the
							// screen. Any other code shows the server's resultMsg and keeps the
							// user here.
							if (resultBean.resultCode.equals("0")) {
								// 更新登录密码
								FrameworkApplication.mSharedPUtil.setPhoneNum(forgetPhone);
								FrameworkApplication.mSharedPUtil
										.setLoginPwd(more_insert_pwd.getText()
												.toString());
								// 重设密码
								viewToBack();
								// Shown after viewToBack, so the success dialog appears over the
								// previous screen.
								Utils.dialogShowNoTitleOk(getActivity(), "密码重设修改成功")
										.show();
							} else {
								// 重设失败
								Utils.dialogShowNoTitleOk(getActivity(), resultBean.resultMsg).show();
							}
							// 取消圈圈
							mLoadingDialog.dismiss();

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// 取消圈圈
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
								.show();

					}
				});
		stringRequest
				.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mQueue.add(stringRequest);

	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Drives the resend link's label and clickability from the countdown; started only from
		 * the resend handler.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Re-enables the link with the resend label when time runs out.
			more_get_testcode.setText("重发");
			more_get_testcode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			more_get_testcode.setClickable(false);
			// Integer division drops the fraction: 59,800 ms left shows "59s".
			more_get_testcode.setText(millisUntilFinished / 1000 + "s");
		}
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener clickListener) {
		// Header titled "forget login password"; the back icon uses the supplied listener.
		headFragment.setTitle(R.drawable.back, "忘记登录密码", View.GONE,
				clickListener);
	}

}
