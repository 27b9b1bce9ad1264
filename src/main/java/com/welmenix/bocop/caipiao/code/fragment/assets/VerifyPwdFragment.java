/*
 * Checks a typed password against the login password stored in FrameworkApplication.mSharedPUtil,
 * then opens one of two screens. The targets and their data come from this fragment's arguments,
 * read in initData. If a non-empty "title" was passed, it opens DisplayUrlFragment for "URL".
 * Otherwise it opens NoticeFragment with the product id, the protocol URL and an optional order
 * id. A wrong password only shows a toast.
 */
package com.welmenix.bocop.caipiao.code.fragment.assets;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.fragment.boutique.NoticeFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.DisplayUrlFragment;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

/**
 * 描述: 登录密码验证.
 */
public class VerifyPwdFragment extends BaseNoBottomFragment {
    private EditText mInputPwd;
    private Button mVerifyBtn;
    private View view;
    private String mUrl;
    private String mTitle;
    private String mProductId;
    private String mProtocolURL;
    private String mOrderId;
    /**
     * Holds the arguments read in initData. With no arguments, every target field stays null.
     */
    private Bundle mBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.verify, null);
        init(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        mInputPwd = (EditText) view.findViewById(R.id.verify_login);
        mVerifyBtn = (Button) view.findViewById(R.id.verify_button);
    }

    @Override
    protected void initData() {
        mBundle = getArguments();
        if (mBundle != null) {
            mUrl = mBundle.getString("URL");
            mTitle = mBundle.getString("title");
            mProtocolURL = mBundle.getString("protocolURL");
            mProductId = mBundle.getString("product_id");
            mOrderId = mBundle.getString("orderId");
        }
    }

    @Override
    protected void setListener() {
        // 校验密码按钮
        mVerifyBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An exact string match against the stored password. getLoginPwd() is dereferenced
                // directly, so it must return non-null.
                if (FrameworkApplication.mSharedPUtil.getLoginPwd().equals(mInputPwd.getText().toString())) {
                    // A non-empty title chooses the page display; a null or empty title chooses
                    // the notice page.
                    if (!TextUtils.isEmpty(mTitle)) {
                        // 密码验证通过，则跳到网页展示页面
                        DisplayUrlFragment displayUrlFragment = new DisplayUrlFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("url", mUrl);
                        // The title goes under the "PROPERTY_PROTOCOL_URL" key, not under "title".
                        bundle.putString("PROPERTY_PROTOCOL_URL", mTitle);
                        displayUrlFragment.setArguments(bundle);
                        replaceView(displayUrlFragment);
                        Utils.hideKeyBoard(getActivity(), mInputPwd);
                    } else {
                        // 密码验证通过，则跳到通知页面
                        NoticeFragment nf = new NoticeFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", mProductId);
                        bundle.putString("protocolURL", mProtocolURL);
                        // orderId is added only when present, so NoticeFragment sees no key at all
                        // rather than an empty value.
                        if (!TextUtils.isEmpty(mOrderId)) {
                            bundle.putString("orderId", mOrderId);
                        }
                        nf.setArguments(bundle);
                        replaceView(nf);
                    }
                } else {
                    Toast.makeText(getActivity(), "密码验证失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener clickListener) {
        // 设置头
        headFragment.setTitle(R.drawable.back, "身份验证", View.GONE, clickListener);
        // Back finishes the whole host activity rather than popping just this fragment.
        headFragment.head_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

}
