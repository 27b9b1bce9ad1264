/*
 * Static helpers used across the app: red and bold text styling, splitting '|'-joined picture
 * lists, decoding drawable resources, device, network and app-version queries, wrapping HTML for a
 * WebView, time parsing and formatting, great-circle distance, and recursive file deletion. Apart
 * from setWebView, which needs an instance, the methods are static and independent. Dates are
 * parsed and formatted in the device's default time zone, as yyyy-MM-dd strings or epoch seconds.
 * getNextTime and getPreTime use the type_ constants to move a date range by a day, a week or a
 * month.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.webkit.URLUtil;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 程序公用方法类
 * 
 */
@SuppressWarnings("deprecation")
public class PublicUtils {

	private static Context myContext; // 运行上下文

	/**
	 * Writes the context into the static field, so each new instance replaces the context for all
	 * of them; an instance is only needed to call setWebView.
	 */
	public PublicUtils(Context _context) {
		myContext = _context;
	}

	/**
	 * @see 测量类型（天，周，月）
	 */
	public static final int type_day = 1;
	/**
	 * These values pick the case in getNextTime and getPreTime; any other value leaves their
	 * result as an empty string.
	 */
	public static final int type_week = 2;
	public static final int type_month = 3;

	/**
	 * 将未读消息显示为标红
	 * 
	 * @param total_num
	 *            总的未读数目
	 * @param showtxt
	 *            要显示的文字内容
	 * @return
	 */
	public static SpannableStringBuilder setSpan(int total_num, String showtxt) // 添加setSpan
	{
		// The span always starts at index 2 and covers as many characters as the count has digits,
		// so 25 in "共有25条" colours indices 2 and 3. Zero adds no span, while negative counts and
		// counts of 1000 or more get indices 2 to 5. setSpan throws if showtxt is shorter than the
		// end index.
		SpannableStringBuilder style = new SpannableStringBuilder(showtxt);
		if (total_num > 0 && total_num < 10) {
			// 从第三个字符起，按未读数的位数将文字标为红色
			style.setSpan(new ForegroundColorSpan(Color.RED), 2, 3,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (total_num >= 10 && total_num < 100) {
			style.setSpan(new ForegroundColorSpan(Color.RED), 2, 4,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (total_num >= 100 && total_num < 1000) {
			style.setSpan(new ForegroundColorSpan(Color.RED), 2, 5,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		} else if (total_num != 0) {
			style.setSpan(new ForegroundColorSpan(Color.RED), 2, 6,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}

	/**
	 * 黑体字
	 * 
	 * @param tv
	 */
	public static void blodChineseText(TextView tv) {
		// Sets fake bold on the TextView's own paint, which draws a heavier stroke without a bold
		// typeface and stays on until it is cleared.
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true);
	}

	/**
	 * 取得文件名与路径
	 * 
	 * @param pic
	 * @return
	 */
	public static String[] operationPicformget2(String pic) {
		// Splits on a literal '|', since the character class stops it acting as regex alternation.
		// Null or empty input gives null, and so does input made only of separators, such as "||",
		// because split drops trailing empty strings; for the same reason "a|b|" yields two parts.
		if (!TextUtils.isEmpty(pic)) {
			if (pic.split("[|]") != null && pic.split("[|]").length > 0) {
				return pic.split("[|]");
			}
		}
		return null;
	}

	/**
	 * 判断是否是网络图标
	 * 
	 * @param pic
	 * @return
	 */
	public static boolean isUrl(String pic) {
		boolean is = false;
		if (URLUtil.isHttpsUrl(pic) || URLUtil.isHttpUrl(pic)) {
			is = true;
		}

		return is;
	}

	/**
	 * 显示R.drawable.文件夹下面的图片
	 * 
	 * @param myContext
	 * @param position
	 * @return Bitmap
	 */
	public static Bitmap obtainPictureBitmap(Context myContext, int position) {
		Bitmap bitmap = null;
		try {
			// position is a resource id. RGB_565 uses two bytes per pixel and has no alpha, so it
			// takes half the memory of ARGB_8888; an exception, or a stream that cannot be
			// decoded, leaves the result null.
			InputStream is = myContext.getResources().openRawResource(position);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(is, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取远程设备系统版本号
	 * 
	 * @return String
	 */
	public static String getDeviceSystemVersion() {
		return System.getProperty("os.version") + android.os.Build.VERSION.INCREMENTAL;
	}

	/**
	 * 获取API版本
	 * 
	 * @return String
	 */
	public static String getSystemType() {
		return android.os.Build.VERSION.SDK;
	}

	/**
	 * 解析API版本号
	 * 
	 */
	public static void setConfigChanges(Context context) {
		String sysVersion = getSystemType();
		Integer.parseInt(sysVersion);
	}

	/**
	 * 检查网络连接
	 * 
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Returns false when there is no ConnectivityManager or no active network, and also when a
		// network exists but is not yet connected.
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null && netinfo.isConnected()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 获取应用版本号
	 * 
	 */
	public static String getAppVersion(Context context) {
		String appVersionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersionName;
	}

	/**
	 * 日志显示
	 * 
	 */
	public static void log(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void log(String msg) {
	}
	

	/**
	 * 判断是否为空或者null
	 * 
	 */
	public static boolean isEmpty(String msg) {
		if (msg == null || "".equals(msg)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 设置显示内容，适配手机屏幕
	 * 
	 */
	public String setWebView(String label) {
		if (label == null) {
			return "";
		}
		// Any inline "BACKGROUND : rgb(...)" written in uppercase, with any spacing around the
		// colon, becomes the same grey as the body bgcolor, #F2F1EF, so embedded backgrounds match
		// the page.
		String str = label.replaceAll("BACKGROUND\\s*:\\s*rgb\\([^\\)]*\\)", "BACKGROUND : rgb(242,241,239)");
		if (!isEmpty(str)) {
			label = str;
		}
		// The viewport fits the page to the device width and allows zoom from 1x to 2x; the whole
		// page is logged under the tag TEST before it is returned.
		label = "<!DOCTYPE HTML>" + "<html>" + "<head>" + "<meta http-equiv=\"ConteOnt-Type\" content=\"text/html; charset=utf-8\">"
				+ "<meta content=\"width=device-width; " + "initial-scale=1; " + "minimum-scale=1.0; " + "maximum-scale=2.0\" name=\"viewport\" />" + "</head>" + "<body color='#414141' bgcolor='#F2F1EF'>" + label + "</body>" + "</html>";
		log("TEST", label);
		return label;
	}

	/**
	 * 格式化时间MS
	 * 
	 */
	public static String formatTime(long time) {
		// Hours are dropped, so 3,725,000 ms (1 h 2 min 5 s) gives "02:05".
		SimpleDateFormat dateformat1 = new SimpleDateFormat("mm:ss");
		return dateformat1.format(new Date(time));
	}

	/**
	 * 错误码返回
	 * 
	 */
	public static String getErrorMessage(String errorMessage) {
		// errorMessage must not be null, because equals is called on it; any code not listed maps
		// to an empty string.
		if (errorMessage.equals("head.u_login")) {
			return "未登录";
		} else if (errorMessage.equals("head.u_ok")) {
			return "成功";
		} else if (errorMessage.equals("head.u_notfound")) {
			return "网页不存在";
		} else if (errorMessage.equals("head.u_auth")) {
			return "授权失败";
		} else if (errorMessage.equals("head.u_power")) {
			return "权限不够";
		} else if (errorMessage.equals("head.u_input")) {
			return "输入不正确";
		} else if (errorMessage.equals("head.u_args")) {
			return "参数不正确";
		} else if (errorMessage.equals("head.u_filterHasWords")) {
			return "内容中包含敏感词";
		} else if (errorMessage.equals("head.fail")) {
			return "失败";
		}
		return "";
	}

	/**
	 * Mac地址获取
	 * 
	 */
	public static String getMacAddress() {
		String macAddress = null;
		String line;
		String full = "cat /sys/class/net/wlan0/address ";
		try {
			Process pp = Runtime.getRuntime().exec(full);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// The loop breaks after its first pass, so only the first line is used; no output, or
			// an IOException, leaves the result null.
			for (; null != (line = input.readLine()); line = input.readLine()) {
				macAddress = line.trim();
				break;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return macAddress;
	}

	public static long getTime(String sformattype, String user_time) {

		long timel = 0;
		// Null, empty and the literal text "null" skip parsing and return 0, and so does a parse
		// failure.
		if (user_time != null && user_time.length() > 0 && !user_time.equals("null")) {
			SimpleDateFormat sdf = new SimpleDateFormat(sformattype);
			Date d;
			try {
				d = sdf.parse(user_time);
				timel = d.getTime();
			} catch (ParseException e) {

				e.printStackTrace();
			} // 日期转换
		}
		return timel;
	}

	public static String getTime(String user_time) {
		String re_time = null;
		if (user_time != null && user_time.length() > 0 && !user_time.equals("null")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d;
			try {
				d = sdf.parse(user_time);
				long l = d.getTime();
				// Keeping the first 10 digits equals dividing by 1000 while the millisecond value
				// has 13 digits: 1500000000123 becomes "1500000000".
				re_time = String.valueOf(l).substring(0, 10);
			} catch (ParseException e) {
				e.printStackTrace();
			} // 日期转换
		}
		return re_time;
	}

	public static String getStrTime(String cc_time) {
		String re_StrTime = null;
		// The input is epoch seconds, and "0" also returns null here; a non-numeric string makes
		// Long.valueOf throw NumberFormatException.
		if (cc_time != null && cc_time.length() > 0 && !cc_time.equals("null") && !cc_time.equals("0")) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			// 例如：cc_time=1291778220
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		}
		return re_StrTime;
	}
	
	public static String getStrDateTime(String cc_time) {
		String re_StrTime = null;
		// Same conversion from seconds as getStrTime, with a date pattern; "0" is not excluded
		// here, so it formats as the epoch day in the default zone.
		if (cc_time != null && cc_time.length() > 0 && !cc_time.equals("null")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// 例如：cc_time=1291778220
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		}
		return re_StrTime;
	}

	public static String getStrDateHourTime(String cc_time) {
		String re_StrTime = null;
		if (cc_time != null && cc_time.length() > 0 && !cc_time.equals("null")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// 例如：cc_time=1291778220
			long lcc_time = Long.valueOf(cc_time);
			re_StrTime = sdf.format(new Date(lcc_time * 1000L));
		}
		return re_StrTime;
	}

	private static final double EARTH_RADIUS = 6378137.0;

	/**
	 * 根据经纬度计算米
	 * 
	 */
	public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
		// Haversine formula on a sphere, with longitude before latitude in the parameters. Two
		// points one degree of latitude apart on the same meridian give about 0.0174533 rad, which
		// times the radius is about 111319.49 m.
		double Lat1 = rad(latitude1); // 纬度
		double Lat2 = rad(latitude2);
		double a = Lat1 - Lat2;// 两点纬度之差
		double b = rad(longitude1) - rad(longitude2); // 经度之差
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));// 计算两点距离的公式
		s = s * EARTH_RADIUS;// 弧长乘地球半径（半径为米）
		// Rounds to four decimal places, which is a tenth of a millimetre.
		s = Math.round(s * 10000) / 10000.0; // 精确距离的数值
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0; // 将角度转换为弧度
	}
	/**
	 * 比较日期大小
	 * @param DATE1
	 * @param DATE2
	 * @return
	 */
	public static int compare_date(String DATE1, String DATE2) {
		// Returns 1 when DATE1 is later, 0 when it is earlier and 2 when both are equal; a null or
		// unparseable date is caught and also returns 0.
		int ifok = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				ifok=1; //DATE2在DATE1之前
				System.out.println("dt1 在dt2后");
			} else if (dt1.getTime() < dt2.getTime()) {
				ifok=0; //DATE1在DATE2之前
				System.out.println("dt1在dt2前");
			} else if(dt1.getTime() == dt2.getTime()){
				ifok=2;
				System.out.println("dt1 等于dt2");
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return ifok;
	}
	
	
	/**
	 * 获取时间 后一天
	 * 
	 * @return
	 */
	public static String getNextTime(String ctime,boolean starttime,int current_type) {
		String nextDay="";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try 
		{
			Date date1 = simpleDateFormat.parse(ctime);
			Calendar cal1 = Calendar.getInstance(Locale.CHINA);
			cal1.setTime(date1);
			long pretime = cal1.getTimeInMillis();
			// Day and week add fixed 24-hour and 7-day steps in milliseconds to local midnight; an
			// unknown type or a parse failure returns "".
			switch (current_type) 
			{
			case PublicUtils.type_day://天
				pretime=cal1.getTimeInMillis() + 24 * 60 * 60 * 1000;
				nextDay = simpleDateFormat.format(new Date(pretime));
				break;
			case PublicUtils.type_week://周
				pretime=cal1.getTimeInMillis() + (24 * 60 * 60 * 1000*7);
				nextDay = simpleDateFormat.format(new Date(pretime));
				break;
			case PublicUtils.type_month://月
				// When starttime is true in the month case, the date moves one day, so a month's
				// last day steps to the first day of the next month.
				if (starttime) {
					long ptime=cal1.getTimeInMillis() + 24 * 60 * 60 * 1000;
					nextDay = simpleDateFormat.format(new Date(ptime));
				}else{
					// The end becomes the last day of the month that holds the following day,
					// written as year-month-day with no zero padding, for example "-6-30" rather
					// than "-06-30".
					long ptime=cal1.getTimeInMillis() + 24 * 60 * 60 * 1000;
					Calendar calStartDate = Calendar.getInstance();
					calStartDate.setTimeInMillis(ptime);
					StringBuffer lastday=new StringBuffer();
					int iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
					int iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
					lastday.append(iMonthViewCurrentYear+"-");
					lastday.append((iMonthViewCurrentMonth + 1)+"-");
					switch (iMonthViewCurrentMonth + 1) { // Add One to Month
					case 1:
					case 3:
					case 5:
					case 7:
					case 8:
					case 10:
					case 12:
						lastday.append("31");
						break;
					case 4:
					case 6:
					case 9:
					case 11:
						lastday.append("30");
						break;
					case 2:
						// February gets 29 days whenever the year is divisible by 4, and 28
						// otherwise.
						if (iMonthViewCurrentYear % 4 == 0)
							lastday.append("29");
						else
							lastday.append("28");
						break;
			        }
					nextDay=lastday.toString();
				}
				break;
			default:
				break;
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return nextDay;
	}
	
	/**
	 * 前一天
	 * @param ctime 
	 * @param starttime
	 * @param current_type
	 * @return
	 */
	public static String getPreTime(String ctime,boolean starttime,int current_type) {
		String preDay="";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try 
		{
			Date date1 = simpleDateFormat.parse(ctime);
			Calendar cal1 = Calendar.getInstance(Locale.CHINA);
			cal1.setTime(date1);
			long pretime = cal1.getTimeInMillis();
			switch (current_type) 
			{
			case PublicUtils.type_day://天
				pretime=cal1.getTimeInMillis() - 24 * 60 * 60 * 1000;
				preDay = simpleDateFormat.format(new Date(pretime));
				break;
			case PublicUtils.type_week://周
				pretime=cal1.getTimeInMillis() -(24 * 60 * 60 * 1000*7);
				preDay = simpleDateFormat.format(new Date(pretime));
				break;
			case PublicUtils.type_month://月
				// The start becomes the first day of the month that holds the previous day,
				// written as year-month-1 with no zero padding. The end just moves back one day,
				// so a range that starts on the 1st moves to the first and last days of the
				// previous month.
				if (starttime) {
					long ptime=cal1.getTimeInMillis() - 24 * 60 * 60 * 1000;
					Calendar calStartDate = Calendar.getInstance();
					calStartDate.setTimeInMillis(ptime);
					int iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
					int iMonthViewCurrentYear = calStartDate.get(Calendar.YEAR);
					preDay=iMonthViewCurrentYear+"-"+(iMonthViewCurrentMonth+1)+"-"+"1";
				}else{
					long ptime=cal1.getTimeInMillis() - 24 * 60 * 60 * 1000;
					preDay = simpleDateFormat.format(new Date(ptime));
				}
				break;
			default:
				break;
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return preDay;
	}
	/**
	 * 判断是否有网络
	 * @param mContext
	 * @return
	 */
	public static boolean isInternetConnect(Context mContext) {
		if (mContext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
				return mNetworkInfo.isConnected();
			}
		}
		return false;
	}
	/**
	 * 删除文件或文件夹 以及文件夹下所有的文件
	 * @param file
	 */
	public static void delete(File file){  
	    // Files are deleted first, then each child recursively, then the directory itself, because
	    // File.delete fails on a directory that still holds entries. A path that does not exist is
	    // neither a file nor a directory and is left alone.
	    if(file.isFile()){  
	        file.delete();  
	        return;  
	    }  
	    if(file.isDirectory()){  
	        File[] childFiles = file.listFiles();  
	        if(childFiles == null || childFiles.length == 0){  
	            file.delete();  
	            return;  
	        }  
	        for(int i= 0; i<childFiles.length; i++){  
	            delete(childFiles[i]);  
	        }             
	        file.delete();//如要保留文件夹，只删除文件，请注释这行  
	    }  
	}
}
