package com.veldelor.goods.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Account and local data of the older screens: the logged-in user, the image config and the lists
 * fetched at the splash (brands, categories, sizes, deliveries, regions, banks, return reasons),
 * kept as JSON in one preferences file.
 */
public class UserManager {
    private static final String PREFS = "user_manager";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_BRAND = "brand";
    private static final String KEY_BRAND_VERSION = "brand_version";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_SIZE = "size";
    private static final String KEY_DELIVERY = "delivery";
    private static final String KEY_REGION = "region";
    private static final String KEY_BANK = "bank";
    private static final String KEY_RETURN_REASON = "return_reason";
    private static final String KEY_HOME = "home";
    private static final String KEY_GUIDE_VERSION = "guide_version";
    private static final String KEY_MASK_READED = "mask_readed";

    private static final Gson gson = new Gson();
    private static final UserManager instance = new UserManager();
    private static User sUser;

    public static UserManager getInstance() {
        return instance;
    }

    /**
     * The user last loaded or saved; null before any account was loaded.
     */
    public User getUser() {
        return sUser;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        prefs(context).edit().putString(key, gson.toJson(value)).apply();
    }

    private static <T> T get(Context context, String key, Type type) {
        String json = prefs(context).getString(key, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> ArrayList<T> getList(Context context, String key, Type type) {
        ArrayList<T> list = get(context, key, type);
        return list == null ? new ArrayList<T>() : list;
    }

    /****************** 账户 ******************/
    public static void saveAccount(Context context, User user) {
        sUser = user;
        put(context, KEY_ACCOUNT, user);
    }

    /**
     * Never null: with no saved account the user has id 0 and an empty token.
     */
    public static User loadAccount(Context context) {
        User user = get(context, KEY_ACCOUNT, User.class);
        if (user == null) {
            user = new User();
        }
        if (user.token == null) {
            user.token = "";
        }
        sUser = user;
        return user;
    }

    public static boolean isLogin(Context context) {
        User user = loadAccount(context);
        return user.id != 0 || !user.token.isEmpty();
    }

    public static void loginOut(Context context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply();
        sUser = loadAccount(context);
    }

    /****************** 配置 ******************/
    public static void saveConfig(Context context, Config config) {
        put(context, KEY_CONFIG, config);
    }

    public static Config getConfig(Context context) {
        return get(context, KEY_CONFIG, Config.class);
    }

    /****************** 列表 ******************/
    public static void saveBrand(Context context, ArrayList<Brand> list) {
        put(context, KEY_BRAND, list);
    }

    public static ArrayList<Brand> getBrand(Context context) {
        return getList(context, KEY_BRAND, new TypeToken<ArrayList<Brand>>() {
        }.getType());
    }

    public static void saveBrandVersion(Context context, String version) {
        prefs(context).edit().putString(KEY_BRAND_VERSION, version).apply();
    }

    public static String getBrandVersion(Context context) {
        return prefs(context).getString(KEY_BRAND_VERSION, "");
    }

    public static void saveCategoryList(Context context, ArrayList<Category> list) {
        put(context, KEY_CATEGORY, list);
    }

    public static ArrayList<Category> getCategoryList(Context context) {
        return getList(context, KEY_CATEGORY, new TypeToken<ArrayList<Category>>() {
        }.getType());
    }

    public static void saveSize(Context context, ArrayList<Size> list) {
        put(context, KEY_SIZE, list);
    }

    public static ArrayList<Size> getSize(Context context) {
        return getList(context, KEY_SIZE, new TypeToken<ArrayList<Size>>() {
        }.getType());
    }

    public static void saveDelivery(Context context, ArrayList<Delivery> list) {
        put(context, KEY_DELIVERY, list);
    }

    public static ArrayList<Delivery> getDelivery(Context context) {
        return getList(context, KEY_DELIVERY, new TypeToken<ArrayList<Delivery>>() {
        }.getType());
    }

    public static void saveRegion(Context context, ArrayList<Region> list) {
        put(context, KEY_REGION, list);
    }

    public static ArrayList<Region> getRegion(Context context) {
        return getList(context, KEY_REGION, new TypeToken<ArrayList<Region>>() {
        }.getType());
    }

    public static void saveBank(Context context, ArrayList<Bank> list) {
        put(context, KEY_BANK, list);
    }

    public static ArrayList<Bank> getBank(Context context) {
        return getList(context, KEY_BANK, new TypeToken<ArrayList<Bank>>() {
        }.getType());
    }

    public static void saveReturnReason(Context context, ArrayList<Map> list) {
        put(context, KEY_RETURN_REASON, list);
    }

    public static ArrayList<Map> getReturnReason(Context context) {
        return getList(context, KEY_RETURN_REASON, new TypeToken<ArrayList<Map>>() {
        }.getType());
    }

    public static ArrayList<Home> getHomeList(Context context) {
        return getList(context, KEY_HOME, new TypeToken<ArrayList<Home>>() {
        }.getType());
    }

    /****************** 引导 ******************/
    /**
     * True once for each installed version: the first call after an install or update records
     * the version, later calls return false.
     */
    public static boolean needDisplayGuide(Context context) {
        int version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 0;
        }
        SharedPreferences sp = prefs(context);
        if (sp.getInt(KEY_GUIDE_VERSION, -1) == version) {
            return false;
        }
        sp.edit().putInt(KEY_GUIDE_VERSION, version).apply();
        return true;
    }

    public static boolean needDisplayMask(Context context) {
        return !prefs(context).getBoolean(KEY_MASK_READED, false);
    }

    public static void markMaskReaded(Context context) {
        prefs(context).edit().putBoolean(KEY_MASK_READED, true).apply();
    }
}
