package com.welmenix.bocop.caipiao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 重写相应的Activity，来响应和分享相关的
 *
 */

public class WXEntryActivity extends WXCallbackActivity {
}
