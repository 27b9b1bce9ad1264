/*
 * Text watcher that regroups an EditText's digits as 3-4-4, separated by spaces, after every edit.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入格式化为 3-4-4，以空格分隔，如 "138 1234 5678"
 */
public class PhoneTextWatcher implements TextWatcher {

	private EditText editText;

	public PhoneTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Spaces are stripped first, so formatted text and newly typed digits are regrouped the
		// same way: "13812345678" becomes "138 1234 5678". There is no length limit, so a twelfth
		// digit stays in the last group.
		String phone = s.toString().replace(" ", "");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < phone.length(); i++) {
			if (i == 3 || i == 7) {
				sb.append(' ');
			}
			sb.append(phone.charAt(i));
		}
		// 已是格式化后的内容时不再设置，避免循环
		if (!sb.toString().equals(s.toString())) {
			// setText fires afterTextChanged again, and that pass yields the same string and
			// stops. The cursor then moves to the end, so an edit in the middle loses its
			// position.
			editText.setText(sb.toString());
			editText.setSelection(editText.getText().length());
		}
	}
}
