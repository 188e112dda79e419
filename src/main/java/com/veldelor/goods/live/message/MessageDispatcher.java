/*
 * Routes batches of parsed live messages to a LiveMessageListener. dispatch groups a batch by type
 * code on a single background thread, then posts each group to the main looper, where
 * dispatchToListener picks the listener method for that code. One shared instance holds both the
 * worker executor and the main-thread Handler, and the next dispatch rebuilds the executor if
 * shutdown has left it terminated. Tip messages are split into VIP and normal groups before
 * posting, and some codes have their message bodies re-parsed into beans before the listener sees
 * them.
 */
package com.veldelor.goods.live.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonObject;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.bean.AnchorLeftBack;
import com.veldelor.goods.bean.ExplainingUpData;
import com.veldelor.goods.bean.PushStatus;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageTipBean;
import com.veldelor.goods.util.ListUtils;
import app.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MessageDispatcher implements Handler.Callback{
    /**
     * Bound to the main looper, so every listener callback posted through it runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(),this);

    private ExecutorService executor;
    private static volatile MessageDispatcher instance;


    private MessageDispatcher(){
        executor = Executors.newSingleThreadExecutor();

    }
    /**
     * Lets dispatch keep working after shutdown: a terminated executor cannot accept work, so a
     * fresh single-thread one replaces it.
     */
    private void ensureExecutorAlive() {
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Each group becomes its own main-thread task, so the groups from one batch are delivered in
     * separate looper turns.
     */
    private void notifyListener(final int message, final List<MMessageObject> list, final LiveMessageListener listener) {
        handler.post(()->dispatchToListener(listener,message,list));
    }

    public static MessageDispatcher getInstance(){
        if(instance == null){
            synchronized (MessageDispatcher.class){
                if(instance == null){
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }
    /**
     * Runs on the main thread. Cancellation is checked again here because it may change between
     * queuing and running. Codes that match no case are ignored.
     */
    private static void dispatchToListener(LiveMessageListener listener, int type, List list) {
        if (listener == null || listener.isMessageCancel()) return;
        // Debug-only logging; any exception from it, including one from onMqttMsgLog, is swallowed
        // so that delivery still happens.
        if (AppEnv.INSTANCE.isDebug()) {
            try {
                listener.onMqttMsgLog(type, list);
                Log.i("MQTT_MSG", "messageType:" + type);
                if (list != null) {
                    Log.i("MQTT_MSG", GsonUtils.toJson(list));
                }
            } catch (Exception e) {
            }
        }
        switch (type) {
            case 0:
                listener.onCommentMsgArrived(list);
                break;
            case 8:
                listener.onLivePV(list);
                break;
            case 6: {
                //直播结束
                listener.onLiveClose();
                break;
            }
            case 3: {
                listener.onBannedArrived(list);
                break;
            }
            case 4: {
                //商品推送
                listener.onProductMsgArrived(list);
                break;
            }
            // A type 35 group first calls onChangeTheStreamer, then falls into the type 36
            // handling below, so its bodies also reach onExplainingUp.
            case 35: {
                listener.onChangeTheStreamer();
                //无 break，继续执行下一个 case
            }
            case 36: {
                //主播讲解
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        MMessageObject tmpMessage = (MMessageObject) list.get(i);
                        Object objBody = tmpMessage.getMessageBody();
                        if (objBody != null) {
                            // Each body is written back to JSON and read as ExplainingUpData,
                            // giving one callback per message with a non-null body.
                            ExplainingUpData explainingUpData = GsonUtils.fromJson(GsonUtils.toJson(objBody), ExplainingUpData.class);
                            listener.onExplainingUp(explainingUpData);
                        }
                    }
                }
                break;
            }
            case 10: {
                //推荐商品
                listener.onRecommendProduct(list);
                break;
            }
            case 11: {
                //更新商品
                listener.onProductsUpdate(list);
                break;
            }
            case 22: {
                listener.onClearMsg(list);
                break;
            }
            case 221: {
                listener.onTipsMsgNormalArrived(list);
                break;
            }
            case 220: {
                listener.onTipsMsgVipArrived(list);
                break;
            }

            // A type 37 group calls onPushStatusAlter for each body, then falls through to case
            // 38, so the same bodies also reach onFirstMqttMsg with type 37.
            case 37:
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        Object body = ((MMessageObject) list.get(i)).getMessageBody();
                        if (body != null) {
                            PushStatus status = GsonUtils.fromJson(GsonUtils.toJson(body), PushStatus.class);
                            listener.onPushStatusAlter(status);
                        }
                    }
                }
                //无 break，继续执行下一个 case

            case 38:{
                // An exception while converting any body ends this loop silently; callbacks
                // already made for earlier messages still stand.
                try {
                    if (list != null && !list.isEmpty()) {
                        for (int i = 0; i < list.size(); i++) {
                            MMessageObject message = (MMessageObject) list.get(i);
                            Object objBody = message.getMessageBody();
                            if (objBody != null) {
                                JsonObject firstMsg = GsonUtils.fromJson(GsonUtils.toJson(objBody), JsonObject.class);
                                listener.onFirstMqttMsg(type, firstMsg);
                            }
                        }
                    }
                }catch (Exception e){

                }
            }
            break;
            case 23:{
                listener.onLiveListUpStatus();
                break;
            }
            case 33:{
                //主播异常离开
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        MMessageObject message = (MMessageObject) list.get(i);
                        Object objBody = message.getMessageBody();
                        if (objBody != null) {
                            AnchorLeftBack anchorLeftBack = GsonUtils.fromJson(GsonUtils.toJson(objBody), AnchorLeftBack.class);
                            // The listener gets true only when isPause() equals 1; any other value
                            // is passed as false.
                            listener.onLiveAnchorLeaving(anchorLeftBack.isPause() == 1);
                        }
                    }
                }
                break;
            }
        }
    }
    /**
     * shutdownNow interrupts the running grouping task and discards queued ones; groups already
     * posted to the Handler are still delivered unless the listener reports cancelled.
     */
    public void shutdown() {
        if (executor != null) {
            executor.shutdownNow();
        }
    }
    public interface DispatchCompleteListener {
        void onComplete();
    }

    /**
     * Returns at once for an empty batch, a null listener or a cancelled listener, and in that
     * case completeListener is not called either. Any exception while submitting is swallowed.
     */
    public void dispatch(final List<MMessageObject> messages, final LiveMessageListener listener, final DispatchCompleteListener completeListener) {
        if (ListUtils.isEmpty(messages) || listener == null || listener.isMessageCancel()){
           return;
        }
        try {
            ensureExecutorAlive();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    Map<Integer, List<MMessageObject>> classmap = new HashMap<>();
                    for (MMessageObject message : messages) {
                        int mType = -1;
                        // Non-tip messages are grouped under their own type code; a negative code
                        // is skipped later by the mType < 0 check.
                        if (message.getMessageType() != 2) {
                            mType = message.getMessageType();
                        } else {
                            // Tip bodies must already be MessageTipBean, which MessageParser sets
                            // for type 2; otherwise the message is skipped.
                            if (!(message.getMessageBody() instanceof MessageTipBean)) {
                                continue;
                            }
                            MessageTipBean tip = (MessageTipBean) message.getMessageBody();

                            int tipsType = tip.getTipsType();
                            // A VIP tip from a user below level 4 is downgraded in place to
                            // tipsType 0, changing the shared bean, so it lands in the normal
                            // group: tipsType 2 with vipLevel 3 ends up under 221.
                            if (tipsType == 2) {
                                if (!VipLevelUtils.isHighLevel(tip.getVipLevel())) {
                                    tipsType = 0;
                                    tip.setTipsType(0);
                                }
                            }
                            //提示消息按类型分为 vip 提示(220)和普通提示(221)，其余丢弃
                            if (tipsType == 2) {
                                mType = 220;
                            } else if (tipsType == 0 || tipsType == 1 || tipsType == 3) {
                                mType = 221;
                            }
                        }
                        if (mType < 0) {
                            continue;
                        }
                        // Messages keep their batch order within a group.
                        List<MMessageObject> list = classmap.get(mType);
                        if (list == null) {
                            list = new ArrayList<>();
                            classmap.put(mType, list);
                        }
                        list.add(message);
                    }

                    // HashMap iteration has no fixed order, so groups of different types may be
                    // posted in any order.
                    for (int type : classmap.keySet()) {
                        List<MMessageObject> list = classmap.get(type);
                        if (list != null && list.size() != 0) {
                            notifyListener(type, list, listener);
                        }
                    }
                    classmap.clear();

                    // Runs on the worker thread right after the posts are queued, so it may fire
                    // before any listener callback has run on the main thread.
                    if (completeListener != null) {
                        completeListener.onComplete();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }


    public void postOnMain(Runnable runnable) {
        if (runnable == null) return;
        handler.post(runnable);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void postOnMainDelayed(Runnable runnable, int delay) {
        if (runnable == null) return;
        handler.postDelayed(runnable, delay);
    }
}
