/*
 * Formats BigDecimal amounts as strings, with both methods rounding half up.
 */
package com.welmenix.bocop.caipiao.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * 金额格式化
 */
public class StringUtils {

	/**
	 * 按给定格式格式化金额，如 "#,##0.00"
	 */
	public static String parseMoney(String pattern, BigDecimal money) {
		DecimalFormat decimalFormat = new DecimalFormat(pattern);
		// DecimalFormat rounds half-even by default. With HALF_UP, 1234.565 and "#,##0.00" give
		// "1,234.57".
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
		return decimalFormat.format(money);
	}

	/**
	 * 保留两位小数，不分组，如 1234.5 -> "1234.50"（结果会被再次解析为数字）
	 */
	public static String parseMoney(BigDecimal money) {
		// toPlainString keeps the result free of scientific notation.
		return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
