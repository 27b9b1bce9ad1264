/*
 * Collects the first entry of a six-character trading password and hands it to the confirmation
 * step. Every text change in the input field is mirrored character by character into six display
 * boxes by setPassword. Tapping any box refocuses the field and raises the soft keyboard. When the
 * field reaches exactly six characters, a MoreSetJiaoYiPwd03Fragment is built with the password
 * under "pwd" and pushed with replaceViewToStack. The "more_update_jiaoyi_pwd" argument, read in
 * initView, selects the title text and decides whether "Buy_type" or the update flag is forwarded.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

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

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

//设置交易密码（第2步）
public class MoreSetJiaoYiPwd02Fragment extends BaseNoBottomFragment {

	TextView next_button;
	EditText input_tradingPwd;
	TextView trading_tip;
	TextView cancle;
	/**
	 * Value of the "more_update_jiaoyi_pwd" argument; null or empty selects the set-password flow,
	 * anything else selects the modify flow with changed titles.
	 */
	private String mMoreUpdate;
	private View view;
	/**
	 * Six boxes that each show one character of the typed password, payBox1 holding index 0
	 * through payBox6 holding index 5.
	 */
	private TextView payBox1;
	private TextView payBox2;
	private TextView payBox3;
	private TextView payBox4;
	private TextView payBox5;
	private TextView payBox6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_setnewpwd, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		// Arguments may be absent, in which case mMoreUpdate stays null and the set-password flow
		// is used.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mMoreUpdate = bundle.getString("more_update_jiaoyi_pwd");
		}
		trading_tip = (TextView) view.findViewById(R.id.trading_tip);
		input_tradingPwd = (EditText) view.findViewById(R.id.more_insert_setpwd);
		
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
		//调启软件盘
		input_tradingPwd.setFocusable(true);
		// The field must be focusable in touch mode and hold focus before showKeyBoard, so
		// keystrokes land in it as soon as the screen opens.
		input_tradingPwd.setFocusableInTouchMode(true);
		input_tradingPwd.requestFocus();
		String str = input_tradingPwd.getText().toString();
		// Moves the cursor after any existing text so new digits append; skipped on empty text,
		// where there is nothing to move past.
		if(!TextUtils.isEmpty(str)){
			input_tradingPwd.setSelection(str.length());
		}
		Utils.showKeyBoard(getActivity(), input_tradingPwd);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		input_tradingPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The boxes are refreshed before the length check, so the sixth box is already
				// filled when the next step is pushed.
				setPassword(s.toString());
				// Navigation happens on the sixth character without a confirm button; e.g. typing
				// "12345" only fills five boxes, and the next digit pushes step 3.
				if(input_tradingPwd.getText().length() == 6){
					
					// The set flow passes the password plus "Buy_type" from this fragment's own
					// arguments; the modify flow passes the password plus the update flag instead.
					if(TextUtils.isEmpty(mMoreUpdate)){
						Bundle bundle = new Bundle();
						MoreSetJiaoYiPwd03Fragment mm = new MoreSetJiaoYiPwd03Fragment();
						bundle.putString("pwd", input_tradingPwd.getText().toString());
						bundle.putString("Buy_type", getArguments().getString("Buy_type"));
						mm.setArguments(bundle);
						MoreSetJiaoYiPwd02Fragment.this.replaceViewToStack(mm );
					}else {
						MoreSetJiaoYiPwd03Fragment mm = new MoreSetJiaoYiPwd03Fragment();
						Bundle bundle = new Bundle();
						bundle.putString("pwd", input_tradingPwd.getText().toString());
						bundle.putString("more_update_jiaoyi_pwd", mMoreUpdate);
						mm.setArguments(bundle);
						MoreSetJiaoYiPwd02Fragment.this.replaceViewToStack(mm );
					}
					
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment, OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "设置交易密码", View.GONE, clickListener);
		// Relies on trading_tip having been found in initView; in the modify flow the title and
		// tip text are replaced after setTitle.
		if(!TextUtils.isEmpty(mMoreUpdate)){
			headFragment.head_title_tv.setText("修改交易密码");
			trading_tip.setText("设置交易密码");
		}
	}

	/**
	 * Shared by all six boxes; repeats the focus and keyboard steps of initView so a tap on any
	 * box reopens input.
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
	 * Fills the first n boxes with characters 0..n-1 of pwd and clears the rest, for n from 0 to
	 * 6; e.g. "483" gives 4, 8, 3 and three empty boxes. Longer strings match no branch and leave
	 * the boxes as they were.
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
}
