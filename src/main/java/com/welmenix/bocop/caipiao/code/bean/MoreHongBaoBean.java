/*
 * Parses the red-packet (hong bao) page response. It takes the result code, message and total
 * amount, then turns each object in "redPackageList" into a MoreHongBaoContenBean holding active,
 * money and validDate strings. The list is only built when the array exists and is non-empty.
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
 * @name MoreHongBaoBean
 * @description 更多--红包Bean
 */
public class MoreHongBaoBean extends MyBaseBean<MoreHongBaoBean> {
	private String resultCode;
	private String resultMsg;
	private String redPackageMoney;
	
	public List<MoreHongBaoContenBean> redPackageList;

	@Override
	public MoreHongBaoBean parseJSON(JSONObject jsonObj) {
		// These three are assigned before the try block, so a failure to find the list never
		// leaves them unset.
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		redPackageMoney = jsonObj.optString("redPackageMoney");
		try {
			// getJSONArray throws JSONException when the key is missing or not an array. The catch
			// below then swallows it, leaving redPackageList null while the method still returns
			// this.
			JSONArray redPackageList_obj = jsonObj.getJSONArray("redPackageList");
			// An empty array also leaves redPackageList null, so callers see null both for "no
			// key" and "no packets".
			if(redPackageList_obj.length()!=0){
				redPackageList = new ArrayList<MoreHongBaoBean.MoreHongBaoContenBean>(redPackageList_obj.length());
				for (int i = 0; i < redPackageList_obj.length(); i++) {
					JSONObject array_json = redPackageList_obj.optJSONObject(i);
					// Non-object elements are skipped; for example, [obj, null, obj] gives a list
					// of two.
					if (array_json != null) {
						MoreHongBaoContenBean bean = new MoreHongBaoContenBean();
						redPackageList.add(bean.parseJSON(array_json));
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	public class MoreHongBaoContenBean extends MyBaseBean<MoreHongBaoContenBean> {
		public String active;
		public String money;
		public String validDate;

		@Override
		public MoreHongBaoContenBean parseJSON(JSONObject jsonObj) {
			active = jsonObj.optString("active");
			money = jsonObj.optString("money");
			validDate = jsonObj.optString("validDate");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public MoreHongBaoContenBean cursorToBean(Cursor cursor) {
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
	public MoreHongBaoBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
