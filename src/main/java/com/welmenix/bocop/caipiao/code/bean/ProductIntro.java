/*
 * Copies a flat product-introduction reply into string fields, one optString per key, so missing
 * keys become empty strings. toJSON, cursorToBean and beanToValues return null.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

//中银理财产品介绍实体类
public class ProductIntro extends MyBaseBean<ProductIntro>{
	public String resultCode;
	public String resultMsg;
	public String allMoney;
	public String predictYearEarnings;
	public String investmentTimeLimit;
	public String startDate;
	public String endDate;
	public String guanyuDateStr;//募集截止日期
	public String lowMoney;
	public String poundage;
	public String closeDatestr;
	public String persontaxStr;	
	public String redemptionStr;	

	/**
	 * Reads keys only from the top level; no nested objects or arrays are read, and the receiver
	 * is returned for chaining.
	 */
	@Override
	public ProductIntro parseJSON(JSONObject jsonObj) {
		resultCode=jsonObj.optString("resultCode");
		resultMsg=jsonObj.optString("resultMsg");
		allMoney=jsonObj.optString("allMoney");
		predictYearEarnings=jsonObj.optString("predictYearEarnings");
		investmentTimeLimit=jsonObj.optString("investmentTimeLimit");
		startDate=jsonObj.optString("startDate");
		endDate=jsonObj.optString("endDate");
		guanyuDateStr=jsonObj.optString("guanyuDateStr");
		lowMoney=jsonObj.optString("lowMoney");
		poundage=jsonObj.optString("poundage");
		closeDatestr=jsonObj.optString("closeDatestr");
		persontaxStr=jsonObj.optString("persontaxStr");
		redemptionStr=jsonObj.optString("redemptionStr");
		return this;
	}

	/**
	 * The remaining base-class conversions are empty, so this bean is only ever built from JSON.
	 */
	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public ProductIntro cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
	
	
	
}
