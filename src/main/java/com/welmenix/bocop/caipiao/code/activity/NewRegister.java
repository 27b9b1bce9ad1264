/*
 * Takes a phone number, asks the server through RoDaoAddress.verifyPhone() whether that number
 * should register or log in, and starts NewRegisterActivity or LoginActivity with the number. The
 * fragment arguments drive the flow. "RBean" is passed on, "type" chooses how the response is
 * read, and "need_login", kept in mFrom by initData, is forwarded so the next screen receives it.
 * The click handler set up in initView sends the request and branches on the reply itself.
 * verifyPhone and uiHandler form a second route, turning the result code into a Handler message
 * that opens VerifyPhoneActivity or a LoginNewFragment.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.login.LoginActivity;
import com.welmenix.bocop.caipiao.code.activity.login.NewRegisterActivity;
import com.welmenix.bocop.caipiao.code.activity.login.VerifyPhoneActivity;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.PhoneTextWatcher;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 验证手机号   首页-注册并登录
 *
 */
public class NewRegister extends BaseNoBottomFragment {

    private View view;
    private TextView registe_button;
    private EditText mInputPhone;
    private Dialog mLoadingDialog;
    /**
     * Recommendation bean taken from the arguments and forwarded unchanged to the next activity in
     * the branch for types 1 to 3.
     */
    RecommendBean RBean;
    private Bundle mBundle;

    /**
     * The need_login argument, or null when there are no arguments or no such key; it is forwarded
     * as the need_login extra.
     */
    private String mFrom = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        view = inflater.inflate(R.layout.fragment_register, null);
        init(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // Arguments must be set before the view is built, since they are read here without a null
        // check.
        RBean = (com.welmenix.bocop.caipiao.code.bean.RecommendBean) getArguments().getSerializable("RBean");
        registe_button = (TextView) view.findViewById(R.id.registe_button);
        mInputPhone = (EditText) view.findViewById(R.id.input_phone);

        // Focus is requested and the keyboard shown so the user can type the number straight away.
        mInputPhone.setFocusable(true);
        mInputPhone.setFocusableInTouchMode(true);
        mInputPhone.requestFocus();

        PhoneTextWatcher mPhoneTextWatcher = new PhoneTextWatcher(mInputPhone);
        mInputPhone.addTextChangedListener(mPhoneTextWatcher);
        Utils.showKeyBoard(getActivity(), mInputPhone);

        registe_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                System.out.println("是否是手机号" + Utils.isMobileNO(mInputPhone
                        .getText().toString()));
                // The field is always read with spaces removed, both for this check and for the
                // value sent. An invalid number only shows an error dialog and sends nothing.
                if (Utils.isMobileNO(mInputPhone.getText().toString().replace(" ", ""))) {
                    // The loading dialog stays up until the success or error listener dismisses
                    // it.
                    mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
                    mLoadingDialog.show();
                    // Each valid click creates its own request queue.
                    RequestQueue mQueue = Volley.newRequestQueue(getActivity());

                    Map<String, String> mParams = new HashMap<String, String>();
                    mParams.put("phoneNo", mInputPhone.getText().toString().replace(" ", ""));

                    // Because a JSON body is given, Volley sends this request as a POST; the body
                    // holds the single key phoneNo.
                    JsonObjectRequest mReq = new JsonObjectRequest(
                            RoDaoAddress.verifyPhone(), new JSONObject(mParams),
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // The reply can arrive after the fragment has left its
                                    // activity, when getActivity() returns null; returning early
                                    // avoids using it.
                                    if (!isAdded()) {
                                        return;
                                    }

                                    System.out.println("验证手机号 = " + response);
                                    mLoadingDialog.dismiss();
                                    // optString yields an empty string when registProtocolURL is
                                    // missing; that value is still saved and forwarded.
                                    registerUrl = response
                                            .optString("registProtocolURL");
                                    System.out.println("验证手机号url = " + registerUrl);
                                    FrameworkApplication.mSharedPUtil
                                            .setRegistUrl(registerUrl);

                                    // Types "1", "2" and "3" read the reply through ResultBean
                                    // with string codes; any other type, including a missing one,
                                    // reads resultCode as an int below.
                                    if (getArguments().getString("type") != null && (getArguments().getString("type").equals("1") || getArguments().getString("type").equals("2") || getArguments().getString("type").equals("3"))) {

                                        ResultBean resultBean = new ResultBean();
                                        resultBean = resultBean.parseJSON(response);
                                        FrameworkApplication.mSharedPUtil.setLoginOrderCount(resultBean.orderCount);
                                        // Codes "3" and "0" lead to registration, "2" and "4" to
                                        // login, and "1" to a failure dialog. Any other code does
                                        // nothing beyond the already dismissed loading dialog.
                                        if (resultBean.resultCode.equals("3") || resultBean.resultCode.equals("0")) {
                                            Intent intent = new Intent(getActivity(), NewRegisterActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("RBean", RBean);
                                            bundle.putString("registerUrl", registerUrl);
                                            bundle.putString("phoneNo", mInputPhone.getText().toString().replace(" ", ""));
                                            bundle.putString("type", getArguments().getString("type"));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (resultBean.resultCode.equals("2") || resultBean.resultCode.equals("4")) {
                                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("RBean", RBean);
                                            bundle.putString("phoneNo", mInputPhone.getText().toString().replace(" ", ""));
                                            bundle.putString("type", getArguments().getString("type"));
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (resultBean.resultCode.equals("1")) {
                                            Utils.dialogShowNoTitleOk(getActivity(), "验证手机号码失败").show();
                                        }
                                    } else {
                                        // optInt returns 0 when resultCode is missing or not a
                                        // number, which falls into the registration branch.
                                        int code = response.optInt("resultCode");
                                        // Code 2 logs in with the number, the type, need_login,
                                        // and the product_id read from the host activity's intent.
                                        if (code == 2) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    LoginActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("phoneNo",
                                                    mInputPhone.getText()
                                                            .toString().replace(" ", ""));
                                            bundle.putString("type", getArguments().getString("type"));
                                            bundle.putString("need_login",
                                                    mFrom);
                                            String id = getActivity().getIntent().getStringExtra("product_id");
                                            bundle.putString("product_id", id);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (code == 3 || code == 0) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    NewRegisterActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("phoneNo",
                                                    mInputPhone.getText()
                                                            .toString().replace(" ", ""));
                                            bundle.putString("registerUrl",
                                                    registerUrl);
                                            bundle.putString("need_login",
                                                    mFrom);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        } else if (code == 4) {
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    LoginActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("phoneNo",
                                                    mInputPhone.getText()
                                                            .toString().replace(" ", ""));
                                            bundle.putString("need_login",
                                                    mFrom);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }
                                    }

                                }


                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (!isAdded()) {
                                return;
                            }
                            VolleyLog.e("Error: ", error.getMessage());
                            mLoadingDialog.dismiss();
                            Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试").show();

                        }
                    });
                    // Timeout of 10000 ms with one retry; Volley grows the timeout by timeout ×
                    // 1.0 per retry, so the retry waits 20000 ms.
                    mReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                    mQueue.add(mReq);

                } else {
                    Utils.dialogShowNoTitleOk(getActivity(), "您输入的手机号码有误").show();
                }
            }
        });

    }

    @Override
    protected void initData() {
        // mBundle keeps the arguments, and RBean is read again as in initView.
        mBundle = getArguments();
        RBean = (com.welmenix.bocop.caipiao.code.bean.RecommendBean) getArguments().getSerializable("RBean");
        // Only here are the arguments null-checked, so a missing bundle leaves mFrom null.
        if (mBundle != null) {
            mFrom = mBundle.getString("need_login");
        }
    }

    @Override
    protected void setListener() {
    }


    @Override
    protected void setTitleFragment(HeadFragment head, View.OnClickListener listener) {
        // Shows the back image and the register-and-login title, with the right-hand part hidden.
        head.setTitle(R.drawable.back, getResources().getString(
                R.string.register_and_login), View.GONE, listener);
        head.head_back_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the host activity finishes so it does not stay on
                // screen.
                Utils.hideKeyBoard(getActivity(), mInputPhone);
                getActivity().finish();
            }
        });

    }

    /**
     * Unlike the click handler, this sends the field text with spaces still in it.
     */
    private void verifyPhone() {
        RequestQueue mQueue = Volley.newRequestQueue(getActivity());

        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("phoneNo", mInputPhone.getText().toString());

        JsonObjectRequest mReq = new JsonObjectRequest(
                RoDaoAddress.verifyPhone(), new JSONObject(mParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Log.e("TAG", "验证手机号 = " + response.toString());

                        ResultBean mBean = new ResultBean();
                        mBean = mBean.parseJSON(response);
                        // The result code is parsed to an int and posted to uiHandler; a
                        // non-numeric code throws NumberFormatException. The message is only
                        // queued, so the dismiss below runs before handleMessage does.
                        uiHandler
                                .sendEmptyMessage(Integer.parseInt(mBean.resultCode));
                        mLoadingDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(getActivity(), "连接服务器失败请稍后重试");
            }
        });
        mReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mQueue.add(mReq);
    }

    /**
     * Maps result codes to screens: -2 shows the request error, 3 opens VerifyPhoneActivity, 0 and
     * 2 push a LoginNewFragment, and any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.hideKeyBoard(getActivity(), mInputPhone);
            switch (msg.what) {
                case -2:
                    Utils.dialogShowNoTitleOk(getActivity(), getResources()
                            .getString(R.string.request_error)).show();
                    mLoadingDialog.dismiss();
                    break;
                case 3:
                    mLoadingDialog.dismiss();
                    Intent intent = new Intent(getActivity(),
                            VerifyPhoneActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("phoneNo",
                            mInputPhone.getText().toString().replace(" ", ""));
                    // need_login is added only when mFrom is non-empty, so a null or empty value
                    // leaves the extra out.
                    if (!TextUtils.isEmpty(mFrom)) {
                        bundle3.putString("need_login", mFrom);
                    }
                    intent.putExtras(bundle3);
                    startActivity(intent);
                    break;
                case 0:
                case 2:
                    mLoadingDialog.dismiss();
                    LoginNewFragment loginFragment = new LoginNewFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNo", mInputPhone.getText().toString().replace(" ", ""));
                    if (!TextUtils.isEmpty(mFrom)) {
                        bundle.putString("need_login", mFrom);
                    }
                    loginFragment.setArguments(bundle);
                    // Shows the LoginNewFragment in place of this fragment through the base
                    // class's replaceViewToStack.
                    replaceViewToStack(loginFragment);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Registration protocol URL from the most recent reply; null until the first reply arrives.
     */
    private String registerUrl;

}
