/*
 * Declares an empty Serializable class with a fixed serialization version id.
 */
package com.welmenix.bocop.caipiao.common.utils;

import java.io.Serializable;

public class BaseResponse implements Serializable{
    private static final long serialVersionUID = 1L;
}
