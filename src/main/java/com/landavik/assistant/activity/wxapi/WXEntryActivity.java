/*
 * Activity with an empty body; all behaviour comes from WXCallbackActivity.
 */
package com.landavik.assistant.activity.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
