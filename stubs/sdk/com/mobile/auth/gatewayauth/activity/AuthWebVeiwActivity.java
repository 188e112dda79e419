// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity (name
// as the SDK spells it): the SDK's page that shows an agreement. Nothing opens it here.
package com.mobile.auth.gatewayauth.activity;

import android.app.Activity;

public class AuthWebVeiwActivity extends Activity {
}
