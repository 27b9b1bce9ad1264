/*
 * Estimates the return on an investment amount the user enters, using the rate, term and limit
 * strings held in a RecommendBean. initData copies the term into a label when the dialog is built.
 * A click on the compute button reads the amount, checks it against the lower and upper limits,
 * and then either writes an estimate formatted by Utils.getTwoDouble or shows a prompt dialog.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.common.utils.Utils;

public class RecommendCalcDialog extends Dialog implements View.OnClickListener,TextWatcher{

	private ImageView ivClose;
	private EditText etDoller;
	private TextView etDay;
	private TextView tvResult;

	private Context mContext;
	/**
	 * May be null; the compute handler then shows 0.00 instead of calculating.
	 */
	private RecommendBean recommendBean;
	private TextView mComputeBtn;

	

	public RecommendCalcDialog(Activity context,RecommendBean rb) {
		super(context, R.style.style_dialog_address_selector);
		setContentView(R.layout.dialog_jisuanqi);
		this.mContext = context;
		this.recommendBean = rb;
		this.setCancelable(true);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		findViewById();
		setListener();
		initData();
	}

	public void findViewById() {

		ivClose = (ImageView) this.findViewById(R.id.jisuanqi_close);
		etDoller = (EditText) this.findViewById(R.id.edit_jujue);
		etDay = (TextView) this.findViewById(R.id.text_data);
		tvResult = (TextView) this.findViewById(R.id.dialog_shouyi);
		mComputeBtn = (TextView) this.findViewById(R.id.compute_btn);
		
	}

	public void setListener() {
		ivClose.setOnClickListener(this);
		mComputeBtn.setOnClickListener(this);
	}

	public void initData() {
		if(recommendBean!=null){
			// The same investmentTimeLimit string later multiplies the daily return, so the label
			// shows the term that the estimate uses.
			etDay.setText(recommendBean.investmentTimeLimit);
		}
	}

	public void show() {
		super.show();
	}

	public void close() {
	}

	public void dismiss() {
		super.dismiss();
	}
	
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jisuanqi_close:
				this.dismiss();
				break;
			case R.id.compute_btn:
				String moneyText = etDoller.getText().toString();
				if (moneyText.equals("")) {
					Utils.dialogShowNoTitleOk(mContext, "请输入需要计算的投资金额").show();
					return;
				}
				// Checked before any parsing, so a missing bean or an empty lowMoney ends with
				// 0.00 rather than reaching Integer.parseInt.
				if(recommendBean==null||TextUtils.isEmpty(recommendBean.lowMoney)){
					tvResult.setText("0.00");
					return;
				}
				// Read as a double, so "12.5" and amounts beyond the int range are checked too.
				double amount  = Double.parseDouble(moneyText);
				// Both limits are integer-divided by 100 before the comparison, so a lowMoney of
				// "100050" becomes 1000 and the remainder is dropped; an amount equal to either
				// limit counts as in range.
				if(amount>=Integer.parseInt(recommendBean.lowMoney)/100&&amount<=Integer.parseInt(recommendBean.maySellMonty)/100){
					// Example: an amount of 10000 with predictYearEarnings "45" gives 10000 * 45 /
					// 10 * 0.01 / 365 ≈ 1.2329 per day, and with investmentTimeLimit "90" the term
					// return is about 110.96.
					Double dailyReturn =   amount * Double.parseDouble(recommendBean.predictYearEarnings) /10 * 0.01/365;
					Double termReturn = dailyReturn * Long.parseLong(recommendBean.investmentTimeLimit);
					tvResult.setText(Utils.getTwoDouble(termReturn));
				}else if(amount<Integer.parseInt(recommendBean.lowMoney)/100){
					Utils.dialogShowNoTitleOk(mContext, "您输入的金额小于起投金额,请重新输入").show();
				}else if(amount>Integer.parseInt(recommendBean.maySellMonty)/100){
					Utils.dialogShowNoTitleOk(mContext, "您输入的金额大于可购买金额,请重新输入").show();
				}
				break;

			default:
				break;
		}
		 
	}
	

}
