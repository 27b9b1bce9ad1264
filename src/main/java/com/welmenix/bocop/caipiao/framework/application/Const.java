package com.welmenix.bocop.caipiao.framework.application;

/**
 * 常量
 */
public class Const {
	/** 是否已登录（BaseActivity.getData/savaData 的键） */
	public static final String ISLOGIN = "isLogin";
}
