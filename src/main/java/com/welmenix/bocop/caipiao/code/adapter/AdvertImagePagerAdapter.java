/*
 * Supplies banner images to a recycling pager and opens a banner's web page in a fragment when it
 * is tapped. The list constructor keeps banner beans whose imageURL is loaded through the shared
 * ImageLoader, with a placeholder drawable for empty, pending or failed loads. The array
 * constructor keeps only a count, so its pages show just the placeholder background. With the
 * infinite loop on, the pager sees Integer.MAX_VALUE pages and getPosition folds each one back
 * into the list. setInfiniteLoop returns the adapter so it can be chained after construction.
 */
package com.welmenix.bocop.caipiao.code.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.code.activity.MainActivity;
import com.welmenix.bocop.caipiao.code.activity.WebViewFragment;
import com.welmenix.bocop.caipiao.code.bean.RecommendBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdvertImagePagerAdapter extends RecyclingPagerAdapter {

	/**
	 * Set only by the array constructor; getView builds its views from this when the MainActivity
	 * field below is null.
	 */
	private Context mContext;
	private MainActivity context;
	/**
	 * Null when the array constructor was used, which sends getView down the placeholder-only
	 * branch.
	 */
	private List<RecommendBean.RecommendshowFrameBean> urlList;
	/**
	 * Count of real items; the array constructor takes it from the array's length and never reads
	 * the ids.
	 */
	private int size;
	private boolean isInfiniteLoop;
	private ImageLoader mImageLoader;
	/**
	 * Images are cached in memory and on disc, and RGB_565 stores each pixel in two bytes with no
	 * alpha channel.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageForEmptyUri(R.drawable.zhanweitu)
	.showStubImage(R.drawable.zhanweitu)
	.showImageOnFail(R.drawable.zhanweitu).cacheInMemory(true)
	.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	public AdvertImagePagerAdapter(Context context, int[] imageIdList) {
		this.mContext = (MainActivity) context;
		this.size = imageIdList.length;
		isInfiniteLoop = false;
		mImageLoader=ImageLoader.getInstance();
	}
	public AdvertImagePagerAdapter(MainActivity context, List<RecommendBean.RecommendshowFrameBean> bannerList) {
		this.context = context;
		this.urlList = bannerList;
		this.size = bannerList.size();
		isInfiniteLoop = false;
		mImageLoader=ImageLoader.getInstance();
	}
	/**
	 * With the loop off the count is the size either constructor kept.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : size;
	}

	/**
	 * Maps a pager position to the index of the actual item.
	 */
	private int getPosition(int position) {
		// With 3 banners, pager position 7 maps to item 1, so a looped pager cycles through the
		// list.
		return position % size;
	}

	@Override
	@SuppressLint("NewApi")
	public View getView(final int position, View view, ViewGroup container) {
		// A recycled page is an ImageView whose tag holds its holder, so only new pages are
		// created and configured.
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			// Uses whichever context the constructor stored.
			if (context==null) {
				holder.imageView=new ImageView(mContext);
				view =holder.imageView;
			}else {
				holder.imageView=new ImageView(context);
				view =holder.imageView;
			}
			// FIT_XY stretches the image to fill the page without keeping its aspect ratio.
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (urlList!=null) {
			// The position is folded through getPosition so it stays inside the list when the loop
			// is on.
			mImageLoader.displayImage(urlList.get(getPosition(position)).imageURL,holder.imageView, options);
			// A new listener is set on every bind, so a recycled view opens the URL of the banner
			// it now shows.
			holder.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					WebViewFragment webViewFragment=new WebViewFragment();
					Bundle bundle=new Bundle();
					// The web fragment receives the page address under the "URL" key.
					bundle.putString("URL",urlList.get(getPosition(position)).webURL);
					webViewFragment.setArguments(bundle);
					// Puts the web fragment in the main content frame and adds it to the back
					// stack, so Back returns to the banner screen; commitAllowingStateLoss lets
					// this commit even after the activity's state has been saved.
					MainActivity.fragmentManager.beginTransaction().replace(R.id.main_content_frame, webViewFragment).addToBackStack(webViewFragment.getClass().getName()).commitAllowingStateLoss();
				}
			});
		}else {
			// Placeholder-only path for adapters built from the id array.
			holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.zhanweitu));
		}
		return view;
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns this so the call can be chained onto the constructor.
	 */
	public AdvertImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
}
