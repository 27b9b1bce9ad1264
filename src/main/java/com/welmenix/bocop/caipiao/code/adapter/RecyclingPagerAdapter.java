/*
 * Pager adapter in which each page object is the page View itself. destroyItem detaches the view
 * and keeps it, and instantiateItem hands the last kept view to the subclass's getView as
 * convertView. Subclasses still supply getCount and getView.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that hands views removed from the pager back to {@link #getView} for reuse.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/** 回收的页面 */
	private List<View> recycled = new ArrayList<View>();

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Kept views are taken last-in first-out. When none are kept, getView receives null and
		// must inflate a new view.
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * convertView may have shown any earlier position, so implementations must rebind all of its
	 * content.
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);
}
