/*
 * Holds a URL string and the Uri parsed from it once at construction, and offers typed reads of
 * its query parameters. The numeric getters return 0 when a parameter is missing, empty or
 * unparseable. The inner Builder, obtained through builder(), copies chosen parameters into a
 * Bundle under the same key or a new one.
 */
package com.github.lzyzsd.jsbridge.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

public class RouterParams {
    private String url;
    private Uri uri;

    private WebView webView;

    public RouterParams(String url) {
        this.url = url;
        this.uri = Uri.parse(url);
    }

    public RouterParams(String url, WebView webView) {
        this.url = url;
        this.uri = Uri.parse(url);
        this.webView = webView;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Only the stored string changes here; uri, host, scheme and every parameter read still come
     * from the URL given to the constructor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getUri() {
        return this.uri;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public String getHost() {
        return this.uri.getHost();
    }

    public String getScheme() {
        return this.uri.getScheme();
    }

    public String getParamOfString(String param) {
        return this.uri.getQueryParameter(param);
    }

    public boolean hasParam(String param) {
        // A parameter given with an empty value, as in "?id=", counts as absent, the same as one
        // that is missing.
        return !TextUtils.isEmpty(getParamOfString(param));
    }

    public int getParamOfInt(String param) {
        int result = 0;
        try {
            String intStr = getParamOfString(param);

            // Missing or empty values skip parsing and leave 0, so callers cannot tell them apart
            // from an explicit "0"; a value such as "12a" or "3000000000" (beyond int range)
            // throws NumberFormatException, which the catch turns into 0.
            if (!TextUtils.isEmpty(intStr)) {
                result = Integer.parseInt(intStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public long getParamOfLong(String param) {
        long result = 0;
        try {
            String longStr = getParamOfString(param);

            if (!TextUtils.isEmpty(longStr)) {
                result = Long.parseLong(longStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public double getParamOfDouble(String param) {
        double result = 0;
        try {
            String doubleStr = getParamOfString(param);

            if (!TextUtils.isEmpty(doubleStr)) {
                result = Double.parseDouble(doubleStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public Builder builder() {
        return new Builder();
    }

    /**
     * As a non-static inner class, each Builder reads parameters from the RouterParams that
     * created it, and builder() always starts with a new, empty Bundle.
     */
    public class Builder {
        private Bundle bundle;

        public Builder() {
            bundle = new Bundle();
        }

        public Builder mapInt(String param) {
            bundle.putInt(param, getParamOfInt(param));

            return this;
        }

        public Builder mapInt(String toKey, String fromKey) {
            bundle.putInt(toKey, getParamOfInt(fromKey));

            return this;
        }

        public Builder mapLong(String param) {
            bundle.putLong(param, getParamOfLong(param));

            return this;
        }

        public Builder mapLong(String toKey, String fromKey) {
            bundle.putLong(toKey, getParamOfLong(fromKey));

            return this;
        }

        public Builder mapDouble(String param) {
            bundle.putDouble(param, getParamOfDouble(param));

            return this;
        }

        public Builder mapDouble(String toKey, String fromKey) {
            bundle.putDouble(toKey, getParamOfDouble(fromKey));

            return this;
        }

        public Builder mapString(String param) {
            // Unlike the numeric mappers, which store 0 for a missing parameter, this stores null
            // under the key.
            bundle.putString(param, getParamOfString(param));

            return this;
        }

        public Builder mapString(String toKey, String fromKey) {
            bundle.putString(toKey, getParamOfString(fromKey));

            return this;
        }

        /**
         * Returns the builder's own Bundle, so any map call made after create still changes it.
         */
        public Bundle create() {
            return bundle;
        }
    }
}
