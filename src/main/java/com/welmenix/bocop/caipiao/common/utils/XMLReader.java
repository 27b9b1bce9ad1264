/*
 * Declares an empty class with no fields or methods.
 */
package com.welmenix.bocop.caipiao.common.utils;

public class XMLReader {
}
