/*
 * Builds the full URL of each server endpoint by appending a fixed path name to one shared base
 * address. Each method is a plain concatenation with no separator, so the base must end with a
 * slash. Endpoint names are kept exactly as the server spells them, including the capital C in
 * CurrentPeriodBuy.
 */
package com.welmenix.bocop.caipiao.common.utils;

public class RoDaoAddress 
{
	/**
	 * Taken from the system property rodao.address when it is set, otherwise from a built-in
	 * default. It is read once when the class loads, so setting the property later changes
	 * nothing.
	 */
	private static String address=System.getProperty("rodao.address", "http://203.0.113.10:39999/app/");		//彩票平台
	public static final String sendVerifyCode()
	{
		return address+"sendVerifyCode";
	}
	public static final String sendRegistVerifyCode()
	{
		return address+"sendRegistVerifyCode";
	}
	public static final String login()
	{
		return address+"login";
	}
	public static final String regist()
	{
		return address+"regist";
	}
	public static final String manageMoneyProduct()
	{
		return address+"manageMoneyProduct";
	}
	public static final String verifyPhone()
	{
		return address+"verifyPhone";
	}
	public static final String myProperty()
	{
		return address+"myProperty";
	}
	public static final String productDetails()
	{
		return address+"productDetails";
	}
	public static final String forgetLoginPwd()
	{
		return address+"forgetLoginPwd";
	}
	public static final String recommend()
	{
		return address+"recommend";
	}
	public static final String forgetTradingPwd()
	{
		return address+"forgetTradingPwd";
	}
	public static final String moreInfo()
	{
		return address+"moreInfo";
	}
	public static final String feedback()
	{
		return address+"feedback";
	}
	public static final String redPackageExchange()
	{
		return address+"redPackageExchange";
	}
	public static final String modifyTradingPwd()
	{
		return address+"modifyTradingPwd";
	}
	public static final String prepareBuy()
	{
		return address+"prepareBuy";
	}
	public static final String borrowOrder()
	{
		return address+"borrowOrder";
	}
	public static final String sendBankInfo()
	{
		return address+"sendBankInfo";
	}
	public static final String getPayVerifyCode()
	{
		return address+"getPayVerifyCode";
	}
	public static final String quickPayment()
	{
		return address+"quickPayment";
	}
	public static final String setTradingPwdBool()
	{
		return address+"setTradingPwdBool";
	}
	public static final String verifyTradingPwd()
	{
		return address+"verifyTradingPwd";
	}
	public static final String myFeedback()
	{
		return address+"myFeedback";
	}
	public static final String sharePort()
	{
		return address+"sharePort";
	}
	public static final String modifyLoginPwd()
	{
		return address+"modifyLoginPwd";
	}
	public static final String redPackage()
	{
		return address+"redPackage";
	}
	public static final String productIntroduction()
	{
		return address+"productIntroduction";
	}
	public static final String CurrentPeriodBuy()
	{
		return address+"CurrentPeriodBuy";
	}
	
}
