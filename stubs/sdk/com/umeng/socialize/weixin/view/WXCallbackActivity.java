/*
 * Stand-in for Umeng's WeChat callback screen (com.umeng.socialize.weixin.view), which no registry
 * serves: a plain Activity, as there is no WeChat share behind it.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
