/*
 * Empty class with only a no-argument constructor and no members.
 */
package com.welmenix.bocop.caipiao.framework.net;

public class LoderNetUtil {

	public LoderNetUtil() {
	}

}
