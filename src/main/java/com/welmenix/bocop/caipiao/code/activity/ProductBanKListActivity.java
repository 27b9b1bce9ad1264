/*
 * Shows the supported card banks and returns the one tapped to the caller. The fourteen bank rows
 * and the back control all use this activity as their click listener. onClick maps the view id to
 * a bank display name, stores it under the "bank" extra of the launching intent, sets result code
 * 1 and finishes. initView must run before setListener and before any click, because both use the
 * views and the intent that initView fills in.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;

/**
 * 选择持卡银行
 */

public class ProductBanKListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * These are clickable rows, one per bank, and each row's id picks the name that onClick
	 * returns.
	 */
	private LinearLayout bank_pufa,bank_xingye,bank_guangfa,bank_pingan,bank_huaxia,bank_guangda,bank_minsheng;
	private LinearLayout bank_gongshang,bank_nongye,bank_zhongguo,bank_jianshe,bank_zhaoshang,bank_jiaotong,bank_zhongxin;
	/**
	 * The back control is a TextView and closes the screen without setting a result.
	 */
	private TextView head_back_iv;
	/**
	 * This holds the intent that started this activity, reused as the result data. It is assigned
	 * in initView, so onClick depends on initView having run.
	 */
	private Intent intent;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This only inflates the layout; the views are looked up in initView and get their
		// listeners in setListener.
		setContentView(R.layout.fragment_bank_support);
	}
	
	@Override
	public void onClick(View v) {
		// Ids not listed below match no case and do nothing.
		switch (v.getId()) {
		case R.id.head_back_iv:
			// This finishes without setResult, so the caller receives the default canceled result.
			finish();
			break;
		case R.id.bank_gongshang:
			// putExtra returns the same intent, so the caller gets the launching extras plus
			// "bank". For example, tapping bank_gongshang returns resultCode 1 with that bank's
			// name under "bank", and every branch below follows the same pattern with its own
			// name.
			setResult(1,intent.putExtra("bank", "工商银行"));
			finish();
			break;
		case R.id.bank_nongye:
			setResult(1,intent.putExtra("bank", "农业银行"));
			finish();
			break;
		case R.id.bank_zhongguo:
			setResult(1,intent.putExtra("bank", "中国银行"));
			finish();
			break;
		case R.id.bank_jianshe:
			setResult(1,intent.putExtra("bank", "建设银行"));
			finish();
			break;
		case R.id.bank_zhaoshang:
			setResult(1,intent.putExtra("bank", "招商银行"));
			finish();
			break;
		case R.id.bank_jiaotong:
			setResult(1,intent.putExtra("bank", "交通银行"));
			finish();
			break;
		case R.id.bank_zhongxin:
			setResult(1,intent.putExtra("bank", "中信银行"));
			finish();
			break;
		case R.id.bank_pufa:
			setResult(1,intent.putExtra("bank", "浦发银行"));
			finish();
			break;
		case R.id.bank_xingye:
			setResult(1,intent.putExtra("bank", "兴业银行"));
			finish();
			break;
		case R.id.bank_guangfa:
			setResult(1,intent.putExtra("bank", "广发银行"));
			finish();
			break;
		case R.id.bank_pingan:
			setResult(1,intent.putExtra("bank", "平安银行"));
			finish();
			break;
		case R.id.bank_huaxia:
			setResult(1,intent.putExtra("bank", "华夏银行"));
			finish();
			break;
		case R.id.bank_guangda:
			setResult(1,intent.putExtra("bank", "光大银行"));
			finish();
			break;
		case R.id.bank_minsheng:
			setResult(1,intent.putExtra("bank", "民生银行"));
			finish();
			break;
		} 
	}

	/*
	 * 初始化View
	 */
	@Override
	protected void initView() {
		// The intent is kept so onClick can attach the chosen bank to it.
		intent = this.getIntent();
		bank_gongshang = (LinearLayout)findViewById(R.id.bank_gongshang);
		bank_nongye = (LinearLayout) findViewById(R.id.bank_nongye);
		bank_zhongguo = (LinearLayout) findViewById(R.id.bank_zhongguo);
		bank_jianshe = (LinearLayout) findViewById(R.id.bank_jianshe);
		bank_zhaoshang = (LinearLayout) findViewById(R.id.bank_zhaoshang);
		bank_jiaotong = (LinearLayout) findViewById(R.id.bank_jiaotong);
		bank_zhongxin = (LinearLayout) findViewById(R.id.bank_zhongxin);

		bank_pufa = (LinearLayout) findViewById(R.id.bank_pufa);
		bank_xingye = (LinearLayout) findViewById(R.id.bank_xingye);
		bank_guangfa = (LinearLayout) findViewById(R.id.bank_guangfa);
		bank_pingan = (LinearLayout) findViewById(R.id.bank_pingan);
		bank_huaxia = (LinearLayout) findViewById(R.id.bank_huaxia);
		bank_guangda = (LinearLayout) findViewById(R.id.bank_guangda);
		bank_minsheng = (LinearLayout) findViewById(R.id.bank_minsheng);
		// Each cast must match the layout: the back view is a TextView and the bank rows are
		// LinearLayouts.
		head_back_iv=(TextView)findViewById(R.id.head_back_iv);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		// This needs initView to have run first, or a row field is still null and this call throws
		// NullPointerException.
		bank_gongshang.setOnClickListener(this);
		bank_nongye.setOnClickListener(this);
		bank_zhongguo.setOnClickListener(this);
		bank_jianshe.setOnClickListener(this);
		bank_zhaoshang.setOnClickListener(this);
		bank_jiaotong.setOnClickListener(this);
		bank_zhongxin.setOnClickListener(this);

		bank_pufa.setOnClickListener(this);
		bank_xingye.setOnClickListener(this);
		bank_guangfa.setOnClickListener(this);
		bank_pingan.setOnClickListener(this);
		bank_huaxia.setOnClickListener(this);
		bank_guangda.setOnClickListener(this);
		bank_minsheng.setOnClickListener(this);
		head_back_iv.setOnClickListener(this);
	}
	
}
