/*
 * Shows a product's introduction page. initData reads a RecommendBean from the fragment arguments
 * and getData posts the product id to the introduction endpoint with Volley. When the request
 * succeeds, the date, amount, yield, term and minimum-investment views are filled from the bean's
 * own fields. A loading dialog stays up while the request runs and is dismissed whether it
 * succeeds or fails.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ProductIntro;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 项目介绍
 */
public class ProjectIntroductionFragment  extends BaseNoBottomFragment implements OnClickListener{
	
	private View view;

	private RecommendBean RBean;
	private TextView jiexi;
	private TextView allMoney_data;//总金额
	private TextView predictYearEarnings_data;//年化收益
	private TextView investmentTimeLimit_data;//项目期限
	private TextView startDate_data;//开始日期
	private TextView endDate_data;//结束日期
	private TextView lowMoney_data;//起投金额
	private TextView poundage_data; //手续费
	
	private String startDate;
	private String endDate;
	
	private Dialog mLoadingDialog;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the layout root gets no parent layout params; the
		// inflated view is kept because getData later takes its context.
		view = inflater.inflate(R.layout.project_instrucduction, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		jiexi = (TextView) view.findViewById(R.id.jiexi);
		allMoney_data = (TextView) view.findViewById(R.id.allMoney_data);
		predictYearEarnings_data = (TextView) view.findViewById(R.id.predictYearEarnings_data);
		investmentTimeLimit_data = (TextView) view.findViewById(R.id.investmentTimeLimit_data);
		startDate_data = (TextView) view.findViewById(R.id.startDate_data);
		endDate_data = (TextView) view.findViewById(R.id.endDate_data);
		lowMoney_data = (TextView) view.findViewById(R.id.lowMoney_data);
		poundage_data = (TextView) view.findViewById(R.id.poundage_data);
	}

	@Override
	protected void initData() {
		// The fragment must be created with a Bundle that holds a serializable RecommendBean under
		// "RBean", since getData reads its proId straight away.
		RBean = (RecommendBean) getArguments().getSerializable("RBean");
		getData();
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment, OnClickListener listener) {
		headFragment.setTitle(R.drawable.back, "项目介绍", View.GONE, listener);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * 项目介绍数据请求
	 */
	private void getData() {
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// Each call builds its own request queue from the root view's context.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());
		final Map<String, String> map = new HashMap<String, String>();
		map.put("productId",RBean.proId);//产品id
		// The request body is the JSON object {"productId": proId}.
		JsonObjectRequest stringRequest = new JsonObjectRequest(RoDaoAddress.productIntroduction(), new JSONObject(map), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                	Log.e("TAG", "instruction = "+response.toString());
                	System.out.println("项目介绍 = "+response.toString());
                	ProductIntro pi = new ProductIntro();
                	pi.parseJSON(response);
                	// A non-empty date keeps only its first 10 characters, so a non-empty value
                	// shorter than that throws, and the catch below leaves every later field
                	// unset.
                	if(RBean.startDate.equals("")){
                		startDate = "";
                		startDate_data.setText(startDate);
                	}else {
                		
						startDate = RBean.startDate;
						startDate_data.setText(startDate.substring(0, 10));
					}
                	if(RBean.endDate.equals("")){
                		endDate = "";
                		endDate_data.setText(endDate);
                	}else {
                		endDate = RBean.endDate;
						endDate_data.setText(endDate.substring(0, 10));
						// The note quotes the last five characters of the end date and the raw
						// investmentTimeLimit string as the count of interest days; it is only set
						// when an end date exists.
						jiexi.setText("到期日("+endDate.substring(endDate.length()-5, endDate.length())+") 不计息,"+"共"+RBean.investmentTimeLimit+"个计息日");//投资期限
					}
                   
                    
                    
                    if(RBean.allMoney == null){
                    	allMoney_data.setText("");
                    }else{
                		// The stored amount is divided by 100 before formatting, e.g. "150000"
                		// becomes 1500.0 and is shown through parseMoney with the 元 suffix; a
                		// non-numeric string throws and stops the remaining fields.
                		BigDecimal bd = new BigDecimal(Double.parseDouble(RBean.allMoney)/100);
                		allMoney_data.setText(StringUtils.parseMoney(bd)+"元");
                    }
                    
                    
                    
                    if(RBean.predictYearEarnings == null){
                    	predictYearEarnings_data.setText("");
                    }else{
                    
                    	// The yield is divided by 10, e.g. "85" becomes 8.5 and is shown with a
                    	// percent sign.
                    	BigDecimal bd = new BigDecimal(Double.parseDouble(RBean.predictYearEarnings)/10);
                    	predictYearEarnings_data.setText(StringUtils.parseMoney(bd)+"%");
                    }
                    
                    
                    
                    if(RBean.investmentTimeLimit == null){
                    	investmentTimeLimit_data.setText("");
                    }else{
                    	// The term is shown as the raw string followed by the closed-period days
                    	// label.
                    	investmentTimeLimit_data.setText(RBean.investmentTimeLimit+"天(封闭期)");
                    }
                    
                    
                    
                    if(RBean.lowMoney == null){
                    	lowMoney_data.setText("");
                    }else{
                    	// The minimum investment uses the same divide-by-100 scaling as the total
                    	// amount.
                    	BigDecimal bd = new BigDecimal(Double.parseDouble(RBean.lowMoney)/100);
                    	lowMoney_data.setText(StringUtils.parseMoney(bd)+"元");
                    }
                    
                   
                } catch (Exception e) {
                	// Any parse or formatting error is only logged, so views after the failing
                	// step keep whatever text they had.
                	e.printStackTrace();
                }
                // Dismissal sits after the try/catch so that the dialog closes even when filling
                // the views failed.
                mLoadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            	mLoadingDialog.dismiss();
            	// On a network or server error the user gets a one-button notice instead of the
            	// filled page.
            	Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
            }
        });
		// 10000 ms timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 10
		// seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        requestQueue.add(stringRequest);
	}
}
