// Stand-in for Umeng social's WeChat callback screen (com.umeng.socialize.weixin.view), which no
// registry serves. wxapi.WXEntryActivity extends it; there is no WeChat here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
