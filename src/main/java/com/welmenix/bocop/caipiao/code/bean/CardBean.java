/*
 * Plain holder pairing a card info string with a list of CardItemBean entries; the setters store
 * and the getters return the same references.
 */
package com.welmenix.bocop.caipiao.code.bean;

import java.util.ArrayList;

public class CardBean {
	private String CareInfo;
	private ArrayList<CardItemBean> helpTitleItem;

	public String getCareInfo() {
		return CareInfo;
	}

	public void setCareInfo(String careInfo) {
		CareInfo = careInfo;
	}

	public ArrayList<CardItemBean> getHelpTitleItem() {
		return helpTitleItem;
	}

	public void setHelpTitleItem(ArrayList<CardItemBean> helpTitleItem) {
		this.helpTitleItem = helpTitleItem;
	}
}
