/*
 * Runs the second step: the user types a six-digit new trading password into the more_insert_pwd
 * field. Each character is mirrored into one of six box TextViews. The boxes are display only;
 * tapping any of them returns focus to the field and opens the keyboard. A TextWatcher registered
 * in setListener calls setPassword on every change. When the text reaches exactly six characters,
 * it passes the text under key "pwd" to MoreForgetJiaoYiPwd03Fragment.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

public class MoreForgetJiaoYiPwd02Fragment extends BaseNoBottomFragment {
    private View view;
    private EditText more_insert_pwd;
    private TextView payBox1;
    private TextView payBox2;
    private TextView payBox3;
    private TextView payBox4;
    private TextView payBox5;
    private TextView payBox6;

    // 点击密码框时聚焦输入框并弹出键盘
    private View.OnClickListener setPwdListener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            more_insert_pwd.setFocusable(true);
            more_insert_pwd.setFocusableInTouchMode(true);
            more_insert_pwd.requestFocus();
            String text = more_insert_pwd.getText().toString();
            // When the field is empty there is no cursor position to move, so only focus and the
            // keyboard are handled.
            if (!TextUtils.isEmpty(text))
                more_insert_pwd.setSelection(text.length());

            Utils.showKeyBoard(getActivity(), more_insert_pwd);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more_forgetpwdupdate, null);
        init(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        more_insert_pwd = (EditText) view.findViewById(R.id.more_insert_pwd);
        // Focused on creation so typing goes straight into the field without a tap first.
        more_insert_pwd.setFocusable(true);
        more_insert_pwd.setFocusableInTouchMode(true);
        more_insert_pwd.requestFocus();
        payBox1 = (TextView) view.findViewById(R.id.pay_box1);
        payBox2 = (TextView) view.findViewById(R.id.pay_box2);
        payBox3 = (TextView) view.findViewById(R.id.pay_box3);
        payBox4 = (TextView) view.findViewById(R.id.pay_box4);
        payBox5 = (TextView) view.findViewById(R.id.pay_box5);
        payBox6 = (TextView) view.findViewById(R.id.pay_box6);

        // Every box uses the same listener, so tapping any box behaves the same way.
        payBox1.setOnClickListener(setPwdListener);
        payBox2.setOnClickListener(setPwdListener);
        payBox3.setOnClickListener(setPwdListener);
        payBox4.setOnClickListener(setPwdListener);
        payBox5.setOnClickListener(setPwdListener);
        payBox6.setOnClickListener(setPwdListener);

    }

    @Override
    protected void setListener() {

        // 输入密码文本框监听
        TextWatcher tw = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Runs on deletions too, so shortening the text clears the trailing boxes.
                setPassword(s.toString());
                // Navigation fires only when the length is exactly six; the value is read back
                // from the field, which matches s at this point.
                if (("" + s).length() == 6) {

                    MoreForgetJiaoYiPwd03Fragment mjyp = new MoreForgetJiaoYiPwd03Fragment();
                    // Step three must read the password back under the key "pwd".
                    Bundle bundle = new Bundle();
                    bundle.putString("pwd", more_insert_pwd.getText()
                            .toString());
                    mjyp.setArguments(bundle);
                    replaceViewToStack(mjyp);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        more_insert_pwd.addTextChangedListener(tw);

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setTitleFragment(HeadFragment headFragment,
            android.view.View.OnClickListener clickListener) {
        // Shows a back icon and the step title, and hides the third title element.
        headFragment.setTitle(R.drawable.back, "设置交易密码", View.GONE, clickListener);
    }

    // 设置文本框密文交互
    private void setPassword(String code) {
        // Logs only the length, never the typed characters.
        Log.e("TAG", "pwd length = " + code.length());
        if (code.length() == 0) {// 当密码个数为0 时
            payBox1.setText("");
            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (code.length() == 1) {// 当密码个数为1 时

            payBox1.setText(code.toString());

            payBox2.setText("");
            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (code.length() == 2) {// 当密码个数为2 时

            payBox1.setText(code.toString().substring(0, 1));

            payBox2.setText(code.toString().substring(1, 2));

            payBox3.setText("");
            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (code.length() == 3) {

            payBox1.setText(code.toString().substring(0, 1));

            payBox2.setText(code.toString().substring(1, 2));

            payBox3.setText(code.toString().substring(2, 3));

            payBox4.setText("");
            payBox5.setText("");
            payBox6.setText("");
        } else if (code.length() == 4) {// 当密码个数为4 时

            payBox1.setText(code.toString().substring(0, 1));

            payBox2.setText(code.toString().substring(1, 2));

            payBox3.setText(code.toString().substring(2, 3));

            payBox4.setText(code.toString().substring(3, 4));

            payBox5.setText("");
            payBox6.setText("");
        } else if (code.length() == 5) {// 当密码个数为5 时

            payBox1.setText(code.toString().substring(0, 1));

            payBox2.setText(code.toString().substring(1, 2));

            payBox3.setText(code.toString().substring(2, 3));

            payBox4.setText(code.toString().substring(3, 4));

            payBox5.setText(code.toString().substring(4, 5));

            payBox6.setText("");
        } else if (code.length() == 6) {// 当密码个数为6 时

            payBox1.setText(code.toString().substring(0, 1));

            payBox2.setText(code.toString().substring(1, 2));

            payBox3.setText(code.toString().substring(2, 3));

            payBox4.setText(code.toString().substring(3, 4));

            payBox5.setText(code.toString().substring(4, 5));

            payBox6.setText(code.toString().substring(5, 6));

        }
    }

}
