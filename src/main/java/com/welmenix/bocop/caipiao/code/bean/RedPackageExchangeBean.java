/*
 * Parses the reply to a red-packet exchange: result code and message from the top level, and
 * activation flag, amount and validity date from the nested "redPackageList" object.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPackageExchangeBean extends MyBaseBean<RedPackageExchangeBean>{
	public String resultCode;  // 	成功000000 失败111111
	public String resultMsg;
	public String active;  // 是否激活
	public String money;// 红包面额
	public String validDate;//红包使用期限	此数据以后，不可赎回。
	public String redPackageMoney;// 红包面额

	@Override
	public RedPackageExchangeBean cursorToBean(Cursor cursor) {
		return null;
	}
	
	 @Override
	 public RedPackageExchangeBean parseJSON(JSONObject jsonObj){
		 resultCode=jsonObj.optString("resultCode");
		 resultMsg=jsonObj.optString("resultMsg");
		 
		 try {
			// getJSONObject throws when the key is missing or not an object. The catch only logs,
			// so active, money and validDate stay null while resultCode and resultMsg are already
			// set.
			JSONObject obj=jsonObj.getJSONObject("redPackageList");
			active=obj.optString("active");
			money=obj.optString("money");
			validDate=obj.optString("validDate");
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
	public ContentValues beanToValues() {
		return null;
	}
}
