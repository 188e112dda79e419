package wendu.dsbridge.router;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one URL string. uri is parsed only in the constructors, and setUrl replaces only url, so
 * getHost, getScheme and getQueryParameter lookups keep reading the old value.
 */
public class RouterParams {
    private Uri uri;
    private Uri parUri;
    private WebView webView;
    private String resultKey;
    private String url;

    public RouterParams(String str) {
        this.url=str;
        this.uri=Uri.parse(str);
    }

    /**
     * Decodes the whole string first. Only when the query holds both "=" and a space is it rebuilt
     * with trimmed keys and values, e.g. "a?x= 1 &y=2" becomes "a?x=1&y=2". Strings without "?"
     * come back untouched and still encoded.
     */
    public static String removeSpaces(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        if (str.contains("?")) {
            str=Uri.decode(str);//要先解码
            String[] split=str.split("\\?");
            if (split.length >= 2 && !TextUtils.isEmpty(split[1]) && split[1].contains("=") && split[1].contains(" ")) {
                // Because this is a HashMap, a duplicate key keeps its last value, and the rebuilt
                // query does not keep the original pair order.
                Map<String, String> hashMap=new HashMap();
                String str2=split[1];
                if (str2.contains("&")) {
                    String[] split2=str2.split("&");
                    for (int i=0; i < split2.length; i++) {
                        Map splitD=splitD(split2[i]);
                        if (splitD.size() > 0) {
                            hashMap.putAll(splitD);
                        }
                    }
                } else {
                    Map splitD2=splitD(split[1]);
                    if (splitD2.size() > 0) {
                        hashMap.putAll(splitD2);
                    }
                }
                // If every pair was dropped, the decoded string is returned without rebuilding.
                if (hashMap.size() > 0) {
                    StringBuilder stringBuilder=new StringBuilder(split[0]);
                    stringBuilder.append("?");
                    for (String obj : hashMap.keySet()) {
                        stringBuilder.append(obj);
                        stringBuilder.append("=");
                        stringBuilder.append((String) hashMap.get(obj));
                        stringBuilder.append("&");
                    }
                    str=stringBuilder.toString();
                    if (str.endsWith("&")) {
                        str=str.substring(0, str.length() - 1);
                    }
                }
                return str;
            }
            return str;
        }
        return str;
    }

    /**
     * Returns one trimmed key/value pair, or an empty map when the key or value is empty. Text
     * after a second "=" is not part of the value.
     */
    public static Map<String, String> splitD(String str) {
        Map<String, String> hashMap=new HashMap();
        String[] split=str.split("=");
        if (split.length >= 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
            hashMap.put(split[0].trim(), split[1].trim());
        }
        return hashMap;
    }

    private String toDecode(String str) {
        return URLDecoder.decode(str);
    }

    public Builder builder() {
        return new Builder();
    }

    public String getHost() {
        return this.uri.getHost();
    }

    /**
     * Reads from the URL-decoded form, which is parsed on first use and then cached. Only
     * getParamOfInt goes through here; the other getters read the undecoded uri.
     */
    public String getIntUrl(String str) {
        if (this.parUri==null) {
            this.parUri=Uri.parse(toDecode(this.url));
        }
        return this.parUri.getQueryParameter(str);
    }

    /**
     * A missing, empty or unparsable value all give 0.0, so a real zero cannot be told apart from
     * them.
     */
    public double getParamOfDouble(String str) {
        try {
            str=getParamOfString(str);
            return TextUtils.isEmpty(str) ? 0.0d : Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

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
     * Returns "" when the name occurs nowhere in the URL. If the name occurs only outside the
     * query, getQueryParameter returns null instead, so callers must handle both.
     */
    public String getParamOfString(String str) {
        return !this.url.contains(str) ? "" : this.uri.getQueryParameter(str);
    }

    /**
     * Same map as getParmMaps plus hideHeader=1, which overwrites any hideHeader value taken from
     * the URL.
     */
    public Map<String, String> getParmHeaderMaps() {
        Map parmMaps=getParmMaps();
        parmMaps.put("hideHeader", "1");
        return parmMaps;
    }

    /**
     * Always removes redirect. An empty result is replaced by a new HashMap before it is returned.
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

    /**
     * Never returns null.
     */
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

    public boolean hasParam(String str) {
        return !TextUtils.isEmpty(getParamOfString(str));
    }

    public void setResultKey(String str) {
        this.resultKey=str;
    }

    public void setUrl(String str) {
        this.url=str;
    }

    public RouterParams(String str, String str2) {
        this.url=str;
        this.resultKey=str2;
        this.uri=Uri.parse(str);
    }

    public RouterParams(String str, WebView webView) {
        this.url=str;
        this.uri=Uri.parse(str);
        this.webView=webView;
    }

    /**
     * An inner class that reads from the enclosing RouterParams. In the two-argument overloads,
     * the first name is the bundle key and the second is the URL parameter.
     */
    public class Builder {
        private Bundle bundle=new Bundle();

        public Bundle create() {
            return this.bundle;
        }

        public Builder mapDouble(String str) {
            this.bundle.putDouble(str, RouterParams.this.getParamOfDouble(str));
            return this;
        }

        public Builder mapInt(String str) {
            this.bundle.putInt(str, RouterParams.this.getParamOfInt(str));
            return this;
        }

        public Builder mapLong(String str) {
            this.bundle.putLong(str, RouterParams.this.getParamOfLong(str));
            return this;
        }

        public Builder mapString(String str) {
            this.bundle.putString(str, RouterParams.this.getParamOfString(str));
            return this;
        }

        public Builder mapDouble(String str, String str2) {
            this.bundle.putDouble(str, RouterParams.this.getParamOfDouble(str2));
            return this;
        }

        public Builder mapInt(String str, String str2) {
            this.bundle.putInt(str, RouterParams.this.getParamOfInt(str2));
            return this;
        }

        public Builder mapLong(String str, String str2) {
            this.bundle.putLong(str, RouterParams.this.getParamOfLong(str2));
            return this;
        }

        public Builder mapString(String str, String str2) {
            this.bundle.putString(str, RouterParams.this.getParamOfString(str2));
            return this;
        }
    }
}
