/*
 * Shows an about screen: it inflates the about layout, fills in the app version label, and wires
 * two text links. One link pushes a detail fragment onto the stack; the other pushes a web view
 * fragment whose title and address travel in its argument bundle. In the header, the back icon
 * uses the supplied listener, while the right icon ends the host activity.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.WebViewFragment;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

public class AboutRongDaoFragment extends BaseNoBottomFragment {

	private View view;
	private TextView ablout_gongsijieshao,guanwang,versionText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in the view field and passed to init before being returned, so
		// the init* hooks below work on this same tree.
		view = inflater.inflate(R.layout.fragment_about, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		ablout_gongsijieshao = (TextView) view.findViewById(R.id.ablout_gongsijieshao);
		guanwang = (TextView) view.findViewById(R.id.guanwang);
		versionText = (TextView) view.findViewById(R.id.textView2);
	}

	@Override
	protected void initData() {
		// Needs versionText from initView to be set already; the version returned by
		// Utils.getAppVersion is placed after a "current version" label.
		versionText.setText("当前版本："+ Utils.getAppVersion(getActivity()).toString());
	}

	@Override
	protected void setListener() {
		ablout_gongsijieshao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				replaceViewToStack(new AbloutRongDaoFragmentDatile());
			}
		});
		
		guanwang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WebViewFragment web = new WebViewFragment();
				Bundle bundle = new Bundle();
				// The web fragment gets its page title and address only through these two Bundle
				// keys, "title" and "URL", which are case-sensitive.
				bundle.putString("title", "官方网站");
				bundle.putString("URL", "http://203.0.113.10:8888/jf/platform/login");
				web.setArguments(bundle);
				replaceViewToStack(web);
			}
		});
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment, OnClickListener clickListener) {
		headFragment.setTitle(R.drawable.back, "关于融道", View.GONE, clickListener);
		// Unlike the back icon, the right icon finishes the whole activity instead of going back
		// one fragment.
		headFragment.head_right_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
	}

}
