/*
 * Wraps a bank-card list whose response root is a JSON array instead of an object. Callers use the
 * parseJSON(JSONArray) overload, which creates one LoginContenBean per object element and keeps
 * them in LoginList in array order.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @name MyBankBean
 * @description 银行卡列表客户服务信息Bean
 */
public class MyBankBean extends BaseBean<MyBankBean>{

	public List<LoginContenBean> LoginList = null;
	
	@Override
	public MyBankBean parseJSON(JSONObject jsonObj) {
		return null;
	}
	
	/**
	 * Overload for a top-level array. It returns this, and leaves LoginList null when the array
	 * has length zero.
	 */
	public MyBankBean parseJSON(JSONArray jsonArray) {
		if(jsonArray.length()!=0){
			// Capacity matches the array length, but the loop skips non-object elements, so the
			// size can be smaller.
			LoginList = new ArrayList<MyBankBean.LoginContenBean>(jsonArray.length());
			for(int i= 0; i<jsonArray.length();i++){
				JSONObject array_json = jsonArray.optJSONObject(i);
				if(array_json!=null){
					LoginContenBean bean = new LoginContenBean();
					LoginList.add(bean.parseJSON(array_json));
				}
			}
		}
		return this;
	}
	
	/**
	 * Item type for the card list: bankCard and CSPhone.
	 */
	public class LoginContenBean extends BaseBean<LoginContenBean>{

		public String  bankCard; //序号
		public String  CSPhone;  //客服电话号码

		@Override
		public LoginContenBean parseJSON(JSONObject jsonObj) {
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public LoginContenBean cursorToBean(Cursor cursor) {
			return null;
		}

		@Override
		public ContentValues beanToValues() {
			return null;
		}
		
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public MyBankBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
