/*
 * Reads and sets a logged-in flag kept in BaseActivity's data store under the Const.ISLOGIN key.
 */
package com.welmenix.bocop.caipiao.common.utils;

import com.welmenix.bocop.caipiao.framework.activity.BaseActivity;
import com.welmenix.bocop.caipiao.framework.application.Const;

public class UserInfoUtils {
	public static boolean isLogin(){
		// A missing entry counts as logged out; a stored value that is not a Boolean makes the
		// cast fail.
		return BaseActivity.getData(Const.ISLOGIN) != null ? (Boolean) BaseActivity.getData(Const.ISLOGIN) : false;
	}
	
	public static void updateLoginType(String name){
		BaseActivity.savaData(Const.ISLOGIN, true);
	}
}
