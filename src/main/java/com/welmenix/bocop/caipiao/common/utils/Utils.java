/*
 * Gathers stateless static helpers for the UI layer. They build notice dialogs from app layouts,
 * show and hide the soft keyboard, check phone numbers and passwords, format amounts, convert
 * between dp and pixels, and read the app's version name. Each dialog helper builds a fresh Dialog
 * with the shared selector style and makes it non-cancelable. It then returns the dialog so the
 * caller can dismiss it later.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welmenix.bocop.caipiao.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class Utils {
	/**
	 * Builds a loading dialog only when none is passed or the passed one is not showing; a showing
	 * dialog comes back untouched with its old message. Nothing is shown here, so the caller must
	 * call show() on the result.
	 */
	public static Dialog dialogShow(Dialog dialog, Context activity,
			String msg) {
		if (dialog == null || !dialog.isShowing())
		{
			View view = View.inflate(activity, R.layout.loading_diloag, null);
			dialog = new Dialog(activity, R.style.style_dialog_address_selector);
			dialog.setContentView(view);
			dialog.setCancelable(false);
			final TextView text = (TextView) view.findViewById(R.id.textview);
			text.setText(msg);
		}
		return dialog;
	}
	
	/**
	 * Shows a message whose OK button only dismisses it, centred at 60% of the display width and
	 * 20% of its height; on a 1080x1920 display that is 648x384 pixels.
	 */
	public static Dialog dialogShowNoTitleOk(Context activity,String msg){
		final View view = View.inflate(activity, R.layout.dialog_notitle_ok, null);
		final Dialog dialog = new Dialog(activity, R.style.style_dialog_address_selector);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		final TextView text = (TextView) view.findViewById(R.id.dialog_title);
		TextView ok = (TextView) view.findViewById(R.id.compute_btn);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		ok.setOnClickListener(listener);
		
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		Display	d= dialog.getWindow().getWindowManager().getDefaultDisplay();
		layoutParams.height = (int) (d.getHeight()*0.2);
		layoutParams.width = (int) (d.getWidth()*0.6);
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(layoutParams);
		text.setText(msg);
		
		dialog.show();
		return dialog;
	}
	/**
	 * Same dialog as dialogShowNoTitleOk, but msg is parsed as HTML, so its markup styles the text
	 * instead of appearing literally.
	 */
	public static Dialog loginError(Context activity,String msg){
		final View view = View.inflate(activity, R.layout.dialog_notitle_ok, null);
		final Dialog dialog = new Dialog(activity, R.style.style_dialog_address_selector);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		final TextView text = (TextView) view.findViewById(R.id.dialog_title);
		TextView ok = (TextView) view.findViewById(R.id.compute_btn);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		ok.setOnClickListener(listener);
		
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		Display	d= dialog.getWindow().getWindowManager().getDefaultDisplay();
		layoutParams.height = (int) (d.getHeight()*0.2);
		layoutParams.width = (int) (d.getWidth()*0.6);
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(layoutParams);
		text.setText(Html.fromHtml(msg));
		
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * Shows the phone tip layout centred at 60% of the display width and 25% of its height; its
	 * button only dismisses the dialog.
	 */
	public static Dialog dialogShowNoTitleModifyBank(Context activity, String msg,final Intent intent) {
		final View view = View.inflate(activity, R.layout.dialog_phone_tip, null);
		final Dialog dialog = new Dialog(activity, R.style.style_dialog_address_selector);
		dialog.setContentView(view);
		dialog.setCancelable(false);
		TextView ok = (TextView) view.findViewById(R.id.compute_btn);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		};
		ok.setOnClickListener(listener);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		Display	d= dialog.getWindow().getWindowManager().getDefaultDisplay();
		layoutParams.height = (int) (d.getHeight()*0.25);
		layoutParams.width = (int) (d.getWidth()*0.6);
		layoutParams.gravity = Gravity.CENTER;
		dialog.getWindow().setAttributes(layoutParams);           
		dialog.show();
		return dialog;
	}  
	/**
	 * Keeps the style's default size, and its button dismisses the dialog and then ends the whole
	 * process with System.exit(0).
	 */
	public static Dialog dialogShowNoTitleOkExit(Context activity,String msg){
		final View view = View.inflate(activity, R.layout.dialog_notitle_ok, null);
		final Dialog dialog = new Dialog(activity, R.style.style_dialog_address_selector);
		dialog.setContentView(view);
		dialog.setCancelable(false);

		final TextView text = (TextView) view.findViewById(R.id.dialog_title);
		TextView ok = (TextView) view.findViewById(R.id.compute_btn);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				System.exit(0);
			}
		};
		ok.setOnClickListener(listener);
		text.setText(msg);

		dialog.show();
		return dialog;
	}
	
	

	/**
	 * Hides the keyboard through the view's application window token, and only while the input
	 * method manager reports itself active.
	 */
	public static void hideKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public static void showKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
    public static boolean isMobileNO(String mobiles) {
        // Accepts exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more; matches()
        // must cover the whole string, and null or empty input returns false first.
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) return false;  
        else return mobiles.matches(telRegex); 
        
    }
    
    /**
     * Formats with the pattern 0.00, so the text always has two decimals and no grouping: 3
     * becomes 3.00, 36.986 becomes 36.99, 1234.5 becomes 1234.50.
     */
    public static String getTwoDouble(double d){
    	BigDecimal b = new BigDecimal(d);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return decimalFormat.format(b);
    }
    
    /**
     * String form of getTwoDouble; new BigDecimal throws NumberFormatException on empty or
     * non-numeric text.
     */
    public static String getTwoDoubleString(String d){
    	BigDecimal b = new BigDecimal(d);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return decimalFormat.format(b);
    }
    
    /**
     * Adds the default locale's thousands grouping and drops the fraction, so 1234567 becomes
     * 1,234,567; null or empty input is returned as is, and non-numeric text throws
     * NumberFormatException.
     */
    public static String getNum(String num) {
    	if (!TextUtils.isEmpty(num)) {
    		Double result = Double.parseDouble(num);
    		DecimalFormat decimalFormat = new DecimalFormat("#,###");
    		return decimalFormat.format(result);
		}
    	return num;
	}
    
   /**
    * Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at density 1.5
    * gives 4.5 + 0.5 = 5 px.
    */
   public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
   }  
   
   /**
    * Same rounding in reverse: 10 px at density 1.5 is 6.67 + 0.5, truncated to 7 dp.
    */
   public static int px2dip(Context context, float pxValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
   }
   
   
   /**
    * Returns this app's own versionName, or an empty string when the package manager cannot find
    * the package.
    */
   public static String getAppVersion(Context context){
       PackageManager pm = context.getPackageManager();
       try {
           PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
           
           return packageInfo.versionName;
       } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
       }
       
		return "";
   }
   
   /**
    * True only if pwd holds at least one digit and one letter; isLetter also counts non-Latin
    * letters, an empty string gives false, and null throws.
    */
   public static boolean match(String pwd){
        boolean isDigit=false;
        boolean isLetter=false;
        for (int i=0;i<pwd.length();i++){
                if (Character.isDigit(pwd.charAt(i))){
                        isDigit= true; 
                } 
                if  (Character.isLetter(pwd.charAt(i))){
                        isLetter= true; 
                }
        } 
        return isDigit&&isLetter;

   }
}
