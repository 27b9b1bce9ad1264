/*
 * Invite-friends screen. initData posts the user's id to the RoDaoAddress share endpoint. On
 * resultCode "0" it keeps the parsed ResultBean in RB and shows the share title, content, URL and
 * QR image. The share button builds a plain-text ACTION_SEND intent from RB and opens the system
 * chooser. Until a successful response arrives RB is null and the button does nothing, and
 * failures show an OK-only dialog without touching RB.
 */
package com.welmenix.bocop.caipiao.code.fragment.more;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.bean.ResultBean;
import com.welmenix.bocop.caipiao.common.utils.RoDaoAddress;
import com.welmenix.bocop.caipiao.common.utils.Utils;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;
import com.welmenix.bocop.caipiao.framework.fragment.BaseNoBottomFragment;
import com.welmenix.bocop.caipiao.framework.fragment.HeadFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @类名称 ：MoreMyFriendFragment
 * @类描述 ：更多-邀请好友fragment，显示分享内容和邀请二维码
 */
public class MoreMyFriendFragment extends BaseNoBottomFragment {

	private TextView share_title;
	private TextView share_content;
	private TextView share_url;
	private ImageView erweima_img;
	private TextView share_button;

	private Dialog mLoadingDialog;
	private View view;
	/**
	 * RB is set only from a successful response and is read by the share button, so it also marks
	 * whether the share content has loaded.
	 */
	ResultBean RB;

	/**
	 * The same placeholder drawable is used while loading, for an empty URL and on failure. Images
	 * are cached in memory and on disk, and RGB_565 stores two bytes per pixel with no alpha,
	 * instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.zhanweitu)
	.showStubImage(R.drawable.zhanweitu)
	.showImageOnFail(R.drawable.zhanweitu).cacheInMemory(true)
	.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_more_friend, null);
		init(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		share_title = (TextView) view.findViewById(R.id.share_title);
		share_content = (TextView) view.findViewById(R.id.share_content);
		share_url = (TextView) view.findViewById(R.id.share_url);
		erweima_img = (ImageView) view.findViewById(R.id.erweima_img);
		share_button = (TextView) view.findViewById(R.id.share_button);
	}

	@Override
	protected void setListener() {
		// 分享按钮：交给系统的分享选择框
		share_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享内容还没取到
				if (RB == null)
					return;
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, RB.shareTitle);
				// The subject gets the title, and the body joins content and URL with one space;
				// for example, content "Join me" and URL "u" give "Join me u".
				intent.putExtra(Intent.EXTRA_TEXT, RB.shareContent + " " + RB.shareURL);
				startActivity(Intent.createChooser(intent, "邀请好友"));
			}
		});
	}

	@Override
	protected void initData() {
		getSharePort();
	}

	@Override
	protected void setTitleFragment(HeadFragment headFragment,
			View.OnClickListener ButtonOnClickListener) {
		headFragment.setTitle(R.drawable.back, "邀请好友", View.GONE, ButtonOnClickListener);
	}

	/**
	 * 获取分享内容
	 */
	private void getSharePort() {
		// The loading dialog covers the request and is dismissed in both callbacks.
		mLoadingDialog = Utils.dialogShow(mLoadingDialog, getActivity(), "");
		mLoadingDialog.show();
		// Each call builds its own Volley queue from the view's context.
		RequestQueue mQueue = Volley.newRequestQueue(view.getContext());
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", FrameworkApplication.mSharedPUtil.getUserId());
		JsonObjectRequest request = new JsonObjectRequest(RoDaoAddress.sharePort(),
				new JSONObject(map), new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						System.out.println("邀请好友Json:" + response.toString());
						mLoadingDialog.dismiss();
						ResultBean bean = new ResultBean();
						bean = bean.parseJSON(response);
						// Only "0" is treated as success. Otherwise the server's resultMsg is
						// shown and RB stays as it was.
						if (bean.resultCode.equals("0")) {
							RB = bean;
							share_title.setText(RB.shareTitle);
							share_content.setText(RB.shareContent);
							share_url.setText(RB.shareURL);
							// ImageLoader loads the QR image into erweima_img asynchronously,
							// using the options above.
							ImageLoader.getInstance().displayImage(RB.erweimaURL, erweima_img, options);
						} else {
							Utils.dialogShowNoTitleOk(getActivity(), bean.resultMsg).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						VolleyLog.e("Error: ", error.getMessage());
						mLoadingDialog.dismiss();
						Utils.dialogShowNoTitleOk(getActivity(), "网络有问题或者服务器数据异常！").show();
					}
				});
		// The first attempt times out after 10 s, and one retry is allowed. A multiplier of 1
		// doubles the retry's timeout to 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		mQueue.add(request);
	}

}
