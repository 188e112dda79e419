/*
 * Sends JSON bodies by HTTP POST and returns the reply text. post(Request) passes the request's
 * URL and parameter string to the string overload, which encodes them as UTF-8 for the byte
 * overload. That overload picks a direct or proxied connection through isWapNet, sets headers and
 * timeouts, and reads the body. Any failure or non-200 status yields null, which Response treats
 * as not OK.
 */
package com.veldelor.tracker.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.veldelor.tracker.TrackerUtils;
import com.veldelor.tracker.log.TrackerLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public class HttpClient {
    /**
     * This fixed HTTP proxy is used only when isWapNet reports a WAP access point; every other
     * network connects directly.
     */
    private static final String agentIp = "10.0.0.172";
    private static final int agentPort = 80;
    private static final String charset = "utf8";
    private Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * Returns true only if the network-state permission is granted, the active network is not
     * Wi-Fi, and its extra info names one of the three WAP access points. Any exception leaves the
     * result false.
     */
    private boolean isWapNet() {
        boolean result = false;
        int permission = context.getPackageManager().checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName());
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (permission == 0) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (!TrackerUtils.checkPermission(context, "android.permission.ACCESS_NETWORK_STATE"))
                    return false;

                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                        String netMode = networkInfo.getExtraInfo();
                        if (netMode != null) {
                            result = netMode.equals("cmwap") || netMode.equals("3gwap") || netMode.equals("uniwap");
                        }
                    }

                }
            } catch (Throwable ignore) {
            }
        }
        return result;
    }

    private byte[] post(String urlPath, byte[] content) {
        HttpURLConnection conn = null;
        try {
            if (isWapNet()) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(agentIp, agentPort));//创建Proxy
                URL url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection(proxy);//创建连接
            } else {
                URL url = new URL(urlPath);
                conn = (HttpURLConnection) url.openConnection();//创建连接
            }
            // The timestamp is in milliseconds since the epoch, taken when the request is built.
            conn.setRequestProperty("X-Zhier-UTC", String.valueOf(System.currentTimeMillis()));
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", "application/json");
            // Waits up to 10 s to connect and up to 30 s for each read of the reply.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Null content sends a POST with headers only and no body.
            if (content != null) {
                conn.setDoOutput(true);
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(content);
                outputStream.flush();
                outputStream.close();
            }
            // Only 200 counts, so other success codes such as 201 or 204 also return null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                try {
                    return FileUtil.inputStreamToBytes(is);
                } finally {
                    FileUtil.closeInputStream(is);
                }
            } else {
                return null;
            }
        } catch (Throwable e) {
            TrackerLog.e("IOException,Failed to send message.", e);
            return null;
        } finally {
            // Runs on the success, non-200 and error paths alike, after the return value is
            // computed.
            if (conn != null)
                conn.disconnect();
        }
    }

    private String post(String url, String content) {
        try {
            // An empty or null string is sent as no body rather than as a zero-length one.
            byte[] result = post(url, !TextUtils.isEmpty(content) ? content.getBytes(charset) : null);
            return result != null ? new String(result, charset) : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    public Response post(Request request) {
        // A null request gives a Response with no text, whose isOk is false.
        if (request == null) {
            return new Response(null);
        }
        return new Response(post(request.getUrl(), request.getRequestParam()));
    }

}
