/*
 * Runs the first step of resetting the trading password. As soon as the view is created, it sends
 * an SMS verification code to the stored phone number. It then collects that code, an ID card
 * number and a bank card number, and submits them for verification. getYZM and setJiaoYi work the
 * same way: each builds a fresh Volley queue, posts a JSON body built from a string map, and shows
 * a loading dialog until a callback dismisses it. Both replace the shared bean field with the
 * parsed response and treat resultCode "0" as success. The TimeCount timer locks the resend button
 * for a minute after each successful send; a successful check resets it and moves on to
 * MoreForgetJiaoYiPwd02Fragment.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MoreForgetJiaoYiPwd01Fragment extends BaseNoBottomFragment {
    private View view;
    private Dialog mLoadingDialog;
    private EditText wjpwd_yanzhengma;
    private EditText wjpwd_shenfenzheng;
    private EditText wjpwd_yinhangka;
    private EditText more_insert_pwd;
    private TextView more_upload_check;
    private TextView getcode;
    /**
     * Overwritten by the parsed result of every response from either request; resultCode and
     * resultMsg are read only after that parse.
     */
    private ResultBean bean = new ResultBean();
    /**
     * Created in initView and started only after a successful send; setJiaoYi cancels it once
     * verification passes.
     */
    private TimeCount time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more_forgetloginpwd, null);
        // 获取手机验证码
        getYZM();
        init(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        // 定时器
        time = new TimeCount(60000, 1000);
        wjpwd_yanzhengma = (EditText) view.findViewById(R.id.wjpwd_yanzhengma);
        wjpwd_shenfenzheng = (EditText) view
                .findViewById(R.id.wjpwd_shenfenzheng);
        wjpwd_yinhangka = (EditText) view.findViewById(R.id.wjpwd_yinhangkan);
        more_insert_pwd = (EditText) view.findViewById(R.id.more_insert_pwd);
        more_upload_check = (TextView) view
                .findViewById(R.id.more_upload_check);
        getcode = (TextView) view.findViewById(R.id.getcode);
    }

    @Override
    protected void setListener() {
        // 获取短信验证码
        getcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getYZM();
            }
        });

        more_upload_check.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 安全有效性判断
                if (wjpwd_yanzhengma.getText().toString().length() < 6) {
                    Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的短信验证码！")
                            .show();
                    return;
                }
                // 身份证号为空或不足18位
                if (wjpwd_shenfenzheng.getText().toString().equals("")
                        || wjpwd_shenfenzheng.getText().toString().length() < 18) {
                    Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的身份证号码！")
                            .show();
                    return;
                }
                // 银行卡号
                if (wjpwd_yinhangka.getText().toString().equals("")
                        || wjpwd_yinhangka.getText().toString().length() < 12) {
                    Utils.dialogShowNoTitleOk(getActivity(), "请输入正确的银行卡号！")
                            .show();
                    return;
                }
                // Reached only when all three fields pass their length checks.
                setJiaoYi();
            }
        });

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setTitleFragment(HeadFragment headFragment,
            android.view.View.OnClickListener clickListener) {
        headFragment.setTitle(R.drawable.back, "忘记交易密码", View.GONE, clickListener);
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Relabels the button and makes it clickable again once the minute runs out.
            getcode.setText("重发");
            getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set on every tick so the button stays disabled for the whole countdown.
            getcode.setClickable(false);
            // Integer division truncates, e.g. 45300 ms left / 1000 = 45, shown as "45s".
            getcode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * 获取验证码
     */
    public void getYZM() {

        mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
        mLoadingDialog.show();

        // A new queue is built for each call and stopped in whichever callback runs, once this
        // single request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
        System.out.println("1");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phoneNo", FrameworkApplication.mSharedPUtil.getPhoneNum());

        // Because the body is a non-null JSONObject, Volley sends this request as a POST.
        JsonObjectRequest stringRequest = new JsonObjectRequest(
                RoDaoAddress.sendVerifyCode(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("获取验证码Json:" + response.toString());
                        requestQueue.stop();
                        bean = bean.parseJSON(response);
                        // The countdown starts only once the server has sent the code, so the resend
                        // button stays clickable while the request is in flight or after it fails.
                        if (bean.resultCode.equals("0")) {
                            Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT)
                                    .show();
                            time.start();
                        } else {
                            // On a non-zero result the timer is not started, so getcode stays
                            // clickable and the user can ask again right away.
                            Utils.dialogShowNoTitleOk(getActivity(), bean.resultMsg).show();
                        }
                        mLoadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        VolleyLog.e("Error: ", error.getMessage());
                        mLoadingDialog.dismiss();
                        // Covers network failures as well as responses Volley could not parse as
                        // JSON.
                        Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
                                .show();
                    }
                });

        // Each attempt times out after 10 seconds; the retry count and backoff are Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * 忘记交易密码第一步
     */
    public void setJiaoYi() {

        mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
        mLoadingDialog.show();

        RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
        System.out.println("1");
        Map<String, String> map = new HashMap<String, String>();
        // The three fields are sent exactly as typed, with no trimming.
        map.put("verifyCode", wjpwd_yanzhengma.getText().toString());
        map.put("idCard", wjpwd_shenfenzheng.getText().toString());
        map.put("bankCard", wjpwd_yinhangka.getText().toString());
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());

        JsonObjectRequest stringRequest = new JsonObjectRequest(
                RoDaoAddress.forgetTradingPwd(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        requestQueue.stop();
                        System.out.println("忘记交易密码Json:" + response.toString());
                        bean = bean.parseJSON(response);
                        mLoadingDialog.dismiss();
                        if (bean.resultCode.equals("0")) {

                            // onFinish is called by hand to restore the "重发" label and
                            // clickability before cancel stops further ticks, so the button is
                            // usable if the user comes back to this screen.
                            time.onFinish();
                            time.cancel();

                            // Pushes step two onto the back stack only after the server accepts
                            // the identity details.
                            replaceViewToStack(new MoreForgetJiaoYiPwd02Fragment());
                        } else {
                            // The server's own message explains which detail was rejected.
                            Utils.dialogShowNoTitleOk(getActivity(),
                                    bean.resultMsg).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestQueue.stop();
                        VolleyLog.e("Error: ", error.getMessage());
                        mLoadingDialog.dismiss();
                        Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！")
                                .show();
                    }
                });

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

}
