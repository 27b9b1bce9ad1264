/*
 * Parses an order reply into many flat string fields plus a list of red-packet entries read from
 * "redPackageList". Each entry is parsed by the inner redPackageListBean. A missing list is logged
 * and leaves redList null, while the flat fields are still filled. The database and JSON-output
 * methods return null.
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
 * 下单结果返回
 */
public class ResultBean extends BaseBean<ResultBean> {
	public String resultCode;//	返回码	“000000”（交易，查询成功）
	public String resultMsg;//	错误信息	仅供查错提示
	public String orderId;//	订单号	只有下单页面才会用到
	public String verifyCode;//	验证码
	public String orderCount;//	订单数量	大于０，页面显示没有投资0:可以购买,1:不可购买
	public String setTradingPwd;//	是否设置交易密码	0：未设置？１：设置？默认为１0没有设置过,1已经设置过,默认设置过
	public String redPackageMoney;//	红包总价	单位：元
	public String restMoney;//	不够购买剩余金额	单位：元
	public String userId;//	UserId
	public String shareTitle;//	分享标题
	public String shareContent;//	分享内容
	public String shareURL;//	分享跳转URL
	public String redPackageUseState;//	红包使用状态		0:未激活,1:已激活
	public String erweimaURL;//	邀请二维码
	public String redPackageRewards;//	赎回以后给提示框的提示	为空：不提示；
	/**
	 * Null unless "redPackageList" is a non-empty array; entries that are not objects are dropped.
	 */
	public List<redPackageListBean> redList;
	
	/** 红包编号*/
	public String redPackageCode;

	/**
	 * Non-static inner class, so it is created from the enclosing ResultBean inside parseJSON.
	 */
	public class redPackageListBean extends MyBaseBean<redPackageListBean>{
		public String redPackageCode;// 	红包编号
		public boolean active;//	是否激活
		public String money;//	红包面额
		public String restMoney;//	剩余金额
		public String validDate;//	红包使用期限		此数据以后，不可赎回。
		
		@Override  
		public redPackageListBean parseJSON(JSONObject jsonObj) {
			redPackageCode=jsonObj.optString("redPackageCode");
			// optBoolean yields false when the key is missing or not boolean-like.
			active=jsonObj.optBoolean("active");
			money=jsonObj.optString("money");
			restMoney=jsonObj.optString("restMoney");
			validDate=jsonObj.optString("validDate");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public redPackageListBean cursorToBean(Cursor cursor) {
			return null;
		}

		@Override
		public ContentValues beanToValues() {
			return null;
		}
		
	}
	
	
	@Override
	public ResultBean parseJSON(JSONObject jsonObj){
		// All flat fields use optString, so absent keys read as empty strings, never null, once
		// this runs.
		resultCode=jsonObj.optString("resultCode");
		resultMsg=jsonObj.optString("resultMsg");
		verifyCode=jsonObj.optString("verifyCode");
		setTradingPwd=jsonObj.optString("setTradingPwd");
		redPackageMoney=jsonObj.optString("redPackageMoney");
		restMoney=jsonObj.optString("restMoney");
		orderId=jsonObj.optString("orderId");
		userId=jsonObj.optString("userId");
		shareTitle=jsonObj.optString("shareTitle");
		shareContent=jsonObj.optString("shareContent");
		shareURL=jsonObj.optString("shareURL");
		redPackageUseState=jsonObj.optString("redPackageUseState");
		erweimaURL=jsonObj.optString("erweimaURL");
		redPackageRewards=jsonObj.optString("redPackageRewards");
		orderCount=jsonObj.optString("orderCount");
		JSONArray jsonarray;
		try {
			// Throws JSONException when the key is missing or not an array; the catch only logs
			// it, so the flat fields above survive and redList stays null.
			jsonarray = jsonObj.getJSONArray("redPackageList");
			if(jsonarray!=null&&jsonarray.length()>0){
				redList =new ArrayList<ResultBean.redPackageListBean>(jsonarray.length());
				for(int i=0; i < jsonarray.length(); i++){
					JSONObject array_json = jsonarray.optJSONObject(i);
					if(array_json!=null){
						redPackageListBean bean=new redPackageListBean();
						redList.add(bean.parseJSON(array_json));
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns the receiver for chaining whether or not the list was found.
		return this;
	}

	@Override
	public JSONObject toJSON() {
		return null;
	}

	@Override
	public ResultBean cursorToBean(Cursor cursor) {
		return null;
	}

	@Override
	public ContentValues beanToValues() {
		return null;
	}
	
}
