/*
 * Keeps the client's saved values, such as user, bank, login and purchase state and the app
 * version, in one private SharedPreferences file behind a single shared object. All state is
 * static: getInstance opens the file and one editor the first time it gets a non-null context, and
 * every getter and setter goes through those two fields. getInstance must therefore run with a
 * context before any get or set; init only stores the context. Setters commit synchronously, and
 * getters return a default when a key is absent.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

/**
 * @see 存储客户端参数
 */
public class SharedPreferencesUtil implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final String sharedPreferencesInfo = "moveoa.shareInfo";// 设置文件名
	private static Context myContext; // 运行上下文
	/**
	 * Created eagerly. It holds no state of its own, so every caller gets this same object.
	 */
	private static SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil();
	private static SharedPreferences saveInfo;
	private static SharedPreferences.Editor saveEditor;

	/**
	 * 设置上下文
	 */
	public static void init(Context _context) {
		myContext = _context;
	}

	/**
	 * 获取指定context对应的
	 * 
	 * @param _context
	 * @return
	 */
	public static SharedPreferencesUtil getInstance(Context _context) {
		// The context is replaced on every call, but the file is opened only once, so later
		// contexts do not reopen it.
		myContext = _context;
		if (saveInfo == null) {
			if(myContext!=null){
				saveInfo = myContext.getSharedPreferences(sharedPreferencesInfo,Context.MODE_PRIVATE);
				saveEditor = saveInfo.edit();
			}
		}
		return sharedPreferencesUtil;
	}

	/**
	 * 直接获取已经生成的变量
	 */
	public static SharedPreferencesUtil getInstance() {
		// Opens the file only if init or an earlier call left a non-null context; otherwise it
		// returns with both fields still null.
		if (saveInfo == null) {
			if(myContext!=null){
				saveInfo = myContext.getSharedPreferences(sharedPreferencesInfo,Context.MODE_PRIVATE);
				saveEditor = saveInfo.edit();
			}
		}
		return sharedPreferencesUtil;
	}

	/************************************ 以下为set或get操作 *********************************************************/

	/**
	 * 存sharepreferences—userId
	 */
	public boolean setUserId(String s) {
		// commit writes before it returns, and its result tells whether the write succeeded; some
		// setters return it and the rest discard it.
		saveEditor.putString("userId", s);
		return saveEditor.commit();
	}

	/**
	 * 取sharepreferences—userId
	 */
	public String getUserId() {
		return saveInfo.getString("userId", "");
	}
	
	
	/**
	 * 存sharepreferences—name
	 */
	public boolean setName(String s) {
		saveEditor.putString("name", s);
		return saveEditor.commit();
	}

	/**
	 * 取sharepreferences—name
	 */
	public String getName() {
		return saveInfo.getString("name", "");
	}
	/**
	 * 存sharepreferences—bank
	 */
	public boolean setBanks(String s) {
		// The key is "bank", in the singular.
		saveEditor.putString("bank", s);
		return saveEditor.commit();
	}

	/**
	 * 取sharepreferences—bank
	 */
	public String getBanks() {
		return saveInfo.getString("bank", "");
	}
	/**
	 * 存sharepreferences—bankName
	 */
	public boolean setBanksName(String s) {
		saveEditor.putString("bankName", s);
		return saveEditor.commit();
	}

	/**
	 * 取sharepreferences—bankName
	 */
	public String getBanksName() {
		return saveInfo.getString("bankName", "");
	}
	/**
	 * 存sharepreferences—idCard
	 */
	public boolean setIdCard(String s) {
		saveEditor.putString("idCard", s);
		return saveEditor.commit();
	}

	/**
	 * 取sharepreferences—idCard
	 */
	public String getIdCard() {
		return saveInfo.getString("idCard", "");
	}
	/**
	 * 存sharepreferences—登录次数
	 */
	public boolean setLoginCount(String s) {
		saveEditor.putString("loginCount", s);
		return saveEditor.commit();
	}

	/**
	 *存sharepreferences—记录第一次启动APP
	 */
	public boolean setOneOpen(Boolean s) {
		// Stored under the key "content"; getOneOpen defaults to true, so a fresh install reads as
		// a first launch until false is saved.
		saveEditor.putBoolean("content", s);
		return saveEditor.commit();
	}
	/**
	 * 取sharepreferences——记录第一次启动APP状态
	 */
	public boolean getOneOpen() {
		return saveInfo.getBoolean("content", true);
	}
	
	/**
	 * 存sharepreferences—登录状态
	 */
	public void setLoginStatus(Boolean s) {
		saveEditor.putBoolean("login_status", s);
		saveEditor.commit();
	}
	/**
	 * 取sharepreferences——登录状态
	 */
	public boolean getLoginStatus() {
		// Defaults to false, so no stored value means logged out.
		return saveInfo.getBoolean("login_status", false);
	}

	/**
	 * 存sharepreferences—手机号
	 */
	public void setPhoneNum(String PhoneNum) {
		saveEditor.putString("PhoneNum", PhoneNum);
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—手机号
	 */
	public String getPhoneNum() {
		return saveInfo.getString("PhoneNum", "");
	}
	
	/**
	 * 存sharepreferences—支付手机号
	 */
	public void setPayPhone(String PhoneNum) {
		saveEditor.putString("payPhone", PhoneNum);
		saveEditor.commit();
	}
	
	/**
	 * 取sharepreferences—支付手机号
	 */
	public String getPayPhone() {
		return saveInfo.getString("payPhone", "");
	}

	/**
	 * 存sharepreferences—登录返回数据
	 */
	public void setloginData(String loginJson) {
		saveEditor.putString("loginJson", loginJson);
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—登录返回数据
	 */

	public String getloginData() {
		return saveInfo.getString("loginJson", "");
	}

	/**
	 * 存sharepreferences—登录密码
	 */
	public void setLoginPwd(String pwd) {
		saveEditor.putString("pwd", pwd);
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—登录密码
	 */
	public String getLoginPwd() {
		return saveInfo.getString("pwd", "");
	}

	/**
	 * 存sharepreferences—输入购彩金额
	 */
	public void setBuyNum(Boolean buyNum) {
		saveEditor.putBoolean("buyNum", buyNum);
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—输入购彩金额
	 */
	public Boolean getBuyNum() {
		return saveInfo.getBoolean("buyNum", true);
	}

	/**
	 * 存sharepreferences—刷新购彩金额
	 */
	public void setBuyCount() {
		// Always stores the fixed value "ok"; getBuyCount returns "" until this has run once.
		saveEditor.putString("buyCount", "ok");
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—刷新购彩金额
	 */
	public String getBuyCount() {
		return saveInfo.getString("buyCount", "");
	}

	/**
	 * 存sharepreferences—注册返回URL
	 */
	public void setRegistUrl(String registUrl) {
		saveEditor.putString("registerUrl", registUrl);
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—注册返回URL
	 */

	public String getRegistUrl() {
		return saveInfo.getString("registerUrl", "");
	}

	/**
	 * 取sharepreferences—登录次数
	 */
	public String getLoginCount() {
		return saveInfo.getString("loginCount", "");
	}
	/**
	 * 存sharepreferences—点单登录次数
	 */
	public void setLoginOrderCount(String loginOrderCount) {
		saveEditor.putString("loginOrderCount", loginOrderCount);
		saveEditor.commit();
	}

	/**
	 * 取sharepreferences—点单登录次数
	 */
	public String getLoginOrderCount() {
		return saveInfo.getString("loginOrderCount", "");
	}
	
	
	/**
	 * 设置版本号 sharepreferences—版本号
	 */
	public void setVersion(String version){
		saveEditor.putString("version", version);
		saveEditor.commit();
	}
	/**
	 * 取版本号 sharepreferences—版本号
	 * @return sharepreferences
	 */
	public String getVersion(){
		return saveInfo.getString("version", "");
	}
	
}
