/*
 * Adds nothing to its parent, so all share callback behavior is inherited.
 */
package com.veldelor.goods.wxapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
