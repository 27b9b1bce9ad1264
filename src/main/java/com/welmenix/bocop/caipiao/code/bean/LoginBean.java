/*
 * Parses a login response: user identity and counts from the top level, and card issuer, quota,
 * card number and support phone from the nested "myBankCard" object, all as strings.
 * LoginContenBean is a non-static inner class, so it can read a card object by itself. The
 * database and JSON-output conversions return null.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginBean extends BaseBean<LoginBean> {

	public String resultCode;
	public String resultMsg;
	public String name;
	public String userId;
	/**  身份证号 */
	public String idCard;
	/**  订单数量 */
	public String orderCount;
	public String loginCount;
	/**  发卡行 */
	public String issuer;				
	/**  银行限额 */
	public String bankQuota;
	/**  银行卡号 */
	public String bankCardId;
	/**  支持电话 */
	public String supportPhone;
	public JSONArray mybank_array;
	public List<LoginContenBean> LoginList = null;

	@Override
	public LoginBean parseJSON(JSONObject jsonObj) {
		this.resultCode = jsonObj.optString("resultCode");
		this.resultMsg = jsonObj.optString("resultMsg");
		this.name = jsonObj.optString("name");
		this.userId = jsonObj.optString("userId");
		this.idCard = jsonObj.optString("idCard");
		this.orderCount = jsonObj.optString("orderCount");
		this.loginCount = jsonObj.optString("loginCount");

		try {

			// A missing or non-object "myBankCard" throws JSONException, which is printed and
			// swallowed; the four card fields stay unchanged while the user fields above are
			// already set.
			JSONObject json = jsonObj.getJSONObject("myBankCard");
			if (json != null) {
				this.issuer = json.optString("issuer");
				this.bankQuota = json.optString("bankQuota");
				this.bankCardId = json.optString("bankCardId");
				this.supportPhone = json.optString("supportPhone");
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

	/**
	 * 解析银行卡信息并写入外部LoginBean的字段
	 */
	public class LoginContenBean extends BaseBean<LoginContenBean> {

		/**
		 * Creating one needs an outer instance, e.g. login.new LoginContenBean(). It returns
		 * itself, which holds no fields of its own, so callers read the card data from the outer
		 * bean.
		 */
		@Override
		public LoginContenBean parseJSON(JSONObject jsonObj) {
			issuer = jsonObj.optString("issuer");
			bankQuota = jsonObj.optString("bankQuota");
			bankCardId = jsonObj.optString("bankCardId");
			supportPhone = jsonObj.optString("supportPhone");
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
	public LoginBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
