/*
 * Bank card editing screen. Fields are prefilled from intent extras and the stored phone number,
 * checked in order on confirm, and returned to the caller with result code 2. Tapping the bank
 * name opens ProductBanKListActivity for a result, and onActivityResult writes the chosen name
 * back. sendBankInfo posts the fields as a JSON body through Volley behind a loading dialog, which
 * both the success and error listeners dismiss.
 */
package com.welmenix.bocop.caipiao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.code.activity.ProductBanKListActivity;
import com.welmenix.bocop.caipiao.code.bean.NoticeBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyCardActivity extends Activity implements View.OnClickListener {
	/**
	 * Loading dialog built by Utils.dialogShow in sendBankInfo and dismissed from both network
	 * callbacks.
	 */
	private Dialog mLoadingDialog;
	private EditText modify_holder_cardName;// 姓名
	private EditText modify_holder_cardnum;// 身份证号
	private EditText modify_bank_num;// 储蓄卡号
	private TextView modify_input_bankName;// 银行名
	private EditText modify_bank_phone;// 手机号
	private Button modify_confirm;// 确定
	private ImageView modify_chikatanhao;// 持卡提示
	private ImageView modify_kahaocanle;// 清空卡号
	private ImageView modify_shoujitanhao;
	private ImageView modify_shenfentanhao;
	private TextView head_title_tv;// 头部内容
	private TextView head_back_iv;// 返回按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_card);
		// initView must run first, because initData and setListener use the views it looks up.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		head_back_iv = (TextView) findViewById(R.id.head_back_iv);// 返回
		modify_holder_cardName = (EditText) findViewById(R.id.modify_holder_cardName);// 姓名
		modify_holder_cardnum = (EditText) findViewById(R.id.modify_holder_cardNum);// 身份证号
		modify_bank_num = (EditText) findViewById(R.id.modify_bank_num);// 卡号
		modify_input_bankName = (TextView) findViewById(R.id.modify_bank_Name);// 银行名
		modify_chikatanhao = (ImageView) findViewById(R.id.modify_chikatanhao);// 持卡提示
		modify_kahaocanle = (ImageView) findViewById(R.id.modify_kahaocanle);
		modify_shoujitanhao = (ImageView) findViewById(R.id.modify_shoujitanhao);
		modify_shenfentanhao = (ImageView) findViewById(R.id.modify_shenfentanhao);
		modify_confirm = (Button) findViewById(R.id.modify_confirm);
		modify_bank_phone = (EditText) findViewById(R.id.modify_holder_phone);
	}

	private void initData() {
		Intent it = getIntent();
		if (it != null) {
			// A missing extra gives null, which setText shows as an empty field.
			modify_bank_num.setText(it.getStringExtra("cardNo"));
			modify_holder_cardName.setText(it.getStringExtra("cardHolderName"));
			modify_holder_cardnum.setText(it.getStringExtra("cardHolderId"));
			modify_input_bankName.setText(it.getStringExtra("bankName"));
			// The phone number comes from FrameworkApplication.mSharedPUtil rather than from the
			// intent.
			modify_bank_phone.setText(FrameworkApplication.mSharedPUtil
					.getPhoneNum());
		}
	}

	/**
	 * Each view registered here needs a matching case in onClick; an id with no case falls to the
	 * empty default.
	 */
	private void setListener() {
		head_back_iv.setOnClickListener(this);
		modify_chikatanhao.setOnClickListener(this);
		modify_kahaocanle.setOnClickListener(this);
		modify_shoujitanhao.setOnClickListener(this);
		modify_confirm.setOnClickListener(this);
		modify_input_bankName.setOnClickListener(this);
		modify_shenfentanhao.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back_iv:
			finish();
			break;
		case R.id.modify_chikatanhao:
			// 持卡提示
			Utils.dialogShowNoTitleOk(this,
					"为保证账户资金安全，只能绑定持卡人本人的银行储蓄卡。");
			break;
		case R.id.modify_kahaocanle:
			// 清空卡号
			modify_bank_num.setText("");
			break;
		case R.id.modify_shoujitanhao:
			// 手机弹出提示
			Utils.dialogShowNoTitleModifyBank(this, "", null);
			break;
		case R.id.modify_confirm:
			// 确定
			if (modify_holder_cardName.getText().toString().equals("")) {
				Utils.dialogShowNoTitleOk(this, "请输入姓名");
				break;
			}
			if (modify_holder_cardnum.equals("")
					|| modify_holder_cardnum.length() < 16) {
				Utils.dialogShowNoTitleOk(this, "您输入的身份证号有误，请重新输入");
				break;
			}
			if (modify_bank_num.equals("") || modify_bank_num.length() < 11) {
				Utils.dialogShowNoTitleOk(this, "您输入的银行卡号有误，请重新输入");
				break;
			}
			if (modify_input_bankName.equals("")
					|| modify_input_bankName.length() < 2) {
				Utils.dialogShowNoTitleOk(this, "您输入的银行名有误，请重新输入");
				break;
			}
			// Any phone text of two or more characters passes.
			if (modify_bank_phone.equals("") || modify_bank_phone.length() < 2) {
				Utils.dialogShowNoTitleOk(this, "您输入的手机号有误，请重新输入");
				break;
			}
			// The result uses the same keys that initData reads, plus phone, so the caller can
			// read back every edited value.
			Intent it = new Intent();
			it.putExtra("phone", modify_bank_phone.getText().toString());
			it.putExtra("cardNo", modify_bank_num.getText().toString());
			it.putExtra("bankName",
					modify_input_bankName.getText().toString());
			it.putExtra("cardHolderId", modify_holder_cardnum.getText()
					.toString());
			it.putExtra("cardHolderName", modify_holder_cardName.getText()
					.toString());
			// Callers must test for result code 2; the back button finishes without setting a
			// result.
			setResult(2, it);
			finish();
			break;
		case R.id.modify_bank_Name:
			Intent intent = new Intent(ModifyCardActivity.this,
					ProductBanKListActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.modify_shenfentanhao:
			// This icon clears the ID number field, as modify_kahaocanle clears the card number.
			modify_holder_cardnum.setText("");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent replaces the bank name with its bank extra, whatever the request or
		// result code. A picker that returns no data leaves the field unchanged.
		if (data != null) {
			modify_input_bankName.setText(data.getStringExtra("bank"));
		}
	}

	/**
	 * 提交银行卡信息
	 */
	private void sendBankInfo() {
		// 初始化对话框
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, this, "");
		// Shown before the request is queued; each callback below dismisses it.
		mLoadingDialog.show();
		// 访问服务器
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = new HashMap<String, String>();
		map.put("cardNo", modify_holder_cardnum.getText().toString());
		map.put("bankName", modify_input_bankName.getText().toString());
		map.put("cardHolderName", modify_holder_cardName.getText().toString());
		map.put("cardHolderId", modify_bank_num.getText().toString());

		// Because a body is given and no method is set, JsonObjectRequest sends this as a POST.
		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.sendBankInfo(), new JSONObject(map),
				new Response.Listener<JSONObject>() {
					@SuppressLint("NewApi")
					@Override
					public void onResponse(JSONObject response) {
						Log.e("TAG", "property = " + response.toString());
						NoticeBean nBean = new NoticeBean();
						nBean = nBean.parseJSON(response);
						// Result code "0" means success: the server message is shown, result 2 is
						// set without data and the screen closes. Any other code shows the message
						// and keeps the form open.
						if (nBean.resultCode.equals("0")) {
							Utils.dialogShowNoTitleOk(ModifyCardActivity.this,
									nBean.resultMsg).show();
							getIntent();
							ModifyCardActivity.this.setResult(2);
							finish();
						} else {
							Utils.dialogShowNoTitleOk(ModifyCardActivity.this,
									nBean.resultMsg);
						}
						mLoadingDialog.dismiss();
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						// On failure the loading dialog is dismissed first, then a generic retry
						// message is shown.
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(ModifyCardActivity.this,
								"连接服务器失败请稍后重试");
					}
				});
		// 设置重试机制，10秒超时，重试1次
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// With a backoff multiplier of 1.0, the timeout for the single retry grows from 10000 ms
		// to 10000 + 10000 × 1.0 = 20000 ms.
		requestQueue.add(stringRequest);
	}
}
