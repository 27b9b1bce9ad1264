/*
 * Callback contract for network requests: success, failure, error, or no connectivity.
 */
package com.welmenix.bocop.caipiao.framework.impl;

public interface NetworkResponseInterface {
	public void failed(String response);

	public void networkOff();

	public void succeed(String response);

	public void error(String response);
}
