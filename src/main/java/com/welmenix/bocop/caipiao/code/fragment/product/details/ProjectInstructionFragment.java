/*
 * Shows a product's details. initData reads the product id from the "proId" argument, and when it
 * is present getData posts it as JSON to the productIntroduction address. The response is parsed
 * into ProductIntro and its fields are written into the text views: amounts are scaled down before
 * display, and each empty field is shown as a single space. A loading dialog covers the request
 * and is dismissed on both success and error. The title comes from the "title" argument.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.welmenix.bocop.caipiao.common.utils.StringUtils;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ProjectInstructionFragment extends BaseNoBottomFragment implements
		OnClickListener {
	private View view;

	private TextView investmentTimeLimit_data,redemptionStr, // 项目期限
			predictYearEarnings_data,// 预期年化
			allMoney_data, // 项目规模
			startDate_data, // 起息日
			endDate_data, // 到期日
			lowMoney_data,// 起投金额
			poundage_data,
			persontaxStr,
			guanyuDateStr,
			closeDatestr;

	private Dialog mLoadingDialog;
	private String mProductId;
	/**
	 * Scratch value reassigned for each scaled amount in onResponse; it holds whichever amount was
	 * converted last.
	 */
	BigDecimal bd;

	private String startDate, endDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.project_instrucduction, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		
		guanyuDateStr=(TextView) view.findViewById(R.id.guanyuDateStr);

		allMoney_data = (TextView) view.findViewById(R.id.allMoney_data);

		predictYearEarnings_data = (TextView) view
				.findViewById(R.id.predictYearEarnings_data);

		investmentTimeLimit_data = (TextView) view
				.findViewById(R.id.investmentTimeLimit_data);

		startDate_data = (TextView) view.findViewById(R.id.startDate_data);

		endDate_data = (TextView) view.findViewById(R.id.endDate_data);

		lowMoney_data = (TextView) view.findViewById(R.id.lowMoney_data);

		poundage_data = (TextView) view.findViewById(R.id.poundage_data);
		
		closeDatestr = (TextView) view.findViewById(R.id.closeDatestr);
		
		persontaxStr = (TextView) view.findViewById(R.id.persontaxStr);
		
		redemptionStr=(TextView) view.findViewById(R.id.redemptionStr);
	}

	@Override
	protected void initData() {

		// A missing bundle leaves mProductId null, which the isEmpty check below treats like an
		// empty id, so no request is sent and no dialog appears.
		if (getArguments() != null) {
			mProductId = getArguments().getString("proId");
		}

		if (!TextUtils.isEmpty(mProductId)) {
			getData();
		}

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener onClickListener) {

		// Unlike initData, this reads the arguments without a null check, so the fragment needs a
		// bundle carrying "title".
		headFragment.setTitle(R.drawable.back,
				getArguments().getString("title"), View.GONE, onClickListener);
	}

	@Override
	public void onClick(View v) {

	}

	private void getData() {

		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");

		mLoadingDialog.show();

		// Instantiate the RequestQueue.
		RequestQueue requestQueue = Volley.newRequestQueue(view.getContext());

		Map<String, String> map = new HashMap<String, String>();

		// The request body is a single-entry JSON object mapping productId to the id taken from
		// the arguments.
		map.put("productId", mProductId);

		JsonObjectRequest stringRequest = new JsonObjectRequest(
				RoDaoAddress.productIntroduction(),
				new JSONObject(map), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						// Any exception inside this block, such as a date shorter than ten
						// characters or an amount that is not a number, skips the remaining fields
						// but still reaches the dismiss after the catch.
						try {

							Log.e("TAG", "instruction = " + response.toString());

							System.out.println("项目介绍 = " + response.toString());

							ProductIntro pi = new ProductIntro();

							pi = pi.parseJSON(response);

							if (!pi.startDate.equals("")) {
								// Keeps only the first ten characters of the date string and drops
								// the rest.
								startDate_data.setText(pi.startDate.substring(
										0, 10));
							} else {
								startDate_data.setText(" ");
							}

							if (!pi.endDate.equals("")) {
								endDate_data.setText(pi.endDate
										.substring(0, 10));
							} else {
								endDate_data.setText(" ");
							}

							if (!pi.lowMoney.equals("")) {
								// lowMoney is divided by 100 before formatting; for example, a
								// value of 100000 becomes 1000 and is shown with the yuan suffix.
								bd = new BigDecimal(
										Double.parseDouble(pi.lowMoney) / 100);
								lowMoney_data.setText(StringUtils
										.parseMoney(bd)
										+ "元");
							} else {
								lowMoney_data.setText(" ");
							}
							
							if (!pi.guanyuDateStr.equals("")) {
								guanyuDateStr.setText(pi.guanyuDateStr);
							} else {
								guanyuDateStr.setText(" ");
							}

							if (!pi.allMoney.equals("")) {
								// allMoney is divided by 1000000; for example, 500000000 gives
								// 500, which is shown with the 万元 suffix.
								bd = new BigDecimal(
										Double.parseDouble(pi.allMoney) / 1000000);
								allMoney_data.setText(StringUtils
										.parseMoney(bd)
										+ "万元");
							} else {
								allMoney_data.setText(" ");
							}

							if (!pi.predictYearEarnings.equals("")) {
								// predictYearEarnings is divided by 10; for example, 65 gives 6.5,
								// which is shown with a percent sign.
								bd = new BigDecimal(
										Double.parseDouble(pi.predictYearEarnings) / 10);
								predictYearEarnings_data.setText(StringUtils
										.parseMoney(bd) + "%");
							} else {

								predictYearEarnings_data.setText(" ");
							}

							if (!pi.investmentTimeLimit.equals("")) {
								// The day count is shown as received, with no scaling, followed by
								// a fixed closed-period suffix.
								investmentTimeLimit_data
										.setText(pi.investmentTimeLimit + "天(封闭期)");
							} else {

								investmentTimeLimit_data.setText(" ");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

						// The dismiss sits outside the try, so the dialog closes even when parsing
						// or formatting throws.
						mLoadingDialog.dismiss();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The loading dialog is closed before the alert is shown, so the two never
						// overlap.
						mLoadingDialog.dismiss();

						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();

					}
				});

		// Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
		// multiplier.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// Add the request to the RequestQueue.
		requestQueue.add(stringRequest);
	}

}
