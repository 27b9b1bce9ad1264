/*
 * Parses the purchase-preparation reply: result code and message, supported-bank text, the
 * red-packet summary, the protocol link, and a list of red-packet codes. Only parsing is
 * implemented; the conversion methods from the base class return null.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrepareBuyBean extends MyBaseBean<PrepareBuyBean>{
	public String resultCode;  // 	成功000000 失败111111
	public String resultMsg;
	public String bankInfo1;//	支持银行，“中国银行”
	public String bankInfo2; //	已支持银行，成员间 使用”,”分割
	public String redPackageAll;        //红包明细
	/**
	 * Null unless "redPackages" is present and non-empty; entries that are not objects are
	 * skipped.
	 */
	public List<RedPackageCodesBean> redList;
	public String protocolURL;

	 @Override
	 public PrepareBuyBean parseJSON(JSONObject jsonObj){
		 resultCode=jsonObj.optString("resultCode");
		 resultMsg=jsonObj.optString("resultMsg");
		 bankInfo1=jsonObj.optString("bankInfo1");
		 bankInfo2=jsonObj.optString("bankInfo2");
		 redPackageAll=jsonObj.optString("redPackageAll");
		 protocolURL = jsonObj.optString("protocolURL");
		 
		 JSONArray json;
		try {
			// getJSONArray throws when the key is absent. The catch then only logs, so the scalar
			// fields above are already set and redList stays null.
			json = jsonObj.getJSONArray("redPackages");
			if (json.length()>0) {
				redList=new ArrayList<PrepareBuyBean.RedPackageCodesBean>();
				for(int i=0;i<json.length();i++){
					JSONObject array_json = json.optJSONObject(i);
					if(array_json!=null){
						RedPackageCodesBean bean=new RedPackageCodesBean();
						redList.add(bean.parseJSON(array_json));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		return this;
		 
	 }

	/**
	 * A non-static inner class, so each instance needs an enclosing PrepareBuyBean; parseJSON
	 * creates them from the enclosing object.
	 */
	public class RedPackageCodesBean extends MyBaseBean<RedPackageCodesBean> {
		public String redPackageCode;
		public String restMoney;

		@Override
		public RedPackageCodesBean parseJSON(JSONObject jsonObj) {
			redPackageCode=jsonObj.optString("redPackageCode");
			restMoney=jsonObj.optString("restMoney");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public RedPackageCodesBean cursorToBean(Cursor cursor) {
			return null;
		}

		@Override
		public ContentValues beanToValues() {
			return null;
		}
		
	}

	/**
	 * Serialisation and database mapping are not provided for this bean; callers get null.
	 */
	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public PrepareBuyBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
	
	
	
}
