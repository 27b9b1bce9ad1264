package com.welmenix.bocop.caipiao.code.refresh;

/**
 * 下拉位置信息，即 ultra-ptr 的 indicator
 */
public class PtrIndicator extends in.srain.cube.views.ptr.indicator.PtrIndicator {
}
