/*
 * Plain holder for one purchaser row, filled through setters and read by UsersPurchasedAdapter.
 * All fields are strings, and the adapter divides the amount by 100 to show yuan.
 */
package com.welmenix.bocop.caipiao.code.bean;

/**
 * 本期购买用户：用户、购买时间、购买金额
 */
public class UsersPurchasedInfo {
	private String user;
	private String purchase_date;
	private String purchase_amount;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPurchase_date() {
		return purchase_date;
	}

	public void setPurchase_date(String purchase_date) {
		this.purchase_date = purchase_date;
	}

	public String getPurchase_amount() {
		return purchase_amount;
	}

	public void setPurchase_amount(String purchase_amount) {
		this.purchase_amount = purchase_amount;
	}
}
