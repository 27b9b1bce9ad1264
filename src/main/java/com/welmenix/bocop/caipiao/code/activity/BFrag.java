/*
 * Fragment that only shows the fragment_new_b layout and keeps no state.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welmenix.bocop.caipiao.R;

public class BFrag extends Fragment {

	public BFrag() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null root, the layout's root element does not get its layout parameters applied
		// by a parent.
		return inflater.inflate(R.layout.fragment_new_b, null);
	}

}
