/*
 * Handles taps on push notifications whose action matches AppConfig.pushAction, reading the
 * serializable "ext" map from the intent. For push_type 12 it first asks UserService for the
 * order's current status by order_sku and stores it as order_status before routing; every other
 * type is routed at once. Routing goes through MsgControllerUtil when MainTabsActivity is in
 * AppManager's stack, and otherwise starts the app's launch intent carrying the map. The click is
 * then reported to UTrack, even if routing failed.
 */
package com.veldelor.goods.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.bean.OrderSimpleBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.UserService;
import com.veldelor.goods.ui.activity.MainTabsActivity;
import com.veldelor.goods.util.MsgControllerUtil;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.HashMap;

import org.json.JSONObject;

public class PushMsgClickBroadcastReceiver extends BroadcastReceiver {

    public static final String EXT_FIELD = "extField";
    public static final String EXTRA_START_BUNDLE = "startBundle";
    /**
     * Set when a status request starts; while true, later type-12 clicks on this instance send no
     * request and route nothing.
     */
    private boolean loading = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, AppConfig.pushAction)) {
            HashMap extra = (HashMap) intent.getSerializableExtra("ext");
            if (extra != null) {
                try {
                    // Going through string concatenation means a missing push_type becomes "null",
                    // which fails to parse; the exception is swallowed, so nothing is routed, but
                    // the click is still tracked below.
                    int type = Integer.parseInt(extra.get("push_type")+"");
                    switch (type){
                        case 12://需先获取最新订单状态
                            getNewStatus(extra,context,intent);
                            break;
                        default:
                            gotoWhere(extra,context,intent);
                            break;
                    }
                } catch (Exception e) {
                }
                statisticsClick(context, intent);
            }
        }
    }

    private void getNewStatus(final HashMap extra,final Context context,final Intent intent){
        // Without an order_sku, or with a request already started, the click is not routed at all.
        if(extra!=null&&extra.get("order_sku")!=null&&!loading){
            loading=true;
           String skuNo= extra.get("order_sku").toString();
           UserService.getInstance().getMsgNewStatus(skuNo, new SimpleRequestListener<ResultObject>(){
               @Override
               public void onSuccess(ResultObject response) {
                   OrderSimpleBean simpleBean= (OrderSimpleBean) response.getData();
                   // Routing happens only on a successful response with non-null data; otherwise
                   // the notification tap opens nothing.
                   if(simpleBean!=null){
                       extra.put("order_status",simpleBean.getStatus());
                       gotoWhere(extra,context,intent);
                   }
               }
           });
        }
    }

    private void gotoWhere(HashMap<String,String> extra,Context context,Intent it){
        try {
            // When the main tabs screen is already open, the target page is opened inside the
            // running app.
            if (AppManager.getInstance().containsActivity(MainTabsActivity.class)) {
                MsgBean.ExtField extField = new MsgBean.ExtField();
                extField.putAll(extra);
                MsgControllerUtil.gotoWhere(context, extField);
            } else {
                PackageManager pm = context.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage("com.veldelor.goods");
                // NEW_TASK is needed because the receiver's context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                Bundle startBundle = new Bundle();
                // The launch activity must read EXTRA_START_BUNDLE and then EXT_FIELD inside it to
                // recover the push fields.
                startBundle.putSerializable(EXT_FIELD, extra);
                intent.putExtra(EXTRA_START_BUNDLE, startBundle);
                context.startActivity(intent);
            }
        }catch (Exception e){}
    }

    private void statisticsClick(Context context, Intent intent) {
        try {
            String MSG = intent.getStringExtra("MSG");
            // MSG must hold a JSON object string; if it does not, the click goes unreported and
            // the error is ignored.
            UMessage msg = new UMessage(new JSONObject(MSG));
            msg.message_id = intent.getStringExtra("MESSAGE_ID");
            msg.task_id = intent.getStringExtra("TASK_ID");
            //获取UTrack实例
            UTrack instance = UTrack.getInstance(context);
            instance.setClearPrevMessage(true);
            //统计用户点击行为
            instance.trackMsgClick(msg);
        }catch (Exception e){}
    }

}
