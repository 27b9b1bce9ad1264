/*
 * Parses a recent-buyers response: the result code and message, then each object in the
 * "currentBuyUser" array into a BuyUserContentBean holding phone number, buy time and amount as
 * strings. The JSON-output and database conversions return null.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最近购买用户列表Eneity
 */
public class BuyUserBean extends MyBaseBean<BuyUserBean> {
	public String resultCode;
	public String resultMsg;
	public List<BuyUserContentBean> BuyUserList = null;
	
	@Override
	public BuyUserBean parseJSON(JSONObject jsonObj) {
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		// A missing or non-array "currentBuyUser" throws JSONException, which is printed and
		// swallowed; then, as with an empty array, BuyUserList stays null rather than empty.
		try {
			JSONArray BuyUser_array = jsonObj.getJSONArray("currentBuyUser");
			if (BuyUser_array.length() != 0) {
				BuyUserList = new ArrayList<BuyUserContentBean>(BuyUser_array.length());
				
				for (int i = 0; i < BuyUser_array.length(); i++) {
					JSONObject array_json = BuyUser_array.optJSONObject(i);
					// Non-object array entries are skipped, so the list can be shorter than the
					// array.
					if (array_json != null) {
						BuyUserContentBean bean = new BuyUserContentBean();
						BuyUserList.add(bean.parseJSON(array_json));
					}
						
				}
			}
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
	public BuyUserBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
	
	/*
	 * 最近购买用户
	 */
	public static class BuyUserContentBean extends BaseBean<BuyUserContentBean> {
		public String phoneNo;
		public String buyTime;
		public String buyMoney;
		@Override
		public BuyUserContentBean parseJSON(JSONObject jsonObj) {			
			phoneNo = jsonObj.optString("phoneNo");
			buyTime = jsonObj.optString("buyTime");
			buyMoney = jsonObj.optString("buyMoney");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public BuyUserContentBean cursorToBean(Cursor cursor) {
			return null;
		}

		@Override
		public ContentValues beanToValues() {
			return null;
		}		
	}
}
