/*
 * Turns one asset-summary JSON object into a tree of these beans. parseJson reads the three
 * summary strings onto the receiver. It then takes only the first object of the "redeemItem" array
 * and of the "alreadybuyItem" array, and passes each to getData on a fresh instance. The results
 * hang off redeemBean and alreadyBean, and any later array entries are ignored. The whole tree is
 * Serializable, so the nested beans travel with their parent.
 */
package com.welmenix.bocop.caipiao.code.bean;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds both the summary figures and, through getData, the detail of one redeemable or one
 * purchased item; redeemBean and alreadyBean each receive a new instance.
 */
public class PopertyItemBean implements Serializable {

	public static final long serialVersionUID = 1L;
	public String allProperty;// 总资产
	public String allEarnings;//累计收益
	public String currentPoperty;//当前持有理财
	/**
	 * Filled only by getData from the item's "allEarnings" key, so on the parent bean it stays
	 * null; it is read back through getRedeemAllEarnings/setRedeemAllEarnings rather than a getter
	 * matching its name.
	 */
	public String buyOrRedeemAllEarnings;//计划购买/回购页面里的累计收益
	public String yesterdayEarnings;// 昨日收益
	public String predictEarnings;// 预计到账收益
	public String predictGetTime;// 预计收益时间
	public String principal;// 本金
	public String buyTime;// 购买时间
	public String bank;// 所属银行
	public String valueDate;// 起息日
	public String expireDate;// 到期日
	/**
	 * Comes from optInt, so a missing or non-numeric value leaves 0 rather than failing.
	 */
	public int predictYearEarnings;//	预期年化收益率
	/**
	 * Stays null when the JSON has no "redeemItem" array or its first entry is not an object.
	 */
	public PopertyItemBean redeemBean;
	public PopertyItemBean alreadyBean;
	
	
	public String getAllProperty() {
		return allProperty;
	}

	public void setAllProperty(String allProperty) {
		this.allProperty = allProperty;
	}
	
	public String getYesterdayEarnings() {
		return yesterdayEarnings;
	}

	public void setYesterdayEarnings(String yesterdayEarnings) {
		this.yesterdayEarnings = yesterdayEarnings;
	}
	
	public String getAllEarnings() {
		return allEarnings;
	}

	public void setAllEarnings(String allEarnings) {
		this.allEarnings = allEarnings;
	}
	
	public String getCurrentPoperty() {
		return currentPoperty;
	}

	public void setCurrentPoperty(String currentPoperty) {
		this.currentPoperty = currentPoperty;
	}
	
	/**
	 * Accessor pair for buyOrRedeemAllEarnings; on a nested item bean this is that item's own
	 * "allEarnings" value.
	 */
	public String getRedeemAllEarnings() {
		return buyOrRedeemAllEarnings;
	}

	public void setRedeemAllEarnings(String redeemAllEarnings) {
		this.buyOrRedeemAllEarnings = redeemAllEarnings;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getPredictEarnings() {
		return predictEarnings;
	}

	public void setPredictEarnings(String predictEarnings) {
		this.predictEarnings = predictEarnings;
	}

	public String getValueDate() {
		return valueDate;
	}

	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}

	public String getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(String expireDate) {
		this.expireDate = expireDate;
	}

	public String getPredictGetTime() {
		return predictGetTime;
	}

	public void setPredictGetTime(String predictGetTime) {
		this.predictGetTime = predictGetTime;
	}

	public int getPredictYearEarnings() {
		return predictYearEarnings;
	}

	public void setPredictYearEarnings(int predictYearEarnings) {
		this.predictYearEarnings = predictYearEarnings;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	/**
	 * Mutates and returns the receiver. Missing string keys become empty strings via optString,
	 * and a second call overwrites the nested beans only when the new JSON supplies them.
	 */
	public PopertyItemBean parseJson(JSONObject jsonObject) {
		allEarnings = jsonObject.optString("allEarnings");
		allProperty = jsonObject.optString("allProperty");
		yesterdayEarnings = jsonObject.optString("yesterdayEarnings");
		JSONArray redeemArray = jsonObject.optJSONArray("redeemItem");
		JSONObject redeemJson = null;
		// optJSONArray returns null for an absent or non-array key, so both checks are needed
		// before index 0 is read.
		if (redeemArray != null && redeemArray.length() > 0) {
			redeemJson = redeemArray.optJSONObject(0);
		}
		// A fresh instance keeps item fields separate from the summary fields written on this
		// object above.
		if (redeemJson != null)
			redeemBean = new PopertyItemBean().getData(redeemJson);

		JSONArray alreadyBuy = jsonObject.optJSONArray("alreadybuyItem");
		JSONObject alreadyJson = null;
		// No length check here; optJSONObject(0) on an empty array yields null, which the next
		// test catches.
		if(alreadyBuy != null)
		{
			alreadyJson = alreadyBuy.optJSONObject(0);
		}
		if (alreadyJson != null) {
			alreadyBean = new PopertyItemBean().getData(alreadyJson);
		}
		
		return this;

	}
	

	/**
	 * Writes the item fields onto this object; parseJson calls it on a new one for each item.
	 */
	private PopertyItemBean getData(JSONObject jsonObject) {
		// The item's "allEarnings" lands in buyOrRedeemAllEarnings, so it does not collide with
		// the parent's allEarnings summary field.
		buyOrRedeemAllEarnings = jsonObject.optString("allEarnings");
		bank = jsonObject.optString("bank");
		buyTime = jsonObject.optString("buyTime");
		currentPoperty = (jsonObject.optString("currentPoperty"));
		expireDate = jsonObject.optString("expireDate");
		predictEarnings = (jsonObject.optString("predictEarnings"));
		predictGetTime = jsonObject.optString("predictGetTime");
		predictYearEarnings = (jsonObject.optInt(("predictYearEarnings")));
		principal = jsonObject.optString("principal");
		valueDate = jsonObject.optString("valueDate");
		return this;
	}

}
