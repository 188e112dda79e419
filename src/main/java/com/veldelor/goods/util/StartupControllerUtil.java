/*
 * Turns a startup or guide-page entry from the server into a screen change: goWhere reads the
 * entry's redirect_type and opens the matching activity, a web page or an external viewer. Ten of
 * the codes are gated on AppSharePreference.checkUserLogin and open the verify-code login screen
 * instead when no user is logged in. Arguments travel in one Bundle that gotoActivityWithBundle
 * nests under the "param" extra, while gotoActivity starts a screen with no extras. Any exception
 * inside goWhere is logged and swallowed, so callers never see a failed redirect.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veldelor.goods.app.AppSharePreference;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.httpService.UserService;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.CommonProductTabsActivity;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.PackOffSellStartActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellAddClothingActivity;
import com.veldelor.goods.ui.activity.SellOutOrderActivity;
import com.veldelor.goods.ui.activity.SellSearchAndAddBrandActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.TopicDetailActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserMoneybagActivity;
import com.veldelor.goods.ui.activity.UserWalletActivity;
import com.veldelor.goods.ui.activity.UserWithdrawRecordActivity;
import com.veldelor.goods.ui.activity.WebActivity;

public class StartupControllerUtil {


    /**
     * 引导页去向哪里
     *
     * @param context
     * @param start
     */
    public static void goWhere(Context context, StartupBean.ListBean start) {
        // A null entry does nothing.
        if (start != null) {
            // Failures such as a context of the wrong type for case 11, a missing URL or no app
            // for case 43 end here, logged with the redirect type.
            try {
                // Shared by every case, but only the cases that pass arguments fill it.
                Bundle bundle = new Bundle();
                // Codes not listed here, such as 3 or 7, match no case and open nothing.
                switch (start.getRedirect_type()) {
                    case 0:
                        // With an empty param the URL is opened unchanged and login is not
                        // checked.
                        if (TextUtils.isEmpty(start.getParam())) {
                            bundle.putString("url", start.getUrl());
                        } else {
                            // The break leaves the switch, so the web page is not opened at all
                            // until the user has logged in and the entry is followed again.
                            if (start.getNeed_login() == 1 && !AppSharePreference.checkUserLogin()) {
                                gotoActivity(context, LoginWithVerifyCodeActivity.class);
                                break;
                            }
                            // Whatever getUserCommonInfoStr builds from the param is appended
                            // after a '?', so a URL "A" and a result "k=v" give "A?k=v".
                            String url = start.getUrl() + "?" + UserService.getInstance().getUserCommonInfoStr(start.getParam());
                            bundle.putString("url", url);
                        }
                        gotoActivityWithBundle(context, WebActivity.class, bundle);
                        break;
                    case 1:
                        // The id is passed as a long under "topicId" inside the "param" bundle.
                        bundle.putLong("topicId", start.getTopic_id());
                        gotoActivityWithBundle(context, TopicDetailActivity.class, bundle);
                        break;
                    case 2:
                        // Pattern for each gated code: a logged-in user reaches the target, anyone
                        // else gets the login screen, and nothing about the intended target is
                        // passed to it.
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, UserCouponActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 6:
                        bundle.putLong("productId", start.getProduct_id());
                        gotoActivityWithBundle(context, ProductDetailActivity.class, bundle);
                        break;
                    case 10:
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, UserWalletActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 11:
                        if (AppSharePreference.checkUserLogin()) {
                            // Casts the context to BaseActivity; any other context type throws a
                            // ClassCastException, which is logged.
                            DuibaUtil.gotoDuiba((BaseActivity) context);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 30:
                        bundle.putInt("type", start.getProduct_type());
                        gotoActivityWithBundle(context, CommonProductTabsActivity.class, bundle);
                        break;
                    case 31:
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, SellActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 32:
                        // Codes 32, 42 and 45 open their screens without a login check.
                        gotoActivity(context, SellAddClothingActivity.class);
                        break;
                    case 33:
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, SettingActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 34:
                        if (AppSharePreference.checkUserLogin()) {
                            // sell_or_buy 0 opens sell orders; any other value opens buy orders.
                            if (start.getSell_or_buy() == 0)
                                gotoActivity(context, SellOutOrderActivity.class);
                            else gotoActivity(context, BuyOrderActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 35:
                        if (AppSharePreference.checkUserLogin()) {
                            // Same screen as code 33, told by action 1 which view to open.
                            bundle.putInt("action", 1);
                            gotoActivityWithBundle(context, SettingActivity.class, bundle);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 40:
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, UserMoneybagActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 41:
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, UserWithdrawRecordActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 42:
                        gotoActivity(context, PackOffSellStartActivity.class);
                        break;
                    case 43:
                        // Hands the raw URL to the system ACTION_VIEW handler outside the app;
                        // with no handler installed the start fails and is logged.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(start.getUrl());
                        intent.setData(content_url);
                        context.startActivity(intent);
                        break;
                    case 44:
                        if (AppSharePreference.checkUserLogin()) {
                            gotoActivity(context, PackOffSellOutOrderActivity.class);
                        } else {
                            gotoActivity(context, LoginWithVerifyCodeActivity.class);
                        }
                        break;
                    case 45:
                        // Both flags travel together, marking a pack-sell flow entered from
                        // elsewhere.
                        bundle.putBoolean("isPackSell", true);
                        bundle.putBoolean("isFromOther", true);
                        gotoActivityWithBundle(context, SellSearchAndAddBrandActivity.class, bundle);
                        break;
                }
            } catch (Exception e) {
                Log.e("StartupControllerUtil", "goWhere failed for redirect type " + start.getRedirect_type(), e);
            }
        }
    }

    public static void gotoActivityWithBundle(Context context, Class<?> activity, Bundle bundle) {
        Intent it = new Intent(context, activity);
        // The receiving activity must read the nested bundle with getBundleExtra("param"), not
        // individual extras.
        it.putExtra("param", bundle);
        context.startActivity(it);
    }

    public static void gotoActivity(Context context, Class<?> activity) {
        Intent it = new Intent(context, activity);
        context.startActivity(it);
    }

}
