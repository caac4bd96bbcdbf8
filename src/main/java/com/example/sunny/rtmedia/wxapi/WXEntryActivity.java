/*
 * Inherits all behavior from WXCallbackActivity and adds nothing of its own.
 */
package com.example.sunny.rtmedia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
