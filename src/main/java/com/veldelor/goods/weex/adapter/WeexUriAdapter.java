/*
 * Rewrites URIs requested by a Weex page so that relative ones resolve against the page's bundle
 * URL. Absolute URIs, the "image" type, and calls with no bundle URL are returned unchanged.
 */
package com.veldelor.goods.weex.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.URIAdapter;

import java.util.List;

public class WeexUriAdapter implements URIAdapter {
    public WeexUriAdapter() {
    }

    private Uri.Builder buildRelativeURI(Uri.Builder builder, Uri base, Uri relativePart) {
        if (relativePart.getAuthority() != null) {
            return builder.scheme(base.getScheme());
        } else {
            builder.encodedAuthority(base.getEncodedAuthority()).scheme(base.getScheme()).path(null);
            if (relativePart.getPath().startsWith("/")) {
                builder.appendEncodedPath(relativePart.getEncodedPath().substring(1));
            } else {
                List<String> paths = base.getPathSegments();
                int offset = base.getPath().endsWith("/") ? 0 : 1;
                int i = 0;

                for (int size = paths.size() - offset; i < size; ++i) {
                    builder.appendEncodedPath(paths.get(i));
                }

                builder.appendEncodedPath(relativePart.getEncodedPath());
            }

            return builder;
        }
    }

    @Override
    public Uri rewrite(WXSDKInstance instance, String type, Uri uri) {
        return this.rewrite(instance.getBundleUrl(), type, uri);
    }

    @Override
    public Uri rewrite(String currentBundleUrl, String type, Uri uri) {
        // Without a bundle URL there is nothing to resolve against, so the URI passes through as
        // given.
        if (TextUtils.isEmpty(currentBundleUrl)) {
            return uri;
        } else if ("image".equals(type)) {
            return uri;
        } else {
            Uri base = Uri.parse(currentBundleUrl);
            Uri.Builder builder = uri.buildUpon();
            if (uri.isRelative()) {
                // A relative URI with an empty path, such as one holding only a query, resolves to
                // the bundle URL itself.
                if (uri.getEncodedPath().length() == 0) {
                    if ("image".equals(type)) {
                        if (TextUtils.isEmpty(uri.toString())) {
                            return uri;
                        }
                        return base;
                    } else {
                        return base;
                    }
                } else {
                    return this.buildRelativeURI(builder, base, uri).build();
                }
            } else {
                return uri;
            }
        }
    }
}
