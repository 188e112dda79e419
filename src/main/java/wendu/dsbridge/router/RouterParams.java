/*
 * Wraps one URL string and its parsed Uri so that a router can read the scheme, host and query
 * parameters. The typed getters return 0 when a parameter is missing or does not parse, and the
 * inner Builder copies chosen parameters into a Bundle through those getters.
 */
package wendu.dsbridge.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RouterParams {
    /**
     * Parsed only in the constructors; setUrl does not re-parse it, so scheme, host and query
     * lookups keep reflecting the first URL.
     */
    private Uri uri;
    private Uri parUri;
    private WebView webView;
    private String resultKey;
    private String url;

    public RouterParams(String url) {
        this.url=url;
        this.uri=Uri.parse(url);
    }

    /**
     * Decodes the whole URL. Only when the query contains both '=' and a space does it rebuild the
     * query from trimmed key=value pairs, dropping pairs that lack a key or a value; a repeated
     * key keeps its last value, and the order follows HashMap iteration. For example, 'p?a= 1
     * &b=2' becomes 'p?a=1&b=2', in either order. The result is decoded even when no rewrite
     * happens.
     */
    public static String removeSpaces(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (url.contains("?")) {
            url=Uri.decode(url);//要先解码
            String[] split=url.split("\\?");
            if (split.length >= 2 && !TextUtils.isEmpty(split[1]) && split[1].contains("=") && split[1].contains(" ")) {
                Map<String, String> hashMap=new HashMap();
                String query=split[1];
                if (query.contains("&")) {
                    String[] pairs=query.split("&");
                    for (int i=0; i < pairs.length; i++) {
                        Map pair=splitD(pairs[i]);
                        if (pair.size() > 0) {
                            hashMap.putAll(pair);
                        }
                    }
                } else {
                    Map onlyPair=splitD(split[1]);
                    if (onlyPair.size() > 0) {
                        hashMap.putAll(onlyPair);
                    }
                }
                if (hashMap.size() > 0) {
                    StringBuilder stringBuilder=new StringBuilder(split[0]);
                    stringBuilder.append("?");
                    for (String key : hashMap.keySet()) {
                        stringBuilder.append(key);
                        stringBuilder.append("=");
                        stringBuilder.append(hashMap.get(key));
                        stringBuilder.append("&");
                    }
                    url=stringBuilder.toString();
                    if (url.endsWith("&")) {
                        url=url.substring(0, url.length() - 1);
                    }
                }
                return url;
            }
            return url;
        }
        return url;
    }

    /**
     * Returns a map of at most one entry, with both sides trimmed; the map is empty if there is no
     * '=' or either side is empty. Text after a second '=' is lost, so 'k=a=b' maps k to a.
     */
    public static Map<String, String> splitD(String pair) {
        Map<String, String> hashMap=new HashMap();
        String[] split=pair.split("=");
        if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
            hashMap.put(split[0].trim(), split[1].trim());
        }
        return hashMap;
    }

    /**
     * The one-argument URLDecoder.decode turns '+' into a space and throws
     * IllegalArgumentException on a malformed % escape.
     */
    private String toDecode(String encoded) {
        return URLDecoder.decode(encoded);
    }

    public Builder builder() {
        return new Builder();
    }

    public String getHost() {
        return this.uri.getHost();
    }

    /**
     * Parses a decoded copy of url on first use, caches it in parUri and reuses it afterwards;
     * returns null for an absent parameter.
     */
    public String getIntUrl(String name) {
        if (this.parUri==null) {
            this.parUri=Uri.parse(toDecode(this.url));
        }
        return this.parUri.getQueryParameter(name);
    }

    public double getParamOfDouble(String str) {
        try {
            str=getParamOfString(str);
            return TextUtils.isEmpty(str) ? 0.0d : Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Unlike the long and double getters, this one reads through getIntUrl and so sees the
     * URLDecoder-decoded URL. A missing or empty value, or one like n=abc that throws, gives 0.
     */
    public int getParamOfInt(String str) {
        try {
            str=getIntUrl(str);
            return TextUtils.isEmpty(str) ? 0 : Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public long getParamOfLong(String str) {
        try {
            str=getParamOfString(str);
            return TextUtils.isEmpty(str) ? 0 : Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns "" when name appears nowhere in the raw text; otherwise it asks uri, which can
     * return null if name only occurs inside another, such as 'id' in '?uid=5'.
     */
    public String getParamOfString(String name) {
        return !this.url.contains(name) ? "" : this.uri.getQueryParameter(name);
    }

    public Map<String, String> getParmHeaderMaps() {
        Map parmMaps=getParmMaps();
        parmMaps.put("hideHeader", "1");
        return parmMaps;
    }

    /**
     * Swaps an empty result from UrlUtil for a new HashMap and drops any redirect entry before
     * returning.
     */
    public Map<String, String> getParmMaps() {
        Map urlParams=UrlUtil.INSTANCE.getUrlParams(this.url);
        if (urlParams.isEmpty()) {
            urlParams=new HashMap();
        }
        if (urlParams.containsKey("redirect")) {
            urlParams.remove("redirect");
        }
        return urlParams;
    }

    public String getResultKey() {
        return TextUtils.isEmpty(this.resultKey) ? "" : this.resultKey;
    }

    public String getScheme() {
        return this.uri.getScheme();
    }

    public Uri getUri() {
        return this.uri;
    }

    public String getUrl() {
        return this.url;
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Both "" and null from getParamOfString count as absent.
     */
    public boolean hasParam(String name) {
        return !TextUtils.isEmpty(getParamOfString(name));
    }

    public void setResultKey(String resultKey) {
        this.resultKey=resultKey;
    }

    public void setUrl(String url) {
        this.url=url;
    }

    public RouterParams(String url, String resultKey) {
        this.url=url;
        this.resultKey=resultKey;
        this.uri=Uri.parse(url);
    }

    public RouterParams(String url, WebView webView) {
        this.url=url;
        this.uri=Uri.parse(url);
        this.webView=webView;
    }

    /**
     * This is an inner class, so each Builder reads from the RouterParams that created it. create
     * returns the same Bundle every map call writes to, so any later call still changes it.
     */
    public class Builder {
        private Bundle bundle=new Bundle();

        public Bundle create() {
            return this.bundle;
        }

        public Builder mapDouble(String name) {
            this.bundle.putDouble(name, RouterParams.this.getParamOfDouble(name));
            return this;
        }

        public Builder mapInt(String name) {
            this.bundle.putInt(name, RouterParams.this.getParamOfInt(name));
            return this;
        }

        public Builder mapLong(String name) {
            this.bundle.putLong(name, RouterParams.this.getParamOfLong(name));
            return this;
        }

        public Builder mapString(String name) {
            this.bundle.putString(name, RouterParams.this.getParamOfString(name));
            return this;
        }

        /**
         * These overloads read parameter name but store the value under key.
         */
        public Builder mapDouble(String key, String name) {
            this.bundle.putDouble(key, RouterParams.this.getParamOfDouble(name));
            return this;
        }

        public Builder mapInt(String key, String name) {
            this.bundle.putInt(key, RouterParams.this.getParamOfInt(name));
            return this;
        }

        public Builder mapLong(String key, String name) {
            this.bundle.putLong(key, RouterParams.this.getParamOfLong(name));
            return this;
        }

        public Builder mapString(String key, String name) {
            this.bundle.putString(key, RouterParams.this.getParamOfString(name));
            return this;
        }
    }
}
