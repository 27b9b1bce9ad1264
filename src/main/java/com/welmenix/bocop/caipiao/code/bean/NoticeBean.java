/*
 * Flat holder for one agreement/notice record: result code and message, loan and lending details,
 * borrower identity and earnings fields. parseJSON copies each from the same-named key, with no
 * nesting or lists.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * @name NoticeBean
 * @description 协议公告信息Bean  
 */
public class NoticeBean extends MyBaseBean<NoticeBean> {

	public String resultCode; //结果编码
	public String resultMsg;  //结果描述
	public String loanNumber;
	
	public String startDate; //出借日期 
	public String investType; //竞标类型
	public String borrowingNumber; //借款标的号
	public String lendMoney;  //出借资金
	public String surplusMoney; //出借剩余资金
	
	public String name; //用户姓名
	public String idCard; //证件号码
	public String identity; //证件类型
	
	public String realityMoney; //中标金额
	public String applyMoney;  //申请金额
	
	public String startRepayment; //起息日 
	public String predictEarnings;  //预计收益
	public String purpose; //借款用途
	
	@Override
	public NoticeBean parseJSON(JSONObject jsonObj) 
	{
		// Every field uses optString, so any key the server omits becomes an empty string rather
		// than null, and parsing never throws on missing keys.
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		loanNumber = jsonObj.optString("loanNumber");
		
		startDate = jsonObj.optString("startDate");
		applyMoney = jsonObj.optString("applyMoney");
		investType = jsonObj.optString("investType");
		realityMoney = jsonObj.optString("realityMoney");
		surplusMoney = jsonObj.optString("surplusMoney");
		predictEarnings = jsonObj.optString("predictEarnings");
		borrowingNumber = jsonObj.optString("borrowingNumber");
		
		name = jsonObj.optString("name");
		idCard = jsonObj.optString("idCard");
		identity = jsonObj.optString("identity");
		lendMoney = jsonObj.optString("lendMoney");
		purpose = jsonObj.optString("purpose");
		startRepayment = jsonObj.optString("startRepayment");
		return this;
	}
	
	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public NoticeBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
