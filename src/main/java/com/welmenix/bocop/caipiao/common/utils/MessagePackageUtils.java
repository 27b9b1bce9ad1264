/*
 * Builds XML request messages with dom4j and wraps each in a framed text string for sending. Every
 * assemble method creates a UTILITY_PAYMENT root, calls addConstHead to append the shared header
 * with the transaction code, and usually adds a DATA_AREA. That area is filled from arguments, a
 * loan map, the current date, or the customer id and mobile number held in static
 * FrameworkApplication fields. The document is then serialized and handed to getSendXmlData, which
 * prefixes a fixed header, a length and a code. The class keeps no state of its own, so the static
 * customer fields must be set before any method that reads them, and a serialization failure
 * returns null instead of a message.
 */
package com.welmenix.bocop.caipiao.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.welmenix.bocop.caipiao.framework.application.FrameworkApplication;

import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class MessagePackageUtils {

	/**
	 * Appends CONST_HEAD with eight children in a fixed order, and only TRN_CODE varies, taken
	 * from the argument. dom4j writes children in insertion order, so calling this before
	 * DATA_AREA is added is what puts the header first in the output.
	 */
	public static void addConstHead(org.dom4j.Element root, String trn_code) {
		org.dom4j.Element head = root.addElement("CONST_HEAD");
		head.addElement("REQUEST_TYPE").setText("0240");
		head.addElement("AGENT_CODE").setText("41013601");
		head.addElement("TRN_CODE").setText(trn_code);
		head.addElement("CSPS_TRACENO").setText("000000");
		head.addElement("PAGE_NO").setText("0");
		head.addElement("CHANNEL_FLAG").setText("0");
		head.addElement("TELLNO").setText("113904");
		head.addElement("ORGIDT").setText("113904");
	}

	/**
	 * The frame code passed to getSendXmlData is the literal "AP0001" whatever trn_code is, and
	 * trn_code only reaches the header's TRN_CODE element.
	 */
	public static String assembleAP0001(String agent_code, String trn_code) {

		Log.d("test:", "===>assembleAP0001");
		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点

		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		dataArea.addElement("CARD_NO").setText("6200000000000000000");

		// Pretty printing adds indentation and line breaks inside the document, and those interior
		// characters count toward the length getSendXmlData computes.
		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		// XMLWriter.write can throw IOException. Closing a StringWriter has no effect, so
		// writer.toString() still returns the full text after both closes.
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Callers receive null rather than a framed message and must check for it before
			// sending.
			return null;
		}
		return getSendXmlData("AP0001", writer.toString());

	}

	/**
	 * Concatenates three parts: the fixed header, the trimmed XML length as five zero-padded
	 * digits, and the transcode, followed by the XML as given. For example, trimmed XML of 412
	 * characters with transcode "YECX01" gives header + "00412YECX01" + xml. %05d only pads and
	 * never truncates, so a length over 99999 widens the field to six digits. The length counts
	 * Java chars, not encoded bytes, so each non-ASCII character counts as one.
	 */
	public static String getSendXmlData(String transcode, String xml_string) {
		String send_tml_data = xml_string;
		// Constant prefix shared by every framed message; none of its content is computed here.
		String header_data = "00E1091500010400017               38201402211715421392974142713858                                                                 ";
		// 报文长度按去掉首尾空白后的长度计算
		String package_length = String.format("%05d", send_tml_data.trim()
				.length());

		// The untrimmed XML is appended, so a trailing line break from pretty printing is sent but
		// was not counted in package_length.
		send_tml_data = header_data + package_length + transcode
				+ send_tml_data;

		Log.d("ssm========>", send_tml_data);
		return send_tml_data;
	}

	/**
	 * Copies twelve loanInfoMap entries into DATA_AREA under renamed tags, for example map key
	 * LOAN_ACC becomes element LOANACC. The map must be non-null. A missing key yields null, which
	 * is passed straight to setText.
	 */
	public static String assembleXmlJYCX02(String agent_code, String trn_code,
			HashMap<String, String> loanInfoMap) {
		Log.d("ssm:", "===>assembleXmlJYCX02");
		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);
		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		// customerId and MOBILE are added unconditionally here, unlike the summary requests that
		// skip them when blank.
		dataArea.addElement("customerId").setText(
				FrameworkApplication.cusid); // 客户编号
		dataArea.addElement("MOBILE").setText(
				FrameworkApplication.mobileno);
		dataArea.addElement("LOANACC").setText(
				loanInfoMap.get("LOAN_ACC"));
		dataArea.addElement("LOANSTATUS").setText(
				loanInfoMap.get("LOAN_STATUS")); // 贷款状态
		dataArea.addElement("LOANBAL").setText(
				loanInfoMap.get("LOAN_BAL")); // 贷款余额
		dataArea.addElement("UNPAYBAL").setText(
				loanInfoMap.get("UNPAY_BAL")); // 未还本金
		dataArea.addElement("UNPAYBALARRS").setText(
				loanInfoMap.get("UNPAYBAL_ARRS")); // 未还本金欠款金额
		dataArea.addElement("UNPAYBALACCR").setText(
				loanInfoMap.get("UNPAYBAL_ACCR")); // 未还本金应计利息
		dataArea.addElement("UNPAYINT").setText(
				loanInfoMap.get("UNPAY_INT")); // 未还利息
		dataArea.addElement("INTACCR").setText(
				loanInfoMap.get("INT_ACCR")); // 当期应计利息
		dataArea.addElement("UNPAYINTARRS").setText(
				loanInfoMap.get("UNPAYINT_ARRS")); // 未还息欠款金额
		dataArea.addElement("UNPAYINTACCR").setText(
				loanInfoMap.get("UNPAYINT_ACCR")); // 未还息应计利息
		dataArea.addElement("REPAYAMT").setText(
				loanInfoMap.get("REPAY_AMT")); // 还款金额
		dataArea.addElement("REPAYACC").setText(
				loanInfoMap.get("REPAY_ACC")); // 还款账户

		// Compact format writes no indentation or line breaks, so the counted length is
		// essentially the document's own text.
		OutputFormat format = OutputFormat.createCompactFormat();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Takes fourteen values from loanInfoMap and adds the current date and a fixed type. Most keys
	 * equal their tag names, and the exception is REPAYMTH. Null map values reach setText
	 * unchecked, as in assembleXmlJYCX02.
	 */
	public static String assembleXmlZZKK02(String agent_code, String trn_code,
			HashMap<String, String> loanInfoMap) {
		Log.d("ssm:", "===>assembleXmlZZKK02");

		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		dataArea.addElement("customerId").setText(
				FrameworkApplication.cusid);
		dataArea.addElement("MOBILE").setText(
				FrameworkApplication.mobileno);
		dataArea.addElement("APPRVDAMT").setText(
				loanInfoMap.get("APPRVDAMT"));
		dataArea.addElement("LOANTERM").setText(
				loanInfoMap.get("LOANTERM"));
		dataArea.addElement("RECVACC").setText(
				loanInfoMap.get("RECVACC"));
		dataArea.addElement("REPAYACC").setText(
				loanInfoMap.get("REPAYACC"));
		dataArea.addElement("RATEINCR").setText(
				loanInfoMap.get("RATEINCR"));
		dataArea.addElement("INTRATE").setText(
				loanInfoMap.get("INTRATE"));
		dataArea.addElement("REPAYDAY").setText(
				loanInfoMap.get("REPAYDAY"));
		// The REPAYMTH element reads map key REPAYTYPE, so callers must fill that key, not
		// REPAYMTH.
		dataArea.addElement("REPAYMTH").setText(
				loanInfoMap.get("REPAYTYPE"));
		dataArea.addElement("REPAYFREQ").setText(
				loanInfoMap.get("REPAYFREQ"));
		dataArea.addElement("CONTRNO").setText(
				loanInfoMap.get("CONTRNO")); // 合同编号
		dataArea.addElement("PROOFNO").setText(
				loanInfoMap.get("PROOFNO")); // 借据编号
		dataArea.addElement("CUSTNAME").setText(
				loanInfoMap.get("CUSTNAME")); // 客户名
		// A new formatter per call means concurrent calls never share a SimpleDateFormat instance.
		// The result is eight digits, year then month then day, for the device's default time
		// zone.
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd");//小写的mm表示的是分钟
		Calendar c1 = Calendar.getInstance();
		c1.setTime(new Date());
		dataArea.addElement("TRANDATE").setText(
				dtFormat.format(c1.getTime())); //当前日期
		// Always sends type 1 here. No argument selects the other value named in the comment.
		dataArea.addElement("type").setText("1");// 1 贷款申请信息 ， 2 贷款折表
		dataArea.addElement("TAXRATE").setText(
				loanInfoMap.get("TAXRATE")); // 利率
		dataArea.addElement("TAXAMT").setText(
				loanInfoMap.get("TAXAMT"));
		
		OutputFormat format = OutputFormat.createCompactFormat();
		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return getSendXmlData(trn_code, writer.toString());

	}

	/**
	 * Sends the caller's account and query type with a range that runs from a fixed start to
	 * today's date. Everything else matches assembleYECX02_Detail, including pretty printing.
	 */
	public static String assembleYECX02Xml(String loanacc, String querytype,
			String agent_code, String trn_code) {
		Log.d("ssm:", "===>assembleYECX02Xml");
		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		dataArea.addElement("customerId").setText(
				FrameworkApplication.cusid);
		dataArea.addElement("MOBILE").setText(
				FrameworkApplication.mobileno);
		dataArea.addElement("LOANACC").setText(loanacc);
		// querytype is passed through unvalidated. Any string, including null, reaches setText.
		dataArea.addElement("QUERY_TYPE").setText(querytype); //"1，未还款2，历史"
		dataArea.addElement("START_DATE").setText("20000101");
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd");//小写的mm表示的是分钟
		Calendar c1 = Calendar.getInstance();
		c1.setTime(new Date());
		dataArea.addElement("END_DATE").setText(
				dtFormat.format(c1.getTime())); // 当前日期

		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * customerId and MOBILE are added only when TextUtils.isEmpty is false, that is when they are
	 * neither null nor zero-length. With both blank, DATA_AREA holds only type.
	 */
	public static String assembleYECX01(String agent_code, String trn_code) {
		Log.d("ssm:", "===>assembleYECX01");

		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		if(!TextUtils.isEmpty(FrameworkApplication.cusid)){
			dataArea.addElement("customerId").setText(FrameworkApplication.cusid);
		}
		if(!TextUtils.isEmpty(FrameworkApplication.mobileno)){
			dataArea.addElement("MOBILE").setText(FrameworkApplication.mobileno);
		}
		dataArea.addElement("type").setText("1");//typ=1，汇总；type=2，明细

		OutputFormat format = OutputFormat.createPrettyPrint();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Detail variant: type is fixed at 2, and query_type is always written. A date range is added
	 * only for query type "2".
	 */
	public static String assembleYECX01Detail(String trn_code, String query_type) {
		Log.d("ssm:", "===>assembleYECX01Detail");
		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		if(!TextUtils.isEmpty(FrameworkApplication.cusid)){
			dataArea.addElement("customerId").setText(FrameworkApplication.cusid);
		}
		if(!TextUtils.isEmpty(FrameworkApplication.mobileno)){
			dataArea.addElement("MOBILE").setText(FrameworkApplication.mobileno);
		}
		dataArea.addElement("type").setText("2");//typ=1，汇总；type=2，明细
		dataArea.addElement("QUERY_TYPE").setText(query_type);//1，未还款; 2，历史还款; 3，当时年份还款
		// The isEmpty check keeps equals from being called on null. Any other value, including
		// null or "", sends no START_DATE or END_DATE.
		if(!TextUtils.isEmpty(query_type) && query_type.equals("2")){
			dataArea.addElement("START_DATE").setText("20140101");
			dataArea.addElement("END_DATE").setText("20140828");
		}
		

		OutputFormat format = OutputFormat.createPrettyPrint();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Each of the six string arguments goes into the element of the same name, in argument order,
	 * after unconditional customerId and MOBILE. Null arguments are not filtered.
	 */
	public static String assembleZZKK01(String trn_code, String APPRVDAMT,
			String LOANTERM, String RECVACC, String REPAYACC, String RATEINCR,
			String INTRATE) {
		Log.d("ssm:", "===>assembleZZKK01");

		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		dataArea.addElement("customerId").setText(
				FrameworkApplication.cusid);
		dataArea.addElement("MOBILE").setText(
				FrameworkApplication.mobileno);
		dataArea.addElement("APPRVDAMT").setText(APPRVDAMT); // 贷款金额
		dataArea.addElement("LOANTERM").setText(LOANTERM); // 贷款期数
		dataArea.addElement("RECVACC").setText(RECVACC); // 收款账户
		dataArea.addElement("REPAYACC").setText(REPAYACC); // 还款账户
		dataArea.addElement("RATEINCR").setText(RATEINCR); // 利率
		dataArea.addElement("INTRATE").setText(INTRATE); // 基准利率

		OutputFormat format = OutputFormat.createPrettyPrint();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * DATA_AREA carries only the optional customer fields, so when both are blank it is written as
	 * an empty element.
	 */
	public static String assembleZZTK01(String agent_code, String trn_code) {
		Log.d("ssm:", "===>assembleZZTK01");

		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		if(!TextUtils.isEmpty(FrameworkApplication.cusid)){
			dataArea.addElement("customerId").setText(FrameworkApplication.cusid);
		}
		if(!TextUtils.isEmpty(FrameworkApplication.mobileno)){
			dataArea.addElement("MOBILE").setText(FrameworkApplication.mobileno);
		}

		OutputFormat format = OutputFormat.createPrettyPrint();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Builds the same DATA_AREA as assembleYECX01, with optional customer fields and type 1, so
	 * only trn_code tells the two requests apart.
	 */
	public static String assembleXmlJYCX01(String agent_code, String trn_code) {
		Log.d("ssm:", "===>assembleXmlJYCX01");

		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		if(!TextUtils.isEmpty(FrameworkApplication.cusid)){
			dataArea.addElement("customerId").setText(FrameworkApplication.cusid);
		}
		if(!TextUtils.isEmpty(FrameworkApplication.mobileno)){
			dataArea.addElement("MOBILE").setText(FrameworkApplication.mobileno);
		}
		dataArea.addElement("type").setText("1");//typ=1，汇总；type=2，明细

		OutputFormat format = OutputFormat.createPrettyPrint();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Sends the account with type 2 in compact format. The customer fields are written even when
	 * null or empty, unlike assembleJYCX01Xml.
	 */
	public static String assembleJYCX01_Detail(String agent_code,
			String trn_code, String loanacc) {
		Log.d("ssm:", "===>assembleJYCX01_Detail");

		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		dataArea.addElement("customerId").setText(
				FrameworkApplication.cusid);
		dataArea.addElement("MOBILE").setText(
				FrameworkApplication.mobileno);
		dataArea.addElement("LOANACC").setText(loanacc);
		dataArea.addElement("type").setText("2");// typ=1，汇总；type=2，明细

		OutputFormat format = OutputFormat.createCompactFormat();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Header-only request: no DATA_AREA is added, so the body is just CONST_HEAD under the root.
	 */
	public static String assembleWYJY01(String agent_code, String trn_code) {
		Log.d("ssm:", "===>assembleWYJY01");
		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Same body as assembleYECX02Xml: account, query type, a fixed start date, and today as the
	 * end date.
	 */
	public static String assembleYECX02_Detail(String loanacc,
			String queryType, String agent_code, String trn_code) {
		Log.d("ssm:", "===>assembleYECX02_Detail");
		// 1.创建Document实例
		Document doc = DocumentHelper.createDocument();

		// 2.添加根节点
		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");

		// 3.为节点添加子节点
		addConstHead(root, trn_code);

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		dataArea.addElement("customerId").setText(
				FrameworkApplication.cusid);
		dataArea.addElement("MOBILE").setText(
				FrameworkApplication.mobileno);
		dataArea.addElement("LOANACC").setText(loanacc);
		dataArea.addElement("QUERY_TYPE").setText(queryType); //"1，未还款2，历史"
		dataArea.addElement("START_DATE").setText("20000101");
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMdd");//小写的mm表示的是分钟
		Calendar c1 = Calendar.getInstance();
		c1.setTime(new Date());
		dataArea.addElement("END_DATE").setText(
				dtFormat.format(c1.getTime())); // 当前日期

		OutputFormat format = OutputFormat.createPrettyPrint();
		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return getSendXmlData(trn_code, writer.toString());
	}

	/**
	 * Matches assembleJYCX01_Detail except that blank customer fields are skipped, and the
	 * unframed XML is also printed to standard output.
	 */
	public static String assembleJYCX01Xml(String agent_code, String trn_code,
			String loanacc) {
		Document doc = DocumentHelper.createDocument();// 1.创建Document实例

		org.dom4j.Element root = doc.addElement("UTILITY_PAYMENT");// 2.添加根节点

		addConstHead(root, trn_code);// 3.为节点添加子节点

		org.dom4j.Element dataArea = root.addElement("DATA_AREA");
		if(!TextUtils.isEmpty(FrameworkApplication.cusid)){
			dataArea.addElement("customerId").setText(FrameworkApplication.cusid);
		}
		if(!TextUtils.isEmpty(FrameworkApplication.mobileno)){
			dataArea.addElement("MOBILE").setText(FrameworkApplication.mobileno);
		}
		dataArea.addElement("LOANACC").setText(loanacc);
		dataArea.addElement("type").setText("2");

		OutputFormat format = OutputFormat.createCompactFormat();

		StringWriter writer = new StringWriter();
		XMLWriter output = new XMLWriter(writer, format);
		try {
			output.write(doc);
			writer.close();
			output.close();
			// Prints the XML before framing, so the output lacks the header, length and code that
			// getSendXmlData adds.
			System.out.println(writer.toString());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return getSendXmlData(trn_code, writer.toString());
	}
}
