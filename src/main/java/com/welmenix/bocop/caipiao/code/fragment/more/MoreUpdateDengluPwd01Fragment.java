/*
 * Runs the first screen for changing the login password: the user types the current and new
 * password, and a click on the confirm view checks both locally. Only when every check passes does
 * the fragment post userId, oldPwd and newPwd as a JSON body through Volley. The loading dialog is
 * shown before the request and dismissed in both the response and the error callback. On a server
 * result code of "0" the new password is stored through FrameworkApplication.mSharedPUtil and the
 * screen goes back; any other code only shows a failure toast.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.os.Bundle;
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
import com.welmenix.bocop.caipiao.common.utils.ToastUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更多里的修改登录密码界面（第一步）
 */
public class MoreUpdateDengluPwd01Fragment extends BaseNoBottomFragment {

    /**
     * Inflated root, kept so getUpdataLoginPwd can take its Context when it builds the Volley
     * queue.
     */
    private View view;

    //确定btn
    private TextView more_update_pwd_ok;
    //当前密码et
    private EditText oldPwd;
    //新密码et
    private EditText newPwd;

    /**
     * Passed back into Utils.dialogShow on each request and replaced by what it returns; whichever
     * Volley callback runs dismisses it.
     */
    private Dialog mLoadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflating with a null parent means layout parameters on the layout's root element are
        // not applied from a parent.
        view = inflater.inflate(
                R.layout.fragment_more_update_login_pwd, null);
        init(view);
        return view;
    }

    @Override
    protected void initView(View view) {

        more_update_pwd_ok = (TextView) view.findViewById(R.id.more_update_pwd_ok);
        oldPwd = (EditText) view.findViewById(R.id.oldPwd);
        newPwd = (EditText) view.findViewById(R.id.newPwd);

    }

    @Override
    protected void setListener() {

        //确定
        more_update_pwd_ok.setOnClickListener(new View.OnClickListener() {
            // Checks run in a fixed order and stop at the first failure, each with its own dialog:
            // current password length 6 to 20, new password length 6 to 20, new differs from
            // current, then new holds at least one digit and one letter. For example, new "abc123"
            // with old "abc12345" passes all four and sends the request, while "123456" fails only
            // the last check.
            @Override
            public void onClick(View v) {

                //判断当前密码
                if (oldPwd.getText().toString().length() >= 6 && oldPwd.getText().toString().length() <= 20) {
                    //判断新密码
                    if (newPwd.getText().toString().length() >= 6 && newPwd.getText().toString().length() <= 20) {
                        //新密码不能跟当前密码一样
                        if (!newPwd.getText().toString().equals(oldPwd.getText().toString())) {
                            //迭代密码是否为数字+字母
                            boolean digit = false;
                            boolean letter = false;
                            // One digit anywhere sets digit and one letter anywhere sets letter,
                            // so "a1!!!!" passes. Character.isLetter accepts any Unicode letter,
                            // not only ASCII ones.
                            for (int i = 0; i < newPwd.getText().toString().length(); i++) {
                                if (Character.isDigit(newPwd.getText().toString().charAt(i)))
                                    digit = true;
                                if (Character.isLetter(newPwd.getText().toString().charAt(i)))
                                    letter = true;
                            }
                            // This is the only branch that sends the request; every other branch
                            // ends in a dialog.
                            if (digit && letter) {
                                //发送网络请求
                                getUpdataLoginPwd();
                            } else {
                                Utils.dialogShowNoTitleOk(getActivity(), "登录密码必须为数字+字母的组合").show();
                            }
                        } else {
                            Utils.dialogShowNoTitleOk(getActivity(), "新密码不能跟旧密码一样！").show();
                        }
                    } else {
                        Utils.dialogShowNoTitleOk(getActivity(), "新密码输入错误！").show();
                    }
                } else {
                    Utils.dialogShowNoTitleOk(getActivity(), "当前密码输入错误！").show();
                }


            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setTitleFragment(HeadFragment headFragment,
                                    View.OnClickListener clickListener) {

        //标题
        headFragment.setTitle(R.drawable.back, "修改登录密码",View.GONE,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.head_back_iv:

                                viewToBack();

                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * 点击确定发送网络请求修改登录密码
     */
    private void getUpdataLoginPwd() {
        // Shown before the request is queued so it stays up until one of the two Volley callbacks
        // dismisses it.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
        mLoadingDialog.show();

        // Get a RequestQueue
        RequestQueue queue = Volley.newRequestQueue(view.getContext());

        final String url = RoDaoAddress.modifyLoginPwd();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
        params.put("oldPwd", oldPwd.getText().toString());
        params.put("newPwd", newPwd.getText().toString());
        System.out.println("修改登录参数：" + params.get("userId"));

        // With a non-null JSON body this JsonObjectRequest constructor sends a POST, and Volley
        // delivers both callbacks on the main thread, so they can touch views and dialogs
        // directly.
        JsonObjectRequest stringRequest = new JsonObjectRequest(url, new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                VolleyLog.v("RD:", "修改登录密码Json:" + response.toString());
                System.out.println("修改登录密码Json:" + response.toString());
                ResultBean RupdateLogin = new ResultBean();
                RupdateLogin = RupdateLogin.parseJSON(response);
                // Only the string "0" counts as success. The saved password is read from the field
                // again at reply time, not taken from the request parameters.
                if (RupdateLogin.resultCode.equals("0")) {
                    //成功
                    FrameworkApplication.mSharedPUtil.setLoginPwd(newPwd.getText().toString());
                    viewToBack();
                    ToastUtils.showToast(getActivity(), "修改成功", Toast.LENGTH_LONG);

                } else {
                    //失败
                    ToastUtils.showToast(getActivity(), "修改失败", Toast.LENGTH_LONG);

                }
                // Runs after either branch, so the dialog closes on every server reply.
                mLoadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
            }
        });
        // 10,000 ms initial timeout with one retry; Volley grows the retry's timeout by the
        // default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

}
