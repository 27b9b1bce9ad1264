/*
 * Runs the purchase screen for an investment product. It loads the product limits from a
 * RecommendBean passed in the intent, or from a product-details request when none is passed. It
 * asks prepareBuy for the red-packet balance and any saved bank card, and recomputes the maturity
 * estimate and the amount to pay on each edit of the amount field. buy_num picks the purchase
 * path: a first purchase checks the typed identity and card fields and asks for an SMS code at
 * once, while a saved card first checks and verifies a six-character trading password. Both paths
 * end in dialogTestCode and getQuickPayment. The fields endData, hongbao_type, useBuyRedAll,
 * prepareBuyBean and orderId carry values between the text watcher, the dialogs and the Volley
 * callbacks, so each request depends on the earlier steps having filled them.
 */
package com.welmenix.bocop.caipiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.code.activity.Authentication.BuySucceedActivity;
import com.welmenix.bocop.caipiao.code.activity.ProductBanKListActivity;
import com.welmenix.bocop.caipiao.code.bean.FinancialDetailsBean;
import com.welmenix.bocop.caipiao.code.bean.PrepareBuyBean;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.MessageCodeDialog;
import com.welmenix.bocop.caipiao.common.view.TradingPwdDialog;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理财产品购买详情的实现类
 *
 */
public class BuyActivity extends Activity implements OnClickListener {
    /**
     * Purchase button. It shares one onClick case with current_text and actual_purchase_money, and
     * its background switches between the green and sold-out images as the agreement box is
     * toggled.
     */
    private TextView actual_purchase_button;
    // 借款企业名称
    private TextView buy_productName;
    //10000的预期年收益
    private TextView buy_predictYearEarnings;
    //可售金额
    private TextView buy_maySellMoney;
    //可用红包
    private TextView buy_usehongbao;
    /**
     * Total red-packet balance in yuan, written by getPrepareBuy as redPackageAll divided by 100.
     */
    private TextView buy_hongbaozong;
    /**
     * Label for the amount to pay, rebuilt from endData by the amount watcher and by the packet
     * toggle; tapping it also starts a purchase.
     */
    private TextView actual_purchase_money;
    // 理财产品到期数据转换
    private TextView daoqishuhui;
    /**
     * Product details taken from the "product_data" extra. When no RBean is passed,
     * getPurchaseInfo replaces this with the parsed product-details response, and the maturity
     * estimate reads its investmentTimeLimit.
     */
    private FinancialDetailsBean mPurchaseInfo;
    /**
     * Clear buttons for the name, ID number and card number fields; btn3 is bound to R.id.button4,
     * which onClick handles as the card-number clear.
     */
    private ImageView btn1, btn2, btn3;
    private TextView goumai_hongbao;
    private LinearLayout hongbao_layout;
    private View hongbao_lin;
    /**
     * True while red packets are applied. It starts on and flips with each tap on goumai_hongbao;
     * getQuickPayment reads it to decide whether packets are sent and which amount becomes
     * investmentAmount.
     */
    private boolean hongbao_type = true;
    //返回
    private TextView head_back_iv;
    private TextView head_title_tv;
    /**
     * Set when the packet balance is below the entered amount, meaning every packet is spent in
     * full; getQuickPayment then sends each packet with restMoney 0 instead of working out a
     * remainder.
     */
    private boolean useBuyRedAll = false;
    /**
     * Product passed by the caller as the "RBean" extra. When present it supplies the name, rate,
     * limits and term, and its proId is sent as productId; when null, getPurchaseInfo and
     * mProductId are used instead.
     */
    private RecommendBean RBean;
    private LinearLayout mAgreeLayout;
    private TextView login_bankinfo;
    private TextView login_bankinfo2;
    private LinearLayout bank_layout;
    /**
     * Agreement box state; while false, taps on the three purchase views do nothing.
     */
    private boolean agree = true;
    private ImageView product_agree;
    private TextView product_treaty;
    private EditText login_edit_account;
    private EditText login_edit_bankCard;
    private TextView login_edit_bankname;
    private EditText login_edit_idCard;
    private EditText login_edit_name;
    /**
     * Loading dialog shared by the request methods; each request shows it and its callbacks
     * dismiss it.
     */
    private Dialog mLoadingDialog;
    private RelativeLayout RelativeLayoutbank;
    private RelativeLayout RelativeLayoutbankcard;
    private RelativeLayout RelativeLayoutidcard;
    private RelativeLayout RelativeLayoutname;
    /**
     * Upper purchase limit in cents, the smaller of highMoney and the product's sellable amount.
     * Example: highMoney 5000000 and sellable 3000000 give 3000000, which the range label shows as
     * 30000 yuan.
     */
    private String maySellMoney_data;
    private String predictYearEarnings_data;
    private String productName_data;
    private String highMoney;//最高投资金额
    private String lowMoney; // 最低投资金额
    private String[] redPackageMark = null;
    /**
     * Amount to pay in yuan, as text. The watcher and the packet toggle write it; the two dialogs
     * and the amount of the SMS-code requests read it, so it must hold a number before a purchase
     * starts.
     */
    String endData;
    /**
     * True until getPrepareBuy finds saved bank info. While true, a purchase needs the typed name,
     * ID and card fields and goes straight to the SMS code; once false it goes through the
     * trading-password check.
     */
    private boolean buy_num = true;
    private Dialog dialog;
    /**
     * Dialog field used by both the success dialog and dialogModify; each assignment replaces the
     * previous reference, and the success timer dismisses whatever dialog it holds when it fires.
     */
    private Dialog dialog1;
    private Dialog dialog_setPwd;
    /**
     * Trading-password dialog built by dialogTradingPwd; the response handlers close it when it
     * exists.
     */
    TradingPwdDialog pwdDialog;
    /**
     * SMS-code dialog built by dialogTestCode; every parsed payment response in getQuickPayment
     * closes it.
     */
    MessageCodeDialog messageCodeDialog;
    /**
     * Order id returned by the SMS-code request and sent back with the payment in getQuickPayment.
     */
    private String orderId;
    /**
     * prepareBuy result: packet total, packet list, saved bank info and agreement URL. It stays
     * null until that request answers, which is why several handlers test it first.
     */
    private PrepareBuyBean prepareBuyBean;
    /**
     * Phone number whose last four digits the SMS-code dialog shows. initData prefers the stored
     * pay phone and falls back to the login phone; a card change replaces it.
     */
    private String mPhone;
    private String mProduct;
    /**
     * Product id from the "product_id" extra, sent as productId when no RBean is given.
     */
    private String mProductId;
    /**
     * Packet amount to spend in cents, computed in getQuickPayment from the packet label.
     */
    public Double useRedPackageBuy = 0.0;
    /**
     * Running total of packet balances while getQuickPayment walks the packet list. It is set to 0
     * at the start of each payment and again after a failed one, so totals do not carry over
     * between attempts.
     */
    public Double useRedPackage = 0.0;
    TextView textcode_data;
    public Double useRedPackageCode = 0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authentication);
        // Views must be bound before initData writes the title and before setListener fills
        // labels. getPrepareBuy answers asynchronously, so prepareBuyBean can still be null while
        // the user types.
        initView();
        initData();
        getPrepareBuy();
        setListener();
    }

    @Override
    protected void onResume() {
        // 友盟统计
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // 友盟统计
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * Binds the views, sends the clear, purchase and blank-area taps to onClick, and installs the
     * back and red-packet toggle listeners. name_layout and none_view have no case in onClick;
     * tapping them only moves focus and hides the keyboard.
     */
    protected void initView() {
        hongbao_lin = findViewById(R.id.hongbao_lin);
        head_title_tv = (TextView) findViewById(R.id.head_title_tv);
        daoqishuhui = (TextView) findViewById(R.id.daoqishuhui);
        head_back_iv = (TextView) findViewById(R.id.head_back_iv);
        LinearLayout name_lin = (LinearLayout) findViewById(R.id.name_layout);
        hongbao_layout = (LinearLayout) findViewById(R.id.hongbao_layout);
        name_lin.setOnClickListener(this);
        View viewtext = findViewById(R.id.none_view);
        viewtext.setOnClickListener(this);
        bank_layout = (LinearLayout) findViewById(R.id.bank_layout);
        RelativeLayoutname = (RelativeLayout) findViewById(R.id.RelativeLayoutname);
        RelativeLayoutidcard = (RelativeLayout) findViewById(R.id.RelativeLayoutidcard);
        RelativeLayoutbank = (RelativeLayout) findViewById(R.id.RelativeLayoutbank);
        RelativeLayoutbankcard = (RelativeLayout) findViewById(R.id.RelativeLayoutbankcard);
        login_edit_name = (EditText) findViewById(R.id.login_edit_name);
        login_edit_idCard = (EditText) findViewById(R.id.login_edit_idCard);
        login_edit_bankCard = (EditText) findViewById(R.id.login_edit_bankCard);
        login_edit_bankname = (TextView) findViewById(R.id.login_edit_bankname);
        login_bankinfo2 = (TextView) findViewById(R.id.login_bankinfo2);
        login_bankinfo = (TextView) findViewById(R.id.login_bankinfo);
        product_treaty = (TextView) findViewById(R.id.product_treaty);
        btn1 = (ImageView) findViewById(R.id.button1);
        btn2 = (ImageView) findViewById(R.id.button2);
        btn3 = (ImageView) findViewById(R.id.button4);
        product_agree = (ImageView) findViewById(R.id.product_agree);
        buy_productName = (TextView) findViewById(R.id.buy_productName);
        buy_maySellMoney = (TextView) findViewById(R.id.buy_maySellMoney);
        buy_usehongbao = (TextView) findViewById(R.id.buy_usehongbao);
        buy_hongbaozong = (TextView) findViewById(R.id.buy_hongbaozong);
        buy_predictYearEarnings = (TextView) findViewById(R.id.buy_predictYearEarnings);
        login_edit_account = (EditText) findViewById(R.id.login_edit_account);
        actual_purchase_button = (TextView) findViewById(R.id.actual_purchase_button);
        actual_purchase_button.setOnClickListener(this);
        actual_purchase_money = (TextView) findViewById(R.id.actual_purchase_money);
        actual_purchase_money.setOnClickListener(this);
        TextView current_text = (TextView) findViewById(R.id.current_text);
        current_text.setOnClickListener(this);
        mAgreeLayout = (LinearLayout) findViewById(R.id.agree_layout);
        goumai_hongbao = (TextView) findViewById(R.id.goumai_hongbao);
        head_back_iv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Red-packet toggle. Switching packets off sets the packet label to 0.00 and the pay
        // amount to the entered amount. Switching them on recomputes packet use the same way the
        // amount watcher does.
        goumai_hongbao.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before prepareBuy has answered, or when the packet total is "0", the toggle does
                // nothing; getPrepareBuy has also hidden the packet row in the latter case.
                if(prepareBuyBean == null || prepareBuyBean.redPackageAll.equals("0")){
                }else{
                    // Both branches parse the entered amount, so an empty field only shows a
                    // prompt and hongbao_type keeps its value.
                    if (!login_edit_account.getText().toString().equals("")) {
                        if (hongbao_type) {
                            hongbao_type = false;
                            // useBuyRedAll is left as it is here; switching packets back on
                            // sets it again from the amount.
                            buy_usehongbao.setText("0.00");
                            // Parsing and concatenating yields text such as "1000.0" for an entry
                            // of 1000.
                            endData = Double.parseDouble(login_edit_account.getText().toString())+"";
                            actual_purchase_money.setText("（实付" + Utils.getTwoDoubleString(endData) + "元）");
                            goumai_hongbao.setBackgroundResource(R.drawable.hongbao_huise);
                        } else {
                            hongbao_type = true;
                            goumai_hongbao.setBackgroundResource(R.drawable.hongbao_register2);
                            if(prepareBuyBean != null) {// 小于红包金额 购买使用的为输入的金额*0.01
                                if (prepareBuyBean.redPackageAll.equals("") || prepareBuyBean.redPackageAll.equals("0")) {
                                    buy_usehongbao.setText("0.00");
                                    endData = login_edit_account.getText().toString();
                                    actual_purchase_money.setText("（实付" + Utils.getTwoDoubleString(endData) + "元）");
                                } else {
                                    // Multiplying by 0.01 and then by 100 gives back the entered
                                    // number (1000 stays 1000.0), and that value is compared with
                                    // redPackageAll as it was received.
                                    Double buyUse = (Double.parseDouble
                                            (login_edit_account.getText().toString()) * 0.01) * 100.0;
                                    Double redAll = Double.parseDouble(prepareBuyBean.redPackageAll);
                                    // Example: entry 1000 and redPackageAll 5000. buyUse 1000 does
                                    // not exceed 5000, so the label shows 1000/100 = 10.00 and pay
                                    // becomes 990.0. With redPackageAll 500, 500 < 1000 sets
                                    // useBuyRedAll and the label shows 5.00.
                                    if (redAll >= buyUse) {
                                        useBuyRedAll = false;
                                        BigDecimal bigDecimal = new BigDecimal(buyUse / 100.0);
                                        buy_usehongbao.setText(StringUtils.parseMoney(bigDecimal));
                                    } else {
                                        useBuyRedAll = true;
                                        BigDecimal bigDecimal = new BigDecimal(redAll / 100.0);
                                        buy_usehongbao.setText(StringUtils.parseMoney(bigDecimal));
                                    }
                                    // 实付
                                    Double doubleinput = Double.parseDouble(login_edit_account.getText().toString());
                                    // Pay is the entry minus the value just written to the packet
                                    // label, so the parsed label text is what is subtracted.
                                    Double doubleredpackge = Double.parseDouble(buy_usehongbao.getText().toString());
                                    endData = (doubleinput - doubleredpackge) + "";
                                    actual_purchase_money.setText("（实付" + Utils.getTwoDoubleString(endData) + "元）");
                                }
                            }
                        }
                    } else {
                        Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入购买金额");
                    }
                }
            }
        });
    }




    /**
     * 初始化数据
     */
    protected void initData() {
        // Picks the product source. With an RBean extra the limits are filled here at once;
        // without one getPurchaseInfo fills them when its response arrives, and until then
        // lowMoney and maySellMoney_data stay null.
        Intent intent = getIntent();
        RBean = (RecommendBean) intent.getSerializableExtra("RBean");
        // The pay phone saved after an earlier card change comes first; the login phone is used
        // when it is empty.
        mPhone = FrameworkApplication.mSharedPUtil.getPayPhone();
        if (TextUtils.isEmpty(mPhone)) {
            mPhone = FrameworkApplication.mSharedPUtil.getPhoneNum();
        }
        mProductId = intent.getStringExtra("product_id");
        Log.e("TAG","理财产品的proid = "+mProductId);
        mPurchaseInfo = (FinancialDetailsBean) intent.getSerializableExtra("product_data");
        if(RBean != null){
            mProduct = RBean.productName;
            head_title_tv.setText(mProduct);
            predictYearEarnings_data = RBean.predictYearEarnings;
            productName_data = RBean.productName;
            highMoney = RBean.highMoney;
            // The limits are integer strings in cents; Integer.parseInt needs whole-number text
            // here.
            if (Integer.parseInt(highMoney) >= Integer.parseInt(RBean.maySellMonty)) {
                maySellMoney_data = RBean.maySellMonty;
            } else {
                maySellMoney_data = highMoney;
            }
            lowMoney = RBean.lowMoney;
        } else {
            //销售中购买
            getPurchaseInfo();
        }
    }

    /**
     * 设置监听
     */
    protected void setListener() {
        // Wires the remaining taps and the amount watcher, and fills the product labels when an
        // RBean is present. On the getPurchaseInfo path these labels start blank and its response
        // writes them.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        product_treaty.setOnClickListener(this);
        product_agree.setOnClickListener(this);
        mAgreeLayout.setOnClickListener(this);
        login_edit_bankname.setOnClickListener(this);
        buy_productName.setText(productName_data);
        // 根据RecommendBaen的类 通过请求获取数据---处理
        if(RBean != null && !TextUtils.isEmpty(RBean.predictYearEarnings)){
            // The stored rate is divided by 10 and shown with a percent sign. Example: "80" gives
            // 8, which "#,###.00#" formats as 8.00%.
            BigDecimal bd = new BigDecimal(Double.parseDouble(RBean.predictYearEarnings) / 10);
            buy_predictYearEarnings.setText(StringUtils.parseMoney("#,###.00#", bd) + "%");
        } else {
            buy_predictYearEarnings.setText("");
        }
        if(RBean != null && !TextUtils.isEmpty(maySellMoney_data) && !TextUtils.isEmpty(RBean.lowMoney)){
            // Range label from lowMoney to maySellMoney_data. Both are in cents, are divided by
            // 100, and have any ".00" removed so that whole amounts show without decimals.
            buy_maySellMoney.setText(Utils.getTwoDouble(Double.parseDouble(RBean.lowMoney)/100).replace(".00","")+"元"+ "-"+
                    Utils.getTwoDouble(Double.parseDouble(maySellMoney_data)/100).replace(".00","")+"元");
        } else {
            buy_maySellMoney.setText("");
        }
        login_edit_account.addTextChangedListener(new TextWatcher() {
            // s:变化后的所有字符
            // start:开始的位置
            // before:被改变的长度
            // count:新增字符的个数
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Bounds check on each edit. It starts only once the text is at least as long as
                // the lower limit in yuan, lowMoney minus its two cent digits, so short partial
                // entries are not reset while typing. Example: lowMoney 100000 starts checking at
                // four characters; an entry above maySellMoney_data/100 is replaced by that value,
                // one below 1000 by 1000. The replacement fires the watcher again with an in-range
                // value, and the check stops there. When lowMoney is still null, no check runs.
                if (!TextUtils.isEmpty(login_edit_account.getText())) {
                    if (lowMoney != null && s.length() >= lowMoney.length() - 2) {
                        if (Double.parseDouble(s.toString()) > (Double.parseDouble(maySellMoney_data))/100) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "购买金额必须在可购金额范围内");
                            login_edit_account.setText(Integer.parseInt(maySellMoney_data) / 100 + "");
                        } else if (Double.parseDouble(s.toString()) < (Double.parseDouble(lowMoney))/100) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "购买金额必须在可购金额范围内");
                            login_edit_account.setText(Integer.parseInt(lowMoney) / 100 + "");
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 到期输回金额
                if (!TextUtils.isEmpty(login_edit_account.getText())) {
                    if (login_edit_account.getText().toString().equals("") || buy_predictYearEarnings.length() == 0) {
                        daoqishuhui.setText("0.00元");
                    } else {//10000的预期年收益
                        // buy_predictYearEarnings holds text like "8.00%". The "%" is cut off and
                        // dividing by 100 gives the rate. While the label is still empty, 0.00元
                        // shows instead.
                        double rate = Double.parseDouble(buy_predictYearEarnings.getText().toString().substring(0,buy_predictYearEarnings.getText().toString().length()-1))/100;
                        //输入金额*万份的预期年收益
                        double yearEarnings = Double.parseDouble(login_edit_account.getText().toString()) * rate;
                        // The term in days comes from RBean when present and otherwise from
                        // mPurchaseInfo, the same source as the rate.
                        double termEarnings;
                        if(RBean != null){
                            termEarnings = (yearEarnings / 365) * Double.parseDouble(RBean.investmentTimeLimit);
                        } else {
                            termEarnings = (yearEarnings / 365) * Double.parseDouble(mPurchaseInfo.investmentTimeLimit);
                        }
                        // Maturity = entry + entry × rate ÷ 365 × term. Example: 1000 at 8.00% for
                        // 90 days gives 1000 × 0.08 = 80, then 80 ÷ 365 × 90 ≈ 19.73, shown as
                        // 1,019.73元.
                        double maturityAmount = termEarnings + Double.parseDouble(login_edit_account.getText().toString());
                        BigDecimal bd = new BigDecimal(Double.parseDouble(maturityAmount + ""));
                        daoqishuhui.setText(StringUtils.parseMoney("#,##0.00", bd) + "元");
                    }
                    /**
                     * 实付  == 输入金额 - 红包金额
                     */
                    if(prepareBuyBean == null || (!TextUtils.isEmpty(prepareBuyBean.redPackageAll) && prepareBuyBean.redPackageAll.equals("0"))){
                        // Without prepareBuy data, or with a zero packet total, no packet applies
                        // and pay equals the entry; Double.parseDouble makes "1000" show as
                        // 1000.0.
                        endData = login_edit_account.getText().toString();
                        if(!endData.equals("")) {
                            actual_purchase_money.setText("（实付" + Double.parseDouble(endData) + "元）");
                        }
                    } else if (hongbao_type) {
                        if (prepareBuyBean != null) {
                            if (prepareBuyBean.redPackageAll.equals("") || prepareBuyBean.redPackageAll.equals("0")) {
                                buy_usehongbao.setText("0.00");
                                endData = login_edit_account.getText().toString();
                                actual_purchase_money.setText("（实付" + Double.parseDouble(endData) + "元）");
                            } else {
                                Double buyUse = (Double.parseDouble(login_edit_account.getText().toString()) * 0.01) * 100.0;
                                Double redAll = Double.parseDouble(prepareBuyBean.redPackageAll);
                                if (redAll >= buyUse) {
                                    useBuyRedAll = false;
                                    BigDecimal bigDecimal = new BigDecimal(buyUse / 100.0);
                                    buy_usehongbao.setText(StringUtils.parseMoney(bigDecimal));
                                } else {
                                    useBuyRedAll = true;
                                    BigDecimal bigDecimal = new BigDecimal(redAll / 100.0);
                                    buy_usehongbao.setText(StringUtils.parseMoney(bigDecimal));
                                }
                                // 实付
                                Double doubleinput = Double.parseDouble(login_edit_account.getText().toString());
                                Double doubleredpackge = Double.parseDouble(buy_usehongbao.getText().toString());
                                endData = (doubleinput - doubleredpackge) + "";
                                actual_purchase_money.setText("（实付" + endData + "元）");
                            }
                        }
                    } else {
                        // With packets off, pay is the entered text unchanged.
                        endData = login_edit_account.getText().toString();
                        actual_purchase_money.setText("（实付" + endData + "元）");
                    }
                } else {
                    // Clearing the field resets only the maturity label; endData and the pay label
                    // keep their last values.
                    daoqishuhui.setText("0.00元");
                }
            }
        });
        //焦点监听 购买金额输入框
        login_edit_account.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the bank list, which returns result 1 with a "bank" extra. Request 2 is
        // ModifyCardActivity, opened from dialogModify, which returns result 2. Its card fields
        // refill the form, the phone is stored through setPayPhone (initData reads that back
        // first) and copied to mPhone, and afterModifyCard then asks for a new SMS code.
        if (requestCode == 1 && resultCode == 1) {
            //拿到数据
            if(data != null){
                login_edit_bankname.setText(data.getStringExtra("bank"));
            }
        } else if (requestCode == 2 && resultCode == 2) {
            if (data != null) {
                String cardNo = data.getStringExtra("cardNo");
                String bankName = data.getStringExtra("bankName");
                String cardHolderName = data.getStringExtra("cardHolderName");
                String cardHolderId = data.getStringExtra("cardHolderId");
                String phone = data.getStringExtra("phone");
                FrameworkApplication.mSharedPUtil.setPayPhone(phone);
                mPhone = phone;
                login_edit_bankCard.setText(cardNo);
                login_edit_bankname.setText(bankName);
                login_edit_idCard.setText(cardHolderId);
                login_edit_name.setText(cardHolderName);
                afterModifyCard(cardNo, bankName, cardHolderName, cardHolderId, phone);
            }
        }
    }

    private void afterModifyCard(String cardNo, String bankName, String cardHolderName, String cardHolderId, String phone) {
        // Sends the same payVerifyCode request as getPayVerifyCode, except that it sends the card
        // fields passed in without checking buy_num, and calls setBuyCount on success. Result "0"
        // keeps orderId and opens the SMS-code dialog; any other code shows the server message
        // through dialogModify.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
        if (RBean == null) {
            map.put("productId", mProductId);
        } else {
            map.put("productId", RBean.proId);
        }
        map.put("cardNo", cardNo);
        map.put("bankName", bankName);
        map.put("cardHolderName", cardHolderName);
        map.put("cardHolderId", cardHolderId);
        map.put("payPhone", phone);
        // endData holds the amount to pay in yuan; the server takes whole cents, so it is
        // multiplied by 100 and rounded. Example: "990.0" becomes "99000".
        map.put("amount", String.valueOf(Math.round(Double.parseDouble(endData) * 100)));
        System.out.println("验证支付map=" + map.keySet());
        JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.getPayVerifyCode(), new JSONObject(map),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("TAG", "请求支付验证码 = " + jsonObject.toString());

                        // 得到数据
                        ResultBean resultBean = new ResultBean();
                        resultBean = resultBean.parseJSON(jsonObject);
                        // A null parse result is only logged, and the loading dialog is still
                        // dismissed below.
                        if (resultBean == null) {
                            System.out.println("请求支付验证码失败");
                        } else if (resultBean.resultCode.equals("0")) {
                            orderId = resultBean.orderId;
                            if (pwdDialog != null) {
                                pwdDialog.dismiss();
                            }
                            dialogTestCode();
                            FrameworkApplication.mSharedPUtil.setBuyCount();
                            System.out.println(resultBean.resultMsg);
                        } else {
                            Log.e("TAG", "支付错误" + jsonObject.toString());
                            if (pwdDialog != null) {
                                pwdDialog.dismiss();
                            }
                            // 信息错误提示
                            dialogModify(resultBean.resultMsg);
                        }
                        mLoadingDialog.dismiss();
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        // Ten-second timeout with one retry. With a backoff multiplier of 1.0, Volley adds the
        // current timeout again, so the retry may wait up to twenty seconds. The other requests
        // here use the same settings.
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Every tap first moves focus onto the tapped view and hides the keyboard, so the amount
        // field loses focus before any check below reads it.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        v.requestFocus();
        Utils.hideKeyBoard(getApplicationContext(), v);
        switch (v.getId()) {
            case R.id.button1:
                login_edit_name.setText("");
                break;
            case R.id.button2:
                login_edit_idCard.setText("");
                break;
            case R.id.login_edit_bankname:
                Intent intent = new Intent(BuyActivity.this, ProductBanKListActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.button4:
                login_edit_bankCard.setText("");
                break;
            // Flips the agreement flag and swaps both the checkbox and purchase button images;
            // only the flag gates purchases.
            case R.id.agree_layout:
                if (agree) {
                    agree = false;
                    product_agree.setBackgroundResource(R.drawable.weixuanzhong);
                    actual_purchase_button.setBackgroundResource(R.drawable.sell_out_btn);
                } else {
                    agree = true;
                    product_agree.setBackgroundResource(R.drawable.agree);
                    actual_purchase_button.setBackgroundResource(R.drawable.green_button);
                }
                break;
            case R.id.product_treaty:
                Intent intent2 = new Intent(BuyActivity.this, WebViewActivity.class);
                // Before prepareBuy has answered, or if protocolURL is null, WebViewActivity gets no
                // "url" extra.
                if (prepareBuyBean != null && prepareBuyBean.protocolURL != null) {
                    intent2.putExtra("url", prepareBuyBean.protocolURL);
                }
                intent2.putExtra("title", "服务协议");
                startActivity(intent2);
                break;
            // All three purchase views share this handler. With no saved card (buy_num true), the
            // identity and card fields are checked in order and the first gap shows its prompt.
            // With a saved card, only the amount is checked before the trading-password step.
            case R.id.actual_purchase_button:
            case R.id.current_text:
            case R.id.actual_purchase_money:
                if (agree) {
                    if (buy_num) {
                        // 购买金额必须是起投金额的整数倍
                        if (login_edit_account.getText().toString().equals("")) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入投资金额");
                        } else if (login_edit_name.getText().toString().equals("")) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入姓名");
                        } else if (login_edit_idCard.getText().toString().equals("")) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入身份证号");
                        } else if (login_edit_idCard.getText().toString().length() != 18) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入正确的身份证号");
                        } else if (login_edit_bankname.getText().equals("")) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请选择银行");
                        } else if (login_edit_bankCard.getText().toString().equals("")) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入银行卡号");
                        } else if (login_edit_bankCard.getText().toString().length() < 16) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入正确的银行卡号");
                        } else {
                            //购买金额必须在可购金额范围内
                            String inputMoney = login_edit_account.getText().toString();
                            // Amount rules in yuan: at least lowMoney/100 and a whole multiple of
                            // it. Example: lowMoney 100000 gives a step of 1000, so 800 is raised
                            // to 1000, 2500 is cut to 2 × 1000 = 2000, and 3000 passes. A
                            // corrected value only refills the field, and the user must tap again
                            // to buy.
                            if(Integer.parseInt(inputMoney) < (Integer.parseInt(lowMoney)/100)){
                                Utils.dialogShowNoTitleOk(BuyActivity.this, "购买金额必须在可购金额范围内");
                                login_edit_account.setText(Integer.parseInt(lowMoney)/100+"");
                            } else if(Double.parseDouble(inputMoney) % (Double.parseDouble(lowMoney)/100) != 0){
                                Utils.dialogShowNoTitleOk(BuyActivity.this, "购买金额必须是起投金额整数倍累加");
                                int result = Integer.parseInt(inputMoney)/(Integer.parseInt(lowMoney)/100);
                                login_edit_account.setText((Integer.parseInt(lowMoney)/100)*result+"");
                            } else {
                                mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
                                mLoadingDialog.show();
                                // A first purchase skips the trading password and requests the SMS
                                // code with the typed card details.
                                getPayVerifyCode();
                            }
                        }
                    } else if (login_edit_account.getText().toString().equals("")) {
                        Utils.dialogShowNoTitleOk(BuyActivity.this, "请输入购买金额！");
                    } else {
                        String inputMoney = login_edit_account.getText().toString();
                        if(Integer.parseInt(inputMoney) < (Integer.parseInt(lowMoney)/100)){
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "购买金额必须在可购金额范围内");
                            login_edit_account.setText((Integer.parseInt(lowMoney)/100)+"");
                        } else if(Double.parseDouble(inputMoney) % (Double.parseDouble(lowMoney)/100) != 0){
                            Log.e("TAG","yushu = "+(Double.parseDouble(inputMoney) % (Double.parseDouble(lowMoney)/100)));
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "购买金额必须是起投金额整数倍累加");
                            int result = Integer.parseInt(inputMoney)/(Integer.parseInt(lowMoney)/100);
                            login_edit_account.setText((Integer.parseInt(lowMoney)/100)*result+"");
                        } else {
                            // Saved-card path: the server is asked first whether a trading
                            // password exists.
                            getSetTradingPwdBool();
                        }
                    }
                }
                break;
        }
    }

    private void getHomeActivity() {
        // Waits 2.5 seconds on a Timer thread, then closes dialog1 and opens BuySucceedActivity
        // without the "Buy_type" extra that dialogSetPwd adds.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                dialog1.dismiss();
                Intent intent = new Intent(BuyActivity.this, BuySucceedActivity.class);
                startActivity(intent);
            }
        };
        timer.schedule(task, 2500);
    }

    // 购买成功提交
    private void dialog() {
        // Success dialog, shown after a completed payment and closed by the timer that is started
        // just before show().
        View dialogView = LayoutInflater.from(BuyActivity.this).inflate(R.layout.jiaoyiok, null);
        dialog1 = new Dialog(BuyActivity.this, R.style.style_dialog_address_selector);
        dialog1.setContentView(dialogView);
        getHomeActivity();
        dialog1.show();
    }
    // 设置交易密码弹窗的确定
    private void dialogSetPwd() {
        // Shown when the user has no trading password. Its button opens BuySucceedActivity with
        // Buy_type "buy" and does not continue the payment. The window is centred at 60% of the
        // screen width and 20% of its height; on a 1080×1920 display that is 648×384.
        View dialogView = LayoutInflater.from(BuyActivity.this).inflate(R.layout.dialog_notitle_setpwd, null);
        TextView compute_btn = (TextView) dialogView.findViewById(R.id.compute_btn);
        compute_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BuyActivity.this, BuySucceedActivity.class);
                intent.putExtra("Buy_type", "buy");
                startActivity(intent);
                dialog_setPwd.dismiss();
            }
        });
        dialog_setPwd = new Dialog(BuyActivity.this, R.style.style_dialog_address_selector);
        dialog_setPwd.setContentView(dialogView);
        WindowManager.LayoutParams params = dialog_setPwd.getWindow().getAttributes();
        Display d = dialog_setPwd.getWindow().getWindowManager().getDefaultDisplay();
        params.height = (int) (d.getHeight() * 0.2);
        params.width = (int) (d.getWidth() * 0.6);
        params.gravity = Gravity.CENTER;
        dialog_setPwd.getWindow().setAttributes(params);
        dialog_setPwd.show();
    }

    /**
     * 交易密码弹窗
     */
    private void dialogTradingPwd() {
        // The confirm button reads the code through the static TradingPwdDialog members and passes
        // it on only when it has exactly six characters; otherwise it shows a prompt.
        pwdDialog = new TradingPwdDialog(this, new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(BuyActivity.this, TradingPwdDialog.mInputCode);
                String code = TradingPwdDialog.getCode();
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    getverifyTradingPwd(code);
                } else {
                    Utils.dialogShowNoTitleOk(BuyActivity.this, "您输入的交易密码有误,请重新输入");
                }
            }
        });
        // endData must hold a number here, or new BigDecimal throws. prepareBuyBean is non-null on
        // this path, because buy_num only turns false inside getPrepareBuy's response.
        BigDecimal bigDecimal = new BigDecimal(endData);
        pwdDialog.setRealitymoney(StringUtils.parseMoney(bigDecimal));
        pwdDialog.setRedMoney(buy_usehongbao.getText().toString());
        pwdDialog.setBank(prepareBuyBean.bankInfo1);
        pwdDialog.setInputMoney(login_edit_account.getText().toString());
        pwdDialog.setProduct(buy_productName.getText().toString());
        pwdDialog.show();
    }

    /**
     * 验证码弹窗
     */
    private void dialogTestCode() {
        // A six-character SMS code goes to getQuickPayment; anything else shows a prompt without
        // dismissing the dialog.
        messageCodeDialog = new MessageCodeDialog(this, new OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.hideKeyBoard(BuyActivity.this, messageCodeDialog.mInputCode);
                String code = messageCodeDialog.getCode();
                if (!TextUtils.isEmpty(code) && code.length() == 6) {
                    getQuickPayment(code);
                } else {
                    Utils.dialogShowNoTitleOk(BuyActivity.this, "您输入的短信验证码有误,请重新输入");
                }
            }
        });
        BigDecimal bigDecimal = new BigDecimal(endData);
        messageCodeDialog.setMoney(StringUtils.parseMoney(bigDecimal));
        String bank;
        // Bank label: the saved bankInfo1 when present, otherwise the chosen bank name plus the
        // last four card digits. For a card ending 6789 that is the bank name followed by
        // (尾号6789). With both empty, the empty bankInfo1 is used.
        if (prepareBuyBean.bankInfo1.equals("")) {
            if (!TextUtils.isEmpty(login_edit_bankCard.getText().toString())) {
                bank = login_edit_bankname.getText().toString() + "(尾号" + login_edit_bankCard.getText().toString().substring(login_edit_bankCard.getText().toString().length() - 4) + ")";
            } else {
                bank = prepareBuyBean.bankInfo1;
            }
            messageCodeDialog.setBank(bank);
        } else {
            bank = prepareBuyBean.bankInfo1;
        }
        messageCodeDialog.setProduct(mProduct);
        // Only the last four characters of mPhone are shown, so it must hold at least four.
        messageCodeDialog.setPhone(mPhone.substring(mPhone.length() - 4));
        messageCodeDialog.setBank(bank);
        messageCodeDialog.show();
    }

    /**
     * 请求短信验证码
     */
    private void getPayVerifyCode() {
        // Requests the SMS code and an order id for the amount in endData. Card holder fields and
        // payPhone are added only on a first purchase; with a saved card only userId, productId
        // and amount are sent.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
        if (RBean == null) {
            map.put("productId", mProductId);
        } else {
            map.put("productId", RBean.proId);
        }
        if (buy_num) {
            map.put("cardNo", login_edit_bankCard.getText().toString());
            map.put("bankName", login_edit_bankname.getText().toString());
            map.put("cardHolderName", login_edit_name.getText().toString());
            map.put("cardHolderId", login_edit_idCard.getText().toString());
            // Same phone preference as initData: the stored pay phone, or the login phone when it
            // is empty.
            String payPhone = FrameworkApplication.mSharedPUtil.getPayPhone();
            if (TextUtils.isEmpty(payPhone)) {
                map.put("payPhone", FrameworkApplication.mSharedPUtil.getPhoneNum());
            } else {
                map.put("payPhone", payPhone);
            }
        }
        map.put("amount", String.valueOf(Math.round(Double.parseDouble(endData) * 100)));
        System.out.println("验证支付map=" + map.keySet());
        JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.getPayVerifyCode(), new JSONObject(map),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("TAG", "请求支付验证码 = " + jsonObject.toString());

                        // 得到数据
                        ResultBean resultBean = new ResultBean();
                        resultBean = resultBean.parseJSON(jsonObject);
                        if (resultBean == null) {
                            System.out.println("请求支付验证码失败");
                        } else if (resultBean.resultCode.equals("0")) {
                            orderId = resultBean.orderId;
                            if (pwdDialog != null) {
                                pwdDialog.dismiss();
                            }
                            dialogTestCode();
                            System.out.println(resultBean.resultMsg);
                        } else {
                            Log.e("TAG", "支付错误" + jsonObject.toString());
                            if (pwdDialog != null) {
                                pwdDialog.dismiss();
                            }
                            // 信息错误提示
                            dialogModify(resultBean.resultMsg);
                        }
                        mLoadingDialog.dismiss();
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(request);
    }

    /**
     * 请求买入
     *
     * @param code 短信验证码
     */
    private void getQuickPayment(String code) {
        // Final payment step. It sends orderId, the SMS code, the investment amount in cents and
        // the list of red packets to spend, each with the balance it keeps afterwards.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        useRedPackage = 0.0;
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        // 红包数据
        JSONArray arrayRed = new JSONArray();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
        if (RBean == null) {
            map.put("productId", mProductId);
        } else {
            map.put("productId", RBean.proId);
        }
        try {
            if (hongbao_type) {
                if (prepareBuyBean != null && prepareBuyBean.redList.size() > 0) {
                    // 现金红包大于购买金额 不需要计算
                    if (useBuyRedAll) {//红包金额 > 输入的购买金额 余额默认为0
                        // Packets together are smaller than the entry, so each one is sent with
                        // restMoney 0, that is, used up.
                        for (int i = 0; i < prepareBuyBean.redList.size(); i++) {
                            JSONObject redJson = new JSONObject();
                            redJson.put("redPackageCode", prepareBuyBean.redList.get(i).redPackageCode);
                            redJson.put("restMoney", 0);
                            arrayRed.put(redJson);
                        }

                    } else if (hongbao_type && !prepareBuyBean.redPackageAll.equals("0")) {
                        // 现金红包小于购买金额 才需要计算
                        useRedPackageBuy = Double.parseDouble(buy_usehongbao.getText().toString()) * 100;
                        for (int i = 0; i < prepareBuyBean.redList.size(); i++) {
                            JSONObject redJson = new JSONObject();
                            useRedPackage += Double.parseDouble(prepareBuyBean.redList.get(i).restMoney);
                            // 大于使用的
                            if (useRedPackage >= useRedPackageBuy) {
                                redJson.put("redPackageCode", prepareBuyBean.redList.get(i).redPackageCode);
                                redJson.put("restMoney", useRedPackage - useRedPackageBuy);
                                double restMoney = useRedPackage-useRedPackageBuy;
                                System.out.println("红包余额："+restMoney);
                                arrayRed.put(redJson);
                                break;
                            } else {
                                redJson.put("redPackageCode", prepareBuyBean.redList.get(i).redPackageCode);
                                redJson.put("restMoney", 0);
                                arrayRed.put(redJson);
                            }
                        }
                    }
                }
            } else {
                // With packets off, an empty array is sent.
                arrayRed = new JSONArray();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("orderId", orderId);
        // With packets on, the full entry in cents is sent; with them off, endData in cents, which
        // then equals the entry. An entry of 1000 gives 100000 either way.
        if (hongbao_type) {// 使用红包
            map.put("investmentAmount", String.valueOf(Math.round(Double.parseDouble(login_edit_account.getText().toString()) * 100)));
        } else {
            map.put("investmentAmount", String.valueOf(Math.round(Double.parseDouble(endData) * 100)));
        }
        map.put("VerifyCode", code);
        map.put("redPackages", arrayRed);

        System.out.println("支付map==" + map.keySet());
        JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.quickPayment(), new JSONObject(map),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("TAG", "支付 = " + jsonObject.toString());
                        // 得到数据
                        ResultBean resultBean = new ResultBean();
                        resultBean = resultBean.parseJSON(jsonObject);
                        // Every parsed response closes the SMS-code dialog, whether the payment
                        // succeeded or not.
                        messageCodeDialog.dismiss();
                        if (resultBean == null) {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, "支付失败");
                        } else if (resultBean.resultCode.equals("0")) {
                            // On success a JPush alias is registered (mAliasCallback logs the
                            // outcome), setBuyNum(false) is stored, and the success dialog opens;
                            // its timer then moves to BuySucceedActivity.
                            JPushInterface.setAlias(BuyActivity.this,
                                          "rdlc_order_user", mAliasCallback);
                            FrameworkApplication.mSharedPUtil.setBuyNum(false);
                            dialog();
                            System.out.println(resultBean.resultMsg);
                        } else {
                            useRedPackage = 0.0;
                            // 信息错误提示
                            if (resultBean.resultMsg.contains("21002")) {
                                dialogModify("身份验证失败");
                            } else if (resultBean.resultMsg.contains("21003")) {
                                dialogModify("银行账户名称与银行账户号码不匹配");
                            } else if (resultBean.resultMsg.contains("21008")) {
                                dialogModify("该银行账户号码不存在");
                            } else if (resultBean.resultMsg.contains("I1")) {
                                dialogModify("身份验证失败");
                            } else if (resultBean.resultMsg.contains("10013")) {
                                dialogModify("身份验证失败");
                            } else if (resultBean.resultMsg.contains("21011")) {
                                dialogModify("身份验证失败");
                            } else if (resultBean.resultMsg.contains("L9")) {
                                dialogModify("身份验证失败");
                            } else {
                                Utils.dialogShowNoTitleOk(BuyActivity.this, resultBean.resultMsg);
                            }
                            System.out.println(resultBean.resultMsg);
                        }
                        mLoadingDialog.dismiss();
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                useRedPackage = 0.0;
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(request);
    }

    private void getReadPackage() {
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        String url = RoDaoAddress.redPackage();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
        System.out.println("红包map==" + map.toString());
        JsonObjectRequest request = new JsonObjectRequest(url, new JSONObject(map),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.i("TAG", "redPackage = " + jsonObject.toString());
                        // 得到数据
                        ResultBean resultBean = new ResultBean();
                        resultBean = resultBean.parseJSON(jsonObject);
                        if (resultBean == null) {
                            System.out.println("请求红包失败");
                        } else if (resultBean.resultCode.equals("0")) {
                            buy_hongbaozong.setText(Double.parseDouble(resultBean.redPackageMoney) / 100 + "");
                            System.out.println(resultBean.resultMsg);
                        } else if (resultBean.resultCode.equals("1")) {
                            System.out.println(resultBean.resultMsg);
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(request);
    }

    // 获取验证
    private void getPrepareBuy() {
        // Asks prepareBuy for the packet total and list, saved bank info and agreement URL. A zero
        // total hides the packet rows. Saved bank info shows the saved-card layout, hides the four
        // entry rows and sets buy_num false.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        // 创建请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        // 封装参数
        Map<String, String> map = new HashMap<String, String>();

        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
        System.out.println("效验购买map==" + map.toString());
        JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.prepareBuy(), new JSONObject(map),
                new Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("TAG", "验证购买 = " + jsonObject.toString());
                        mLoadingDialog.dismiss();
                        prepareBuyBean = new PrepareBuyBean();
                        prepareBuyBean = prepareBuyBean.parseJSON(jsonObject);
                        // A null parse leaves prepareBuyBean null, so the packet code treats the
                        // purchase as having no packets and the first-purchase path stays in
                        // place.
                        if (prepareBuyBean != null) {
                            //现金红包可购买金额
                            if(prepareBuyBean.redPackageAll.equals("0")){
                                hongbao_layout.setVisibility(View.GONE);
                                hongbao_lin.setVisibility(View.GONE);
                            } else { //可购买金额
                                // The total is shown in yuan; for example 5000 becomes 50.0.
                                buy_hongbaozong.setText(Double.parseDouble(prepareBuyBean.redPackageAll) / 100 + "");
                            }

                            // 判断是否首次购买如果不是就获取返回过来的数据
                            if (prepareBuyBean.bankInfo1 != null && !prepareBuyBean.bankInfo1.equals("")) {
                                bank_layout.setVisibility(View.VISIBLE);
                                RelativeLayoutname.setVisibility(View.GONE);
                                RelativeLayoutidcard.setVisibility(View.GONE);
                                RelativeLayoutbank.setVisibility(View.GONE);
                                RelativeLayoutbankcard.setVisibility(View.GONE);
                                login_bankinfo.setText(prepareBuyBean.bankInfo1);
                                login_bankinfo2.setText(prepareBuyBean.bankInfo2);
                                buy_num = false;
                            }
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.dialogShowNoTitleOk(BuyActivity.this, getResources().getString(R.string.request_error));
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "服务器异常，请稍后再试！");

            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(request);
    }

    /**
     * 查询用户是否设置交易密码
     * 1：设置过
     * 0：没有
     */
    private void getSetTradingPwdBool() {
        // Asks whether the user has a trading password. "0" opens the set-password notice; any
        // other value opens the trading-password dialog.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        // 创建请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        // 封装参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId().toString());
        System.out.println("判断支付密码map==" + map.toString());
        JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.setTradingPwdBool(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mLoadingDialog.dismiss();
                        VolleyLog.v("RD:", "判断交易密码Json:" + response.toString());
                        System.out.println("判断交易密码Json:" + response.toString());
                        ResultBean yzBean = new ResultBean();
                        yzBean = yzBean.parseJSON(response);
                        // "setTradingPwd": "1"是0否
                        if (yzBean.setTradingPwd.equals("0")) {
                            dialogSetPwd();
                        } else {
                            dialogTradingPwd();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * 验证支付密码
     */
    private void getverifyTradingPwd(String pwd) {
        // Verifies the six-character password. Result "0" moves on to the SMS-code request;
        // anything else shows the server message. The password dialog closes on any parsed
        // response, so after a wrong password the user taps purchase again to reopen it.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        // 创建请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        // 封装参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", FrameworkApplication.mSharedPUtil.getUserId().toString());
        map.put("pwd", pwd);
        System.out.println("验证交易密码map==" + map.keySet());
        JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.verifyTradingPwd(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        mLoadingDialog.dismiss();
                        if (pwdDialog != null) {
                            pwdDialog.dismiss();
                        }
                        VolleyLog.v("RD:", "验证交易密码Json:" + response.toString());
                        System.out.println("验证交易密码Json:" + response.toString());
                        ResultBean yzBean = new ResultBean();
                        yzBean = yzBean.parseJSON(response);
                        if (yzBean.resultCode.equals("0")) {
                            getPayVerifyCode();
                        } else {
                            Utils.dialogShowNoTitleOk(BuyActivity.this, yzBean.resultMsg);
                        }
                        mLoadingDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", error.getMessage());
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * 销售中理财产品点击购买   请求的产品是详情
     */
    private void getPurchaseInfo() {
        // Used when no RBean was given. Fetches the product details, fills the same fields
        // initData fills from RBean, and writes the labels that setListener left blank.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, BuyActivity.this, "");
        mLoadingDialog.show();
        // 封装数据
        mPurchaseInfo = new FinancialDetailsBean();
        //创建请求队列
        RequestQueue requestQueue = Volley.newRequestQueue(BuyActivity.this);
        // 封装参数
        Map<String, String> map = new HashMap<String, String>();
        map.put("productId", mProductId);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(RoDaoAddress.productDetails(), new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                mLoadingDialog.dismiss();
                System.out.println("购买 =" + response.toString());
                // The parsed result replaces both the placeholder made above and any
                // "product_data" extra; the maturity estimate later reads its investmentTimeLimit.
                mPurchaseInfo = mPurchaseInfo.parseJSON(response);
                mProduct = mPurchaseInfo.productName;
                predictYearEarnings_data = mPurchaseInfo.predictYearEarnings;
                productName_data = mPurchaseInfo.productName;
                highMoney = mPurchaseInfo.highMoney;
                // Same rule as initData: the upper limit is the smaller of highMoney and the
                // sellable amount.
                if (Integer.parseInt(highMoney) >= Integer.parseInt(mPurchaseInfo.maySellMoney)) {
                    maySellMoney_data = mPurchaseInfo.maySellMoney;
                } else {
                    maySellMoney_data = highMoney;
                }
                lowMoney = mPurchaseInfo.lowMoney;
                //------------------------开始赋值-----------------
                buy_productName.setText(mProduct);
                head_title_tv.setText(mProduct);
                BigDecimal bd = new BigDecimal(Double.parseDouble(mPurchaseInfo.predictYearEarnings)/10);
                buy_predictYearEarnings.setText(StringUtils.parseMoney("#,###.00#",bd) + "%");
                buy_maySellMoney.setText(Utils.getTwoDouble(Double.parseDouble(mPurchaseInfo.lowMoney)/100).replace(".00","")+"元"+ "-"+
                        Utils.getTwoDouble(Double.parseDouble(maySellMoney_data)/100).replace(".00","")+"元");
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mLoadingDialog.dismiss();
                Utils.dialogShowNoTitleOk(BuyActivity.this, "网络有问题或者服务器数据异常！");
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 1,
                1.0f));
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * 信息错误提示
     */
    private void dialogModify(String msg) {
        // Error dialog with one OK button. When getBuyCount is empty, OK opens ModifyCardActivity
        // as request 2, prefilled with the current form values; its answer returns through
        // onActivityResult to afterModifyCard. OK closes the dialog in both cases. It uses the
        // same 60% by 20% centred window as dialogSetPwd.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_notitle_ok, null);
        dialog1 = new Dialog(this, R.style.style_dialog_address_selector);
        dialog1.setContentView(dialogView);
        TextView text = (TextView) dialogView.findViewById(R.id.dialog_title);
        TextView ok = (TextView) dialogView.findViewById(R.id.compute_btn);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(FrameworkApplication.mSharedPUtil.getBuyCount())) {
                    /**
                     * 前往修改卡号页面进行修改
                     */
                    Intent intent = new Intent(BuyActivity.this, ModifyCardActivity.class);
                    intent.putExtra("cardNo", login_edit_bankCard.getText().toString());
                    intent.putExtra("bankName", login_edit_bankname.getText().toString());
                    intent.putExtra("cardHolderName", login_edit_name.getText().toString());
                    intent.putExtra("cardHolderId", login_edit_idCard.getText().toString());
                    startActivityForResult(intent, 2);
                }
                dialog1.dismiss();
            }
        });
        WindowManager.LayoutParams layoutParams = dialog1.getWindow().getAttributes();
        Display d = dialog1.getWindow().getWindowManager().getDefaultDisplay();
        layoutParams.height = (int) (d.getHeight() * 0.2);
        layoutParams.width = (int) (d.getWidth() * 0.6);
        layoutParams.gravity = Gravity.CENTER;
        dialog1.getWindow().setAttributes(layoutParams);
        text.setText(msg);
        dialog1.show();
    }

    /**
     * 设置别名回调
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            // Only logs the result: 0 as success, 6002 as a timeout, and any other code as an
            // error with its value; nothing is retried from here.
            switch (code) {
                case 0:
                    logs = "设置标签和别名成功";
                    Log.i("MOVEOA", logs);
                    break;
                case 6002:
                    logs = "由于超时未能设置别名和标签.60秒后再试一次";
                    Log.i("MOVEOA", logs);
                    break;
                default:
                    logs = "失败,错误代码 = " + code;
                    Log.e("MOVEOA", logs);
            }
        }
    };
}
