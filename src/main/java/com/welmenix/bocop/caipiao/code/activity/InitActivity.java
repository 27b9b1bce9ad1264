/*
 * Splash screen: a 4-second fade-in of the welcome image leads into MainActivity, and this
 * activity then finishes. When the activity comes back to the foreground, it checks connectivity
 * again and, if offline, shows a dialog that can open the system settings. showDialog and
 * showNetWorkDialog share the textDialog field, so only the most recently built dialog stays
 * referenced.
 */
package com.welmenix.bocop.caipiao.code.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import com.welmenix.bocop.caipiao.R;
import com.welmenix.bocop.caipiao.common.utils.ToastUtils;
import com.welmenix.bocop.caipiao.common.view.TextDialogView;
import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

public class InitActivity extends Activity {
	/** 引导页 */
	private ImageView welcome_page;
	private int getTypeNum = 0;
	private TextDialogView textDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);
		// Fades from 30% to full opacity. The listener is attached after startAnimation but still
		// inside onCreate, before the first frame is drawn, so its end callback drives the
		// hand-off.
		AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
		anima.setDuration(4000);// 设置动画显示时间
		welcome_page = (ImageView) findViewById(R.id.welcome_page);
		welcome_page.startAnimation(anima);
		anima.setAnimationListener(new AnimationImpl());
	}

	/**
	 * 检测网络是否连接
	 */
	private void checkNetType() {
		if (isNetworkConnected(InitActivity.this)) {
			// When online, the activity is registered with FrameworkApplication and no dialog is
			// shown.
			FrameworkApplication.addActivity(InitActivity.this);
		} else {
			showNetWorkDialog(1);
		}
	}

	/**
	 * Returns false for a null context or when there is no active network; otherwise returns the
	 * active network's isAvailable result.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {

			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();

			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns the installed versionName, or an empty string if the package lookup throws.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Method name: showDialog
	 * 
	 * @Description: 弹出应用更新
	 */
	public void showDialog(final String number) {
		// "Yes" only closes the dialog. "No" finishes this screen when number is "1", and
		// otherwise continues, so number "2" opens MainActivity.
		textDialog = new TextDialogView(InitActivity.this, R.style.MyDialog);
		textDialog.setTitleMsg("提示");
		textDialog.setContent("检测到新版本，是否立即更新？");
		textDialog.setIcon(1);
		textDialog.setPositiveButton("是", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
			}
		});
		textDialog.setNegativeButton("否", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				textDialog.dismiss();
				if (number.equals(1 + "")) {
					finish();
				} else {
					startMainActivity();
				}
			}
		});
		textDialog.show();
	}

	/**
	 * Method name: showNetWorkDialog
	 * 
	 * @Description: 检测网络是否连接dialog
	 */
	public void showNetWorkDialog(int code) {
		textDialog = new TextDialogView(InitActivity.this, R.style.MyDialog);
		textDialog.setTitleMsg("提示");
		textDialog.setIcon(1);
		// Code 1 is the offline message used by checkNetType; any other code shows the
		// request-failed text.
		if (code == 1) {
			textDialog.setContent("您的网络连接异常！");
		} else {
			textDialog.setContent("请求失败，请检查网络！");
		}
		textDialog.setPositiveButton("设置网络", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Opens the system Settings app by explicit component name, then dismisses the
				// dialog.
				intent.setClassName("com.android.settings",
						"com.android.settings.Settings");
				startActivity(intent);
				textDialog.dismiss();
			}
		});
		textDialog.setNegativeButton("返回", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "Back" closes this screen as well as the dialog.
				finish();
				textDialog.dismiss();
			}
		});
		textDialog.show();
	}

	private class AnimationImpl implements Animation.AnimationListener {
		// 动画开始时被调用
		@Override
		public void onAnimationStart(Animation animation) {
			// The background switches to the index page image as the fade starts.
			welcome_page.setBackgroundResource(R.drawable.indexpage);
		}

		// 当动画结束时被调用
		@Override
		public void onAnimationEnd(Animation animation) {
			// The end of the fade is the normal path to the main screen.
			startMainActivity();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}
	}

	@Override
	protected void onRestart() {
		// Runs whenever the activity returns to the foreground, such as after leaving the settings
		// screen; it shows a toast and rechecks connectivity.
		super.onPause();
		ToastUtils.showToast(InitActivity.this, "请稍等···", Toast.LENGTH_SHORT);
		checkNetType();
	}

	/**
	 * 进入主界面
	 */
	private void startMainActivity() {
		Intent in = new Intent(InitActivity.this, MainActivity.class);
		startActivity(in);
		// Finishing after startActivity removes the splash from the back stack, so Back from
		// MainActivity does not return here.
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.init, menu);
		return true;
	}

}
