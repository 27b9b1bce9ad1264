/*
 * Models the asset overview response and also serves as its own item type. parseJson fills the
 * top-level totals (allEarnings, allProperty, yesterdayEarnings). It then passes each element of
 * "redeemItem" and "alreadybuyItem" to getData, which builds a separate PopertyBean per item and
 * appends it to redeemBean or alreadyBean. Because the class is Serializable and the lists hold
 * the same type, the whole tree can be passed between screens as one object.
 */
package com.welmenix.bocop.caipiao.code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PopertyBean implements Serializable {

	public static final long serialVersionUID = 1L;

	public String resultCode;// 结果编码
	public String resultMsg;// 结果描述
	public String predictEarnings;// 预计收益
	public String bank;// 银行
	public String allEarnings;// 总收益
	public String allProperty;// 总资产
	public String yesterdayEarnings;// 昨日收益
	public String currentPoperty;// 当前资产,变现金额
	public String principal;// 购买本金
	/**
	 * Kept as an int, unlike the other numeric values, which are strings; see getData for how it
	 * is read.
	 */
	public int predictYearEarnings;// 预期年化收益
	public String valueDate;// 起息日
	public String expireDate;// 到期日
	public String predictGetTime;// 预计回款时间
	public String buyTime;// 购买时间
	public String productId;
	public String productName;
	public String orderId;

	// 等待回款
	public List<PopertyBean> alreadyBean = new ArrayList<PopertyBean>();
	// 理财赎回到账或者赎回中
	public List<PopertyBean> redeemBean = new ArrayList<PopertyBean>();
	public String numccieURL;// 产品说明书
	public String protocolURL;// 产品协议

	/**
	 * Set per item from the same "allEarnings" key as allEarnings, so the two fields hold equal
	 * values in item beans; the top-level parseJson leaves it null.
	 */
	public String buyOrRedeemAllEarnings;// 购买赎回总收益

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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
	 * Despite the name, this accessor pair reads and writes buyOrRedeemAllEarnings.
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
	 * Only the three totals plus the result fields are set on this top-level object; all other
	 * fields are populated on the item beans created by getData.
	 */
	public PopertyBean parseJson(JSONObject jsonObject) {
		resultCode = jsonObject.optString("resultCode");
		resultMsg = jsonObject.optString("resultMsg");

		allEarnings = jsonObject.optString("allEarnings");
		allProperty = jsonObject.optString("allProperty");
		yesterdayEarnings = jsonObject.optString("yesterdayEarnings");
		JSONArray redeemArray = jsonObject.optJSONArray("redeemItem");
		// A missing or empty "redeemItem" adds nothing, and redeemBean stays an empty list.
		if (redeemArray != null && redeemArray.length() > 0) {
			int length = redeemArray.length();
			for (int i = 0; i < length; i++) {
				JSONObject redeemJson = redeemArray.optJSONObject(i);
				redeemBean.add(getData(redeemJson));
			}
		}
		JSONArray alreadyBuy = jsonObject.optJSONArray("alreadybuyItem");
		if (alreadyBuy != null && alreadyBuy.length() > 0) {
			int alreadyBuySize = alreadyBuy.length();
			for (int i = 0; i < alreadyBuySize; i++) {
				JSONObject alreadyJson = alreadyBuy.optJSONObject(i);
				alreadyBean.add(getData(alreadyJson));
			}
		}
		return this;

	}

	/**
	 * Builds a fresh item bean from one array element and does not touch this instance.
	 */
	private PopertyBean getData(JSONObject jsonObject) {
		PopertyBean popertyBean = new PopertyBean();
		popertyBean.allEarnings = jsonObject.optString("allEarnings");
		popertyBean.predictGetTime = jsonObject.optString("predictGetTime");
		popertyBean.numccieURL = jsonObject.optString("numccieURL");
		popertyBean.valueDate = jsonObject.optString("valueDate");
		// optInt gives 0 when the key is missing or not numeric, and it truncates fractional
		// numbers; for example, 4.8 is read as 4.
		popertyBean.predictYearEarnings = jsonObject
				.optInt("predictYearEarnings");
		popertyBean.buyTime = jsonObject.optString("buyTime");
		popertyBean.expireDate = jsonObject.optString("expireDate");
		popertyBean.predictEarnings = jsonObject.optString("predictEarnings");
		// The key read here is "protocolUrl", spelled differently from the field protocolURL.
		popertyBean.protocolURL = jsonObject.optString("protocolUrl");
		popertyBean.bank = jsonObject.optString("bank");
		popertyBean.currentPoperty = jsonObject.optString("currentPoperty");
		popertyBean.productId = jsonObject.optString("productId");
		popertyBean.buyOrRedeemAllEarnings = jsonObject
				.optString("allEarnings");
		popertyBean.principal = jsonObject.optString("principal");
		popertyBean.productName = jsonObject.optString("productName");
		popertyBean.orderId = jsonObject.optString("orderId");
		return popertyBean;
	}
}
