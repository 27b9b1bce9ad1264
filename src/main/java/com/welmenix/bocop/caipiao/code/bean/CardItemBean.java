/*
 * Holds one card item's text string behind a plain getter and setter.
 */
package com.welmenix.bocop.caipiao.code.bean;

public class CardItemBean {
	private String CardItemInfo;

	public String getCardItemInfo() {
		return CardItemInfo;
	}

	public void setCardItemInfo(String cardItemInfo) {
		CardItemInfo = cardItemInfo;
	}
}
