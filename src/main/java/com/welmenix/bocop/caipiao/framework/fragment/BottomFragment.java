/*
 * Runs the bottom tab bar: it inflates four radio tabs, reports tab choices to the host activity
 * through BottomSelect, and repaints the bar on request. The host must implement BottomSelect,
 * which onAttach enforces. Each selection reaches the host as the tab's view id, not a position.
 * setSelector only recolours icons, text and background; it never changes which tab is checked.
 */
package com.welmenix.bocop.caipiao.framework.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welmenix.bocop.caipiao.R;

/**
 * 底部的fragment，主要对是否被选中进行设置以及对点击事件的处理
 */
public class BottomFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {

	/**
	 * Set in onAttach to the host activity; it is null only before attach.
	 */
	private BottomSelect bottomSelect;
	private RadioGroup radioGroup;
	public RadioButton bottom_tab_01, bottom_tab_02, bottom_tab_03,bottom_tab_04;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment_bottom, container, false);
		radioGroup = (RadioGroup) view.findViewById(R.id.bottom_group);
		// RadioGroup reports only changes of the checked button, so this listener stays silent
		// when an already checked tab is tapped again.
		radioGroup.setOnCheckedChangeListener(this);
		bottom_tab_01 = (RadioButton) view.findViewById(R.id.bottom_tab_01);
		bottom_tab_02 = (RadioButton) view.findViewById(R.id.bottom_tab_02);
		bottom_tab_03 = (RadioButton) view.findViewById(R.id.bottom_tab_03);
		bottom_tab_04 = (RadioButton) view.findViewById(R.id.bottom_tab_04);
		// This click listener covers that case for the first tab: tapping it while it is checked
		// still notifies the host. Switching to it from another tab notifies twice, once for the
		// check change and once for the click.
		bottom_tab_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (bottomSelect != null) {
					// Passes the tab's view id, e.g. R.id.bottom_tab_01, the same value
					// onCheckedChanged would pass.
					bottomSelect.setSelectItem(v.getId());
				}
			}
		});
		return view;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing fast here means bottomSelect is set whenever the fragment is attached, which
		// onCheckedChanged relies on.
		if (activity instanceof BottomSelect) {
			bottomSelect = (BottomSelect) activity;
		} else {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the view id of the newly checked tab, or -1 when the group is cleared.
		bottomSelect.setSelectItem(checkedId);
	}
	/**
	 * Only 0 picks the first-tab scheme: highlight background, selected icon and white text on tab
	 * one, blue icons on the rest. Any other value, a view id included, picks the default scheme.
	 * onCreateView must have run, since this uses the views it found.
	 */
	public void setSelector(int checkedId) {
		if(checkedId == 0){
			radioGroup.setBackgroundColor(getResources().getColor(R.color.color_bottom_select_recommend));
			Drawable drawable_selected_one = getResources().getDrawable(R.drawable.recommend_select);

			Drawable drawable_two = getResources().getDrawable(R.drawable.product_blue);
			Drawable drawable_three = getResources().getDrawable(R.drawable.property_blue);
			Drawable drawable_four = getResources().getDrawable(R.drawable.more_blue);
			bottom_tab_01.setCompoundDrawables(null, setBound(drawable_selected_one), null, null);
			bottom_tab_02.setCompoundDrawables(null, setBound(drawable_two), null, null);
			bottom_tab_03.setCompoundDrawables(null, setBound(drawable_three), null, null);
			bottom_tab_04.setCompoundDrawables(null, setBound(drawable_four), null, null);
			bottom_tab_01.setTextColor(getResources().getColor(R.color.color_white));
			bottom_tab_02.setTextColor(getResources().getColor(R.color.color_tab_text));
			bottom_tab_03.setTextColor(getResources().getColor(R.color.color_tab_text));
			bottom_tab_04.setTextColor(getResources().getColor(R.color.color_tab_text));
		}else{
			radioGroup.setBackgroundColor(getResources().getColor(R.color.color_default_background));
			Drawable drawable_one = getResources().getDrawable(R.drawable.recommend_unselect);
			Drawable drawable_two = getResources().getDrawable(R.drawable.product_selector);
			Drawable drawable_three = getResources().getDrawable(R.drawable.property_selector);
			Drawable drawable_four = getResources().getDrawable(R.drawable.more_selector);
			bottom_tab_01.setCompoundDrawables(null, setBound(drawable_one), null, null);
			bottom_tab_02.setCompoundDrawables(null, setBound(drawable_two), null, null);
			bottom_tab_03.setCompoundDrawables(null, setBound(drawable_three), null, null);
			bottom_tab_04.setCompoundDrawables(null, setBound(drawable_four), null, null);
			bottom_tab_01.setTextColor(getResources().getColor(R.color.color_tab_text_gray));
			// The other three tabs take their text colour from a style here, replacing the colour
			// the 0 branch set.
			bottom_tab_02.setTextAppearance(getActivity(), R.style.OaTabItemTextStyle);
			bottom_tab_03.setTextAppearance(getActivity(), R.style.OaTabItemTextStyle);
			bottom_tab_04.setTextAppearance(getActivity(), R.style.OaTabItemTextStyle);
		}
	}
	/**
	 * setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets bounds
	 * of its minimum size. The drawable is changed in place and returned for chaining.
	 */
	private Drawable setBound(Drawable drawable){
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

	/** 定制一个底部选中时的事件接口 */
	public interface BottomSelect {
		public void setSelectItem(int index);

		/**
		 * Not called from this class.
		 */
		public void setSelectItem(int index, Fragment f);
	}

}
