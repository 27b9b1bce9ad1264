package com.welmenix.bocop.caipiao.common.utils;

import junit.framework.Assert;

/**
 * Assertions that only run in debug mode
 */
public class AssertUtils {
	/**
	 * Off by default, so every assertion below is a no-op until debugMode() has been called once;
	 * nothing turns it back off.
	 */
	private static boolean debug = false;

	/**
	 * debug
	 */
	public static void debugMode() {
		debug = true;
	}

	/**
	 * Not null
	 * 
	 * @param obj object
	 */
	public static void assertNotNull(Object obj) {
		if (debug) {
			Assert.assertNotNull(obj);
		}
	}
	/**
	 * equals
	 * 
	 * @param expect expected value
	 * @param actual The actual value
	 */
	public static void assertEquals(Object expect, Object actual) {
		if (debug) {
			Assert.assertEquals(expect, actual);
		}
	}
	/**
	 * boolean value
	 * 
	 * @param value value
	 */
	public static void assertTrue(boolean value) {
		if (debug) {
			Assert.assertTrue(value);
		}
	}
}
