/*
 * Holds a single help item's title string behind a plain getter and setter.
 */
package com.welmenix.bocop.caipiao.code.bean;

public class HelpItemBean {
	private String helpItemTitlp;
	
	public String getHelpItemTitlp() {
		return helpItemTitlp;
	}

	public void setHelpItemTitlp(String helpItemTitlp) {
		this.helpItemTitlp = helpItemTitlp;
	}
}
