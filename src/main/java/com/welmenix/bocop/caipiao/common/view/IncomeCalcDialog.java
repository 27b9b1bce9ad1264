/*
 * Estimates the earnings on an amount the user types, using the profit value and day count of a
 * PurchaseInfo, inside a cancelable dialog. The constructor inflates the layout, looks up the
 * views and wires the close and compute buttons. It also fills in the day count and a 0.00 result,
 * so purchaseInfo must already be non-null. Pressing compute reads the amount, applies the formula
 * and formats the result to two decimals through Utils.getTwoDouble.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.common.utils.Utils;

public class IncomeCalcDialog extends Dialog implements View.OnClickListener, TextWatcher{
	
	private ImageView ivClose;
	private EditText etDoller;
	private TextView etDay;
	private TextView tvResult,mComputeBtn;
	
	private Context mContext;
	private final float CONSTANT = (float) 0.0008;
	private PurchaseInfo purchaseInfo;
	
	public IncomeCalcDialog(Activity context,PurchaseInfo purchaseInfo) {
		super(context, R.style.style_dialog_address_selector);
		setContentView(R.layout.dialog_jisuanqi);
		mContext = context;
		this.purchaseInfo = purchaseInfo;
		setCancelable(true);
		// The keyboard opens with the dialog.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		findViewById();
		setListener();
		initData();
		
	}
	
	public void findViewById(){
		ivClose = (ImageView) findViewById(R.id.jisuanqi_close);
		etDoller = (EditText) findViewById(R.id.edit_jujue);
		etDay = (TextView) findViewById(R.id.text_data);
		tvResult = (TextView) findViewById(R.id.dialog_shouyi);
		mComputeBtn=(TextView) findViewById(R.id.compute_btn);
	}

	public void setListener(){
		ivClose.setOnClickListener(this);
		mComputeBtn.setOnClickListener(this);
	}
	
	public void initData(){
		// The compute step later parses this same day count with Integer.parseInt, so it must be a
		// whole number.
		etDay.setText(purchaseInfo.getDays());
		tvResult.setText("0.00");
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public void close(){
		
	}
	
	/**
	 * Centres the window at fractions of the display size; 0.6 and 0.2 on a 1080x1920 display give
	 * 648x384 pixels.
	 */
	public void setWindowSize(float scaleWidth,float scaleHeight){
		Window window = getWindow(); 
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		Display	d= getWindow().getWindowManager().getDefaultDisplay();
		layoutParams.height = (int) (d.getHeight()*scaleHeight);
		layoutParams.width = (int) (d.getWidth()*scaleWidth);
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (Integer.parseInt(s.toString()) > Integer.parseInt(purchaseInfo.getAllEarnings())) {
			etDoller.setText(purchaseInfo.getAllEarnings());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void onClick(View v) {	
		switch (v.getId()) {
		case R.id.jisuanqi_close:
			dismiss();
			break;
		case R.id.compute_btn:
			String moneyText = etDoller.getText().toString();
			// Without a profit value the result resets to 0.00 and no calculation runs.
			if(purchaseInfo == null || TextUtils.isEmpty(purchaseInfo.getProfit())){
				tvResult.setText("0.00");
				break;
			}
			// An empty amount leaves the previous result in place; non-numeric text makes
			// parseDouble throw NumberFormatException.
			if (moneyText.length() > 0) {
				double money = Double
				.parseDouble(moneyText);
				// Computes profit × money / 1000 × days / 365; profit 45, money 10000 and 30 days
				// give 450 × 30 / 365 ≈ 36.99.
				double yjsyMoney = Double.parseDouble(purchaseInfo.getProfit())*money/10/100*Integer.parseInt(purchaseInfo.getDays())/365;
				tvResult.setText(Utils.getTwoDouble(yjsyMoney));
			}
			break;
		}
		
	}
}
