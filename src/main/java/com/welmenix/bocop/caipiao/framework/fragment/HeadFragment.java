/*
 * Drives the header bar: a back slot, a title and two right slots. onCreateView binds the four
 * text views, and the setTitle overloads then fill each slot from a resource code, a text or a
 * listener, routing each int through setValue. One listener is often shared by the back and right
 * slots, so a handler tells them apart by view id, as the base fragments do with
 * R.id.head_back_iv. setTitle must not run before onCreateView, since the views are null until
 * then.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;

/**
 * 标题fragment,主要设置顶部的状态
 */
public class HeadFragment extends Fragment{

	public TextView head_back_iv, head_right_iv;
	public TextView head_right_iv02, head_title_tv;
	
	public int default_left_icon = R.drawable.ic_launcher;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_fragment_head, container, false);
		findViews(v);
		return v;
	}

	private void findViews(View v) {
		head_back_iv = (TextView) v.findViewById(R.id.head_back_iv);
		head_right_iv = (TextView) v.findViewById(R.id.head_right_iv);
		head_title_tv = (TextView) v.findViewById(R.id.head_title_tv);
		head_right_iv02 = (TextView) v.findViewById(R.id.head_right_iv02);
		// The first right slot starts out with white text.
		head_right_iv.setTextColor(getResources().getColor(R.color.color_white));
	}
	
	/**
	 * resId fills the back slot; the title and right slots get View.GONE and are hidden.
	 */
	public void setTitle(int resId, View.OnClickListener onClickListener) {
		setTitle(resId, View.GONE, View.GONE, onClickListener);
	}
	
	/**
	 * The second right slot and its listener are left as they were.
	 */
	public void setTitle(int resIdLeft, int resIdType, int resIdRight,
			View.OnClickListener onClickListener) {
		head_back_iv.setOnClickListener(onClickListener);
		head_right_iv.setOnClickListener(onClickListener);
		setValue(head_title_tv, resIdType);
		setValue(head_back_iv, resIdLeft);
		setValue(head_right_iv, resIdRight);
	}

	/**
	 * Also fills the second right slot and gives it the same listener.
	 */
	public void setTitle(int resIdLeft, int resIdType, int resIdRight, int resIdRight02,
			View.OnClickListener onClickListener) {
		head_back_iv.setOnClickListener(onClickListener);
		head_right_iv.setOnClickListener(onClickListener);
		head_right_iv02.setOnClickListener(onClickListener);
		setValue(head_title_tv, resIdType);
		setValue(head_back_iv, resIdLeft);
		setValue(head_right_iv, resIdRight);
		setValue(head_right_iv02, resIdRight02);
	}
	
	/**
	 * The title text is set directly and made visible; the back and right slots still go through
	 * setValue.
	 */
	public void setTitle(int resIdLeft, CharSequence title, int resIdRight,
			View.OnClickListener onClickListener) {
		head_back_iv.setOnClickListener(onClickListener);
		head_right_iv.setOnClickListener(onClickListener);
		setValue(head_back_iv, resIdLeft);
		setValue(head_right_iv, resIdRight);
		head_title_tv.setText(title);
		head_title_tv.setVisibility(View.VISIBLE);
	}

	/**
	 * Turns the right slot into centred white text with no background or icon and its own
	 * listener, while onClickListener serves only the back slot; the second right slot is
	 * untouched.
	 */
	public void setTitle(int resIdLeft, CharSequence title, CharSequence rightText1, View.OnClickListener onClickListener,View.OnClickListener right2OnClickListener) {
		head_back_iv.setOnClickListener(onClickListener);
		head_right_iv.setText(rightText1);
		head_right_iv.setBackground(null);
		head_right_iv.setVisibility(View.VISIBLE);
		head_right_iv.setGravity(Gravity.CENTER);
		head_right_iv.setTextColor(getResources().getColor(R.color.color_white));
		head_right_iv.setCompoundDrawables(null, null, null, null);
		head_right_iv.setOnClickListener(right2OnClickListener);
		setValue(head_back_iv, resIdLeft);
		head_title_tv.setText(title);
		head_title_tv.setVisibility(View.VISIBLE);
	}
	/**
	 * The back slot shows literal text, but an icon set earlier through setValue stays beside it,
	 * since this path does not clear compound drawables.
	 */
	public void setTitle(CharSequence resIdLeftText, CharSequence title, int resIdRight,
						 View.OnClickListener onClickListener) {
		head_back_iv.setOnClickListener(onClickListener);
		head_right_iv.setOnClickListener(onClickListener);
		setValue(head_right_iv, resIdRight);
		head_back_iv.setText(resIdLeftText);
		head_back_iv.setVisibility(View.VISIBLE);
		head_title_tv.setText(title);
		head_title_tv.setVisibility(View.VISIBLE);
	}
	private void setValue(TextView tv, int resId) {

		// View.GONE doubles as "hide this slot", -1 hides it and keeps its room; any other value
		// is tried as a resource id.
		if (resId == -1) {
			tv.setVisibility(View.INVISIBLE);
			return;
		}
		if (resId != View.GONE) {
			tv.setVisibility(View.VISIBLE);
			try {
				// Cleared first so a slot that switches from text to an icon drops its old words.
				tv.setText("");
				// Throws NotFoundException when resId is not a drawable, which sends the lookup to
				// strings instead.
				Drawable d = getResources().getDrawable(resId);
				d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
				tv.setCompoundDrawables(d, null, null, null);
			} catch (Resources.NotFoundException e) {
				// For a string id, the text becomes that string and icons are cleared. If resId is
				// neither a drawable nor a string, getString throws too and the exception leaves
				// setValue with the slot already visible.
				String s = getResources().getString(resId);
				tv.setText(s);
				tv.setCompoundDrawables(null, null, null, null);// find the res
																// failed =
																// String
			}
		} else
			tv.setVisibility(View.GONE);
	}
}
