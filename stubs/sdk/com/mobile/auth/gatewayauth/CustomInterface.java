// Stand-in for Aliyun number auth's com.mobile.auth.gatewayauth.CustomInterface: tap on a view the
// app added to the login page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
