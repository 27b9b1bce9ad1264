package com.welmenix.bocop.caipiao.common.utils;

/**
 * 通知
 * 
 */
public class NotifyUtils {
}
