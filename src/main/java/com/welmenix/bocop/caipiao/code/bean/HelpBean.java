/*
 * Plain holder for one help section: a title string and a list of HelpItemBean entries, stored and
 * returned as the same references.
 */
package com.welmenix.bocop.caipiao.code.bean;

import java.util.ArrayList;

public class HelpBean {
	private String helpTitle;
	private ArrayList<HelpItemBean> helpTitleItem;

	public String getHelpTitle() {
		return helpTitle;
	}

	public void setHelpTitle(String helpTitle) {
		this.helpTitle = helpTitle;
	}

	public ArrayList<HelpItemBean> getHelpTitleItem() {
		return helpTitleItem;
	}

	public void setHelpTitleItem(ArrayList<HelpItemBean> helpTitleItem) {
		this.helpTitleItem = helpTitleItem;
	}
}
