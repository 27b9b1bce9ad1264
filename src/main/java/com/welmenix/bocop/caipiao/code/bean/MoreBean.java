/*
 * Holds the "more" page response: the result code and message, a website URL string and a
 * help-centre list. parseJSON reads the scalars, then builds one HelpCentreBean per element of the
 * "helpCentre" array, using the inner class's own parseJSON for the title and text.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @name MoreBean
 * @description 更多页面信息bean
 */
public class MoreBean extends MyBaseBean<MoreBean> 
{

	public List<HelpCentreBean> helpCentreList;
	public String guanwangURL; // 官网url
	public String resultCode;// 结果编码
	public String resultMsg;// 结果描述

	@Override
	public MoreBean parseJSON(JSONObject jsonObj) 
	{
		
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		guanwangURL = jsonObj.optString("guanwangURL");
		JSONArray help_array = jsonObj.optJSONArray("helpCentre");
		// Unlike most sibling beans, an empty "helpCentre" array still produces a non-null empty
		// list; only a missing or non-array value leaves helpCentreList null.
		if (help_array != null){
			helpCentreList = new ArrayList<MoreBean.HelpCentreBean>(help_array.length());
			if (help_array.length() > 0){
				for (int i = 0; i < help_array.length(); i++) {
					JSONObject obj = help_array.optJSONObject(i);		
					// A new inner instance is bound to this MoreBean and is parsed from the
					// element at index i; elements are not checked for being objects before
					// parsing.
					HelpCentreBean bean = new HelpCentreBean();				
					helpCentreList.add(bean.parseJSON(obj));
					}
				}
		}
		return this;
	}

	/**
	 * A single help entry; both fields come from same-named keys and become empty strings when
	 * absent.
	 */
	public class HelpCentreBean extends MyBaseBean<HelpCentreBean>{
		public String title; // 帮助中心标题
		public String text; // 帮助正文

		public HelpCentreBean() {
		}

		@Override
		public HelpCentreBean parseJSON(JSONObject jsonObj) 
		{
			title = jsonObj.optString("title");
			text = jsonObj.optString("text");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public HelpCentreBean cursorToBean(Cursor cursor) {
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
	public MoreBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
