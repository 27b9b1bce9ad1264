/*
 * Takes the second entry of the trading password, compares it with the first entry received as the
 * "pwd" argument, and submits it to the server. The fragment is its own TextWatcher, so every
 * change in the input field is mirrored into six boxes by setPassword. Tapping a box refocuses the
 * field and raises the keyboard. Submission waits for the confirm button, which checks for exactly
 * six characters and equality with "pwd", then shows a loading dialog and calls getSetJiaoYiPwd.
 * Its Volley callbacks report the result, dismiss that dialog and, on success, finish the
 * activity.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//设置交易密码（第3步）
public class MoreSetJiaoYiPwd03Fragment extends BaseNoBottomFragment implements TextWatcher{
	TextView next_button;
	EditText input_tradingPwd;
	TextView trading_tip;
	TextView cancle;
	/**
	 * Created and shown just before the request is sent; both the success and error callbacks
	 * dismiss it.
	 */
	private Dialog mLoadingDialog;
	/**
	 * Non-empty when step 2 forwarded the update flag; here it only changes the title and tip
	 * text.
	 */
	private String mMoreUpdate;
	private View view;
	private TextView payBox1;
	private TextView payBox2;
	private TextView payBox3;
	private TextView payBox4;
	private TextView payBox5;
	private TextView payBox6;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_setnewpwok, null);
		init(view);
		return view;
	}
	
	@Override
	protected void initView(View view) {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mMoreUpdate = bundle.getString("more_update_jiaoyi_pwd");
		}
		input_tradingPwd = (EditText)view.findViewById(R.id.more_setinsert_pwd);
		trading_tip = (TextView)view.findViewById(R.id.new_trading_tip);
		// Registers this fragment as the watcher, so onTextChanged drives the box display from the
		// first keystroke.
		input_tradingPwd.addTextChangedListener(this);
		next_button = (TextView)view.findViewById(R.id.more_set_pwd_ok);
		
		payBox1 = (TextView) view.findViewById(R.id.pay_box1);
		payBox2 = (TextView) view.findViewById(R.id.pay_box2);
		payBox3 = (TextView) view.findViewById(R.id.pay_box3);
		payBox4 = (TextView) view.findViewById(R.id.pay_box4);
		payBox5 = (TextView) view.findViewById(R.id.pay_box5);
		payBox6 = (TextView) view.findViewById(R.id.pay_box6);
		payBox1.setOnClickListener(setPwdListener);
		payBox2.setOnClickListener(setPwdListener);
		payBox3.setOnClickListener(setPwdListener);
		payBox4.setOnClickListener(setPwdListener);
		payBox5.setOnClickListener(setPwdListener);
		payBox6.setOnClickListener(setPwdListener);
		
	}
	
	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		next_button.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Length is checked first, so a short entry gets the length message rather than
				// the mismatch message.
				if(input_tradingPwd.getText().length() == 6){
					getArguments().getString("pwd");
					// Compares against the first entry passed by step 2 under "pwd"; e.g. a first
					// entry of "123456" and a second of "123465" fail here.
					if(input_tradingPwd.getText().toString().equals(getArguments().getString("pwd"))) {
						mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
						mLoadingDialog.show();
						getSetJiaoYiPwd();
					}else {
						Utils.dialogShowNoTitleOk(getActivity(),"您输入的两次密码不一致，请重新输入" ).show();
						// Clearing the field fires onTextChanged with empty text, which empties
						// all six boxes for a fresh attempt.
						input_tradingPwd.setText("");
					}
				}else {
					Utils.dialogShowNoTitleOk(getActivity(),"您输入密码长度不对，请重新输入" ).show();
				}
			}
		});
	}
	
	@Override
	protected void setTitleFragment(HeadFragment headFragment, OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "设置交易密码", View.GONE, clickListener);
		// Replaces whatever click listener setTitle placed on the back icon, so back closes the
		// whole activity instead of returning to step 2.
		headFragment.head_back_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
				Utils.hideKeyBoard(getActivity(), input_tradingPwd);
			}
		});
		// In the modify flow the title and the tip above the boxes are overwritten after setTitle.
		if(!TextUtils.isEmpty(mMoreUpdate)){
			headFragment.head_title_tv.setText("修改交易密码");
			trading_tip.setText("再此输入交易密码");
		}
	}

	/**
	 * Sends the user id from the shared preferences helper and the confirmed password as a JSON
	 * body to the address from RoDaoAddress.modifyTradingPwd. A new request queue is created from
	 * the view's context on every call.
	 */
	private void getSetJiaoYiPwd() {
		RequestQueue queue;
		queue = Volley.newRequestQueue(view.getContext());
		Map<String,String> map = new HashMap<String,String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId().toString());
		map.put("transactionPwd", input_tradingPwd.getText().toString());
		
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.modifyTradingPwd(), 
				new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						VolleyLog.v("RD:", "设置交易密码Json:" + response.toString());
						System.out.println("设置交易密码Json:" + response.toString());
						ResultBean setBean = new ResultBean();
						setBean = setBean.parseJSON(response);
						// A resultCode of "0" counts as success; any other code shows the server's
						// resultMsg in a dialog and leaves the screen open for another try.
						if(setBean.resultCode.equals("0")){
							Utils.dialogShowNoTitleOk(getActivity(),"设置成功").show();
							
							if(getArguments().getString("Buy_type") == null){
								getActivity().finish();
							} else {
								getActivity().finish();
							}
						}else{
							Utils.dialogShowNoTitleOk(getActivity(), setBean.resultMsg).show();
						}
						// Runs after both the success and the failure branch, so the keyboard is
						// hidden and the loading dialog closed whatever the result code.
						Utils.hideKeyBoard(getActivity(), input_tradingPwd);
						mLoadingDialog.dismiss();
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// Network errors, timeouts and responses Volley cannot parse as JSON land
						// here; the dialog is dismissed before the error message is shown.
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(),"网络有问题或者服务器数据异常！").show();
					}
				});
		// DefaultRetryPolicy arguments: a ten-second initial timeout, at most one retry, and a
		// backoff multiplier of 1.0.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		queue.add(stringRequest);
	}
	/**
	 * Shared by the six boxes; it focuses the field, moves the cursor after existing text and
	 * shows the keyboard, so tapping any box resumes typing.
	 */
	private OnClickListener setPwdListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			//调启软件盘
			input_tradingPwd.setFocusable(true);
			input_tradingPwd.setFocusableInTouchMode(true);
			input_tradingPwd.requestFocus();
			String str = input_tradingPwd.getText().toString();
			if(!TextUtils.isEmpty(str)){
				input_tradingPwd.setSelection(str.length());
			}
			Utils.showKeyBoard(getActivity(), input_tradingPwd);
		}
	};
	/**
	 * Same mapping as in step 2: for n characters, with n from 0 to 6, boxes 1..n show characters
	 * 0..n-1 and the rest are cleared; e.g. "90" fills two boxes. Input longer than six characters
	 * leaves the boxes unchanged.
	 */
	private void setPassword(String pwd) {
		Log.e("TAG", "pwd length = " + pwd.length());
		if (pwd.length() == 0) {
			payBox1.setText("");
			payBox2.setText("");
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 1) {
			payBox1.setText(pwd.toString());
			payBox2.setText("");
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 2) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText("");
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 3) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText("");
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 4) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText(pwd.toString().substring(3, 4));
			payBox5.setText("");
			payBox6.setText("");
		} else if (pwd.length() == 5) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText(pwd.toString().substring(3, 4));
			payBox5.setText(pwd.toString().substring(4, 5));
			payBox6.setText("");
		} else if (pwd.length() == 6) {
			payBox1.setText(pwd.toString().substring(0, 1));
			payBox2.setText(pwd.toString().substring(1, 2));
			payBox3.setText(pwd.toString().substring(2, 3));
			payBox4.setText(pwd.toString().substring(3, 4));
			payBox5.setText(pwd.toString().substring(4, 5));
			payBox6.setText(pwd.toString().substring(5, 6));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The only one of the three TextWatcher callbacks that does anything; the full current
		// text, not just the changed range, is passed to setPassword.
		setPassword(s.toString());
	}
}
