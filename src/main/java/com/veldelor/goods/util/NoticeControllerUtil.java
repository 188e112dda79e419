/*
 * Routes a tapped notice to a screen by its redirect_type, reading typed getters from
 * NoticeBean.Notice. goWhere fills one Bundle per call, gates several targets on login, and starts
 * activities through two public helpers. The helpers put the bundle under "param" and add no
 * intent flags, so callers are expected to pass an activity context; case 11 even casts it to
 * BaseActivity. A null notice does nothing, and any exception is logged with the redirect type
 * instead of reaching the caller.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.veldelor.goods.app.AppSharePreference;
import com.veldelor.goods.bean.NoticeBean;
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

public class NoticeControllerUtil {

    public static void goWhere(Context context, NoticeBean.Notice notice){
        if(notice!=null){
            try {
                // Only the cases that need arguments fill this bundle. The others start their
                // screen without extras.
                Bundle bundle=new Bundle();
                switch (notice.getRedirect_type()) {
                    case 0://广告任意链接
                        // Without param, the url is used as is and no login check runs. With
                        // param, need_login 1 forces login first. The url then gains a query
                        // string built by UserService from param, giving url + "?" + the returned
                        // string.
                        if(TextUtils.isEmpty(notice.getParam())){
                            bundle.putString("url",notice.getUrl());
                        }else{
                            if(notice.getNeed_login() == 1 && !AppSharePreference.checkUserLogin()){
                                gotoActivity(context, LoginWithVerifyCodeActivity.class);
                                return;
                            }
                            String url=notice.getUrl()+"?"+UserService.getInstance().getUserCommonInfoStr(notice.getParam());
                            bundle.putString("url",url);
                        }
                        gotoActivityWithBundle(context,WebActivity.class,bundle);
                        break;
                    case 1://专题
                        // topic_id and product_id are taken from the notice getters without any
                        // check that they were set.
                        bundle.putLong("topicId",notice.getTopic_id());
                        gotoActivityWithBundle(context,TopicDetailActivity.class,bundle);
                        break;
                    case 2://优惠券
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            gotoActivity(context,UserCouponActivity.class);
                        }
                        break;
                    case 6://商品特卖
                        bundle.putLong("productId",notice.getProduct_id());
                        gotoActivityWithBundle(context, ProductDetailActivity.class,bundle);
                        break;
                    case 10://余额
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            gotoActivity(context,UserWalletActivity.class);
                        }
                        break;
                    case 11:
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            // The cast requires the context to be a BaseActivity. Otherwise a
                            // ClassCastException is thrown and logged by the catch.
                            DuibaUtil.gotoDuiba((BaseActivity) context);
                        }
                        break;
                    case 30:    //分类
                        // product_type is passed straight through as the tab screen's "type".
                        bundle.putInt("type",notice.getProduct_type());
                        gotoActivityWithBundle(context, CommonProductTabsActivity.class,bundle);
                        break;
                    case 31://我要卖
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            gotoActivity(context,SellActivity.class);
                        }
                        break;
                    case 32:    //添加商品
                        gotoActivity(context,SellAddClothingActivity.class);
                        break;
                    case 33:    //个人主页
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            gotoActivity(context,SettingActivity.class);
                        }
                        break;
                    case 34:    //寄售单、买单
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            // sell_or_buy 0 opens the consignment order list; any other value
                            // opens the buy order list.
                            if(notice.getSell_or_buy() == 0){
                                //寄售
                                gotoActivity(context, SellOutOrderActivity.class);
                            }else{
                                //买单
                                gotoActivity(context, BuyOrderActivity.class);
                            }
                        }
                        break;
                    case 35://系统设置
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            bundle.putInt("action",1);
                            gotoActivityWithBundle(context,SettingActivity.class,bundle);
                        }
                        break;
                    case 40:
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            gotoActivity(context,UserMoneybagActivity.class);
                        }
                        break;
                    case 41:
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        } else {
                            gotoActivity(context,UserWithdrawRecordActivity.class);
                        }
                        break;
                    case 42:
                        gotoActivity(context,PackOffSellStartActivity.class);
                        break;
                    case 43:
                        // Opens the notice url with ACTION_VIEW through the given context. If no
                        // app can handle it, startActivity throws ActivityNotFoundException, which
                        // the catch logs.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(notice.getUrl());
                        intent.setData(content_url);
                        context.startActivity(intent);
                        break;
                    case 44:
                        if (!AppSharePreference.checkUserLogin()) {
                            gotoActivity(context,LoginWithVerifyCodeActivity.class);
                        }else {
                            gotoActivity(context,PackOffSellOutOrderActivity.class);
                        }
                        break;
                    case 45:
                        bundle.putBoolean("isFromOther",true);
                        bundle.putBoolean("isPackSell",true);
                        gotoActivityWithBundle(context,SellSearchAndAddBrandActivity.class,bundle);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // The log carries the redirect type so a failing notice can be identified, and the
                // catch keeps the failure inside goWhere.
                Log.e("NoticeControllerUtil", "goWhere failed for redirect type " + notice.getRedirect_type(), e);
            }
        }
    }
    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so the context must be able to start activities directly,
     * normally an activity. The target receives the bundle under "param".
     */
    public static void gotoActivityWithBundle(Context context, Class<?> activity, Bundle bundle){
        Intent it=new Intent(context,activity);
        it.putExtra("param",bundle);
        context.startActivity(it);
    }

    /**
     * Starts the class with no extras and no flags, under the same context requirement as
     * gotoActivityWithBundle.
     */
    public static void gotoActivity(Context context,Class<?> activity){
        Intent it=new Intent(context,activity);
        context.startActivity(it);
    }

}
