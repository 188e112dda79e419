/*
 * Ties one live scene to the shared MqttAgent, receiving scene messages in batches and sending
 * comments, tips and statistics. init registers the control as a connection listener before the
 * agent connects, and each completed connection subscribes to the scene topic. Arriving messages
 * are parsed and collected in messageCache, then handed to MessageDispatcher as a list. The list
 * goes at once when the last dispatch is more than dispatchFreTime old, otherwise through a single
 * delayed flush. Outgoing messages are wrapped in an MMessageObject and passed, together with the
 * agent's publish method, to AsyncMessageSaver. stop marks the control stopped, drops the
 * subscription and listener, and shuts the dispatcher down.
 */
package com.veldelor.goods.live.message;

import android.app.Application;
import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessageCommentBean;
import com.veldelor.goods.live.msgbean.MessageStatisticsBean;
import com.veldelor.goods.live.msgbean.MessageTipBean;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * mqtt消息管理类
 */
public class ZhierMessageControl implements MqttConnectionCallback, MqttMessageCallback{

    /**
     * Default batching interval in milliseconds. It is used both as the minimum gap since the last
     * dispatch and as the delay of a scheduled flush.
     */
    private static final int DISPATCH_FRE_TIME = 600;

    private Application application;
    private MqttConfig mqttConfig;
    private MqttAgent zhierMessageAgent;
    private final MessageParser zhierMessageParser = new MessageParser(); // 消息解析器
    /**
     * Starts at construction time, so messages arriving within the first interval are held for a
     * delayed flush rather than dispatched at once.
     */
    private long lastDispatcherTime = System.currentTimeMillis(); // 发布时间
    private int dispatchFreTime = DISPATCH_FRE_TIME; //发布的时间间隔
    private boolean isStop; // 是否已清除销毁
    private List<MMessageObject> messageCache = new ArrayList<>(); // 消息缓存
    /**
     * True while a delayed flush is pending, so a burst of messages schedules only one.
     */
    private boolean hasDuration = false;
    private int attentionAnchor; // 是否关注主播
    private long sceneId;
    /**
     * The scene topic is subscribed to and also used for tip messages, while comments go to
     * sendTopic.
     */
    private String topic;
    private String sendTopic;
    /**
     * Time of the last accepted explain message. Starting at 0 lets the first one through.
     */
    private long sendExplainTime;
    private LiveMessageListener zhierMessageListener;

    private ZhierMessageControl() {
    }

    public static ZhierMessageControl createZhierMessageControl(Application application, MqttConfig mqttConfig, long sceneId) {
        ZhierMessageControl gLiveMessageControl = new ZhierMessageControl();
        gLiveMessageControl.application = application;
        gLiveMessageControl.mqttConfig = mqttConfig;
        gLiveMessageControl.zhierMessageAgent = MqttAgent.getInstance();
        gLiveMessageControl.topic = mqttConfig != null ? mqttConfig.getSceneTopic(sceneId) : null;
        gLiveMessageControl.sendTopic = mqttConfig != null ? mqttConfig.getBridgeCommentTopic() : null;
        gLiveMessageControl.sceneId = sceneId;
        return gLiveMessageControl;
    }

    /**
     * Message types as used here are 0 for comment, 1 for statistics and 2 for tip. Without a
     * user, the sender id is "0".
     */
    private MMessageObject createdMMessageObject(int messageType) {
        MMessageObject messageObject = new MMessageObject();
        messageObject.setMessageId(JsonUtils.generateId());
        messageObject.setTimestamp(System.currentTimeMillis());
        messageObject.setMessageType(messageType);
        messageObject.setSenderId(userId() + "");
        messageObject.setPlatform(MMessageObject.PLATFORM_ANDROID);
        return messageObject;
    }

    // 调度消息处理
    private void doDispatchMessageOnThread() {
        // Cleared first so that the next message can schedule a flush even when this call returns
        // early.
        hasDuration = false;
        if (messageCache.size() == 0 || isStop) return;

        // The buffer is swapped for a fresh list before dispatching. Messages arriving meanwhile
        // go to the new list, and the dispatched list is not changed under the dispatcher.
        final List<MMessageObject> messageObjectList = messageCache;
        messageCache = new ArrayList<>();
        MessageDispatcher.getInstance().dispatch(messageObjectList, zhierMessageListener, new MessageDispatcher.DispatchCompleteListener() {
            @Override
            public void onComplete() {
                // Set when the dispatcher finishes, so the interval counts from the end of the
                // last dispatch.
                lastDispatcherTime = System.currentTimeMillis();
            }
        });
    }
    /**
     * 获取当前用户id
     */
    private long userId() {
        UserBean user = AppConfig.getUser();
        return user != null ? user.getId() : 0;
    }

    private int userLevel() {
        UserBean user = AppConfig.getUser();
        return user != null ? user.getGrade() : 0;
    }

    private int userType() {
        UserBean user = AppConfig.getUser();
        int grade = user != null ? user.getGrade() : 0;
        // Any positive grade counts as type 1, otherwise 0; for example, grade 3 gives 1.
        return grade > 0 ? 1 : 0;
    }

    private boolean isLogin() {
        UserBean userBean = AppConfig.getUser();
        // A user with a non-positive id counts as logged out.
        if (userBean == null || userBean.getId() <= 0) {

            return false;
        } else {
            return true;
        }
    }

    private boolean isVipTips() {
        UserBean userBean = AppConfig.getUser();
        return VipLevelUtils.isHighLevel(userBean != null ? userBean.getGrade() : 0);
    }

    /**
     * 发送消息
     */
    private void sendMessageDispatcher(String topic, MMessageObject messageObject){
        if (zhierMessageAgent == null) return;
        // The agent's publish is handed over as the sender. After stop the agent is null, so
        // nothing is sent.
        AsyncMessageSaver.getInstance().saveMessageAsync(topic, zhierMessageAgent::publish, messageObject);
    }

    /**
     * mqtt订阅
     */
    private void subscript() {
        // There is no topic when the control was created without a config.
        if(TextUtils.isEmpty(topic)) {
            return;
        }
        if(zhierMessageAgent == null) {
            return;
        }
        zhierMessageAgent.subscribe(topic, this);
    }

    /**
     * 关闭订阅
     */
    private void unSubscript() {
        if(TextUtils.isEmpty(topic)) {
            return;
        }
        if(zhierMessageAgent == null) {
            return;
        }
        zhierMessageAgent.unsubscribe(topic);
    }

    public ZhierMessageControl init() {
        // Registered before init so that a connectComplete during connecting is not missed. If the
        // client is already connected, this call subscribes at once.
        zhierMessageAgent.addConnectionListener(this); // 添加连接监听接口
        zhierMessageAgent.init(application, mqttConfig);
        return this;
    }

    @Override
    public void onMQTTAuthFailure(IMqttToken asyncActionToken, Throwable exception) {

    }

    @Override
    public void onMQTTConnectComplete() {
        // Subscribes again on every connect, including reconnects, because the clean session drops
        // earlier subscriptions.
        subscript();
    }

    @Override
    public void onMQTTConnectionLost() {

    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        if (zhierMessageListener == null) {
            return;
        }

        if (isStop) {
            return;
        }
        MMessageObject messageObject = zhierMessageParser.parseMessage(topic, message.toString());
        if (messageObject == null) return;

        messageCache.add(messageObject);
        long durationTime = System.currentTimeMillis() - lastDispatcherTime;
        // Example with an interval of 600 and the last dispatch at 1000: a message at 1300 is 300
        // ms later, within 600, so a flush is scheduled for 1900. A message at 1400 is then only
        // cached. Had the first message come at 1700 instead, 700 ms exceeds 600 and it would be
        // dispatched at once.
        if (durationTime <= dispatchFreTime) { // 不满足时，开始计时器
            if (hasDuration) return;
            if (isStop) return;
            hasDuration = true;
            MessageDispatcher.getInstance().postOnMainDelayed(new Runnable() {
                @Override
                public void run() {
                    doDispatchMessageOnThread();
                }
            }, dispatchFreTime);
        } else { // 满足直接发布
            doDispatchMessageOnThread();
        }
    }

    @Override
    public void onSubscribeFailure(IMqttToken asyncActionToken) {

    }

    @Override
    public void onSubscribeSuccess(IMqttToken asyncActionToken) {
        if(zhierMessageListener != null) {
            MessageDispatcher.getInstance().postOnMain(new Runnable() {
                @Override
                public void run() {
                    // Checked again because stop may clear the listener before the posted runnable
                    // runs.
                    if(zhierMessageListener != null) {
                        zhierMessageListener.onSubscriptSuccess();
                    }
                }
            });
        }
    }

    public void pause(){
        // Unlike stop, this keeps the connection listener registered, so a later connect
        // subscribes again. start also resubscribes.
        unSubscript();
    }

    /**
     * 发送 是否关注消息
     */
    public void sendAttentionAnchorMessage() {
        if (!isLogin()) return;
        final MMessageObject messageObject = createdMMessageObject(2);
        MessageTipBean messageTipBean = new MessageTipBean();
        messageTipBean.setTipsType(3);
        messageTipBean.setNickName(AppConfig.getDisplayName());
        messageTipBean.setSceneId(sceneId);
        messageObject.setMessageBody(messageTipBean);
        sendMessageDispatcher(topic, messageObject);
        // Later comments report this flag as isAttentionAccount.
        attentionAnchor = 1;
    }

    /**
     * 发送评论消息
     *
     * @param content
     */
    public void sendCommentMessage(String content) {
        sendCommentMessage(content, null);
    }

    /**
     * 发送评论消息
     *
     * @param content
     */
    public void sendCommentMessage(String content, String productImageUrl) {
        if (TextUtils.isEmpty(content)) return;
        if (zhierMessageAgent == null) return;
        final MMessageObject messageObject = createdMMessageObject(0);
        MessageCommentBean messageCommentBean = new MessageCommentBean();
        messageCommentBean.setCommentType(0);
        messageCommentBean.setCommentContent(content);
        messageCommentBean.setNickName(AppConfig.getDisplayName());
        messageCommentBean.setMemberLevel(userType());
        messageCommentBean.setVipLevel(userLevel());
        messageCommentBean.setSceneId(sceneId);
        messageCommentBean.setMemberId(userId());
        messageCommentBean.setIsAttentionAccount(attentionAnchor);
        if(!TextUtils.isEmpty(productImageUrl)) {
            messageCommentBean.setCommentaryProductImageUrl(productImageUrl);
        }
        messageObject.setMessageBody(messageCommentBean);
        // Comments go to the bridge comment topic rather than the scene topic.
        sendMessageDispatcher(sendTopic, messageObject);
    }

    /**
     * 发送进入房间消息
     */
    public void sendCommingMessage(String tips) {
        if (!isLogin()) return;
        final MMessageObject messageObject = createdMMessageObject(2);
        MessageTipBean messageTipBean = new MessageTipBean();
        // High VIP levels send tip type 2; everyone else sends type 0.
        messageTipBean.setTipsType(isVipTips() ? 2 : 0);
        messageTipBean.setTipsContent(tips);
        messageTipBean.setNickName(AppConfig.getDisplayName());
        messageTipBean.setSceneId(sceneId);
        messageTipBean.setVipLevel(userLevel());
        messageObject.setMessageBody(messageTipBean);
        sendMessageDispatcher(topic, messageObject);
    }

    public boolean sendExplainMessage(String content, String productImageUrl) {
        long sendTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(content) || zhierMessageAgent == null) return false;
        // Throttled to one every 5000 ms. With the last accepted at 10000, a call at 13000 returns
        // false and a call at 15000 is sent.
        if(sendTime - sendExplainTime < 5000) {
            return false;
        }
        sendExplainTime = sendTime;
        sendCommentMessage(content, productImageUrl);
        return true;
    }

    /**
     * 去购买提示
     */
    public void sendGotoBuyMessage() {
        if (!isLogin()) return;
        final MMessageObject messageObject = createdMMessageObject(2);
        MessageTipBean messageTipBean = new MessageTipBean();
        messageTipBean.setTipsType(1);
        messageTipBean.setNickName(AppConfig.getDisplayName());
        messageTipBean.setSceneId(sceneId);
        messageObject.setMessageBody(messageTipBean);
        sendMessageDispatcher(topic, messageObject);
    }

    /**
     * 发送直播间浏览量、商品点击量、购物车点击量消息
     */
    public void sendStatisticsMessage(int scenePvNum, int cartPageClickNum, int productClickNum, long productId) {
        // Sent without a login check to the live count topic, or to a null topic when there is no
        // config.
        final MMessageObject messageObject = createdMMessageObject(1);
        MessageStatisticsBean messageStatisticsBean = new MessageStatisticsBean();
        messageStatisticsBean.setSceneId(sceneId);
        messageStatisticsBean.setScenePvNum(scenePvNum);
        messageStatisticsBean.setSceneCartClickNum(cartPageClickNum);
        messageStatisticsBean.setSceneProductClickNum(productClickNum);
        messageStatisticsBean.setProductId(productId);
        messageStatisticsBean.setDeviceId(AppConfig.getDeviceId());
        messageObject.setMessageBody(messageStatisticsBean);
        String liveCountTopic = mqttConfig != null ? mqttConfig.getLiveCountTopic() : null;
        sendMessageDispatcher(liveCountTopic, messageObject);
    }

    /**
     * 设置消息分发的时间间隔
     */
    public ZhierMessageControl setDispatchFreTime(int dispatchFreTime) {
        // Also changes the delay of flushes scheduled afterwards, not just the dispatch threshold.
        this.dispatchFreTime = dispatchFreTime;
        return this;
    }

    /**
     * 是否是关注的主播
     * @param attention
     */
    public void setIsAttentionAnchor(int attention) {
        attentionAnchor = attention;
    }

    /**
     * 设置 ZhierMessageListener
     */
    public ZhierMessageControl setZhierMessageListener(LiveMessageListener zhierMessageListener) {
        this.zhierMessageListener = zhierMessageListener;
        return this;
    }

    /**
     * 开始订阅消息
     */
    public void start() {
        subscript();
    }

    public void stop(){
        // Set first so that arriving messages and flushes already scheduled return without
        // dispatching.
        isStop = true;

        unSubscript();

        if(zhierMessageAgent != null) {
            // Removed so that reconnects no longer resubscribe this control.
            zhierMessageAgent.removeConnectionListener(this);
        }
        MessageDispatcher.getInstance().shutdown();

        zhierMessageListener = null;
        // With the agent cleared, nothing is sent or subscribed afterwards, including through
        // start.
        zhierMessageAgent = null;
    }
}
