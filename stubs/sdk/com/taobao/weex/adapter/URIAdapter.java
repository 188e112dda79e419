// Stand-in for the Weex SDK's com.taobao.weex.adapter.URIAdapter: rewrites the urls a page uses.
package com.taobao.weex.adapter;

import android.net.Uri;

import com.taobao.weex.WXSDKInstance;

public interface URIAdapter {
    String LINK = "link";
    String IMAGE = "image";
    String REQUEST = "request";
    String VIDEO = "video";
    String WEB = "web";
    String FONT = "font";
    String BUNDLE = "bundle";
    String OTHERS = "others";

    Uri rewrite(WXSDKInstance instance, String type, Uri uri);

    Uri rewrite(String bundleURL, String type, Uri uri);
}
