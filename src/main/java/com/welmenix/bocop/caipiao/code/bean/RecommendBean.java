/*
 * Parses the home-page recommendation reply into one bean. Top-level fields come first, and as a
 * side effect whether orderCount is "0" is saved through FrameworkApplication.mSharedPUtil. Next
 * the "showFrame" array fills ShowFrameList. The "recommendProduct" object then supplies the
 * product fields plus the buyer and supported-bank arrays. Each array entry is parsed by its own
 * static nested bean, and one try block around all of this logs any exception and still returns
 * the partly filled bean.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendBean extends MyBaseBean<RecommendBean>{
	public String resultCode;
	public String resultMsg;
	public String allProperty;	//	总资产
	public String allUser;	//投资人数
	/**
	 * Drives the stored purchase flag in parseJSON: only the exact string "0" counts as no orders.
	 */
	public String orderCount;	//订单数量	大于０，页面显示没有投资
	public String proId;//	产品ID
	public String redPackage;	//显示红包DIV,0：不显示	1:显示；（０时候，ｒｅｄＰｏｍｓＣｏｄｅ的ＤＩＶ不分显示）
	public String productName;	//理财产品名称
	public String whetherSellOut;	//是否售罄	0，售罄	1，未售罄
	public String allMoney;	//总金额	单位：万元
	public String alreadySell;//已售金额	单位：万元
	public String maySellMonty;//	可售金额	单位：万元
	public String predictYearEarnings;//预计年化利率
	public String investmentTimeLimit;//投资期限
	public String 	lowMoney;//起点金额
	public String buyNumber;//已经购买人数
	public String startDate;//	购买开始时间
	public String	safeguard;
	public String endDate;//	购买结束时间
	public String highMoney;//	封顶金额
	public String poundage;//计算手续费
	public String currentBuyUserNumber;//	购买用户数量
	/**
	 * These three lists stay null unless the matching array exists and is non-empty, so readers
	 * must check for null rather than emptiness.
	 */
	public List<RecommendshowFrameBean>ShowFrameList=null;
	/**
	 * 银行支持列表
	 */
	public List<RecommendBankBean>BankList=null;
	/**
	 * 当前理财产品购买用户列表
	 */
	public List<RecommendBuyUserBean>BuyUserList=null;
	
	/**
	 * The nested beans are static and extend BaseBean, so they can be created without a
	 * RecommendBean; each only reads its own flat keys.
	 */
	public static class RecommendBankBean extends BaseBean<RecommendBankBean>{
		public String bank;//	银行名称
		public String quota;//其他银行不限，中银理财专属
		public String icon;//	银行名称中文汉字拼音简写图片

		@Override
		public RecommendBankBean parseJSON(JSONObject jsonObj) {
			bank=jsonObj.optString("bank");
			quota=jsonObj.optString("quota");
			icon=jsonObj.optString("icon");
			return this;
		}
		@Override
		public JSONObject toJSON() {
			return null;
		}
		@Override
		public RecommendBankBean cursorToBean(Cursor cursor) {
			return null;
		}
		@Override
		public ContentValues beanToValues() {
			return null;
		}
		
	}
	
	public static class RecommendBuyUserBean extends BaseBean<RecommendBuyUserBean>{
		public String phoneNo;//	 电话号码，1，隐藏手机号码中部四位数字；2，如果用户上送手机号为昵称，直接返回昵称
		public String buyTime;//	购买时间
		public String buyMoney;//	购买金额
		      
		@Override
		public RecommendBuyUserBean parseJSON(JSONObject jsonObj) {
			phoneNo=jsonObj.optString("phoneNo");
			buyTime=jsonObj.optString("buyTime");
			buyMoney=jsonObj.optString("buyMoney");
			return this;
		}
		@Override
		public JSONObject toJSON() {
			return null;
		}
		@Override
		public RecommendBuyUserBean cursorToBean(Cursor cursor) {
			return null;
		}
		@Override
		public ContentValues beanToValues() {
			return null;
		}
		
	}
	
	
	public static class RecommendshowFrameBean extends BaseBean<RecommendshowFrameBean>{
		public String imageURL;
		public String webURL;
		
		@Override
		public RecommendshowFrameBean parseJSON(JSONObject jsonObj) {
			imageURL=jsonObj.optString("imageURL");
			webURL=jsonObj.optString("webURL");
			return this;
		}

		@Override
		public JSONObject toJSON() {
			return null;
		}

		@Override
		public RecommendshowFrameBean cursorToBean(Cursor cursor) {
			return null;
		}

		@Override
		public ContentValues beanToValues() {
			return null;
		}

		
	}
	      
	@Override
	public RecommendBean parseJSON(JSONObject jsonObj) {
        // Covers the whole parse, so a runtime failure (for example in the shared-preference call)
        // stops it partway. Fields and lists after the failing step then keep their previous
        // values.
        try {
		resultCode=jsonObj.optString("resultCode");
		resultMsg=jsonObj.optString("resultMsg");
		allProperty=jsonObj.optString("allProperty");
		allUser=jsonObj.optString("allUser");
		orderCount=jsonObj.optString("orderCount");
		
		/**
		 * 存储购买状态
		 */
		if (orderCount.equals("0")) {
			FrameworkApplication.mSharedPUtil.setBuyNum(true);
		} else {
			FrameworkApplication.mSharedPUtil.setBuyNum(false);
		}
		
		// List capacity is the array length; non-object entries are skipped, so the list can end
		// up shorter than the array.
		JSONArray showFrame_array = jsonObj.optJSONArray("showFrame");
		if(showFrame_array!=null&&showFrame_array.length()!=0){
			ShowFrameList=new ArrayList<RecommendBean.RecommendshowFrameBean>(showFrame_array.length());
			for(int i=0; i < showFrame_array.length(); i++){
				JSONObject array_json = showFrame_array.optJSONObject(i);
				if(array_json!=null){
					RecommendshowFrameBean bean=new RecommendshowFrameBean();
					ShowFrameList.add(bean.parseJSON(array_json));
				}
			}
		}
		
		// When "recommendProduct" is absent, every product field and both nested lists keep
		// whatever they held before, which is null on a fresh bean.
		JSONObject recommendProduct_obj=jsonObj.optJSONObject("recommendProduct");
		if(recommendProduct_obj!=null){
			proId=recommendProduct_obj.optString("proId");
			redPackage=recommendProduct_obj.optString("redPackage");
			productName=recommendProduct_obj.optString("productName");
			whetherSellOut=recommendProduct_obj.optString("whetherSellOut");
			allMoney=recommendProduct_obj.optString("allMoney");
			alreadySell=recommendProduct_obj.optString("alreadySell");
			maySellMonty=recommendProduct_obj.optString("maySellMonty");
			predictYearEarnings=recommendProduct_obj.optString("predictYearEarnings");
			investmentTimeLimit=recommendProduct_obj.optString("investmentTimeLimit");
			lowMoney=recommendProduct_obj.optString("lowMoney");
			buyNumber=recommendProduct_obj.optString("buyNumber");
			startDate=recommendProduct_obj.optString("startDate");
			safeguard=recommendProduct_obj.optString("safeguard");
			endDate=recommendProduct_obj.optString("endDate");
			highMoney=recommendProduct_obj.optString("highMoney");
			poundage=recommendProduct_obj.optString("poundage");
			currentBuyUserNumber=recommendProduct_obj.optString("currentBuyUserNumber");
			
			// Buyer entries come from inside the product object, not from the top level.
			JSONArray BuyUser_array = recommendProduct_obj.optJSONArray("currentBuyUser");
			if(BuyUser_array!=null&&BuyUser_array.length()!=0){
				BuyUserList=new ArrayList<RecommendBean.RecommendBuyUserBean>(BuyUser_array.length());
				for(int i=0; i < BuyUser_array.length(); i++){
					JSONObject array_json = BuyUser_array.optJSONObject(i);
					if(array_json!=null){
						RecommendBuyUserBean bean=new RecommendBuyUserBean();
						BuyUserList.add(bean.parseJSON(array_json));
					}
				}
			}
			
			JSONArray Bank_array = recommendProduct_obj.optJSONArray("supportBank");
			if(Bank_array!=null&&Bank_array.length()!=0){
				BankList = new ArrayList<RecommendBean.RecommendBankBean>(Bank_array.length());
				for(int i=0; i < Bank_array.length(); i++){
					JSONObject array_json = Bank_array.optJSONObject(i);
					if(array_json!=null){
						RecommendBankBean bean=new RecommendBankBean();
						BankList.add(bean.parseJSON(array_json));
					}
				}
			}
		}
        } catch (Exception e) {
            e.printStackTrace();
        }
        
		// Always returns the receiver, even after a caught exception.
		return this;
	}
	      
	@Override
	public JSONObject toJSON() {
		return null;
	}
	      
	@Override
	public RecommendBean cursorToBean(Cursor cursor) {
		return null;
	}
	      
	@Override
	public ContentValues beanToValues() {
		return null;
	}
}
