/*
 * Declares an activity whose behavior comes entirely from BaseWXEntryActivity.
 */
package com.tencent.tmgp.liuzhishenmo.wxapi;

import com.tencent.msdk.weixin.BaseWXEntryActivity;

public class WXEntryActivity extends BaseWXEntryActivity {

}
