/*
 * Builds the account page: a masked phone number, a masked real name or a not-verified label, and
 * the bound card's issuer with a masked number, all drawn from login data kept in the shared
 * preferences helper. On creation it sends two Volley requests. The first is a fresh login with
 * the stored phone number and password; on success it rewrites the stored profile and calls
 * initData again. The second checks whether a trading password exists and sets JiaoYiPwd. The row
 * listeners read that flag and the fields set by initData to choose between opening another screen
 * and showing a notice, and the card row hands the parsed LoginBean to the card page.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.more.ForgetTradingPwd;
import com.welmenix.bocop.caipiao.code.activity.more.ModifyTradingPwd;
import com.welmenix.bocop.caipiao.code.bean.LoginBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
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
 * 我的账户界面
 */

public class MoreMyAccountFragment extends BaseNoBottomFragment{
	
	private TextView myaccount_phone_num;
	private TextView myaccount_support_name;
	private TextView mBankId;
	private TextView mBankName;
	private LinearLayout more_xiugai_jiaoyi;
	private LinearLayout more_wangji_jiaoyi;
	private LinearLayout more_xiugai_denglu;
	private LinearLayout more_wangji_denglu;
	private LinearLayout more_acc_cardlist;
	private LinearLayout more_jiangli;
	private RelativeLayout mBankLayout;
	private TextView myaccount_mybanks;
	private View view;
	private Dialog mLoadingDialog;
	/**
	 * This is set true in initData when a real name is present. The forget-login-password row
	 * overwrites it from getBuyNum before passing it on, so at that point its value depends only
	 * on that flag.
	 */
	public boolean attestationType =false;
	/**
	 * This stays false until the trading-password check answers, so taps on the two
	 * trading-password rows before then show the not-set notice.
	 */
	public boolean JiaoYiPwd =false;
	/**
	 * Parsed in initData from the stored login data and handed to the card page. It stays null
	 * when no login data is stored.
	 */
	LoginBean lBean;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_account, null);
		// getLogin runs before init and takes its context from view, so view must be assigned
		// first. Its answer arrives later on the main thread and runs initData again.
		getLogin();/**登录接口*/
		init(view);
		getSetTradingPwdBool();//验证交易密码是否存在
		return view;
	}
	
	@Override
	protected void initView(View view) {
		myaccount_mybanks = (TextView) view.findViewById(R.id.myaccount_mybanks);
		myaccount_phone_num=(TextView)view.findViewById(R.id.myaccount_phone_num);
		myaccount_support_name=(TextView)view.findViewById(R.id.myaccount_support_name);
		more_xiugai_jiaoyi=(LinearLayout) view.findViewById(R.id.more_xiugai_jiaoyi);
		more_wangji_jiaoyi=(LinearLayout) view.findViewById(R.id.more_wangji_jiaoyi);
		more_xiugai_denglu=(LinearLayout) view.findViewById(R.id.more_xiugai_denglu);
		more_wangji_denglu=(LinearLayout) view.findViewById(R.id.more_wangji_denglu);
		more_acc_cardlist=(LinearLayout) view.findViewById(R.id.more_acc_cardlist);
		more_jiangli=(LinearLayout) view.findViewById(R.id.more_jiangli);
		mBankLayout = (RelativeLayout) view.findViewById(R.id.bind_card_info);
		mBankName = (TextView) view.findViewById(R.id.bind_bank_name);
		mBankId = (TextView) view.findViewById(R.id.bind_bank_id);
	}

	@Override
	protected void setListener() {
		more_xiugai_jiaoyi.setOnClickListener(new View.OnClickListener() {   //修改交易密码
			
			@Override
			public void onClick(View v) {
					if(JiaoYiPwd){
						Intent intent = new Intent(getActivity(),ModifyTradingPwd.class);
						Bundle bundle = new Bundle();
						bundle.putString("more_update_jiaoyi_pwd", "more_update_jiaoyi_pwd");
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Utils.dialogShowNoTitleOk(getActivity(), "您还未设置交易密码，请在下次交易时设置交易密码");
					}
				
			}
		});
		more_wangji_jiaoyi.setOnClickListener(new View.OnClickListener() { //忘记交易密码
			
			@Override
			public void onClick(View v) {
				
					if(JiaoYiPwd){
						Intent intent = new Intent(getActivity(),ForgetTradingPwd.class);
						startActivity(intent);
					}else{
						Utils.dialogShowNoTitleOk(getActivity(), "您还未设置交易密码，请在下次交易时设置交易密码");
					}
				
			}
		});
		more_xiugai_denglu.setOnClickListener(new View.OnClickListener() {      //修改登录密码
			
			@Override
			public void onClick(View v) {
				MoreUpdateDengluPwd01Fragment mmf = new MoreUpdateDengluPwd01Fragment();
				replaceViewToStack(mmf);
			}
		});
		more_wangji_denglu.setOnClickListener(new View.OnClickListener() {     //忘记登录密码
			
			@Override
			public void onClick(View v) {
				MoreForgetDengluPwd01Fragment mfdp = new MoreForgetDengluPwd01Fragment();
				Bundle bundle = new Bundle();
				// The flag is inverted: getBuyNum true sends false to the next page, and false
				// sends true, under the key "attestationType".
				if(FrameworkApplication.mSharedPUtil.getBuyNum()){
					attestationType =false;
				}else{
					attestationType =true;
				}
				bundle.putBoolean("attestationType", attestationType);
				mfdp.setArguments(bundle);
				replaceViewToStack(mfdp);
				
			}
		});
		
		more_acc_cardlist.setOnClickListener(new View.OnClickListener() {     //我的银行卡
			
			@Override
			public void onClick(View v) {
				// initData hides the not-bound label exactly when an issuer is present, so a
				// hidden label means a card is bound. With no card, the tap does nothing.
				if(myaccount_mybanks.getVisibility()!=View.VISIBLE){  //已绑定银行卡
					MoreMyAccountCardFragment mmcf = new MoreMyAccountCardFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("lBean", lBean);
					mmcf.setArguments(bundle);
					replaceViewToStack(mmcf);}
			}
		});
		more_jiangli.setOnClickListener(new View.OnClickListener() {       //我的奖励
			
			@Override
			public void onClick(View v) {
					MoreMyRewardFragment mmrf = new MoreMyRewardFragment();
					replaceViewToStack(mmrf);
				}
		});
	}

	@Override
	protected void initData() {
		// Nothing on the page is filled when no login data is stored.
		if(!(FrameworkApplication.mSharedPUtil.getloginData()==null)){
		try {
			lBean = new LoginBean();
			// The stored login data is URL-decoded and then parsed. A decode or parse error is
			// only printed, which leaves lBean as the empty bean created just above.
			JSONObject json = new JSONObject(URLDecoder.decode((FrameworkApplication.mSharedPUtil.getloginData())+"","UTF-8"));
			lBean = lBean.parseJSON(json);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String phone = FrameworkApplication.mSharedPUtil.getPhoneNum();
		// Keeps the first three characters and everything from index seven on, so the number needs
		// at least seven characters. For example, "abcdefghijk" becomes "abc****hijk".
		myaccount_phone_num.setText(phone.substring(0,3)+"****"+phone.substring(7));
		
		//判断是否认证(有名字就是认证)
		if(myaccount_phone_num.getText().toString().equals("")||lBean==null){
			//无数据
		}else{
			if(lBean.name.equals("")){   
				myaccount_support_name.setText("未认证");    //判断是否实名认证		
			}else {
				attestationType =true;
				// All but the first character is masked: one star for a two-character name, two
				// for three characters, and three otherwise. So a one-character name and a
				// four-character name both get three stars, e.g. "ABCD" becomes "A***".
				String name = lBean.name.substring(0,1);
				if(lBean.name.length()==2){
					myaccount_support_name.setText(name+"*");
				}else if(lBean.name.length()==3){
					myaccount_support_name.setText(name+"**");
				}else{
					myaccount_support_name.setText(name+"***");
				}
				
			}
			
			// 查询是否有绑定银行卡(通过判断发卡银行)
			String bankName = lBean.issuer;
			String bankCardId = lBean.bankCardId;
			// A non-empty issuer is taken to mean a bound card. bankCardId then needs at least
			// four characters for both the leading and trailing parts.
			if (!TextUtils.isEmpty(lBean.issuer)){
				myaccount_mybanks.setVisibility(View.GONE);
				mBankLayout.setVisibility(View.VISIBLE);	
				mBankName.setText(bankName);// 银行卡发卡银行
				int idLength = bankCardId.length();
				// Always uses eight stars whatever the real length, e.g. "1234567890123456"
				// becomes "1234********3456".
				mBankId.setText(bankCardId.substring(0, 4) + "********" + bankCardId.substring(idLength - 4, idLength));// 银行卡号	
			}else{
				myaccount_mybanks.setText("未绑定");
				myaccount_mybanks.setVisibility(View.VISIBLE);
				mBankLayout.setVisibility(View.GONE);
			}		
		}}
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "我的账户", View.GONE, clickListener);
	}
	
	private void getSetTradingPwdBool(){  //验证交易密码是否存在
		RequestQueue requestQueue;
		// A new request queue is created on each call rather than shared.
		requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String,String>();
			map.put("userId",FrameworkApplication.mSharedPUtil.getUserId().toString());
		
		// The request body is the map as a JSON object. The password counts as not set only when
		// setTradingPwd is exactly "0"; any other value marks it as set.
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.setTradingPwdBool(),new JSONObject(map),
				new Response.Listener<JSONObject>() { 
					@Override
					public void onResponse(JSONObject response) {
						VolleyLog.v("RD:", "验证交易密码Json:"+response.toString());
						System.out.println("验证交易密码Json:"+response.toString());
						ResultBean yzBean = new ResultBean();
						yzBean = yzBean.parseJSON(response);
						if(yzBean.setTradingPwd.equals("0")){								
							JiaoYiPwd =false; //false 未设置交易密码
						}else{						
							JiaoYiPwd =true; //true 已设置交易密码
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// On a network or server error the flag keeps its earlier value and a
						// notice is shown.
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();;
					}
		});
		// Uses a 10000 ms timeout, one retry and a backoff multiplier of 1.0, so the second
		// attempt also waits up to 10000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				1,
				1.0F));
		requestQueue.add(stringRequest);
		
	}
	private void getLogin(){
		// The loading dialog is shown before the request and dismissed in both the success and
		// error listeners, including when parsing fails.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		
		mLoadingDialog.show();   
		RequestQueue requestQueue;
		requestQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String,String>();
			map.put("phoneNo",FrameworkApplication.mSharedPUtil.getPhoneNum());
			// Logs in again with the phone number and password saved in preferences.
			map.put("password",FrameworkApplication.mSharedPUtil.getLoginPwd());
		
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.login(),new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// 登录返回包含个人信息，日志中只记录长度
						VolleyLog.v("RD:", "登录Json:"+response.length());
						System.out.println("登录Json:"+response.length());
						
						// 局部变量：登录失败时不覆盖页面和银行卡页所用的账户信息，成功时initData重新读取
						LoginBean lBean = new LoginBean();
						try {
							JSONObject json = new JSONObject(URLDecoder.decode(""+response,"UTF-8"));
							lBean = lBean.parseJSON(json);
							// Only resultCode "0" updates the stored profile and refreshes the
							// page. Any other code just closes the loading dialog.
							if(lBean.resultCode.equals("0")){							
								FrameworkApplication.mSharedPUtil.setLoginStatus(true);
								FrameworkApplication.mSharedPUtil.setIdCard(lBean.idCard); //身份证
								FrameworkApplication.mSharedPUtil.setLoginCount(lBean.loginCount);  //登录次数
								FrameworkApplication.mSharedPUtil.setName(lBean.name); //姓名
								FrameworkApplication.mSharedPUtil.setUserId(lBean.userId);  //用户ID
								// The decoded JSON must be stored before initData is called,
								// because initData reads the fresh profile back from preferences.
								FrameworkApplication.mSharedPUtil.setloginData(json+"");
								initData();
							}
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
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();;
					}
		});
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				1,
				1.0F));
		requestQueue.add(stringRequest);
	}
}
