/*
 * Shows the product screen, which has three lists (on sale, repaid and sold out) and two summary
 * lines, all filled from one JSON request. initData shows a loading dialog and sends the request.
 * The Volley listener turns the response into PurchaseInfo lists held in fields, then posts what=1
 * to MyHandler. MyHandler builds the adapters, shows or hides the repaid and sold-out sections,
 * and ends the pull-to-refresh. Pull-to-refresh, set up in onResume, reruns the same request.
 * Tapping a row opens FinancialDetailsActivity with that item, and each "more" link hands a whole
 * list to PaymentAndSelloutFragment.
 */
package com.welmenix.bocop.caipiao.code.fragment.assets;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.NewRegister;
import com.welmenix.bocop.caipiao.code.activity.financialdetails.FinancialDetailsActivity;
import com.welmenix.bocop.caipiao.code.adapter.NotSellingAdapter;
import com.welmenix.bocop.caipiao.code.adapter.PurchaseAdapter;
import com.welmenix.bocop.caipiao.code.bean.ManageMoneyProductBean;
import com.welmenix.bocop.caipiao.code.bean.PurchaseInfo;
import com.welmenix.bocop.caipiao.code.fragment.boutique.PaymentAndSelloutFragment;
import com.welmenix.bocop.caipiao.code.fragment.product.details.AuthenticationFragment;
import com.welmenix.bocop.caipiao.code.refresh.PtrClassicFrameLayout;
import com.welmenix.bocop.caipiao.code.refresh.PtrDefaultHandler;
import com.welmenix.bocop.caipiao.code.refresh.PtrFrameLayout;
import com.welmenix.bocop.caipiao.code.refresh.PtrHandler;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.common.view.ScrollListView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseTabBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 理财产品购买
 */
public class PurchaseFragment extends BaseTabBottomFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "PurchaseFragment";
    private View view;
    private ScrollListView fragment_financial_transactions_list;
    private Purchasetask purchasetask;
    private PurchaseAdapter purchaseAdapter;
    /**
     * On-sale rows, each tagged listType 1. A fresh list is built on every response, so the old
     * adapter keeps the old list until MyHandler replaces the adapter.
     */
    private ArrayList<PurchaseInfo> packageListNew;
    private PtrClassicFrameLayout mRefreshLayout;
    /**
     * Replaced by the parseJSON result on each response. MyHandler reads its count and money
     * totals for the two summary texts.
     */
    private ManageMoneyProductBean manegeBean = new ManageMoneyProductBean();
    public List<ManageMoneyProductBean.ManageMoneyProductSellingBean> SellingList = null;
    public List<ManageMoneyProductBean.ManageMoneyProductAlreadyRepaymentBean> AlreadyRepayList = null;
    public List<ManageMoneyProductBean.ManageMoneyProductAlreadySellOutBean> AlreadySellOutList = null;
    private Dialog mLoadingDialog;
    private Dialog dialog;

    private ScrollListView mAlreadyRepaymentList;
    private ScrollListView mAlreadySellOutList;

    private NotSellingAdapter mAlreadyRepayAdapter;
    private NotSellingAdapter mAlreadySellOutAdapter;
    /**
     * Repaid (listType 2) and sold-out (listType 3) rows. They stay null until the first response
     * has been parsed, and MyHandler's visibility checks treat null like an empty list.
     */
    private ArrayList<PurchaseInfo> mAlreadyRepayData;
    private ArrayList<PurchaseInfo> mAlreadySellOutData;

    private RelativeLayout mRepayLayout;
    private RelativeLayout mSellOutLayout;
    private TextView mRepayText;
    private TextView mSellOutText;
    private TextView mRepayMore;
    private TextView mSelloutMore;

    /**
     * Created in initView with the no-argument constructor, so it posts to the looper of the
     * thread that ran initView.
     */
    private MyHandler hander;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_financial_transactions, null);
        init(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = (PtrClassicFrameLayout) view.findViewById(R.id.refresh_layout);
        fragment_financial_transactions_list = (ScrollListView) view.findViewById(R.id.fragment_financial_transactions_list);
        hander = new MyHandler();
        fragment_financial_transactions_list.setOnItemClickListener(this);
        fragment_financial_transactions_list.setVerticalScrollBarEnabled(true);

        mAlreadyRepaymentList = (ScrollListView) view.findViewById(R.id.already_repayment_list);
        mAlreadyRepaymentList.setOnItemClickListener(this);

        mAlreadySellOutList = (ScrollListView) view.findViewById(R.id.already_sell_list);
        mAlreadySellOutList.setOnItemClickListener(this);

        mRepayText = (TextView) view.findViewById(R.id.already_repayment_text);
        mSellOutText = (TextView) view.findViewById(R.id.already_sell_text);

        mRepayLayout = (RelativeLayout) view.findViewById(R.id.already_repayment_layout);
        mSellOutLayout = (RelativeLayout) view.findViewById(R.id.already_sell_layout);

        mRepayMore = (TextView) view.findViewById(R.id.already_repayment_more);
        mSelloutMore = (TextView) view.findViewById(R.id.already_sell_more);

        TextView title = (TextView) view.findViewById(R.id.head_title_tv);
        title.setText("理财产品");
    }

    @Override
    protected void initData() {

        // The dialog must exist before the request is sent, because both the success and the error
        // path call dismiss on it.
        mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "") ;
        mLoadingDialog.show();

        // The request is asynchronous: this returns at once, and the lists are filled only later
        // in the response listener.
        manageMoneyProductData();
    }

    public ManageMoneyProductBean manageMoneyProductData() {

        // Each call builds a new RequestQueue, so every pull-to-refresh uses its own queue.
        RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());

        Map<String, String> map = new HashMap<String, String>();
        // userId is added only when it is non-empty. Otherwise the body is an empty JSON object.
        if (!TextUtils.isEmpty(FrameworkApplication.mSharedPUtil.getUserId())) {
            map.put("userId", (FrameworkApplication.mSharedPUtil.getUserId()));
        }

        JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.manageMoneyProduct(),
                new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", "json = " + response.toString());
                        try {
                            //解析处理数据
                            manegeBean = manegeBean.parseJSON(response);

                            packageListNew = new ArrayList<PurchaseInfo>();
                            if (manegeBean.SellingList != null) {
                                int sellSize = manegeBean.SellingList.size();
                                for (int i = 0; i < sellSize; i++) {
                                    PurchaseInfo purchaseInfo = new PurchaseInfo();
                                    purchaseInfo.setProductId(manegeBean.SellingList.get(i).productId);
                                    purchaseInfo.setProductName(manegeBean.SellingList.get(i).productName);
                                    purchaseInfo.setDays(manegeBean.SellingList.get(i).investmentTimeLimit);
                                    purchaseInfo.setIcon(manegeBean.SellingList.get(i).sellType);
                                    purchaseInfo.setProfit(manegeBean.SellingList.get(i).predictYearEarnings);
                                    purchaseInfo.setRatio(manegeBean.SellingList.get(i).alreadySell);
                                    // Integer.parseInt throws on a null or non-numeric
                                    // alreadySell. That skips the rest of the parsing and the UI
                                    // message.
                                    purchaseInfo.setAlreadySell(Integer.parseInt(manegeBean.SellingList.get(i).alreadySell));
                                    // Type 1 marks an on-sale row. onItemClick checks for this
                                    // value to decide whether a sold-out row should be shown as
                                    // type 3.
                                    purchaseInfo.setListType(1) ;
                                    purchaseInfo.setWhetherSellOut(manegeBean.SellingList.get(i).whetherSellOut);
                                    purchaseInfo.setAllEarnings(manegeBean.SellingList.get(i).allEarnings);
                                    packageListNew.add(purchaseInfo);
                                }
                            }

                            //已还款数据处理
                            mAlreadyRepayData = new ArrayList<PurchaseInfo>() ;
                            // A null or empty repaid list leaves mAlreadyRepayData as an empty
                            // list, not null, so MyHandler hides that section.
                            if(manegeBean.AlreadyRepayList != null && manegeBean.AlreadyRepayList.size() > 0) {

                                int repaySize = manegeBean.AlreadyRepayList.size() ;

                                for(int i = 0 ; i < repaySize ; i++) {
                                    PurchaseInfo purchaseInfo = new PurchaseInfo() ;

                                    purchaseInfo.setProductId(manegeBean.AlreadyRepayList.get(i).productId);
                                    purchaseInfo.setProductName(manegeBean.AlreadyRepayList.get(i).productName);
                                    purchaseInfo.setAllEarnings(manegeBean.AlreadyRepayList.get(i).allEarnings);
                                    purchaseInfo.setProfit(manegeBean.AlreadyRepayList.get(i).predictYearEarnings);
                                    purchaseInfo.setListType(2) ;

                                    mAlreadyRepayData.add(purchaseInfo) ;
                                }
                            }

                            //已售罄数据处理
                            mAlreadySellOutData = new ArrayList<PurchaseInfo>() ;
                            if(manegeBean.AlreadySellOutList != null && manegeBean.AlreadySellOutList.size() > 0) {

                                int sellOytSize = manegeBean.AlreadySellOutList.size() ;

                                for(int i = 0 ; i < sellOytSize ; i++) {
                                    PurchaseInfo purchaseInfo = new PurchaseInfo() ;

                                    purchaseInfo.setProductId(manegeBean.AlreadySellOutList.get(i).productId);
                                    purchaseInfo.setProductName(manegeBean.AlreadySellOutList.get(i).productName);
                                    purchaseInfo.setAllEarnings(manegeBean.AlreadySellOutList.get(i).allEarnings);
                                    purchaseInfo.setProfit(manegeBean.AlreadySellOutList.get(i).predictYearEarnings);
                                    purchaseInfo.setListType(3);

                                    mAlreadySellOutData.add(purchaseInfo) ;
                                }

                            }

                            //数据处理结束，UI更新
                            Message message = hander.obtainMessage() ;
                            message.what = 1 ;
                            hander.sendMessage(message) ;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mLoadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The refresh header must be closed here, because MyHandler, which
                        // normally closes it, is never reached on error.
                        mRefreshLayout.refreshComplete();
                        mLoadingDialog.dismiss();
                        // The alert needs a live activity, so it is skipped once the fragment is
                        // detached.
                        if (isAdded())
                            Utils.dialogShowNoTitleOk(PurchaseFragment.this.getActivity(),
                                    "网络有问题或者服务器数据异常！").show();
                    }
                });
        // Timeout of 10 000 ms, one retry and a backoff multiplier of 1.0, so the retry also waits
        // 10 s, about 20 s at most.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                10 * 1000,
                1,
                1.0f));
        requestQueue.add(stringRequest);

        // This is the bean as it stands when the request is queued, not the result of this
        // request.
        return manegeBean;
    }

    /**
     * When logged in, this opens AuthenticationFragment; otherwise it opens NewRegister with a
     * "product_data" marker argument. The logged-in path reads getArguments(), so arguments must
     * be set on this fragment.
     */
    public void setProgressClick(int position) {
        if (FrameworkApplication.mSharedPUtil.getLoginStatus()) {
            Bundle bundle = new Bundle();
            bundle.putString("productName", getArguments().getString("productName"));
            bundle.putString("maySellMonty", getArguments().getString("maySellMonty"));
            bundle.putString("predictYearEarnings", getArguments().getString("predictYearEarnings"));
            replaceViewToStack(new AuthenticationFragment());
        } else {
            NewRegister newRegister = new NewRegister();
            Bundle bundle = new Bundle();
            bundle.putString("product_data", "product_data");
            newRegister.setArguments(bundle);
            replaceViewToStack(newRegister);
        }


    }

    /**
     * doInBackground always returns an empty string whatever its first argument is, and
     * onPostExecute only calls the superclass. It needs at least one non-null argument, or args[0]
     * fails.
     */
    private class Purchasetask extends AsyncTask<String, String, String> {

        protected String doInBackground(String... args) {

            if (args[0].equals("PurchaseData")) {
            }
            return "";

        }

        protected void onPostExecute(String result) {

            super.onPostExecute(result);

        }

    }


    @Override
    protected void setListener() {

        // Only the two "more" links go through onClick. Row taps are handled by onItemClick,
        // registered in initView.
        mRepayMore.setOnClickListener(this) ;
        mSelloutMore.setOnClickListener(this) ;

    }


    /**
     * 获取刷新当前时间的日期、小时、分钟
     *
     * @return MM(月)-dd(日) HH(小时):mm(分钟)
     */
    private String getTime() {

        // Month-day and 24-hour minute time in the CHINA locale, built fresh on each call.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    @Override
    protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener clickListener) {
        // The base head is hidden, so this screen uses the title TextView set in initView.
        hideHead() ;
        headFragment.setTitle(View.GONE, "理财产品", View.GONE, clickListener);
    }

    @Override
    public void onResume() {

        super.onResume();

        // 一般设置需要相应很多下拉, 2或者3
        mRefreshLayout.setResistance(1.7f);
        // The refresh is armed once the header is pulled to 1.2 times its own height.
        mRefreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        mRefreshLayout.setDurationToClose(200);
        mRefreshLayout.setDurationToCloseHeader(1000);
        // The handler is reattached on every resume. Each refresh reruns manageMoneyProductData,
        // and MyHandler or the error listener then calls refreshComplete.
        mRefreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                manageMoneyProductData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh is allowed only when the content is scrolled to the top and can be
                // pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                        frame, content, header);
            }
        });
        // 一般设置为true, 刷新时，头部View不会被收回去
        mRefreshLayout.setKeepHeaderWhenRefresh(true);
        // With false, the refresh starts when the user releases past the threshold, not as soon as
        // the pull reaches it.
        mRefreshLayout.setPullToRefresh(false);


    }

    /**
     * 点击进入理财产品详情页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
        ListView listView = (ListView) parent;
        // The clicked list may be any of the three ScrollListViews, since all three register this
        // listener.
        PurchaseInfo purchaseInfo = (PurchaseInfo) listView.getItemAtPosition(arg2);
        Intent intent = new Intent(getActivity(), FinancialDetailsActivity.class);
        Bundle bundle = new Bundle();
        // An on-sale row whose whetherSellOut is anything other than "NO" is opened as sold out.
        // For example, a row with "YES" or null goes out as type 3. This changes the list item
        // itself, so the row keeps type 3 after returning.
        if(purchaseInfo.getListType() == 1 && !"NO".equals(purchaseInfo.getWhetherSellOut())) {
            purchaseInfo.setListType(3);
        }
        // The details screen reads the row under the key "product_data".
        bundle.putParcelable("product_data", purchaseInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.already_repayment_more:
                Bundle bundle = new Bundle() ;
                // This passes the current list object, which is null if no response has been
                // parsed yet.
                bundle.putParcelableArrayList("already_payment", mAlreadyRepayData);
                PaymentAndSelloutFragment fm = new PaymentAndSelloutFragment() ;
                fm.setArguments(bundle);
                replaceViewToStack(fm);
                break;
            case R.id.already_sell_more:
                bundle = new Bundle() ;
                bundle.putParcelableArrayList("already_sell_out", mAlreadySellOutData);
                fm = new PaymentAndSelloutFragment() ;
                fm.setArguments(bundle);
                replaceViewToStack(fm);
                break;

            default:
                break;

        }

    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The steps below run for any message. Only the adapter and text updates wait for
            // what=1 and an attached fragment.
            super.handleMessage(msg);

            //停止刷新
            mRefreshLayout.refreshComplete();

            // A section is shown only when its list has at least one row; null and empty both hide
            // it.
            if(mAlreadyRepayData != null && mAlreadyRepayData.size() > 0) {
                mRepayLayout.setVisibility(View.VISIBLE);
            } else {
                mRepayLayout.setVisibility(View.GONE);
            }

            if(mAlreadySellOutData != null && mAlreadySellOutData.size() > 0) {
                mSellOutLayout.setVisibility(View.VISIBLE);
            } else {
                mSellOutLayout.setVisibility(View.GONE);
            }

            // isAdded() guards getActivity() and getResources(), which the adapters and format
            // strings need.
            if(msg.what == 1 && isAdded()) {
                purchaseAdapter = new PurchaseAdapter(getActivity(), packageListNew);
                fragment_financial_transactions_list.setAdapter(purchaseAdapter);
                purchaseAdapter.setPostion(-1);

                mAlreadyRepayAdapter = new NotSellingAdapter(getActivity(), mAlreadyRepayData) ;
                mAlreadyRepaymentList.setAdapter(mAlreadyRepayAdapter);

                mAlreadySellOutAdapter = new NotSellingAdapter(getActivity(), mAlreadySellOutData) ;
                mAlreadySellOutList.setAdapter(mAlreadySellOutAdapter);

                // Each money string is parsed with Double.parseDouble, divided by 10000000000.0
                // and wrapped in a BigDecimal before formatting. A null or non-numeric value
                // throws here, and nothing in this handler catches it.
                mRepayText.setText(String.format(getResources().getString(R.string.repay_text), Utils.getNum(manegeBean.alreadyRepaymentNumber),
                        StringUtils.parseMoney(new BigDecimal(Double.parseDouble(manegeBean.alreadypaidMoney)/10000000000.0))));

                mSellOutText.setText(String.format(getResources().getString(R.string.sell_out_text), Utils.getNum(manegeBean.alreadySellOutNumber),
                        StringUtils.parseMoney(new BigDecimal(Double.parseDouble(manegeBean.alreadyRepaymentMoney)/10000000000.0))));

            }

            // The loading dialog is dismissed here too, so it closes even when the listener's own
            // dismiss has already run.
            mLoadingDialog.dismiss();

        }
    }
}
