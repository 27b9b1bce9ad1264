/*
 * Confirms a new trading password. The user types it into one field, and a tap on the OK view
 * checks that it is exactly six characters long. If it is, the code posts it with the stored user
 * id as JSON to the modifyTradingPwd address while a loading dialog is shown. A response with
 * resultCode "0" hides the keyboard, shows a toast and replaces this screen with
 * MoreMyAccountFragment, and a network or parse error shows an alert instead. The title bar's back
 * icon is wired to this class's own listener, not the one the base class supplies.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.welmenix.bocop.caipiao.common.utils.ToastUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>修改交易密码确认交易密码页</p>
 *
 */
public class MoreUpdateJiaoYiPwd02Fragment extends BaseNoBottomFragment {

	private EditText more_insert_pwd;
	private TextView more_update_pwd_ok;
	private View view;
	/**
	 * The click handler assigns this from Utils.dialogShow on each valid submit, and both Volley
	 * callbacks dismiss it.
	 */
	private Dialog mLoadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_setnewpwd, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		more_insert_pwd = (EditText) view.findViewById(R.id.more_insert_pwd);
		more_update_pwd_ok = (TextView) view.findViewById(R.id.more_update_pwd_ok);
		// Focus is requested as soon as the view is built, so the cursor starts in the password
		// field.
		more_insert_pwd.setFocusable(true);
        more_insert_pwd.setFocusableInTouchMode(true);
        more_insert_pwd.requestFocus();
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener onClickListener) {		
		// Passes MyOnClickListener in place of the supplied onClickListener, so the back icon runs
		// the keyboard-hiding step below before leaving.
		headFragment.setTitle(R.drawable.back, "确认交易密码",
				View.GONE, new MyOnClickListener());
	}
	
	private class MyOnClickListener implements  OnClickListener {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head_back_iv:			
				// Hiding the keyboard before viewToBack keeps the soft keyboard from staying open
				// after this screen is left.
				Utils.hideKeyBoard(getActivity(), more_insert_pwd);
				viewToBack();
				break;

			default:
				break;
			}
		}
		
	}

	@Override
	protected void setListener() {

		more_update_pwd_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only a length of exactly 6 is sent. For example, 5 or 7 characters go to the
				// else branch, which clears the field and asks for re-entry; nothing but the
				// length is checked.
				if (more_insert_pwd.getText().length() == 6) {
					
					mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
					
					mLoadingDialog.show();
					
					RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());

					Map<String, String> map = new HashMap<String, String>();

					// The request body is these two entries serialised by JSONObject under the
					// keys userId and transactionPwd.
					map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
					map.put("transactionPwd", more_insert_pwd.getText().toString());

					JsonObjectRequest stringRequest = new JsonObjectRequest(
							RoDaoAddress.modifyTradingPwd(),
							new JSONObject(map),
							new Response.Listener<JSONObject>() {

								@Override
								public void onResponse(JSONObject response) {

									VolleyLog.v("RD:", "修改交易密码Json:"
											+ response.toString());
									System.out.println("修改交易密码Json:"
											+ response.toString());
									ResultBean bean = new ResultBean();
									bean = bean.parseJSON(response);

									// Any resultCode other than "0" leaves the user on this screen
									// with no message; only the dialog is dismissed.
									if (bean.resultCode.equals("0")) {
										
										Utils.hideKeyBoard(getActivity(), more_insert_pwd);
										
										ToastUtils.showToast(getActivity(), "修改成功",
												Toast.LENGTH_LONG);									
										
										//成功回转到useraccount详情页
										replaceView(new MoreMyAccountFragment());
									}
									// Dismiss runs after the result-code check, so the dialog
									// closes whatever code comes back.
									mLoadingDialog.dismiss();
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									VolleyLog.e("Error: ", error.getMessage());
									mLoadingDialog.dismiss();
									Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
								}
							});
					// Each attempt waits up to 10000 ms; the retry count and backoff multiplier
					// are Volley's defaults.
					stringRequest
							.setRetryPolicy(new DefaultRetryPolicy(
									10000,
									DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
									DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
					requestQueue.add(stringRequest);
				} else {
					// The field is cleared before the alert, so the user starts the six characters
					// over.
					more_insert_pwd.setText("");
					Utils.dialogShowNoTitleOk(getActivity(), "您输入的密码位数不对，请重新输入！").show();
				}
			}
		});
	}

}
