/*
 * Collects a six-character trading password in one EditText, echoing it one character per box into
 * six TextViews, and shows bank, product and money labels that the caller fills through setters.
 * The main constructor sets the layout, binds views and attaches listeners in that order. Each
 * text change goes through onTextChanged into updateUi, and tapping a box moves focus and the
 * keyboard to the input field. Confirmation is handled by a listener the caller passes in, and the
 * caller then reads the entry through the static getCode. Because the EditText sits in a static
 * field, getCode and any outside access see the field of the most recent instance that bound its
 * views.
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
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.utils.Utils;

public class TradingPwdDialog extends Dialog implements View.OnClickListener,TextWatcher{
	
	
	private TextView password_confirm;
	private TextView mCancel;
	/**
	 * Static and public: each instance that runs findViewById overwrites it, so with two dialogs
	 * alive both read the later one's field.
	 */
	public static EditText mInputCode;
	private TextView mPayBox1, mPayBox2, mPayBox3, mPayBox4, mPayBox5, mPayBox6;
	private ImageView mDismiss;
	private View.OnClickListener mConfirmListener;
	private Context mContext;
	private TextView mMoney;
	private TextView mBank;
	private TextView mProduct;
	private TextView mInputmoney;
	private TextView mRealitymoney;
	private TextView mRedmoney;
	private View.OnClickListener mCancelListener;

	public TradingPwdDialog(Context context,View.OnClickListener confirmListener) {
		super(context, R.style.style_dialog_address_selector);
		setContentView(R.layout.trading_pwd_dialog);
		this.mContext = context;
		this.mConfirmListener = confirmListener;
		this.setCancelable(true);
		// ALWAYS_VISIBLE asks the window to bring up the soft keyboard when it gains focus, so
		// password entry can begin at once.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
		findViewById();
		setListener();
		initData();
	}


	/**
	 * Calls the plain Dialog constructor and stores only the keyboard context; no layout is set
	 * and no views are bound, so the setters and updateUi have no views of their own on such an
	 * instance.
	 */
	public TradingPwdDialog(Context context, Context keyboardContext) {
		super(context);
		mContext=keyboardContext;
	}


	/**
	 * Overloads Dialog.findViewById(int); the id lookups inside need the layout from
	 * setContentView, which the main constructor sets first.
	 */
	public void findViewById() {
		mInputCode = (EditText) this.findViewById(R.id.password_edit);
		mPayBox1 = (TextView) this.findViewById(R.id.pay_box1);
		mPayBox2 = (TextView) this.findViewById(R.id.pay_box2);
		mPayBox3 = (TextView) this.findViewById(R.id.pay_box3);
		mPayBox4 = (TextView) this.findViewById(R.id.pay_box4);
		mPayBox5 = (TextView) this.findViewById(R.id.pay_box5);
		mPayBox6 = (TextView) this.findViewById(R.id.pay_box6);
		mDismiss = (ImageView) this.findViewById(R.id.trading_dialog_close);
		password_confirm = (TextView) this.findViewById(R.id.password_confirm);
		mCancel = (TextView) this.findViewById(R.id.password_cancel);
		mBank = (TextView) this.findViewById(R.id.test_code_bank);
		mProduct = (TextView) this.findViewById(R.id.test_code_product);
		mInputmoney = (TextView) this.findViewById(R.id.test_code_inputmoney);
		mRealitymoney = (TextView) this.findViewById(R.id.testCode_realitymoney);
		mRedmoney = (TextView) this.findViewById(R.id.test_code_redmoney);
	}

	public void setListener() {
		mInputCode.addTextChangedListener(this);
		mPayBox1.setOnClickListener(this);
		mPayBox2.setOnClickListener(this);
		mPayBox3.setOnClickListener(this);
		mPayBox4.setOnClickListener(this);
		mPayBox5.setOnClickListener(this);
		mPayBox6.setOnClickListener(this);
		mDismiss.setOnClickListener(this);
		mCancel.setOnClickListener(this);
		// The confirm button takes the caller's listener instead of this, so onClick never handles
		// its id and any dismiss after confirming is up to the caller.
		password_confirm.setOnClickListener(mConfirmListener);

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
		// s is the whole current text, so every insertion or deletion redraws all six boxes.
		updateUi(s.length(), s.toString());
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pay_box1:
		case R.id.pay_box2:
		case R.id.pay_box3:
		case R.id.pay_box4:
		case R.id.pay_box5:
		case R.id.pay_box6:
		case R.id.input_pwd_layout:
			// The two focusable calls make sure the field can accept focus before requestFocus
			// asks for it.
			mInputCode.setFocusable(true);
			mInputCode.setFocusableInTouchMode(true);
			mInputCode.requestFocus();
			String code = mInputCode.getText().toString();
			if (!TextUtils.isEmpty(code)) {
				// Moves the cursor to the end so new characters append to the password; empty text
				// is skipped because position 0 is already the end.
				mInputCode.setSelection(code.length());
			}
			// Utils.showKeyBoard receives mContext, which for the second constructor is the
			// separate keyboard context.
			Utils.showKeyBoard(mContext, mInputCode);
			break;
		case R.id.trading_dialog_close:
			this.dismiss();
			break;
		case R.id.password_cancel:
			this.dismiss();
			break;
		default:
			break;
		}
		 
	}
	
	/**
	 * Box i+1 shows character i and boxes beyond the length are cleared; "73" shows 7 and 3 in the
	 * first two boxes and empties the other four. Lengths above six match no branch, so the boxes
	 * keep their last content.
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
	 * Static, so it can be called without an instance; it returns the text of the last bound
	 * field, which may be shorter than six characters or empty.
	 */
	public static String getCode(){
		return mInputCode.getText().toString();
	}
	
	public void setBank(String bank){
		this.mBank.setText(bank);
	}
	
	public void setProduct(String product){
		this.mProduct.setText(product);
	}
	public void setInputMoney(String inputmoney){
		this.mInputmoney.setText(inputmoney);
	}
	public void setRedMoney(String redmoney){
		this.mRedmoney.setText(redmoney);
	}
	public void setRealitymoney(String realitymoney){
		this.mRealitymoney.setText(realitymoney);
	}

}
