/*
 * Wraps the shop's HTTP API as static methods, each of which fills an insertion-ordered map of
 * form parameters, adds an "sn" signature that HttpUtil computes over that map's query string, and
 * posts the result through one shared AsyncHttpClient to BASE_URL plus a relative path. Replies go
 * to MyJsonHttpResponseHandler, which uses MyHttpResponse to split the JSON envelope into code,
 * message and data. On a success code it runs the method's IDataConverter over the data object and
 * passes the result to the caller's IMessageResponse.onData; otherwise, or on any transport
 * failure, it calls onError. Requests are signed with the logged-in user's token from
 * MyApplication.sUser when one is present and with a default key otherwise, except the
 * catalog-style endpoints, which always use the default key. Most methods also log a signed URL
 * built from the same parameters after posting.
 */
package com.veldelor.goods.http;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.bean.Address;
import com.veldelor.goods.bean.Bank;
import com.veldelor.goods.bean.Brand;
import com.veldelor.goods.bean.Buyback;
import com.veldelor.goods.bean.Category;
import com.veldelor.goods.bean.Config;
import com.veldelor.goods.bean.Delivery;
import com.veldelor.goods.bean.Home;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.bean.PartCalc;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.Region;
import com.veldelor.goods.bean.ReturnOrder;
import com.veldelor.goods.bean.Shipment;
import com.veldelor.goods.bean.Size;
import com.veldelor.goods.bean.Trial;
import com.veldelor.goods.bean.User;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.bean.Wallet;
import com.veldelor.goods.common.Global;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口调用封装类
 */
public class HttpClient {
    /**
     * Prefix for every request URL. It ends with a slash, so each relativeUrl below is written
     * without a leading one, and getAbsoluteUrl can join the two by plain concatenation.
     */
    private static final String BASE_URL = "https://api2.goods.example/v2/";

    /**
     * First segment of the "mt" device descriptor sent by the login, registration and
     * password-reset calls, where it is joined to the device model and OS release with "&".
     */
    private static final String DEV_TYPE = "Android";

    /**
     * Sent as the "version" parameter by login, register, resetVerify, resetPassword, authLogin,
     * authCreate and authBind; no other endpoint here sends a version.
     */
    private static final String API_VERSION_2 = "2.00";

    /**
     * One client shared by every request. It is configured once in the static block, so any
     * setting changed there applies to all endpoints at once.
     */
    private static AsyncHttpClient client;

    /**
     * Page size kept as text and added as "pageSize" by the paged lists (products, buybacks,
     * favorites, cart, orders); listAddress sends "0" in its place.
     */
    private static final String pageSize = "20";

    /**
     * Snapshot of the current user, taken when the class is first initialised. The signing helpers
     * do not read it: they read MyApplication.sUser on each call, so a login that happens after
     * class load still affects the key they choose.
     */
    private static User user;

    static {
        // The static initializer runs once, on first use of the class, before any endpoint method
        // can post through this client.
        client = new AsyncHttpClient();
        // With the library's URL encoding turned off, URLs go out exactly as built here, so any
        // escaping has to happen before the URL string is built.
        client.setURLEncodingEnabled(false);
        // 设置请求超时时间
        client.setTimeout(15 * 1000);

        // 获取当前登录用户
        user = UserManager.getInstance().getUser();
    }

    /**
     * Turns the envelope's "data" object into the typed value given to onData. The argument is
     * null when the reply has no "data" object, and the converters below differ in whether they
     * check for that.
     */
    public interface IDataConverter<T> {
        T convert(JSONObject jsonObject);
    }

    /**
     * Callback for a single request: onData runs when the envelope carries a success code, and
     * onError runs on an error code or on any transport failure.
     */
    public interface IMessageResponse<T> {
        /**
         * Receives the converted value, or null when the endpoint passed no converter, even if the
         * reply did carry data.
         */
        void onData(T data);

        /**
         * code is the server's code string, or "200001" for transport failures; in that case
         * message is looked up through HttpCode instead of being taken from the reply.
         */
        void onError(String code, String message);
    }

    /**
     * Connects the async library's callbacks to IMessageResponse. It uses raw types so that one
     * class serves every converter and callback type; the compiler therefore cannot check that a
     * converter's output matches the T declared by the caller.
     */
    private static class MyJsonHttpResponseHandler extends JsonHttpResponseHandler {
        /**
         * Caller's callback. Every path through this handler invokes it, so it must be non-null.
         */
        private final IMessageResponse messageResponse;
        /**
         * Optional. When it is null, a success delivers null data and the reply's data object is
         * ignored.
         */
        private final IDataConverter dataConverter;

        /**
         * Used by endpoints whose success carries nothing the caller needs, so onData is called
         * with null.
         */
        public MyJsonHttpResponseHandler(IMessageResponse messageResponse) {
            this(messageResponse, null);
        }

        /**
         * Both references are stored as given. Nothing is checked here, so a null callback would
         * throw only when the reply arrives.
         */
        public MyJsonHttpResponseHandler(IMessageResponse messageResponse, IDataConverter dataConverter) {
            this.messageResponse = messageResponse;
            this.dataConverter = dataConverter;
        }

        /**
         * Called for a successful HTTP status whose body parsed as a JSON object. HTTP success
         * alone does not decide the outcome: the envelope's code chooses between onData and
         * onError.
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            // Example: {"code":"100000","data":{"user":{...}}} parses as a success with DATA
            // holding the user wrapper, while {"code":"123","message":"bad"} leads to
            // onError("123", "bad").
            MyHttpResponse httpResponse = MyHttpResponse.parse(response);
            if (httpResponse.isSuccess()) {
                // Without a converter, any data object in the reply is discarded.
                if (dataConverter == null) {
                    messageResponse.onData(null);
                } else {
                    // DATA can be null when the reply has no "data" object, and it is handed to
                    // the converter anyway; each converter decides whether to guard against that.
                    JSONObject data = httpResponse.DATA;
                    messageResponse.onData(dataConverter.convert(data));
                }
            } else {
                // MSG is an empty string when the reply has no "message" field, because optString
                // falls back to an empty string.
                messageResponse.onError(httpResponse.CODE, httpResponse.MSG);
            }
        }

        /**
         * An error body that parsed as a JSON array, as a JSON object, or only as a plain string
         * is reduced to the same fixed code in each overload, so the caller never sees the HTTP
         * status or the server's error text.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            // The message comes from HttpCode's lookup for this fixed code, not from
            // errorResponse.
            messageResponse.onError("200001", HttpCode.getErrorMessage("200001"));
        }

        /**
         * Same reduction as the array overload, for error bodies that parsed as a JSON object.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            messageResponse.onError("200001", HttpCode.getErrorMessage("200001"));
        }

        /**
         * Same reduction again, for error bodies that could not be parsed as JSON at all or for
         * failures with no body.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            messageResponse.onError("200001", HttpCode.getErrorMessage("200001"));

        }
    }

    /**
     * Shared by login, register, resetPassword, changePassword, loadUser, authLogin, authCreate
     * and authBind. It reads the "user" object under data and builds a User from it; when that key
     * is absent, optJSONObject yields null and that null is what reaches the User constructor.
     */
    public static class TokenConverter implements IDataConverter<User> {

        @Override
        public User convert(JSONObject jsonObject) {
            JSONObject jo = jsonObject.optJSONObject("user");
            return new User(jo);
        }
    }

    /**
     * 获取绝对url
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation: "site/config" becomes BASE_URL followed by "site/config", with no
        // separator or encoding added.
        return BASE_URL + relativeUrl;
    }

    /**
     * 获取签名绝对url
     */
    private static String getSignAbsoluteUrl(String relativeUrl, HashMap<String, String> map) {
        // Only used to build the URL that gets logged. The request itself sends the same
        // parameters as a POST body built by getSignParamAbsoluteUrl.
        String url = getAbsoluteUrl(relativeUrl);
        // The query string is computed once and reused, so the signature covers exactly the text
        // placed after "?".
        String queryString = HttpUtil.getQueryString(map);
        // Key choice: the logged-in user's token when MyApplication.sUser exists and its token is
        // non-empty, otherwise Global.DEFALE_SIGN_KEY. A signed-out user and a user with an empty
        // token therefore sign with the same key.
        return url + "?" + queryString + "&sn=" + HttpUtil.sign(queryString, MyApplication.sUser != null && !StringUtils.isEmpty(MyApplication.sUser.token) ? MyApplication.sUser.token : Global.DEFALE_SIGN_KEY);
    }

    /**
     * 获取签名参数绝对url
     */
    private static RequestParams getSignParamAbsoluteUrl(HashMap<String, String> map) {
        // The parameters become the POST body. sn is added only after the map has been converted,
        // so sn is never part of the text being signed.
        RequestParams params = HttpUtil.getQueryParams(map);
        // The signed text is rebuilt from the same map with getQueryString, so it follows the
        // map's iteration order. Each endpoint uses a LinkedHashMap, which iterates in insertion
        // order; if getQueryString keeps that order, reordering the put calls changes the signed
        // text and therefore sn.
        params.put("sn", HttpUtil.sign(HttpUtil.getQueryString(map), MyApplication.sUser != null && !StringUtils.isEmpty(MyApplication.sUser.token) ? MyApplication.sUser.token : Global.DEFALE_SIGN_KEY));
        return params;
    }

    /**
     * Same as getSignParamAbsoluteUrl, except that it always signs with Global.DEFALE_SIGN_KEY and
     * ignores any logged-in token. Used by getConfig, the brand, category, size, delivery, region
     * and bank lists, getReasonList and siteHome.
     */
    private static RequestParams getBaseSignParamAbsoluteUrl(HashMap<String, String> map) {
        RequestParams params = HttpUtil.getQueryParams(map);
        params.put("sn", HttpUtil.sign(HttpUtil.getQueryString(map), Global.DEFALE_SIGN_KEY));
        return params;
    }

    /**
     * Logging counterpart of getBaseSignParamAbsoluteUrl: the same default-key signature, but
     * appended to a URL string instead of added to RequestParams.
     */
    private static String getSignBaseAbsoluteUrl(String relativeUrl, HashMap<String, String> map) {
        String url = getAbsoluteUrl(relativeUrl);
        String queryString = HttpUtil.getQueryString(map);
        return url + "?" + queryString + "&sn=" + HttpUtil.sign(queryString, Global.DEFALE_SIGN_KEY);
    }

    // //////////////////////////首页接口////////////////////////////

    /**
     * 检查手机app版本是否升级
     *
     * @param deviceId
     * @param loginId
     * @param messageResponse
     */
    public static void siteVersion(final String deviceId, final String loginId, final IMessageResponse<JSONObject> messageResponse) {
        // Signed with the token-or-default key, unlike site/config and site/home, which are signed
        // with the default key only.
        final String relativeUrl = "site/version";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        // system is always sent as "2" by this client; deviceId and loginId follow it in the
        // signed order.
        linkMap.put("system", "2");
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        // The converter gives onData only the "version" object found inside data, or null when
        // that key is absent.
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<JSONObject>() {
            @Override
            public JSONObject convert(JSONObject jsonObject) {
                return jsonObject.optJSONObject("version");
            }
        }));
        // AsyncHttpClient.getUrlWithQueryString with null params returns the URL as built, so the
        // debug log shows the full signed URL for these parameters.
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getConfig(final IMessageResponse<Config> messageResponse) {
        // The map stays empty, so the only parameter sent is sn, computed over whatever
        // getQueryString yields for no entries.
        final String relativeUrl = "site/config";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<Config>() {
            @Override
            public Config convert(JSONObject jsonObject) {
                // A new Gson is created for each conversion; Config is filled from the "config"
                // object's JSON text through Gson's field mapping.
                Gson gson = new Gson();
                JSONObject jo = jsonObject.optJSONObject("config");
                // Returns null instead of calling Gson when data has no "config" object.
                return jo == null ? null : gson.fromJson(jo.toString(), Config.class);
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getBrandList(String updateTime, String type, final IMessageResponse<ArrayList<Brand>> messageResponse) {
        final String relativeUrl = "brand/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        // T carries the caller's updateTime and type is passed through as given; both are signed
        // with the default key, whoever is logged in.
        linkMap.put("T", updateTime);
        linkMap.put("type", type);
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Brand>>() {
            @Override
            public ArrayList<Brand> convert(JSONObject jsonObject) {
                ArrayList<Brand> list = null;
                // A null data object yields a null list, not an empty one, so callers must handle
                // null as well as empty.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    JSONArray ja = jsonObject.optJSONArray("list");
                    // The anonymous TypeToken subclass keeps the ArrayList<Brand> element type at
                    // runtime, which Gson needs in order to build Brand objects instead of generic
                    // maps.
                    list = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Brand>>() {
                    }.getType());
                }
                return list;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getCategories(String updateTime, final IMessageResponse<ArrayList<Category>> messageResponse) {
        // Same request shape as getBrandList, but with only the updateTime parameter T.
        final String relativeUrl = "category/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("T", updateTime);
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Category>>() {
            @Override
            public ArrayList<Category> convert(JSONObject jsonObject) {
                ArrayList<Category> list = null;
                // As for brands, missing data gives null; when data is present, its "list" array
                // is expected.
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    JSONArray ja = jsonObject.optJSONArray("list");
                    list = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Category>>() {
                    }.getType());
                }
                return list;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getSizeList(String updateTime, final IMessageResponse<ArrayList<Size>> messageResponse) {
        // Same request as getCategories, but aimed at size/list.
        final String relativeUrl = "size/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("T", updateTime);
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Size>>() {
            @Override
            public ArrayList<Size> convert(JSONObject jsonObject) {
                // This converter has no null branch, so it expects the reply to contain data with
                // a "list" array.
                Gson gson = new Gson();
                JSONArray ja = jsonObject.optJSONArray("list");
                ArrayList<Size> sizeList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Size>>() {
                }.getType());
                return sizeList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getDeliveryList(String updateTime, final IMessageResponse<ArrayList<Delivery>> messageResponse) {
        // Delivery list, fetched with the same default-key request as the size list and with the
        // same expectation that data and "list" are present.
        final String relativeUrl = "delivery/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("T", updateTime);
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Delivery>>() {
            @Override
            public ArrayList<Delivery> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONArray ja = jsonObject.optJSONArray("list");
                ArrayList<Delivery> deliveryList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Delivery>>() {
                }.getType());
                return deliveryList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getRegionList(String updateTime, final IMessageResponse<ArrayList<Region>> messageResponse) {
        // Region list, requested with the same T parameter and default-key signature as the other
        // catalog lists.
        final String relativeUrl = "region/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("T", updateTime);
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Region>>() {
            @Override
            public ArrayList<Region> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONArray ja = jsonObject.optJSONArray("list");
                // Gson builds Region objects from the "list" array; the converter has no null
                // branch.
                ArrayList<Region> regionList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Region>>() {
                }.getType());
                return regionList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getBankList(String updateTime, final IMessageResponse<ArrayList<Bank>> messageResponse) {
        // Bank list, requested in the same way; the result is an ArrayList<Bank> taken from
        // data.list.
        final String relativeUrl = "bank/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("T", updateTime);
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Bank>>() {
            @Override
            public ArrayList<Bank> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONArray ja = jsonObject.optJSONArray("list");
                ArrayList<Bank> bankList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Bank>>() {
                }.getType());
                return bankList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void getReasonList(final IMessageResponse<ArrayList<Map>> messageResponse) {
        // Takes no parameters, so sn alone is sent and it is signed with the default key.
        final String relativeUrl = "order/returnReasonList";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Map>>() {
            @Override
            public ArrayList<Map> convert(JSONObject jsonObject) {
                // Expects data with a "list" array. Each element becomes its own single-entry map,
                // rather than all pairs being collected in one map.
                JSONArray ja = jsonObject.optJSONArray("list");
                ArrayList<Map> list = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    Map map = new HashMap();
                    // The key is the Integer id and the value is the name: {"id":3,"name":"Size"}
                    // becomes {3="Size"}. A missing id becomes 0 and a missing name an empty
                    // string, because optInt and optString fall back to those values.
                    map.put(jo.optInt("id"), jo.optString("name"));
                    list.add(map);
                }
                return list;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 获取首页
     *
     * @param updateTime
     * @param messageResponse
     */
    public static void siteHome(String updateTime, final IMessageResponse<ArrayList<Home>> messageResponse) {
        final String relativeUrl = "site/home";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        // Signed with the default key, like the catalog lists, so the home content does not depend
        // on who is logged in.
        RequestParams params = getBaseSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ArrayList<Home>>() {
            @Override
            public ArrayList<Home> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONArray ja = jsonObject.optJSONArray("list");
                // Returns data.list as Home objects; no null check is made on data or on list
                // here.
                ArrayList<Home> homeList = gson.fromJson(ja.toString(), new TypeToken<ArrayList<Home>>() {
                }.getType());
                return homeList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignBaseAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////个人中心接口////////////////////////////

    /**
     * 获取手机验证码
     *
     * @param type
     * @param deviceId
     * @param mobile
     * @param messageResponse
     */
    public static void validPhone(String type, String deviceId, String mobile, final IMessageResponse<Void> messageResponse) {
        final String relativeUrl = "user/vCode";
        // type, deviceId and mobile are signed in that order. No converter is passed, so a success
        // reaches onData as null.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("type", type);
        linkMap.put("deviceId", deviceId);
        linkMap.put("mobile", mobile);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 登录
     *
     * @param deviceId
     * @param mobile
     * @param password
     * @param messageResponse
     */
    public static void login(String deviceId, String mobile, String password, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/login";
        // Signed with the token-or-default key. When MyApplication.sUser is null or has an empty
        // token, the default key is the one used.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("mobile", mobile);
        linkMap.put("password", password);
        linkMap.put("version", API_VERSION_2);
        // Device descriptor: a model "Model X 2" on release "14" gives "Android&ModelX2&14".
        // Spaces are removed from the model only, not from the release.
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        // The User built from data.user is what onData receives; this call logs no URL.
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
    }

    /**
     * 注册
     *
     * @param deviceId
     * @param mobile
     * @param password
     * @param rePassword
     * @param code
     * @param messageResponse
     */
    public static void register(String deviceId, String mobile, String password, String rePassword, String code, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/register";
        // rePsd carries the repeated password as entered. The reply is turned into a User by
        // TokenConverter, in the same way as for login.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("mobile", mobile);
        linkMap.put("code", code);
        linkMap.put("password", password);
        linkMap.put("rePsd", rePassword);
        linkMap.put("version", API_VERSION_2);
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
    }

    /**
     * 验证短信验证码是否正确
     *
     * @param deviceId
     * @param mobile
     * @param code
     * @param messageResponse
     */
    public static void resetVerify(String deviceId, String mobile, String code, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "retrieve/verify";
        // Declared with a String callback, but no converter is passed, so onData receives null;
        // only the choice between onData and onError shows whether the code was accepted.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("mobile", mobile);
        linkMap.put("code", code);
        linkMap.put("version", API_VERSION_2);
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 重置密码
     *
     * @param deviceId
     * @param mobile
     * @param password
     * @param rePassword
     * @param messageResponse
     */
    public static void resetPassword(String deviceId, String mobile, String password, String rePassword, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "retrieve/reset";
        // Sends mobile with the new password twice and no loginId or old password; the reply is
        // read as a User through TokenConverter.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("mobile", mobile);
        linkMap.put("password", password);
        linkMap.put("rePsd", rePassword);
        linkMap.put("version", API_VERSION_2);
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
    }

    /**
     * 修改密码
     *
     * @param deviceId
     * @param loginId
     * @param oldPsd
     * @param password
     * @param rePassword
     * @param messageResponse
     */
    public static void changePassword(String deviceId, String loginId, String oldPsd, String password, String rePassword, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/change";
        // Sends neither version nor mt, unlike the login-style calls; the reply still goes through
        // TokenConverter.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("oldPsd", oldPsd);
        linkMap.put("password", password);
        linkMap.put("rePsd", rePassword);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
    }

    /**
     * 加载当前登录用户信息
     *
     * @param deviceId
     * @param loginId
     * @param messageResponse
     */
    public static void loadUser(String deviceId, String loginId, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/info";
        // Sends only deviceId and loginId; the returned User comes from data.user.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 查询当前登录用户积分明细
     *
     * @param deviceId
     * @param loginId
     * @param page
     * @param messageResponse
     */
    public static void loadPoint(String deviceId, String loginId, String page, final IMessageResponse<List<Wallet>> messageResponse) {
        final String relativeUrl = "user/point";
        // page is passed through as text and no pageSize is sent, so the page length is whatever
        // the server uses when none is given.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("page", page);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<List<Wallet>>() {
            @Override
            public List<Wallet> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONArray ja = jsonObject.optJSONArray("list");
                List<Wallet> walletList = null;
                // A data object without a "list" array yields null rather than an empty list; the
                // converter does not check data itself for null.
                if (ja != null) {
                    walletList = gson.fromJson(ja.toString(), new TypeToken<List<Wallet>>() {
                    }.getType());
                }
                return walletList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 第三方登录
     *
     * @param deviceId
     * @param openId
     * @param source
     * @param messageResponse
     */
    public static void authLogin(String deviceId, String openId, String source, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/thirdLogin";
        // openId goes out under the key "uid", and source is passed through unchanged; the reply
        // is read as a User.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("uid", openId);
        linkMap.put("version", API_VERSION_2);
        linkMap.put("source", source);
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 第三方注册
     *
     * @param deviceId
     * @param openId
     * @param source
     * @param mobile
     * @param password
     * @param code
     * @param messageResponse
     */
    public static void authCreate(String deviceId, String openId, String source, String mobile, String password, String code, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/thirdCreate";
        // Sends the third-party uid and source together with mobile, password and code, plus
        // version and mt; the reply is read as a User.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("uid", openId);
        linkMap.put("version", API_VERSION_2);
        linkMap.put("source", source);
        linkMap.put("mobile", mobile);
        linkMap.put("password", password);
        linkMap.put("code", code);
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
    }

    /**
     * 绑定第三方
     *
     * @param deviceId
     * @param openId
     * @param source
     * @param mobile
     * @param password
     * @param messageResponse
     */
    public static void authBind(String deviceId, String openId, String source, String mobile, String password, final IMessageResponse<User> messageResponse) {
        final String relativeUrl = "user/thirdBind";
        // Same keys as authCreate but without code; the User in the reply goes to onData.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("uid", openId);
        linkMap.put("version", API_VERSION_2);
        linkMap.put("source", source);
        linkMap.put("mobile", mobile);
        linkMap.put("password", password);
        linkMap.put("mt", DEV_TYPE + "&" + Build.MODEL.replace(" ", "") + "&" + Build.VERSION.RELEASE);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new TokenConverter()));
    }

    // //////////////////////////商品接口////////////////////////////

    public static void listProduct(String deviceId, String loginId, String type, String brand, String size, String stock, String order, String page, final IMessageResponse<List<Product>> messageResponse) {
        // The filters type, brand, size, stock and order are passed through as given; page
        // together with the shared pageSize of "20" selects the slice.
        final String relativeUrl = "product/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("type", type);
        linkMap.put("brand", brand);
        linkMap.put("size", size);
        linkMap.put("stock", stock);
        linkMap.put("order", order);
        linkMap.put("page", page);
        linkMap.put("pageSize", pageSize);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        // Raw IDataConverter, so the returned object is not type-checked against
        // IMessageResponse<List<Product>>.
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter() {
            @Override
            public Object convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                // Starts from an empty list, so callers receive an empty list rather than null
                // when data or its "list" is missing.
                List<Product> productList = new ArrayList<>();
                if (jsonObject != null) {
                    JSONArray ja = jsonObject.optJSONArray("list");
                    if (ja != null) {
                        productList = gson.fromJson(ja.toString(), new TypeToken<List<Product>>() {
                        }.getType());
                    }
                }
                return productList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 获取商品详情
     *
     * @param deviceId
     * @param id
     * @param loginId
     * @param messageResponse
     */
    public static void getProduct(String deviceId, final String id, String loginId, final IMessageResponse<Product> messageResponse) {
        final String relativeUrl = "product/detail";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        // A viewer without a loginId sends only id. deviceId and loginId are added only when
        // StringUtils.isEmpty reports loginId as non-empty, and because they are put first, id
        // comes last in the signed order in both cases.
        if (!StringUtils.isEmpty(loginId)) {
            linkMap.put("deviceId", deviceId);
            linkMap.put("loginId", loginId);
        }
        linkMap.put("id", id);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        // Raw converter whose return type is narrowed to Product; it reads data.product, so data
        // must be present.
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter() {
            @Override
            public Product convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONObject jo = jsonObject.optJSONObject("product");
                // A data object without "product" yields null instead of a Gson call.
                return jo == null ? null : gson.fromJson(jo.toString(), Product.class);
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////以旧换新接口////////////////////////////

    /**
     * 生成以旧换新擦亮单
     *
     * @param deviceId
     * @param loginId
     * @param productList
     * @param messageResponse
     */
    public static void generateBuyback(String deviceId, String loginId, String productList, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "buyback/generate";
        // productList is a single string passed through unchanged. With no converter, the String
        // callback receives null on success.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("productList", productList);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 修改以旧换新擦亮单
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param productList
     * @param messageResponse
     */
    public static void modifyBuyback(String deviceId, String loginId, String id, String productList, final IMessageResponse<Buyback> messageResponse) {
        final String relativeUrl = "buyback/modify";
        // Declared with IMessageResponse<Buyback>, but no converter is passed, so onData receives
        // null rather than a Buyback.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("productList", productList);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void listBuyback(String deviceId, String loginId, String status, Integer page, final IMessageResponse<List<Buyback>> messageResponse) {
        final String relativeUrl = "buyback/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("status", status);
        // page is an Integer turned into text with String.valueOf, so page 2 sends "2" and a null
        // page sends the text "null".
        linkMap.put("page", String.valueOf(page));
        linkMap.put("pageSize", pageSize);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<List<Buyback>>() {
            @Override
            public List<Buyback> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<Buyback> buybackList = null;
                // A null data object gives a null list; when data is present, the converter
                // expects a "list" array in it.
                if (jsonObject != null) {
                    JSONArray ja = jsonObject.optJSONArray("list");
                    buybackList = gson.fromJson(ja.toString(), new TypeToken<List<Buyback>>() {
                    }.getType());
                }
                return buybackList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void buybackDetail(String deviceId, String loginId, String id, final IMessageResponse<Buyback> messageResponse) {
        // Sends the record id with deviceId and loginId, signed with the token-or-default key.
        final String relativeUrl = "buyback/detail";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<Buyback>() {
            @Override
            public Buyback convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                Buyback buyback = null;
                if (jsonObject != null) {
                    // Reads the "buyback" object under data into a single Buyback.
                    JSONObject jo = jsonObject.optJSONObject("buyback");
                    buyback = gson.fromJson(jo.toString(), Buyback.class);
                }
                return buyback;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 提交以旧换新物流信息
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param emsId
     * @param emsNo
     * @param messageResponse
     */
    public static void buybackDeliver(String deviceId, String loginId, String id, String emsId, String emsNo, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "buyback/deliver";
        // emsId and emsNo are passed through as given; only success or error is reported back.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("emsId", emsId);
        linkMap.put("emsNo", emsNo);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 取消以旧换新擦亮单
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param messageResponse
     */
    public static void buybackCancel(String deviceId, String loginId, String id, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "buyback/cancel";
        // Sends only the record id besides the user fields; a success reaches onData as null.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 接受以旧换新擦亮结果
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param type
     * @param donate
     * @param messageResponse
     */
    public static void buybackAccept(String deviceId, String loginId, String id, String type, String donate, String aliName, String aliAccount, String bankId, String cardName, String cardNo, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "buyback/accept";
        // The Alipay fields and the bank-card fields are all put in the map, whatever type is
        // chosen. aliName and aliAccount go out under the keys alipayName and alipayAccount.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("type", type);
        linkMap.put("donate", donate);
        linkMap.put("alipayName", aliName);
        linkMap.put("alipayAccount", aliAccount);
        linkMap.put("bankId", bankId);
        linkMap.put("cardName", cardName);
        linkMap.put("cardNo", cardNo);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        // Logs only the absolute URL, with no parameters or signature.
        Log.d("url", getAbsoluteUrl(relativeUrl));
    }

    /**
     * 拒绝以旧换新擦亮结果，选择送回
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param addressId
     * @param messageResponse
     */
    public static void buybackReject(String deviceId, String loginId, String id, String addressId, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "buyback/reject";
        // addressId goes out under the key addrId, the same key used by accPartCalc and
        // buybackAcceptPart.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("addrId", addressId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 部分接受以旧换新报价计算接口
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param donate
     * @param addrId
     * @param messageResponse
     */
    public static void accPartCalc(String deviceId, String loginId, String id, String donate, String addrId, final IMessageResponse<PartCalc> messageResponse) {
        final String relativeUrl = "buyback/accPartCalc";
        // Sends donate and addrId with the record id and returns a PartCalc built from data.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("donate", donate);
        linkMap.put("addrId", addrId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<PartCalc>() {
            @Override
            public PartCalc convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                PartCalc partCalc = null;
                if (jsonObject != null) {
                    JSONObject jo = jsonObject.optJSONObject("partCalc");
                    // Reads the "partCalc" object into a PartCalc; the null check above covers
                    // only data itself.
                    partCalc = gson.fromJson(jo.toString(), PartCalc.class);
                }
                return partCalc;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void buybackAcceptPart(String deviceId, String loginId, String id, String type, String donate, String aliName, String aliAccount, String bankId, String cardName, String cardNo, String addrId, final IMessageResponse<String> messageResponse) {
        // Same payout fields as buybackAccept, plus addrId; unlike buybackAccept, the reply is
        // converted instead of being ignored.
        final String relativeUrl = "buyback/acceptPart";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("type", type);
        linkMap.put("donate", donate);
        linkMap.put("alipayName", aliName);
        linkMap.put("alipayAccount", aliAccount);
        linkMap.put("bankId", bankId);
        linkMap.put("cardName", cardName);
        linkMap.put("cardNo", cardNo);
        linkMap.put("addrId", addrId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<String>() {
            @Override
            public String convert(JSONObject jsonObject) {
                // Returns data.needPay as text: an empty string when the key is missing, and null
                // only when data itself is missing.
                return jsonObject == null ? null : jsonObject.optString("needPay");
            }
        }));
        Log.d("url", getAbsoluteUrl(relativeUrl));
    }

    // //////////////////////////支付调用接口////////////////////////////

    /**
     * 获取支付页面
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param type
     * @param payMethod
     * @param messageResponse
     */
    public static void paymentPay(String deviceId, String loginId, String id, String type, String payMethod, final IMessageResponse<JSONObject> messageResponse) {
        final String relativeUrl = "payment/payUrl";
        // payMethod goes out under the key "method"; id and type are passed through as given.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        linkMap.put("type", type);
        linkMap.put("method", payMethod);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<JSONObject>() {
            @Override
            public JSONObject convert(JSONObject jsonObject) {
                // The caller receives the raw "payment" JSON object, not a bean, or null when data
                // is missing.
                return jsonObject == null ? null : jsonObject.optJSONObject("payment");
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////物流查询接口////////////////////////////

    /**
     * 获取以旧换新物流信息
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param messageResponse
     */
    public static void buybackTracking(String deviceId, String loginId, String id, final IMessageResponse<Shipment> messageResponse) {
        final String relativeUrl = "buyback/tracking";
        // Sends the buyback id; the tracking converter below is the same as the one in
        // orderTracking.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", id);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<Shipment>() {
            @Override
            public Shipment convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                Shipment shipment = null;
                if (jsonObject != null) {
                    // A reply without "track" leaves the shipment null; a present "track" is
                    // expected to contain a "log" array.
                    JSONObject jo = jsonObject.optJSONObject("track");
                    if (null != jo) {
                        JSONArray array = jo.optJSONArray("log");
                        List<Shipment.Item> list = new ArrayList<Shipment.Item>();
                        for (int i = 0; i < array.length(); i++) {
                            // optString turns each entry into text, so an entry stored as a JSON
                            // object and an entry stored as a JSON string holding JSON both reach
                            // Gson as JSON text and become one Shipment.Item.
                            String str = array.optString(i);
                            list.add(gson.fromJson(str, Shipment.Item.class));
                        }
                        // The whole track is parsed first, and its log is then replaced by the
                        // list built above, so the entries always come from the loop rather than
                        // from Gson's own reading of "log".
                        shipment = gson.fromJson(jo.toString(), Shipment.class);
                        shipment.log = list;
                    }
                }
                return shipment;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////地址接口////////////////////////////

    public static void listAddress(String deviceId, String loginId, final IMessageResponse<List<Address>> messageResponse) {
        final String relativeUrl = "address/list";
        // pageSize is set to "0" here instead of the shared pageSize, and no page is sent.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("pageSize", "0");
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<List<Address>>() {
            @Override
            public List<Address> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<Address> addressList = null;
                if (jsonObject != null) {
                    JSONArray ja = jsonObject.optJSONArray("list");
                    // Missing data gives null; when data is present, its "list" array is read into
                    // Address objects.
                    addressList = gson.fromJson(ja.toString(), new TypeToken<List<Address>>() {
                    }.getType());
                }
                return addressList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 新增地址
     *
     * @param deviceId
     * @param loginId
     * @param address
     * @param messageResponse
     */
    public static void generateAddress(String deviceId, String loginId, final Address address, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "address/generate";
        // Every field is read from the Address bean; the request carries no address id, unlike
        // modifyAddress.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // province and city must be set on the Address; only district may be null, in which case
        // districtId is sent as an empty string.
        linkMap.put("provinceId", address.province.getId());
        linkMap.put("cityId", address.city.getId());
        linkMap.put("districtId", address.district == null ? "" : address.district.getId());
        linkMap.put("address", address.address);
        linkMap.put("consignee", address.consignee);
        linkMap.put("phone", address.phone);
        // isDefault is sent as its String.valueOf text; for a boolean field, true becomes "true".
        linkMap.put("isDefault", String.valueOf(address.isDefault));
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 修改地址
     *
     * @param deviceId
     * @param loginId
     * @param address
     * @param messageResponse
     */
    public static void modifyAddress(String deviceId, String loginId, final Address address, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "address/modify";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // Same fields as generateAddress, plus id taken from address.id as text; id is put before
        // the location fields in the signed order.
        linkMap.put("id", String.valueOf(address.id));
        linkMap.put("provinceId", address.province.getId());
        linkMap.put("cityId", address.city.getId());
        linkMap.put("districtId", address.district == null ? "" : address.district.getId());
        linkMap.put("address", address.address);
        linkMap.put("consignee", address.consignee);
        linkMap.put("phone", address.phone);
        linkMap.put("isDefault", String.valueOf(address.isDefault));
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void setDefault(String deviceId, String loginId, String addressId, final IMessageResponse<String> messageResponse) {
        // The address goes out under the key "addressId" here, whereas delAddress sends it as
        // "id".
        final String relativeUrl = "address/default";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("addressId", addressId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    public static void delAddress(String deviceId, String loginId, String addressId, final IMessageResponse<String> messageResponse) {
        // Deletes by id; with no converter, a success reaches onData as null.
        final String relativeUrl = "address/delete";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", addressId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////收藏接口////////////////////////////

    public static void listFavorite(String deviceId, String loginId, String page, final IMessageResponse<List<Product>> messageResponse) {
        // Paged with page and the shared pageSize, in the same way as listCart.
        final String relativeUrl = "favorite/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("page", page);
        linkMap.put("pageSize", pageSize);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        // Raw converter: missing data gives null, and when data is present a "list" array is
        // expected and read as Products.
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter() {
            @Override
            public Object convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<Product> productList = null;
                if (jsonObject != null) {
                    JSONArray ja = jsonObject.optJSONArray("list");
                    productList = gson.fromJson(ja.toString(), new TypeToken<List<Product>>() {
                    }.getType());
                }
                return productList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 添加，删除收藏接口
     *
     * @param deviceId
     * @param loginId
     * @param productIds
     * @param action
     * @param messageResponse
     */
    public static void operationFavorite(String deviceId, String loginId, String productIds, String action, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "favorite/operation";
        // productIds and action are passed through as given; the same endpoint handles both adding
        // and removing, chosen by the action value.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("productIds", productIds);
        linkMap.put("action", action);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////购物车接口////////////////////////////

    public static void listCart(String deviceId, String loginId, String page, final IMessageResponse<List<Product>> messageResponse) {
        // Paged with page and the shared pageSize; the cart entries come back as Product objects.
        final String relativeUrl = "cart/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("page", page);
        linkMap.put("pageSize", pageSize);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<List<Product>>() {
            @Override
            public List<Product> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<Product> productList = null;
                // A null data object yields a null list, not an empty one.
                if (jsonObject != null) {
                    JSONArray ja = jsonObject.optJSONArray("list");
                    productList = gson.fromJson(ja.toString(), new TypeToken<List<Product>>() {
                    }.getType());
                }
                return productList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 添加购物车接口
     *
     * @param deviceId
     * @param loginId
     * @param productId
     * @param messageResponse
     */
    public static void addCart(String deviceId, String loginId, String productId, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "cart/add";
        // productId goes out under the key "product".
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("product", productId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 删除购物车接口
     *
     * @param deviceId
     * @param loginId
     * @param cart
     * @param messageResponse
     */
    public static void delCart(String deviceId, String loginId, String cart, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "cart/delete";
        // cart is passed through as given and identifies the entries to remove.
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("cart", cart);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 购物车计算接口
     *
     * @param deviceId
     * @param loginId
     * @param cart
     * @param isCoupon
     * @param addressId
     * @param activeNo
     * @param messageResponse
     */
    public static void calcCart(String deviceId, String loginId, String cart, String isCoupon, String addressId, String activeNo, final IMessageResponse<Trial> messageResponse) {
        // Sends the selected cart entries with isCoupon, addrId and activeNo; orderCreate sends
        // the same keys in the same order.
        final String relativeUrl = "cart/calc";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("cart", cart);
        linkMap.put("isCoupon", isCoupon);
        linkMap.put("addrId", addressId);
        linkMap.put("activeNo", activeNo);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        // Raw converter whose return type is narrowed to Trial, read from data.trial; data must be
        // present.
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter() {
            @Override
            public Trial convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONObject jo = jsonObject.optJSONObject("trial");
                return jo == null ? null : gson.fromJson(jo.toString(), Trial.class);
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    // //////////////////////////订单接口////////////////////////////

    /**
     * 生成订单
     *
     * @param deviceId
     * @param loginId
     * @param product
     * @param isCoupon
     * @param addressId
     * @param messageResponse
     */
    public static void orderCreate(String deviceId, String loginId, String product, String isCoupon, String addressId, String activeNo, final IMessageResponse<Order> messageResponse) {
        final String relativeUrl = "order/create";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // The product argument is sent under the key "cart", matching the request made by
        // calcCart.
        linkMap.put("cart", product);
        linkMap.put("isCoupon", isCoupon);
        linkMap.put("addrId", addressId);
        linkMap.put("activeNo", activeNo);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<Order>() {
            @Override
            public Order convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                // Returns the created order from data.order, or null when that key is missing.
                JSONObject jo = jsonObject.optJSONObject("order");
                return jo == null ? null : gson.fromJson(jo.toString(), Order.class);
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * Same paging as listBuyback: the Integer page is sent as text, together with the shared
     * pageSize of "20".
     */
    public static void listOrder(String deviceId, String loginId, String status, Integer page, final IMessageResponse<List<Order>> messageResponse) {
        final String relativeUrl = "order/list";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("status", status);
        linkMap.put("page", String.valueOf(page));
        linkMap.put("pageSize", pageSize);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<List<Order>>() {
            @Override
            public List<Order> convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                List<Order> orderList = null;
                if (jsonObject != null) {
                    JSONArray ja = jsonObject.optJSONArray("list");
                    // A null data object gives a null list; otherwise data.list is read as Orders.
                    orderList = gson.fromJson(ja.toString(), new TypeToken<List<Order>>() {
                    }.getType());
                }
                return orderList;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 接口获取订单详情
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param messageResponse
     */
    public static void orderDetail(String deviceId, String loginId, Integer id, final IMessageResponse<Order> messageResponse) {
        final String relativeUrl = "order/detail";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // id is an Integer sent as its decimal text, so 1042 becomes "1042" and a null id becomes
        // "null".
        linkMap.put("id", String.valueOf(id));
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<Order>() {
            @Override
            public Order convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONObject jo = jsonObject.optJSONObject("order");
                return jo == null ? null : gson.fromJson(jo.toString(), Order.class);
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 取消订单
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param messageResponse
     */
    public static void cancelOrder(String deviceId, String loginId, Integer id, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "order/cancel";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // Same request shape as orderDetail, posted to order/cancel; a success reaches onData as
        // null.
        linkMap.put("id", String.valueOf(id));
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 退款
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param messageResponse
     */
    public static void refundOrder(String deviceId, String loginId, Integer id, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "order/refund";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // Same request shape as cancelOrder, posted to order/refund.
        linkMap.put("id", String.valueOf(id));
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 退货
     *
     * @param deviceId
     * @param loginId
     * @param id
     * @param product
     * @param emsId
     * @param emsNo
     * @param messageResponse
     */
    public static void returnOrder(String deviceId, String loginId, String id, String product, String emsId, String emsNo, final IMessageResponse<String> messageResponse) {
        final String relativeUrl = "order/return";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        // id, product, emsId and emsNo are passed through as given; only success or error is
        // reported back.
        linkMap.put("id", id);
        linkMap.put("product", product);
        linkMap.put("emsId", emsId);
        linkMap.put("emsNo", emsNo);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 获取退货清单
     *
     * @param deviceId
     * @param loginId
     * @param returnId
     * @param messageResponse
     */
    public static void returnDetail(String deviceId, String loginId, String returnId, final IMessageResponse<ReturnOrder> messageResponse) {
        // Posts to order/returnList and reads data.order into a ReturnOrder, or null when that key
        // is missing.
        final String relativeUrl = "order/returnList";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", returnId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<ReturnOrder>() {
            @Override
            public ReturnOrder convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONObject jo = jsonObject.optJSONObject("order");
                return jo == null ? null : gson.fromJson(jo.toString(), ReturnOrder.class);
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * 获取网站订单物流信息
     *
     * @param deviceId
     * @param loginId
     * @param orderId
     * @param messageResponse
     */
    public static void orderTracking(String deviceId, String loginId, String orderId, final IMessageResponse<Shipment> messageResponse) {
        // Sends the order id; the converter is the same as in buybackTracking.
        final String relativeUrl = "order/tracking";
        LinkedHashMap<String, String> linkMap = new LinkedHashMap<String, String>();
        linkMap.put("deviceId", deviceId);
        linkMap.put("loginId", loginId);
        linkMap.put("id", orderId);
        RequestParams params = getSignParamAbsoluteUrl(linkMap);
        client.post(getAbsoluteUrl(relativeUrl), params, new MyJsonHttpResponseHandler(messageResponse, new IDataConverter<Shipment>() {
            @Override
            public Shipment convert(JSONObject jsonObject) {
                Gson gson = new Gson();
                Shipment shipment = null;
                if (jsonObject != null) {
                    JSONObject jo = jsonObject.optJSONObject("track");
                    if (null != jo) {
                        JSONArray array = jo.optJSONArray("log");
                        List<Shipment.Item> list = new ArrayList<Shipment.Item>();
                        // Each log entry is turned into text and parsed on its own, as in
                        // buybackTracking.
                        for (int i = 0; i < array.length(); i++) {
                            String str = array.optString(i);
                            list.add(gson.fromJson(str, Shipment.Item.class));
                        }
                        shipment = gson.fromJson(jo.toString(), Shipment.class);
                        // The explicitly parsed entries replace whatever Gson put into log when it
                        // parsed the whole track.
                        shipment.log = list;
                    }
                }
                return shipment;
            }
        }));
        Log.d("url", AsyncHttpClient.getUrlWithQueryString(false, getSignAbsoluteUrl(relativeUrl, linkMap), null));
    }

    /**
     * Holds the parts of the reply envelope that parse reads; MyJsonHttpResponseHandler uses it
     * for every reply.
     */
    private static class MyHttpResponse {
        /**
         * Server result code as text; it is an empty string when the reply has no "code" field.
         */
        public String CODE;
        /**
         * Payload passed to the converter; it is null when "data" is missing or is not a JSON
         * object.
         */
        public JSONObject DATA;
        /**
         * Server message passed to onError; it is an empty string when the reply has no "message"
         * field.
         */
        public String MSG;
        public JSONObject TKN;

        public boolean isSuccess() {
            // Success means a code of "100000" or an empty code. Because optString yields an empty
            // string for a missing field, a reply without any code also counts as a success.
            return "".equals(CODE) || "100000".equals(CODE);
        }

        /**
         * Uses the opt accessors, so a missing field never throws: code and message become empty
         * strings and data becomes null.
         */
        public static MyHttpResponse parse(JSONObject response) {
            MyHttpResponse httpResponse = new MyHttpResponse();
            // A numeric code such as 100000 is also read as the text "100000", so isSuccess
            // matches whether the server sends a number or a string.
            httpResponse.CODE = response.optString("code");
            httpResponse.MSG = response.optString("message");
            httpResponse.DATA = response.optJSONObject("data");
            return httpResponse;
        }
    }
}
