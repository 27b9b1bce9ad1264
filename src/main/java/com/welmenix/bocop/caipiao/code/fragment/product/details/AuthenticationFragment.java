/*
 * Runs the purchase screen for one financial product: it shows the product, collects the amount
 * and, for an account with no bound card, the buyer's name, ID number, bank and card number, then
 * carries the order through a chain of Volley requests. On creation getPrepareBuy asks the server
 * whether a card is already bound; a bound card hides the card inputs and clears buy_num. With
 * buy_num set, the buy button validates the fields and requests an SMS code; otherwise it checks
 * whether a trading password is set, verifies it, and then requests the SMS code. A successful
 * code response stores orderId and opens the code dialog, whose input goes to getQuickPayment;
 * success shows a dialog and, 2.5 s later, BuySucceedActivity. The fields endData, orderId,
 * prepareBuyBean, buy_num, hongbao_type and agree carry state between these asynchronous steps.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welmenix.bocop.caipiao.code.activity.Authentication.BuySucceedActivity;
import com.welmenix.bocop.caipiao.code.activity.ProductBanKListActivity;
import com.welmenix.bocop.caipiao.code.activity.WebViewFragment;
import com.welmenix.bocop.caipiao.code.bean.FinancialDetailsBean;
import com.welmenix.bocop.caipiao.code.bean.PrepareBuyBean;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.code.fragment.more.MoreSetJiaoYiPwd01Fragment;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.MessageCodeDialog;
import com.welmenix.bocop.caipiao.common.view.TradingPwdDialog;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationFragment extends BaseNoBottomFragment implements View.OnClickListener {

	private TextView actual_purchase_button;
	private Dialog mLoadingDialog;
	private Dialog dialog, successDialog;
	private MessageCodeDialog testCodeDialog;

	private RelativeLayout RelativeLayoutname, RelativeLayoutidcard, RelativeLayoutbank, RelativeLayoutbankcard;
	private EditText login_edit_idCard, // 身份证号
			login_edit_name, // 姓名
			login_edit_bankCard, // 银行账号
			login_edit_account; // 购买金额
	private TextView login_edit_bankname, // 开户银行
			login_bankinfo, // 姓名的遮挡
			login_bankinfo2; // 身份证的遮挡

	private TextView product_treaty; // 产品类型条约
	private ImageView btn1, btn2, btn3;

	/**
	 * orderId is filled only by a successful getPayVerifyCode response and is sent back with
	 * getQuickPayment, so the SMS step must finish before payment.
	 */
	private String productName_data, predictYearEarnings_data, maySellMoney_data, orderId; // 快捷支付接口用的订单号
	/**
	 * Whether the red-packet discount is on; the focus listener reads it when it computes endData.
	 */
	private boolean hongbao_type = false;
	private ImageView product_agree;
	private LinearLayout mAgreeLayout;
	/**
	 * Whether the service agreement is ticked; the buy button does nothing while this is false.
	 */
	private boolean agree = true;

	private TextView buy_productName, buy_usehongbao, // 使用的红包
			buy_hongbaozong, // 红包总数
			buy_maySellMoney;

	// 预期年化收益
	private TextView buy_predictYearEarnings;

	private RecommendBean RBean;
	private String mProduct, mPhone, mProductId;
	private String[] redPackageMark = null;

	private TextView goumai_hongbao;// 加号图标

	/**
	 * Amount actually payable, kept as a Double string such as "995.0"; it is written only when
	 * the amount field loses focus and is read by getPayVerifyCode and the trading-password
	 * dialog.
	 */
	String endData;

	private View view;

	private LinearLayout bank_layout;

	/**
	 * Starts true (new-account path) and is set false only when getPrepareBuy finds a bound card.
	 */
	private boolean buy_num = true;
	private FinancialDetailsBean mPurchaseInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.authentication, null);
		init(view);
		// The request is asynchronous, so the card rows stay visible and buy_num stays true until
		// its response arrives.
		getPrepareBuy();
		return view;
	}

	@Override
	protected void initView(View view) {

		LinearLayout v = (LinearLayout) view.findViewById(R.id.name_layout);
		v.setOnClickListener(this);
		View v2 = view.findViewById(R.id.none_view);
		v2.setOnClickListener(this);

		bank_layout = (LinearLayout) view.findViewById(R.id.bank_layout);

		RelativeLayoutname = (RelativeLayout) view.findViewById(R.id.RelativeLayoutname);// 姓名
		RelativeLayoutidcard = (RelativeLayout) view.findViewById(R.id.RelativeLayoutidcard);// 身份证
		RelativeLayoutbank = (RelativeLayout) view.findViewById(R.id.RelativeLayoutbank);// 开户银行
		RelativeLayoutbankcard = (RelativeLayout) view.findViewById(R.id.RelativeLayoutbankcard);// 银行账号

		login_edit_name = (EditText) view.findViewById(R.id.login_edit_name);// 姓名
		login_edit_idCard = (EditText) view.findViewById(R.id.login_edit_idCard);// 身份证
		login_edit_bankCard = (EditText) view.findViewById(R.id.login_edit_bankCard);// 银行账号
		login_edit_bankname = (TextView) view.findViewById(R.id.login_edit_bankname);// 开户银行
		login_bankinfo2 = (TextView) view.findViewById(R.id.login_bankinfo2);// 身份证的遮挡
		login_bankinfo = (TextView) view.findViewById(R.id.login_bankinfo);// 姓名的遮挡
		product_treaty = (TextView) view.findViewById(R.id.product_treaty);// 产品类型条约

		btn1 = (ImageView) view.findViewById(R.id.button1);// 清空图标
		btn2 = (ImageView) view.findViewById(R.id.button2);
		btn3 = (ImageView) view.findViewById(R.id.button4);
		product_agree = (ImageView) view.findViewById(R.id.product_agree);
		buy_productName = (TextView) view.findViewById(R.id.buy_productName); // 产品名称
		buy_maySellMoney = (TextView) view.findViewById(R.id.buy_maySellMoney);
		buy_usehongbao = (TextView) view.findViewById(R.id.buy_usehongbao); // 使用的红包
		buy_hongbaozong = (TextView) view.findViewById(R.id.buy_hongbaozong); // 红包总数
		buy_predictYearEarnings = (TextView) view.findViewById(R.id.buy_predictYearEarnings);
		login_edit_account = (EditText) view.findViewById(R.id.login_edit_account);// 购买金额

		actual_purchase_button = (TextView) view.findViewById(R.id.actual_purchase_button);
		actual_purchase_button.setOnClickListener(this);
		mAgreeLayout = (LinearLayout) view.findViewById(R.id.agree_layout);

		goumai_hongbao = (TextView) view.findViewById(R.id.goumai_hongbao);
		// Toggles the red-packet discount, but only once an amount is typed; turning it off resets
		// the used amount to 0.00 and shows the full amount on the button, while turning it on
		// only swaps the icon, leaving the new payable amount to the focus listener.
		goumai_hongbao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//判断购买金额是否为空，由用户控制开启红包或不开启红包
				if(!login_edit_account.getText().toString().equals("")){
					if (hongbao_type) {
						hongbao_type = false;
						buy_usehongbao.setText("0.00");
						actual_purchase_button.setText("立即购买（实付" + Double.parseDouble(login_edit_account.getText().toString()) + "元）");
						goumai_hongbao.setBackgroundResource(R.drawable.hongbaohuise);
					} else {
						hongbao_type = true;
						goumai_hongbao.setBackgroundResource(R.drawable.login_money_img);
					}
				}else{
					Utils.dialogShowNoTitleOk(getActivity(), "请输入购买金额");
				}
			}
		});
	}

	@Override
	protected void initData() {
		
		// With no arguments none of the product fields are set, and the setText calls below
		// receive null.
		if (getArguments() != null) {
			RBean = (RecommendBean) getArguments().getSerializable("RBean");
			mPhone = FrameworkApplication.mSharedPUtil.getPhoneNum();
			mProductId = getArguments().getString("product_id");
			Log.e("TAG", "proid = " + mProductId);
			mPurchaseInfo = (FinancialDetailsBean) getArguments().getSerializable("product_data");
			// A RecommendBean takes priority over a FinancialDetailsBean; only this branch sets
			// mProduct, the name the SMS code dialog shows.
			if (RBean != null) {
				//推荐过来的数据
				mProduct = RBean.productName;
				predictYearEarnings_data = RBean.predictYearEarnings;
				productName_data = RBean.productName;
				maySellMoney_data = RBean.maySellMonty;
			} else if(mPurchaseInfo != null){
				//产品详情过来的数据 
				predictYearEarnings_data = mPurchaseInfo.predictYearEarnings;
				productName_data = mPurchaseInfo.productName;
				maySellMoney_data = mPurchaseInfo.maySellMoney;
			} else if (RBean == null && mPurchaseInfo == null){
				//通过产品Id获取产品信息
				getPurchaseInfo();
			}
			
		}

		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		product_treaty.setOnClickListener(this);// 产品类型条约
		product_agree.setOnClickListener(this);
		mAgreeLayout.setOnClickListener(this);
		login_edit_bankname.setOnClickListener(this);

		// 产品名称赋值
		buy_productName.setText(productName_data);

		// 收益率赋值
		buy_predictYearEarnings.setText(predictYearEarnings_data);

		buy_maySellMoney.setText(maySellMoney_data);
	}
	
	@Override
	protected void setListener() {
		/*
		 * 购买金额焦点改变事件
		 */
		login_edit_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				//失去焦点时计算实付金额
				if (!hasFocus) {
					if (hongbao_type) {//使用红包
						if (!TextUtils.isEmpty(login_edit_account.getText().toString())) {
							// The used red-packet text is multiplied by 0.01 before subtracting,
							// e.g. amount "1000" and used "500" give 1000 - 5.0 = "995.0".
							endData = String.valueOf(Double.parseDouble(login_edit_account.getText().toString()) - (Double.parseDouble(buy_usehongbao.getText().toString())) * 0.01);
							actual_purchase_button.setText("立即购买（实付" + endData + "元）");
						}
					} else {						
						if (!login_edit_account.getText().toString().equals("")) {
							// Parsing and re-stringing normalises the text, e.g. "100" becomes
							// "100.0".
							endData = String.valueOf(Double.parseDouble(login_edit_account.getText().toString()));
							actual_purchase_button.setText("立即购买（实付" + endData + "元）");
						}
					}
				}
			}
		});
		
		//购买金额输入监听事件
		login_edit_account.addTextChangedListener(new TextWatcher(){
			   
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
            }   
  
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
            }   

            public void afterTextChanged(Editable s) {   
            }
			
		});

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the bank list closes without a choice; requestCode is not checked, so
		// any result carrying data fills the bank name.
		if (data != null) {
			login_edit_bankname.setText(data.getStringExtra("bank"));
		}
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener onClickListener) {
		headFragment.setTitle(R.drawable.back, buy_productName.getText(), View.GONE, onClickListener);
		headFragment.head_right_iv.setTextColor(R.color.color_black);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Pulling focus onto the clicked view makes the amount field lose focus first, so its
		// listener refreshes endData before the click is handled below.
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
		Utils.hideKeyBoard(getActivity(), v);
		switch (v.getId()) {
		case R.id.button1:// 清空姓名
			login_edit_name.setText("");
			break;
		case R.id.button2:// 清空身份证号
			login_edit_idCard.setText("");
			break;
		case R.id.login_edit_bankname:// 选择开户银行
			Intent i = new Intent(getActivity(), ProductBanKListActivity.class);
			startActivityForResult(i, 1);
			break;
		case R.id.button4:// 清空银行卡号
			login_edit_bankCard.setText("");
			break;
		// Flips agree and restyles the tick and the buy button to match.
		case R.id.agree_layout:// 点击条约按钮切换样式
			if (agree) {
				agree = false;
				product_agree.setBackgroundResource(R.drawable.weixuanzhong);
				// 选择协议按钮切换
				actual_purchase_button.setBackgroundResource(R.drawable.sell_out_btn);
			} else {
				agree = true;
				product_agree.setBackgroundResource(R.drawable.agree);
				// 选择协议按钮切换
				actual_purchase_button.setBackgroundResource(R.drawable.green_button);
			}

			break;
		case R.id.product_treaty:// 产品条约

			WebViewFragment webViewFragment = new WebViewFragment();
			Bundle arguments = new Bundle();
			// The agreement URL is passed only once getPrepareBuy has returned a non-empty one;
			// otherwise the web fragment receives just the title.
			if (prepareBuyBean != null && !prepareBuyBean.protocolURL.equals("")) {
				arguments.putString("URL", prepareBuyBean.protocolURL); // 协议地址
			}
			arguments.putString("title", "服务协议");
			webViewFragment.setArguments(arguments);
			replaceViewToStack(webViewFragment);

			break;
		case R.id.actual_purchase_button:
			// 判断条约是否点击
			if (agree) {
				// New account: every card field is validated in order and the first empty or
				// malformed one stops the purchase with a prompt.
				if (buy_num) { //判断账号

					if (login_edit_account.getText().toString().equals("")) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入投资金额");
						return;
					} else if (login_edit_name.getText().toString().equals("")) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入姓名");
						return;
					} else if (login_edit_idCard.getText().toString().equals("")) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入身份证号");
						return;
					} else if (login_edit_idCard.getText().toString().length() != 18) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的身份证号");
						return;
					} else if (login_edit_bankname.getText().equals("")) {
						Utils.dialogShowNoTitleOk(getActivity(), "请选择银行");
						return;
					} else if (login_edit_bankCard.getText().toString().equals("")) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入银行卡号");
						return;
					}else if (login_edit_bankCard.getText().toString().length() < 16) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的银行卡号");
						return;
					}
					// The loading dialog stays up until getPayVerifyCode's response or error
					// dismisses it.
					mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
					mLoadingDialog.show();
					getPayVerifyCode();

				} else { // 此处存放老账号信息，直接调用交易密码接口
					// Bound account: only the amount is required, since the card details come from
					// the server.
					if (login_edit_account.getText().toString().equals("")) {
						Utils.dialogShowNoTitleOk(getActivity(), "请输入购买金额！");
						return;
					}
					getSetTradingPwdBool(); // 判断是否已设置交易密码
				}
			}
			break;
		}
	}
	
	//交易成功后自动跳转到购买成功界面（倒计时2.5s）
		private void getHomeActivity() {
			// TimerTask.run executes on the Timer's own background thread, not on the UI thread.
			Timer timer = new Timer(); // 设置定时器
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					successDialog.dismiss();
					Intent in = new Intent(getActivity(), BuySucceedActivity.class);
					startActivity(in);
				}
			};
			// 2500毫秒后执行一次
			timer.schedule(task, 2500);
		}

	private void showSuccessDialog() {
		// Closes the generic dialog, if one exists, before the success layout appears.
		if (dialog != null) {
			dialog.dismiss();
		}
		View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.jiaoyiok, null);

		successDialog = new Dialog(view.getContext(), R.style.style_dialog_address_selector);
		successDialog.setContentView(dialogView);
		// 弹出窗口后执行跳转Activity方法
		getHomeActivity();

		successDialog.show();
	}

	/**
	 * 输入交易密码弹窗
	 */
	private void dialogTradingPwd() {
		// The confirm button accepts only a non-empty 6-character code and passes it to
		// getverifyTradingPwd; anything else shows an error and leaves the dialog open.
		TradingPwdDialog mTpDialog = new TradingPwdDialog(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = TradingPwdDialog.getCode();
				if (!TextUtils.isEmpty(code) && code.length() == 6) {
					getverifyTradingPwd(code);
				} else {
					Utils.dialogShowNoTitleOk(getActivity(), "您输入的交易密码有误,请重新输入");
				}
			}
		});

		mTpDialog.setRealitymoney(endData);
		// Amount minus the used red-packet text without scaling, e.g. "1000" and "0.00" give
		// "1000.0".
		mTpDialog.setRedMoney(String.valueOf(Double.parseDouble(login_edit_account.getText().toString()) - Double.parseDouble(buy_usehongbao.getText().toString())));
		// This dialog is reached only on the bound-card path, where prepareBuyBean.bankInfo1 is
		// non-empty.
		mTpDialog.setBank(prepareBuyBean.bankInfo1);
		mTpDialog.setInputMoney(login_edit_account.getText().toString());
		mTpDialog.setProduct(buy_productName.getText().toString());
		mTpDialog.show();
	}

	/**
	 * 输入短信验证码弹窗
	 */
	private void dialogTestCode() {
		// Same 6-character rule as the password dialog; a valid code goes straight to
		// getQuickPayment.
		testCodeDialog = new MessageCodeDialog(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String code = testCodeDialog.getCode();
				if (!TextUtils.isEmpty(code) && code.length() == 6) {
					// 调用快捷支付接口
					getQuickPayment(code);

				} else {
					Utils.dialogShowNoTitleOk(getActivity(), "您输入的短信验证码有误,请重新输入");
				}
			}
		});

		String bank = "";
		testCodeDialog.setMoney(login_edit_account.getText().toString());
		// For a new account the bank label is the bank name plus the card's last four digits, e.g.
		// a card ending 1234 gives "<bank>(尾号1234)".
		if (prepareBuyBean == null || prepareBuyBean.bankInfo1.equals("")) { //新账号未绑定
			if (!TextUtils.isEmpty(login_edit_bankCard.getText().toString())) {
				bank = login_edit_bankname.getText().toString() + "(尾号" + login_edit_bankCard.getText().toString().substring(login_edit_bankCard.getText().toString().length() - 4) + ")";
			} else {
				bank = prepareBuyBean.bankInfo1;
			}
			testCodeDialog.setBank(bank);
		}
		testCodeDialog.setProduct(mProduct);
		// Shows only the last four digits of the stored phone number, so mPhone must hold at least
		// four characters.
		testCodeDialog.setPhone(mPhone.substring(mPhone.length() - 4));
		testCodeDialog.setBank(bank);
		testCodeDialog.show();
	}

	// 发送短信验证码
	private void getPayVerifyCode() {
		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(getActivity());
		// The product id comes from RBean.proId when the screen was opened from a recommendation,
		// else from the product_id argument.
		Map<String, String> params = new HashMap<String, String>();

		params.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		if (RBean == null) {
			params.put("productId", mProductId);
		} else {
			params.put("productId", RBean.proId);
		}
		// Card details are sent only on the new-account path; for a bound account the server uses
		// its stored card.
		if (buy_num) {
			params.put("cardNo", login_edit_bankCard.getText().toString());
			params.put("bankName", login_edit_bankname.getText().toString());
			params.put("cardHolderName", login_edit_name.getText().toString());

		}
		
		// Yuan become whole cents with rounding, e.g. endData "995.0" gives 99500; Math.round
		// absorbs floating-point residue such as 19.99 * 100 = 1998.9999….
		params.put("amount", String.valueOf(Math.round(Double.parseDouble(endData) * 100))); //元转为整数的分
		System.out.println("验证支付map=" + params.keySet());
		// 发送请求，并接收请求的字符串信息
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.getPayVerifyCode(), new JSONObject(params), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject obj) {
				Log.e("TAG", "请求支付验证码 = " + obj.toString());

				ResultBean sBean = new ResultBean();
				sBean = sBean.parseJSON(obj);

				mLoadingDialog.dismiss();
				// A null parse result means the reply could not be read; the user is then shown
				// nothing beyond the dismissed loading dialog.
				if (sBean == null) {
					System.out.println("请求支付验证码失败");
				} else {
					// On resultCode "0" orderId is saved before the code dialog opens; the server
					// message is shown on success and failure alike.
					if (sBean.resultCode.equals("0")) {
						orderId = sBean.orderId;
						dialogTestCode();
						System.out.println(sBean.resultMsg);
					}
					Utils.dialogShowNoTitleOk(getActivity(), sBean.resultMsg);
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				mLoadingDialog.dismiss();
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
			}
		});

		// Ten-second timeout, one retry, backoff multiplier 1.0; the other requests in this class
		// use the same policy.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(stringRequest);

	}

	private void getQuickPayment(String code) { // 快捷支付
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(getActivity());
		// Values are Object so a JSONArray can sit beside the strings when the map becomes a
		// JSONObject.
		Map<String, Object> params = new HashMap<String, Object>();
		try {

			params.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
			if (RBean == null) {
				params.put("productId", mProductId);
			} else {
				params.put("productId", RBean.proId);
			}
			params.put("orderId", orderId);
			// 发送投资金额
			params.put("investmentAmount", login_edit_account.getText().toString());
			params.put("VerifyCode", code);
			// Sends an empty JSON array; redPackageMark is not used here.
			params.put("redPackageMark", new JSONArray("[" + "]"));

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// 发送请求，并接收请求的字符串信息
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.quickPayment(), new JSONObject(params), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject obj) {
				Log.e("TAG", "支付 = " + obj.toString());

				ResultBean sBean = new ResultBean();
				sBean = sBean.parseJSON(obj);
				if (sBean == null) {
					Utils.dialogShowNoTitleOk(getActivity(), "支付失败");
				} else if (sBean.resultCode.equals("0")) {
					showSuccessDialog();
					System.out.println(sBean.resultMsg);
				} else {
					Utils.dialogShowNoTitleOk(getActivity(), sBean.resultMsg);
					System.out.println(sBean.resultMsg);
				}
				mLoadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				mLoadingDialog.dismiss();
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
			}
		});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(stringRequest);
	}

	/**
	 * Fetches the user's red-packet total and shows it in yuan, the server sending cents, e.g.
	 * "1500" becomes "15.0".
	 */
	private void getReadPackage() {
		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		// 发送请求，并接收请求的字符串信息
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.redPackage(), new JSONObject(params), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject obj) {
				Log.i("TAG", "redPackage = " + obj.toString());

				ResultBean sBean = new ResultBean();
				sBean = sBean.parseJSON(obj);

				if (sBean == null) {
					System.out.println("请求红包失败");
				} else if (sBean.resultCode.equals("0")) {
					buy_hongbaozong.setText(Double.parseDouble(sBean.redPackageMoney) / 100 + "");
					System.out.println(sBean.resultMsg);
				} else if (sBean.resultCode.equals("1")) {
					System.out.println(sBean.resultMsg);
				}
				mLoadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				mLoadingDialog.dismiss();
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
			}
		});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(stringRequest);

	}

	/**
	 * Null until getPrepareBuy's response parses; the agreement link, trading-password dialog and
	 * SMS dialog all read it.
	 */
	PrepareBuyBean prepareBuyBean;

	// ///////////////////////////验证购买接口////////////////////////////
	private void getPrepareBuy() {

		// 第一次去验证购买，是否是新账户，新账户需要输入账号，老账户直接走密码判断是否重置密码接口
		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", FrameworkApplication.mSharedPUtil.getUserId());// 发送用户ID
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.prepareBuy(), new JSONObject(params), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject obj) {
				Log.e("TAG", "验证购买 = " + obj.toString());
				prepareBuyBean = new PrepareBuyBean();
				prepareBuyBean = prepareBuyBean.parseJSON(obj);
				if (prepareBuyBean != null) {
					// An empty total shows "0.00"; otherwise cents become yuan, e.g. "2550"
					// becomes "25.5".
					if (prepareBuyBean.redPackageAll.equals("")) {
						buy_hongbaozong.setText("0.00");
					} else {
						buy_hongbaozong.setText(Double.parseDouble(prepareBuyBean.redPackageAll) / 100 + "");
					}
					
					// A non-empty bankInfo1 means a bound card: the four input rows are hidden,
					// the masked details are shown, and buy_num switches the buy button to the
					// password path.
					if (prepareBuyBean.bankInfo1 != null && !prepareBuyBean.bankInfo1.equals("")) {
						bank_layout.setVisibility(View.VISIBLE);
						RelativeLayoutname.setVisibility(View.GONE);
						RelativeLayoutidcard.setVisibility(View.GONE);
						RelativeLayoutbank.setVisibility(View.GONE);
						RelativeLayoutbankcard.setVisibility(View.GONE);
						login_bankinfo.setText(prepareBuyBean.bankInfo1);
						login_bankinfo2.setText(prepareBuyBean.bankInfo2);
						buy_num = false;
					}
				}
				
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				// No loading dialog is opened before this request, so the field may still be null
				// here.
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
			}
		});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(stringRequest);

	}

	/**
	 * Asks whether the user has a trading password; the answer decides between setting one and
	 * entering it.
	 */
	private void getSetTradingPwdBool() {

		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", FrameworkApplication.mSharedPUtil.getUserId().toString());// 发送用户ID

		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.setTradingPwdBool(), new JSONObject(params), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				VolleyLog.v("RD:", "判断交易密码Json:" + response.toString());
				System.out.println("判断交易密码Json:" + response.toString());

				ResultBean yzBean = new ResultBean();
				yzBean = yzBean.parseJSON(response);
				// setTradingPwd "0" means no password yet, so the password-setting screen is
				// pushed instead of the entry dialog.
				if (yzBean.setTradingPwd.equals("0")) { // 设置交易密码
					replaceViewToStack(new MoreSetJiaoYiPwd01Fragment());
				} else {
					dialogTradingPwd();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				if (mLoadingDialog != null) {
					mLoadingDialog.dismiss();
				}
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
			}
		});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(stringRequest);

	}

	private void getverifyTradingPwd(String tpd) { // 验证交易密码接口

		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", FrameworkApplication.mSharedPUtil.getUserId().toString());// 发送用户ID
		params.put("pwd", tpd); // 密码

		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.verifyTradingPwd(), new JSONObject(params), new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				VolleyLog.v("RD:", "验证交易密码Json:" + response.toString());
				System.out.println("验证交易密码Json:" + response.toString());

				ResultBean yzBean = new ResultBean();
				yzBean = yzBean.parseJSON(response);
				// A verified password leads into getPayVerifyCode, so a bound account still
				// completes the SMS-code step before payment.
				if (yzBean.resultCode.equals("0")) { // 判断抓取结果
					// 请求支付验证码
					getPayVerifyCode();
				} else {
					Utils.dialogShowNoTitleOk(getActivity(), yzBean.resultMsg);
				}
				mLoadingDialog.dismiss();
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError arg0) {
				VolleyLog.e("Error: ", arg0.getMessage());
				mLoadingDialog.dismiss();
				Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
			}
		});

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(stringRequest);

	}
	
	/**
	 * 通过产品ID获取产品信息
	 */
	private void getPurchaseInfo(){
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		
		// A fresh bean is needed only to call parseJSON on it; the parsed result replaces it.
		mPurchaseInfo = new FinancialDetailsBean();
		
		// 新建volley请求队列
		RequestQueue rQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("productId", mProductId);
		
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(RoDaoAddress.productDetails(), new JSONObject(params),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mLoadingDialog.dismiss();
						System.out.println("购买 =" + response.toString());
						mPurchaseInfo = mPurchaseInfo.parseJSON(response);
						
						buy_productName.setText(mPurchaseInfo.productName);
						buy_predictYearEarnings.setText(mPurchaseInfo.predictYearEarnings);
						buy_maySellMoney.setText(mPurchaseInfo.maySellMoney);
						// The header title is refreshed so it matches the fetched product name.
						headFragment.head_title_tv.setText(mPurchaseInfo.productName);
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！");
					}
				});

		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		rQueue.add(jsonObjectRequest);
	}

}
