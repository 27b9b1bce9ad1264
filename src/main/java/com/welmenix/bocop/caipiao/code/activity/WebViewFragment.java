/*
 * Shows a web page inside the app, taking the URL and starting title from the fragment arguments.
 * The page loads in a ProgressWebView, and every link followed from it opens in the same view.
 * When the page reports its own title, both mTitle and the header text are replaced with it.
 * setTitleFragment reads mTitle to set up the header with a back icon.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.view.ProgressWebView;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

/**
 * H5
 */

public class WebViewFragment extends BaseNoBottomFragment {
	
	private View view;
	private ProgressWebView fragment_webview;
	private String mTitle = "";
	/**
	 * This is the page to load and stays empty when the "URL" argument is missing.
	 */
	private String URL = "";
	
	/*
	 * 创建页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_webview, null);
		init(view); 
		return view;
	}
	

	/*
	 * 初始化View
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(View view) {
		// getArguments() must not be null here; a missing "title" or "URL" key keeps the empty
		// default.
		if(getArguments().getString("title") !=null){
			mTitle = getArguments().getString("title");
		}
		if(getArguments().getString("URL") !=null){
			URL = getArguments().getString("URL");
		}
		fragment_webview = (ProgressWebView) view.findViewById(R.id.fragment_webview);
		fragment_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存，没有缓存时从网络加载
		// This encoding applies to pages whose content does not declare a charset of its own.
		fragment_webview.getSettings().setDefaultTextEncodingName("GBK");
		fragment_webview.getSettings().setUseWideViewPort(true);
		fragment_webview.getSettings().setJavaScriptEnabled(true);// 启用javaScript
		fragment_webview.getSettings().setLoadWithOverviewMode(true);// setUseWideViewPort方法设置webview推荐使用的窗口。setLoadWithOverviewMode方法是设置webview加载的页面的模式。
		fragment_webview.requestFocusFromTouch();
		fragment_webview.loadUrl(URL);
		// Each title the page reports overrides the title passed in the arguments.
		fragment_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				mTitle = title;
				// headFragment is the base class's header and must already exist when the page
				// title arrives.
				headFragment.head_title_tv.setText(title);
			}
		});
		fragment_webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each clicked link loads in this view, and returning true keeps the system from
				// handing it to a browser.
				fragment_webview.loadUrl(url);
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
	protected void setTitleFragment(HeadFragment headFragment, View.OnClickListener onClickListener) {
		// This uses whatever mTitle holds at call time: the argument title, or the page title if
		// it has already arrived.
		headFragment.setTitle(R.drawable.back, mTitle, View.GONE,onClickListener);
	}

	
}
