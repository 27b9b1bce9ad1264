/*
 * Parses the feedback history response: the result code and message, plus a "questionList" array.
 * Each element becomes a MyFeedbackContentBean with opinionContent, opinionTime and opinionResult
 * strings.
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
 * @name MyFeedbackBean
 * @description 我的反馈模块信息bean
 */
public class MyFeedbackBean extends MyBaseBean<MyFeedbackBean> 
{
	public String resultCode; // 结果编码
	public String resultMsg; // 结果描述
	public List<MyFeedbackContentBean> myFeedBackList;

	@Override
	public MyFeedbackBean parseJSON(JSONObject jsonObj) 
	{
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		try {
			// getJSONArray throws when "questionList" is absent or not an array. The catch then
			// prints the error and the method returns this with myFeedBackList still null.
			JSONArray jsonarray = jsonObj.getJSONArray("questionList");
			if (jsonarray != null) {
				myFeedBackList = new ArrayList<MyFeedbackBean.MyFeedbackContentBean>();
				if (jsonarray.length() > 0) {
					for (int i = 0; i < jsonarray.length(); i++) {
						JSONObject obj = jsonarray.optJSONObject(i);
						MyFeedbackContentBean bean = new MyFeedbackContentBean();
						myFeedBackList.add(bean.parseJSON(obj));
					}
				} else {
					return null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return this;
	}

	public class MyFeedbackContentBean extends MyBaseBean<MyFeedbackContentBean> {
		public String opinionContent; // 意见内容
		public String opinionTime; // 意见时间
		public String opinionResult; // 结果

		@Override
		public MyFeedbackContentBean parseJSON(JSONObject jsonObj) {
			opinionContent = jsonObj.optString("opinionContent");
			opinionTime = jsonObj.optString("opinionTime");
			opinionResult = jsonObj.optString("opinionResult");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public MyFeedbackContentBean cursorToBean(Cursor cursor) {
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
	public MyFeedbackBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}

}
