/*
 * Parses a product-detail response into public string fields. The result code and message come
 * from the top level. The product's amounts, rates, limits and dates come from the nested "info"
 * object and are kept as raw strings with no numeric conversion. parseJSON returns the same
 * instance, and the other conversions return null.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class FinancialDetailsBean extends MyBaseBean<FinancialDetailsBean> {

	public String resultCode;
	public String resultMsg;
	/**  基金产品名称 */
	public String productName;
	/**  当前发行总量 */
	public String allMoney;
	/**  保底收益率 */
	public String safeguard;
	/**  投资金额已销售 */
	public String alreadySell;
	/**  剩余可投资 */
	public String maySellMoney;
	/**  预期年收益 */
	public String predictYearEarnings;
	/**  投资期限 */
	public String investmentTimeLimit;
	/**  最小金额 */
	public String lowMoney;
	/**  每份金额 */
	public String buyNumber;
	/**  起购日期 */
	public String startDate;
	/**  到期日期 */
	public String endDate;
	/**  手续费 */
	public String poundage;
	/**  最近购买人数 */
	public String currentBuyUserNumber;
	/**  剩余红包金额 */
	public String redPackageMoney;
	/**  最高金额 */
	public String highMoney;

	@Override
	public FinancialDetailsBean parseJSON(JSONObject jsonObj) {
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		try {
			// If "info" is absent or not an object, getJSONObject throws JSONException, which is
			// printed and swallowed. The result code and message are still set, but every detail
			// field keeps its earlier value, which is null on a new bean.
			JSONObject json = jsonObj.getJSONObject("info");
			// optString does not throw on a missing key, so once "info" exists, one absent field
			// does not stop the rest from being read.
			productName = json.optString("productName");
			allMoney = json.optString("allMoney");
			safeguard = json.optString("safeguard");
			alreadySell = json.optString("alreadySell");
			maySellMoney = json.optString("maySellMoney");
			predictYearEarnings = json.optString("predictYearEarnings");
			investmentTimeLimit = json.optString("investmentTimeLimit");
			lowMoney = json.optString("lowMoney");
			buyNumber = json.optString("buyNumber");
			startDate = json.optString("startDate");
			endDate = json.optString("endDate");
			poundage = json.optString("poundage");
			currentBuyUserNumber = json.optString("currentBuyUserNumber");
			redPackageMoney = json.optString("redPackageMoney");
			highMoney = json.optString("highMoney");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public FinancialDetailsBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
