/*
 * Shows a web page in a ProgressWebView: the "url" argument if it is non-empty, otherwise the
 * registration URL stored in mSharedPUtil. Links tapped inside the page load in the same view. The
 * title comes from the PROPERTY_PROTOCOL_URL argument, with a default when that is empty. The
 * fragment needs arguments set, because initView and setTitleFragment read them without a null
 * check.
 */
package com.welmenix.bocop.caipiao.code.fragment.product.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.view.ProgressWebView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

public class DisplayUrlFragment extends BaseNoBottomFragment {
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.display_url, null);
		init(mView);
		return mView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(View view) {
		ProgressWebView webView = (ProgressWebView) view
				.findViewById(R.id.property_protocol);
		// The GBK encoding is set before any load, so it applies to the first page shown.
		webView.getSettings().setDefaultTextEncodingName("GBK");

		String url = getArguments().getString("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(getArguments().getString("url"));
		} else {
			// TextUtils.isEmpty treats a missing key (null) and "" alike, so both fall back to the
			// stored registration address.
			webView.loadUrl(FrameworkApplication.mSharedPUtil.getRegistUrl());
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

		});

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			OnClickListener onClickListener) {
		String title = getArguments().getString("PROPERTY_PROTOCOL_URL");
		// isEmpty also covers a missing key, whose getString returns null, so both cases get the
		// default title.
		if (TextUtils.isEmpty(title)) {
			title = "服务协议";
		}
		headFragment.setTitle(R.drawable.back, title, View.GONE,
				onClickListener);
	}
}
