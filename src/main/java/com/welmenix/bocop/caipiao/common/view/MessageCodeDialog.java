/*
 * Shows a dialog where the user types a code of up to six characters into one EditText, while six
 * separate TextViews each echo one character of it. The constructor sets the layout, then binds
 * views, then attaches listeners, and that order matters because id lookups find nothing before
 * the layout is set. Each text change goes through onTextChanged into updateUi, which redraws all
 * six boxes, and tapping a box or the input area moves focus and the keyboard to the entry field.
 * The caller supplies the confirm handler, fills the labels through the four setters and reads the
 * entry back through getCode.
 */
package com.welmenix.bocop.caipiao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.utils.Utils;

public class MessageCodeDialog extends Dialog implements View.OnClickListener,TextWatcher{
	
	
	private TextView mConfirm;
	private TextView mCancel;
	/**
	 * Public, so callers can reach the field directly; getCode reads the same view.
	 */
	public EditText mInputCode;
	private TextView mPayBox1, mPayBox2, mPayBox3, mPayBox4, mPayBox5, mPayBox6;
	private LinearLayout mInputLayout;
	private ImageView mDismiss;
	/**
	 * Supplied by the caller and attached only to the confirm button; this class never calls it
	 * itself.
	 */
	private View.OnClickListener mConfirmListener;
	private Context mContext;
	private TextView mMoney;
	private TextView mBank;
	private TextView mTestCode_phone;
	private TextView mTest_code_product;

	public MessageCodeDialog(Context context,View.OnClickListener confirmListener) {
		super(context, R.style.style_dialog_address_selector);
		setContentView(R.layout.dialog_testcode);
		this.mContext = context;
		this.mConfirmListener = confirmListener;
		this.setCancelable(true);
		// ALWAYS_VISIBLE asks the window to show the soft keyboard as soon as it takes focus, so
		// typing can start without tapping a box first.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		findViewById();
		setListener();
		initData();
	}

	/**
	 * Overloads Dialog.findViewById(int) with a no-argument version; the calls inside resolve to
	 * the framework lookup by id and need setContentView to have run first.
	 */
	public void findViewById() {
		mInputLayout = (LinearLayout) this.findViewById(R.id.input_pwd_layout);
		mInputCode = (EditText) this.findViewById(R.id.textcode_data);
		mPayBox1 = (TextView) this.findViewById(R.id.pay_box1);
		mPayBox2 = (TextView) this.findViewById(R.id.pay_box2);
		mPayBox3 = (TextView) this.findViewById(R.id.pay_box3);
		mPayBox4 = (TextView) this.findViewById(R.id.pay_box4);
		mPayBox5 = (TextView) this.findViewById(R.id.pay_box5);
		mPayBox6 = (TextView) this.findViewById(R.id.pay_box6);
		mDismiss = (ImageView) this.findViewById(R.id.jisuanqi_close);
		mConfirm = (TextView) this.findViewById(R.id.dialog_ok);
		mCancel = (TextView) this.findViewById(R.id.dialog_quxiao);
		mMoney = (TextView) this.findViewById(R.id.test_code_money);
		mBank = (TextView) this.findViewById(R.id.test_code_bank);
		mTestCode_phone = (TextView) this.findViewById(R.id.testCode_phone);
		mTest_code_product = (TextView) this.findViewById(R.id.test_code_product);
	}

	public void setListener() {
		mInputLayout.setOnClickListener(this);
		mPayBox1.setOnClickListener(this);
		mPayBox2.setOnClickListener(this);
		mPayBox3.setOnClickListener(this);
		mPayBox4.setOnClickListener(this);
		mPayBox5.setOnClickListener(this);
		mPayBox6.setOnClickListener(this);
		mInputCode.addTextChangedListener(this);
		mDismiss.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		// The confirm button gets the external listener instead of this, so onClick below never
		// sees its id and any dismiss after confirming is up to the caller.
		mConfirm.setOnClickListener(mConfirmListener);

	}

	public void initData() {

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
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s holds the full current text, not just the change, so each keystroke or deletion
		// redraws every box from scratch.
		updateUi(s.length(), s.toString());
		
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
		case R.id.pay_box1:
		case R.id.pay_box2:
		case R.id.pay_box3:
		case R.id.pay_box4:
		case R.id.pay_box5:
		case R.id.pay_box6:
		// Any box or the surrounding layout redirects to the single EditText, because the boxes
		// are plain TextViews that take no input themselves.
		case R.id.input_pwd_layout:
			mInputCode.setFocusable(true);
			mInputCode.setFocusableInTouchMode(true);
			mInputCode.requestFocus();
			String code = mInputCode.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				// Puts the cursor after the last character so further typing appends rather than
				// inserting mid-code; empty text is skipped because position 0 is already the end.
				mInputCode.setSelection(code.length());
			}
			Utils.showKeyBoard(mContext, mInputCode);
			break;
		case R.id.dialog_quxiao:
			dismiss();
			break;
		default:
			break;
		}
		 
	}
	
	/**
	 * Writes character i of code into box i+1 and clears every box past the length; for "4821"
	 * boxes one to four show 4, 8, 2 and 1 and boxes five and six become empty. A length above six
	 * matches no branch, so the boxes keep what they last showed.
	 */
	private void updateUi(int length, String code) {
		if (length == 0) {
			mPayBox1.setText("");
			mPayBox2.setText("");
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
		} else if (length == 1) {
			// With length one the whole string is that single character, so no substring is
			// needed.
			mPayBox1.setText(code);
			mPayBox2.setText("");
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
		} else if (length == 2) {
			mPayBox1.setText(code.substring(0, 1));
			mPayBox2.setText(code.substring(1, 2));
			mPayBox3.setText("");
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
		} else if (length == 3) {
			mPayBox1.setText(code.substring(0, 1));
			mPayBox2.setText(code.substring(1, 2));
			mPayBox3.setText(code.substring(2, 3));
			mPayBox4.setText("");
			mPayBox5.setText("");
			mPayBox6.setText("");
		} else if (length == 4) {
			mPayBox1.setText(code.substring(0, 1));
			mPayBox2.setText(code.substring(1, 2));
			mPayBox3.setText(code.substring(2, 3));
			mPayBox4.setText(code.substring(3, 4));
			mPayBox5.setText("");
			mPayBox6.setText("");
		} else if (length == 5) {
			mPayBox1.setText(code.substring(0, 1));
			mPayBox2.setText(code.substring(1, 2));
			mPayBox3.setText(code.substring(2, 3));
			mPayBox4.setText(code.substring(3, 4));
			mPayBox5.setText(code.substring(4, 5));
			mPayBox6.setText("");
		} else if (length == 6) {
			mPayBox1.setText(code.substring(0, 1));
			mPayBox2.setText(code.substring(1, 2));
			mPayBox3.setText(code.substring(2, 3));
			mPayBox4.setText(code.substring(3, 4));
			mPayBox5.setText(code.substring(4, 5));
			mPayBox6.setText(code.substring(5, 6));
		}
	}
	
	/**
	 * Reads this dialog's code field.
	 */
	public String getCode(){
		// Returns the raw entry, which may be shorter than six characters or empty; no length
		// check is done here.
		return mInputCode.getText().toString();
	}
	
	public void setMoney(String money){
		this.mMoney.setText(money);
	}
	
	public void setBank(String bank){
		this.mBank.setText(bank);
	}
	
	public void setPhone(String phone){
		this.mTestCode_phone.setText(phone);
	}
	
	public void setProduct(String product){
		this.mTest_code_product.setText(product);
	}

}
