/*
 * Turns the server's wealth-product listing response into one object. parseJSON copies the
 * top-level result and summary strings, then walks three optional arrays ("selling",
 * "alreadyRepayment", "alreadySellOut"). It hands each object element to a fresh inner-class bean
 * whose own parseJSON fills it. The inner classes are non-static, so each item bean is created
 * through, and bound to, the outer instance doing the parsing.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 理财模块 预售理财信息产品列表信息
 */
public class ManageMoneyProductBean extends BaseBean<ManageMoneyProductBean> 
{
	private static final long serialVersionUID = 1L;
	/**
	 * Filled by parseJSON; like the other string fields, a missing key gives an empty string
	 * rather than null.
	 */
	private String resultCode;	//结果编码
	private String resultMsg;	//结果描述
	public String alreadyRepaymentNumber;	//已还款数量
	public String alreadyRepaymentMoney;	//已还款金额
	public String alreadySellOutNumber;		//已售完数量
	public String alreadypaidMoney;			//已支付金额
	
	/**
	 * Stays null unless the response carries a non-empty "selling" array, so callers must
	 * null-check rather than test for emptiness; the same holds for the two lists below.
	 */
	public List<ManageMoneyProductSellingBean> SellingList = null;
	public List<ManageMoneyProductAlreadyRepaymentBean> AlreadyRepayList = null;
	public List<ManageMoneyProductAlreadySellOutBean> AlreadySellOutList = null;
	
	@Override
	public ManageMoneyProductBean parseJSON(JSONObject jsonObj)
	{
		// The scalar fields are read before the try block, so they are set even if building the
		// lists later fails.
		resultCode = jsonObj.optString("resultCode");
		resultMsg = jsonObj.optString("resultMsg");
		alreadyRepaymentNumber = jsonObj.optString("alreadyRepaymentNumber");
		alreadyRepaymentMoney = jsonObj.optString("alreadyRepaymentMoney");
		alreadySellOutNumber = jsonObj.optString("alreadySellOutNumber");
		alreadypaidMoney = jsonObj.optString("alreadypaidMoney");
	
		try {
			JSONArray selling_array=  jsonObj.optJSONArray("selling");
			// A missing key, a value that is not an array, or an empty array all skip list
			// creation. For example, "selling": [] leaves SellingList null, not an empty list.
			if(selling_array!= null &&selling_array.length()!=0)
			{
				// Capacity is the raw array length; non-object elements are skipped below, so the
				// list can end up shorter. For example, [obj, 5, obj] yields two entries.
				SellingList = new ArrayList<ManageMoneyProductSellingBean>(selling_array.length());
				for(int i =0;i<selling_array.length();i++)
				{
					JSONObject array_json = selling_array.optJSONObject(i);
					if(array_json!=null)
					{
						ManageMoneyProductSellingBean bean = new ManageMoneyProductSellingBean();
						SellingList.add(bean.parseJSON(array_json));
					}
				}
			}
				
			JSONArray Repayment_array=  jsonObj.optJSONArray("alreadyRepayment");
			if(Repayment_array!= null && Repayment_array.length()!=0)
			{
				AlreadyRepayList = new ArrayList<ManageMoneyProductAlreadyRepaymentBean>(Repayment_array.length());
				for(int i =0;i<Repayment_array.length();i++)
				{
					JSONObject array_json = Repayment_array.optJSONObject(i);
					if(array_json!=null)
					{
						ManageMoneyProductAlreadyRepaymentBean bean = new ManageMoneyProductAlreadyRepaymentBean();
						AlreadyRepayList.add(bean.parseJSON(array_json));
					}
				}
			}
			JSONArray SellOut_array=  jsonObj.optJSONArray("alreadySellOut");
			if(SellOut_array!= null &&SellOut_array.length()!=0)
			{
				AlreadySellOutList = new ArrayList<ManageMoneyProductAlreadySellOutBean>(SellOut_array.length());
				for(int i =0;i<SellOut_array.length();i++)
				{
					JSONObject array_json = SellOut_array.optJSONObject(i);
					if(array_json!=null)
					{
						ManageMoneyProductAlreadySellOutBean bean = new ManageMoneyProductAlreadySellOutBean();
						AlreadySellOutList.add(bean.parseJSON(array_json));
					}
				}
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * One product on sale; it reads only the keys listed in its parseJSON.
	 */
	public class ManageMoneyProductSellingBean extends BaseBean<ManageMoneyProductSellingBean>
	{
		private static final long serialVersionUID = 1L;
		public String sellType;
		public String productId;
		public String productName;
		
		public String alreadySell;
		public String predictYearEarnings;
		public String investmentTimeLimit;
		
		public String whetherSellOut;
		
		public String startDate;
		public String endDate;
		public String lowMoney;
		public String maySellMoney;
		public String buyNumber;
		
		public String allEarnings;
		public String currentBuyUserNumber;
		public String poundage;
		public String redPackageMoney;

		
		
		@Override
		public ManageMoneyProductSellingBean parseJSON(JSONObject jsonObj) 
		{
			sellType = jsonObj.optString("sellType");
			productId = jsonObj.optString("productId");
			productName = jsonObj.optString("productName");
			alreadySell = jsonObj.optString("alreadySell");
			predictYearEarnings = jsonObj.optString("predictYearEarnings");
			investmentTimeLimit = jsonObj.optString("investmentTimeLimit");
			whetherSellOut = jsonObj.optString("whetherSellOut");
			// allEarnings here is taken from the "allMoney" key, whereas the repayment and
			// sold-out item beans read "allEarnings".
			allEarnings= jsonObj.optString("allMoney");
			return this;
		}
		
		@Override
		public JSONObject toJSON() 
		{
			return null;
		}
		
		@Override
		public ManageMoneyProductSellingBean cursorToBean(Cursor cursor) 
		{
			return null;
		}
		
		@Override
		public ContentValues beanToValues() 
		{
			return null;
		}
	
	}

	/**
	 * One repaid product; it has the same four keys and parsing as the sold-out bean below.
	 */
	public class ManageMoneyProductAlreadyRepaymentBean extends BaseBean<ManageMoneyProductAlreadyRepaymentBean>
	{
		private static final long serialVersionUID = 1L;
		public String productName;
		public String allEarnings;
		public String predictYearEarnings;
		public String productId;
		
		@Override
		public ManageMoneyProductAlreadyRepaymentBean parseJSON(
				JSONObject jsonObj) 
		{
			productName= jsonObj.optString("productName");
			allEarnings= jsonObj.optString("allEarnings");
			predictYearEarnings= jsonObj.optString("predictYearEarnings");
			productId=jsonObj.optString("productId");
			return this;
		}
		
		@Override
		public JSONObject toJSON() 
		{
			return null;
		}
		
		@Override
		public ManageMoneyProductAlreadyRepaymentBean cursorToBean(Cursor cursor) 
		{
			return null;
		}
		
		@Override
		public ContentValues beanToValues() 
		{
			return null;
		}
	
	}

	public class ManageMoneyProductAlreadySellOutBean extends BaseBean<ManageMoneyProductAlreadySellOutBean>
	{
		
		private static final long serialVersionUID = 1L;
		public String productName;
		public String allEarnings;
		public String predictYearEarnings;
		public String productId;
		
		@Override
		public ManageMoneyProductAlreadySellOutBean parseJSON(
				JSONObject jsonObj) 
		{	
			productName= jsonObj.optString("productName");
			allEarnings= jsonObj.optString("allEarnings");
			predictYearEarnings= jsonObj.optString("predictYearEarnings");
			productId=jsonObj.optString("productId");
			return this;
		}
		
		@Override
		public JSONObject toJSON() 
		{
			return null;
		}
		
		@Override
		public ManageMoneyProductAlreadySellOutBean cursorToBean(Cursor cursor) 
		{
			return null;
		}
		
		@Override
		public ContentValues beanToValues() 
		{
			return null;
		}
	}
	
	@Override
	public JSONObject toJSON() 
	{
		return null;
	}
	
	@Override
	public ManageMoneyProductBean cursorToBean(Cursor cursor) 
	{
		return null;
	}
	
	@Override
	public ContentValues beanToValues() 
	{
		return null;
	}
}
