/*
 * Turns the extra fields of a pushed message into navigation. gotoWhere reads the numeric
 * push_type and picks a screen, sending logged-out users to login where the target needs an
 * account. It starts the activity with FLAG_ACTIVITY_NEW_TASK and packs any arguments into a
 * Bundle under the single "param" extra. Order pushes (type 12) are routed by the leading letters
 * of order_sku to one of four order-detail helpers, and the sell and buy helpers then choose a
 * screen by order_status. gotoOrderDetail gives other callers the same prefix routing from plain
 * values. Any parse or start failure inside gotoWhere is caught and printed, so a malformed
 * message opens nothing.
 */
package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppSharePreference;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.busEvent.EventPushTabSwitch;
import com.veldelor.goods.ui.activity.BuyGoToPayActivity;
import com.veldelor.goods.ui.activity.BuyLookReturnOrderDetailActivity;
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity;
import com.veldelor.goods.ui.activity.BuyPayTimeOutActivity;
import com.veldelor.goods.ui.activity.BuyRefundedActivity;
import com.veldelor.goods.ui.activity.BuyWaitForDeliverGoodsActivity;
import com.veldelor.goods.ui.activity.CommonProductTabsActivity;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.activity.PackOffSellStartActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.SellActivity;
import com.veldelor.goods.ui.activity.SellAddClothingActivity;
import com.veldelor.goods.ui.activity.SellDetailedListActivity;
import com.veldelor.goods.ui.activity.SellSearchAndAddBrandActivity;
import com.veldelor.goods.ui.activity.SettingActivity;
import com.veldelor.goods.ui.activity.TopicDetailActivity;
import com.veldelor.goods.ui.activity.UserCouponActivity;
import com.veldelor.goods.ui.activity.UserMoneybagActivity;
import com.veldelor.goods.ui.activity.UserWalletActivity;
import com.veldelor.goods.ui.activity.UserWithdrawRecordActivity;
import com.veldelor.goods.ui.activity.WebActivity;

import org.greenrobot.eventbus.EventBus;

public class MsgControllerUtil {

    /**
     * Returns without action when the map is null or empty, or when push_type is absent. push_type
     * can be any object whose string form is an integer, because it is concatenated onto an empty
     * string before parsing: an Integer 12 and a String "12" both give 12. A type with no case
     * falls to default and opens nothing.
     */
    public static void gotoWhere(Context context, MsgBean.ExtField extField){
        if(extField == null || extField.size() == 0 || extField.get("push_type") == null){
            return;
        }


        // One try covers every case. A missing key (toString on null), a non-numeric id or a
        // failing startActivity ends only this message, and the exception goes to the catch at the
        // bottom.
        try {
            int pushType = Integer.parseInt(""+extField.get("push_type"));
            switch (pushType) {
                case 9:     // 系统 优惠券
                    // Login-gated cases all follow this shape: if no user is logged in, the
                    // verification-code login screen opens instead of the target.
                    if (!AppSharePreference.checkUserLogin()) {
                        gotoActivity(context,LoginWithVerifyCodeActivity.class);
                    } else {
                        gotoActivity(context,UserCouponActivity.class);
                    }
                    break;
                case 12:    //订单
                {
                    // order_sku must be present, since toString on a missing value throws and the
                    // catch ends handling. An empty sku passes through without opening anything.
                    String orderNum = extField.get("order_sku").toString();

                    if (!TextUtils.isEmpty(orderNum)) {
                        // Prefixes are tested in this order: "A" sell-out, "B" buy, "RB" return,
                        // then "C" or "c" pack sell. "RB" does not start with "B", so a return
                        // such as RB123 skips the buy branch and reaches its own. A sku with any
                        // other prefix opens nothing.
                        if (isSellOutOrder(orderNum)) { //寄售发货订单
                            gotoSellOrderDetail(context, extField);

                        } else if (isBuyOrder(orderNum)) { // 买单
                            gotoBuyOrderDetail(context, extField);

                        } else if (isBuyOrderReturn(orderNum)) {     // 退货单
                            gotoBuyOrderReturnDetail(context, extField);

                        }else if (isPackSellOrder(orderNum)) {     // 卖包订单
                            gotoPackSellOrderDetail(context, extField);

                        }
                    }
                    break;
                }
                case 13:
                {
                    // topic_id must be present and parse as a long, otherwise the catch ends
                    // handling before any screen starts.
                    long topicId = Long.parseLong(extField.get("topic_id").toString());
                    Bundle bundle = new Bundle();
                    bundle.putLong("topicId", topicId);
                    gotoActivityWithBundle(context,TopicDetailActivity.class,bundle);
                    break;
                }
                case 14:
                    if (!AppSharePreference.checkUserLogin()) {
                        gotoActivity(context,LoginWithVerifyCodeActivity.class);
                    } else {
                        gotoActivity(context,UserWalletActivity.class);
                    }
                    break;
                case 16:
                    if (!AppSharePreference.checkUserLogin()) {
                        gotoActivity(context,LoginWithVerifyCodeActivity.class);
                    } else {
                        DuibaUtil.gotoDuiba(context);
                    }
                    break;
                case 17:
                {
                    // Same rule as the topic case: a missing or non-numeric product_id aborts
                    // quietly.
                    long productId = Long.parseLong(extField.get("product_id").toString());
                    Bundle bd = new Bundle();
                    bd.putLong("productId", productId);
                    gotoActivityWithBundle(context, ProductDetailActivity.class, bd);
                    break;
                }
                case 18:   //女士单品
                {
                    Bundle gotoGirlBound=new Bundle();
                    // The tab screen receives its category as "type" inside the param bundle. Case
                    // 28 below passes the same value 8.
                    gotoGirlBound.putInt("type",8);
                    gotoActivityWithBundle(context, CommonProductTabsActivity.class,gotoGirlBound);
                    break;
                }
                case 19:   //包包
                {
                    Bundle gotoBagBound=new Bundle();
                    gotoBagBound.putInt("type",78);
                    gotoActivityWithBundle(context, CommonProductTabsActivity.class,gotoBagBound);
                    break;
                }
                case 20:   //首页
                    // 1 selects the first main tab, following the msg codes listed above
                    // switchMainTab.
                    switchMainTab(1);
                    break;
                case 21:   //卖手机首页
                    // Opens a fixed web page in WebActivity, then records a sell-funnel statistics
                    // event for step 2.
                    gotoWebActivity(context,"https://m.shop.example/help/explain");
                    //友盟添加统计
                    UMengStatisticsUtil.onEventSellFunnel(context,"sellStep2ClickSellTab",2);
                    break;
                case 22:
                    if (extField.containsKey("url")) {
                        String url = extField.get("url").toString();
                        // In this case the url value is always Base64-decoded, with no check for
                        // an already plain address, unlike case 43.
                        url = Base64Util.decodeBase64(url);
                        Bundle bundleGotoWeb = new Bundle();
                        bundleGotoWeb.putString("url", url);
                        gotoActivityWithBundle(context, WebActivity.class, bundleGotoWeb);
                    }
                    break;
                case 23:   //套装
                    gotoActivity(context, SellAddClothingActivity.class);
                    break;
                case 24:   //优惠券
                    if (!AppSharePreference.checkUserLogin()) {
                        gotoActivity(context,LoginWithVerifyCodeActivity.class);
                    } else {
                        gotoActivity(context,UserCouponActivity.class);
                    }
                    break;
                case 25:   //个人主页
                {
                    if (!AppSharePreference.checkUserLogin()) {
                        gotoActivity(context,LoginWithVerifyCodeActivity.class);
                    } else {
                        Bundle bundleSetting = new Bundle();
                        bundleSetting.putInt("action", 1);
                        gotoActivityWithBundle(context,SettingActivity.class,bundleSetting);
                    }
                    break;
                }
                case 26:
                    if (extField.containsKey("url")) {
                        String xyUrl = extField.get("url").toString();
                        xyUrl=Base64Util.decodeBase64(xyUrl);
                        Bundle b = new Bundle();
                        b.putString("url", xyUrl);
                        // Same as case 22 but also sets needShare to true in the bundle passed to
                        // the web screen.
                        b.putBoolean("needShare",true);
                        gotoActivityWithBundle(context,WebActivity.class, b);
                    }
                    break;
                case 28:   //配饰
                {
                    Bundle gotoSpecialBound = new Bundle();
                    gotoSpecialBound.putInt("type", 8);
                    gotoActivityWithBundle(context, CommonProductTabsActivity.class, gotoSpecialBound);
                    break;
                }
                case 40:
                    // 余额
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
                    if (extField.containsKey("url")) {
                        String wbUrl = extField.get("url").toString();
                        if(!TextUtils.isEmpty(wbUrl)){
                            if(!wbUrl.startsWith("http://") && !wbUrl.startsWith("https://")){
                                wbUrl=Base64Util.decodeBase64(wbUrl);
                            }

                            // Builds an ACTION_VIEW intent for the address and hands it to
                            // AppManager rather than opening the in-app WebActivity.
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(wbUrl));
                            AppManager.getInstance().gotoIntent(intent);
                        }
                    }
                    break;
                case 44:
                    if (!AppSharePreference.checkUserLogin()) {
                        gotoActivity(context,LoginWithVerifyCodeActivity.class);
                    }else {
                        gotoActivity(context,PackOffSellOutOrderActivity.class);
                    }
                    break;
                case 45:
                {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isFromOther",true);
                    bundle.putBoolean("isPackSell",true);
                    gotoActivityWithBundle(context,SellSearchAndAddBrandActivity.class,bundle);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Works like gotoActivityWithBundle but is fixed to WebActivity: the url goes into a bundle
     * under "param". FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
     * activity, such as the application.
     */
    private static void gotoWebActivity(Context context, String url) {
        Bundle gotoWebBundle = new Bundle();
        gotoWebBundle.putString("url",url);
        Intent it = new Intent(context, WebActivity.class);
        it.putExtra("param",gotoWebBundle);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }

    /**
     * Starts the class with no extras, adding FLAG_ACTIVITY_NEW_TASK for the same reason as the
     * web helper.
     */
    private static void gotoActivity(Context context,Class<?> activity){
        Intent it=new Intent(context,activity);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(it);
    }
    /**
     * Target screens get their arguments from the single "param" extra, not from top-level extras.
     */
    private static void gotoActivityWithBundle(Context context,Class<?> activity,Bundle bundle){
        Intent it=new Intent(context,activity);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra("param",bundle);
        context.startActivity(it);
    }

    /**
     * The prefix tests are case-sensitive. The exception is isPackSellOrder, which also accepts a
     * lowercase c.
     */
    private static boolean isSellOutOrder(String orderNum) {
        return orderNum.startsWith("A");
    }

    private static boolean isBuyOrder(String orderNum) {
        return orderNum.startsWith("B");
    }

    private static boolean isBuyOrderReturn(String orderNum) {
        return orderNum.startsWith("RB");
    }
    
    private static boolean isPackSellOrder(String orderNum) {
        return orderNum.startsWith("C") || orderNum.startsWith("c");
    }

    /**
     * Overload for callers that already hold a numeric id. gotoOrderDetail uses it because it has
     * no extField map.
     */
    private static void gotoPackSellOrderDetail(Context context, long orderId) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        gotoActivityWithBundle(context, PackOffSellOrderDetailActivity.class, bundle);
    }

    /**
     * Opens nothing when order_id is absent. A non-numeric value throws NumberFormatException to
     * the caller.
     */
    private static void gotoPackSellOrderDetail(Context context, MsgBean.ExtField extField){
        if(extField.get("order_id") != null){
            long orderId = Long.parseLong(""+extField.get("order_id"));
            Bundle bundle = new Bundle();
            bundle.putLong("orderId",orderId);
            gotoActivityWithBundle(context,PackOffSellOrderDetailActivity.class,bundle);
        }
    }

    /**
     * Sends order_id to the return-detail screen under the key "returnId". A missing id or a
     * non-numeric value behaves as in the pack-sell helper.
     */
    private static void gotoBuyOrderReturnDetail(Context context, MsgBean.ExtField extField){
        if(extField.get("order_id") != null){
            long returnId = Long.parseLong(""+extField.get("order_id"));
            Bundle bundle = new Bundle();
            bundle.putLong("returnId",returnId);
            gotoActivityWithBundle(context,BuyLookReturnOrderDetailActivity.class,bundle);
        }
    }

    private static void gotoSellOrderDetail(Context context, MsgBean.ExtField extField){
        if(extField.get("order_id") != null){
            long orderId = Long.parseLong(""+extField.get("order_id"));
            // order_status must also be present. If it is absent, the string "null" fails to parse
            // and the exception reaches the catch in gotoWhere.
            int orderStatus = Integer.parseInt(""+extField.get("order_status"));
            gotoSellOrderDetail(context,orderId,orderStatus);
        }
    }
    /**
     * Maps an order_status to a SellActivity stage stored as "status", plus the id as "sellId".
     * Several statuses share a stage: 3 gives 4, like 2, and 16, 17, 18 and 100 all give 6. Status
     * 15 opens the detailed list with only sellId, and any unlisted status opens nothing.
     */
    private static void gotoSellOrderDetail(Context context, long orderId,int orderStatus){
        Bundle bundle = new Bundle();
        switch (orderStatus) {
            case 0:     //已受理
                bundle.putInt("status",10);
                bundle.putLong("sellId",orderId);
                // Only the accepted stage sets isFromSellList.
                bundle.putBoolean("isFromSellList",true);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 1:     //已发货 待入库
                bundle.putInt("status",2);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 2:     //已入库 待审核
                bundle.putInt("status",4);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 3:     //已审核 待上架 (同已入库)
                bundle.putInt("status",4);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 4:     //已入库 待审核
                bundle.putInt("status",5);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 15:    //候鸟单品
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellDetailedListActivity.class,bundle);
                break;
            case 16:    //同意寄售（已上架）
                bundle.putInt("status",6);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 17:    //寄售失败（下架）(同同意寄售)
                bundle.putInt("status",6);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 18:    //内部下架 (同同意寄售)
                bundle.putInt("status", 6);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
            case 100:    //已完成（已上架）(同同意寄售)
                bundle.putInt("status",6);
                bundle.putLong("sellId",orderId);
                gotoActivityWithBundle(context,SellActivity.class,bundle);
                break;
        }
    }

    private static void gotoBuyOrderDetail(Context context, MsgBean.ExtField extField){
        // Unlike the sell path, both keys are checked first, so a missing status opens nothing
        // instead of throwing.
        if(extField.get("order_id") != null && extField.get("order_status") != null){
            long orderId = Long.parseLong(extField.get("order_id").toString());
            int orderStatus = Integer.parseInt(extField.get("order_status").toString());
            gotoBuyOrderDetail(context,orderId,orderStatus);
        }
    }
    /**
     * Every branch passes the same orderId bundle; only the screen differs. 0 opens pay, 1
     * awaiting delivery, and 2, 3 and 100 the order detail. 11 and 12 open the timeout screen, 20
     * and 23 the refunded screen, and any other status opens nothing.
     */
    private static void gotoBuyOrderDetail(Context context, long orderId,int orderStatus){
        Bundle bundle=new Bundle();
        bundle.putLong("orderId",orderId);
        switch (orderStatus) {
            case 0: //待支付
                gotoActivityWithBundle(context, BuyGoToPayActivity.class, bundle);
                break;
            case 1: //待发货
                gotoActivityWithBundle(context, BuyWaitForDeliverGoodsActivity.class, bundle);
                break;
            case 2: //待签收
            case 3: //待收货
                gotoActivityWithBundle(context, BuyOrderDetailActivity.class, bundle);
                break;
            case 11: //支付未超时(在待支付界面)
            case 12: //支付超时(在待支付界面)
                gotoActivityWithBundle(context, BuyPayTimeOutActivity.class, bundle);
                break;
            case 20: //退货中
                gotoActivityWithBundle(context, BuyRefundedActivity.class, bundle);
                break;
            case 23: //已退货
                gotoActivityWithBundle(context, BuyRefundedActivity.class, bundle);
                break;
            case 100: //已完成
                gotoActivityWithBundle(context, BuyOrderDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Public entry with the same prefix routing as push type 12, but it takes values directly and
     * has no try. A failure to start therefore reaches the caller. The return branch wraps the id
     * in a fresh ExtField because that helper only reads a map: orderId 57 is stored as "57" and
     * parsed back to 57.
     */
    public static void gotoOrderDetail(Context context, String sku, long orderId,int orderStatus){
        if (!TextUtils.isEmpty(sku)) {
            if (isSellOutOrder(sku)) { //寄售发货订单
                gotoSellOrderDetail(context, orderId, orderStatus);

            } else if (isBuyOrder(sku)) { // 买单
                gotoBuyOrderDetail(context, orderId, orderStatus);

            } else if (isBuyOrderReturn(sku)) {     // 退货单
                MsgBean.ExtField extField = new MsgBean.ExtField();
                extField.put("order_id", "" + orderId);
                gotoBuyOrderReturnDetail(context, extField);

            }else if (isPackSellOrder(sku)) {     // 卖包订单
                gotoPackSellOrderDetail(context, orderId);
            }
        }
    }

    //msg=1首页   msg=2分类  msg=3发售  msg=4个人中心 msg=5我要卖
    private static void switchMainTab(int msg){
        // First clears activities above the main tab screen. If the app is in the background it is
        // brought to the foreground. Then an EventPushTabSwitch carrying msg is posted on the
        // default EventBus.
        AppManager.getInstance().clearTopOf(MainTabsActivity.class);
        if (AppUtil.isApplicationBroughtToBackground(AppApplication.getInstance())) {
            AppUtil.broughtToForeground();
        }
        EventBus.getDefault().post(new EventPushTabSwitch(msg));
    }

}
