/*
 * Carries one purchased product between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor move eight strings and then two ints in one fixed order. CREATOR lets the
 * framework rebuild instances and arrays, and whetherSellOut is left out of the Parcel.
 */
package com.welmenix.bocop.caipiao.code.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的购彩页中的一个ListView条目
 */
public class PurchaseInfo implements Parcelable {
	private String productName;//	理财产品名称
	private String  profit;       // 	累计收益
	private String days;	         //理财天数天
	private String capital;	          //	本金
	private String ratio;	        //预计年化利率
	private String icon;        //	产品图标
	private String allEarnings;
	private String productId;// 产品编号
	/**
	 * Written after all strings in the Parcel, so its position depends on the eight strings before
	 * it.
	 */
	private int listType;//	列表类型：0：可赎回列表，不可赎回列表
	private int  alreadySell;//	已回购份数；
	
	// 是否结束；不写入Parcel
	private String whetherSellOut;
	public String getWhetherSellOut() {
		return whetherSellOut;
	}

	public void setWhetherSellOut(String whetherSellOut) {
		this.whetherSellOut = whetherSellOut;
	}
	
	

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getAlreadySell() {
		return alreadySell;
	}

	public void setAlreadySell(int alreadySell) {
		this.alreadySell = alreadySell;
	}

	public String getAllEarnings() {
		return allEarnings;
	}

	public void setAllEarnings(String allEarnings) {
		this.allEarnings = allEarnings;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getProfit() {
		return profit;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}
	public String getCapital() {
		return capital;
	}
	public void setCapital(String capital) {
		this.capital = capital;
	}
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Empty constructor for building an instance field by field through the setters.
	 */
	public PurchaseInfo() {}

	/**
	 * Reads in exactly the order writeToParcel writes. Reordering or adding a field on one side
	 * only shifts every later value; for example, swapping profit and days would put the day count
	 * into profit.
	 */
	public PurchaseInfo(Parcel in) {
		productName = in.readString();
		profit = in.readString();
		days = in.readString();
		capital = in.readString();
		ratio = in.readString();
		icon = in.readString();
		allEarnings = in.readString();
		productId = in.readString();
		listType = in.readInt();
		alreadySell = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(productName);
		out.writeString(profit);
		out.writeString(days);
		out.writeString(capital);
		out.writeString(ratio);
		out.writeString(icon);
		out.writeString(allEarnings);
		out.writeString(productId);
		out.writeInt(listType);
		out.writeInt(alreadySell);

	}

	/**
	 * Lets Android rebuild PurchaseInfo objects: createFromParcel uses the Parcel constructor, and
	 * newArray allocates a typed array of the requested size.
	 */
	public static final Parcelable.Creator<PurchaseInfo> CREATOR = new Parcelable.Creator<PurchaseInfo>() {
		@Override
		public PurchaseInfo[] newArray(int size) {
			return new PurchaseInfo[size];
		}

		@Override
		public PurchaseInfo createFromParcel(Parcel in) {
			return new PurchaseInfo(in);
		}
	};
	
}
