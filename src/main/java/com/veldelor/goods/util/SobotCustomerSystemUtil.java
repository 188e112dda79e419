package com.veldelor.goods.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.busEvent.EventChatMsg;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.httpService.UserService;
import com.veldelor.goods.ui.activity.WebActivity;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;

import org.greenrobot.eventbus.EventBus;

import q.rorbin.badgeview.QBadgeView;

public class SobotCustomerSystemUtil {
    private static final String APP_KEY = "YOUR_SOBOT_APP_KEY";
    private static final String SYS_NUM = "YOUR_SOBOT_SYS_NUM";

    // 启动客服会话
    public static void startSobotSystem(final Context context, ConsultingContent consultingContent) {
        // 获取用户信息，用户信息必传
        Information information = getInformation(consultingContent);
        // 当点击超链接时，会回调
        SobotApi.setHyperlinkListener(new HyperlinkListener() {

            @Override
            public void onUrlClick(String url) {
                //返回页面对象，处理对应点击事件，例如进入其他的Activity界面、跳转到公司网页等
                if (context != null) {
                    // Links open in WebActivity, with the URL under "url" inside the "param"
                    // bundle; the listener keeps a reference to this context.
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("param", bundle);
                    context.startActivity(intent);
                }
            }

            // Email links are ignored.
            @Override
            public void onEmailClick(String email) {
                //邮箱点击时触发
            }

            @Override
            public void onPhoneClick(String phone) {
                //电话号码点击时触发
                if (context != null && !TextUtils.isEmpty(phone)) {
                    AppUtil.call(context, phone);
                }
            }
        });
        SobotApi.startSobotChat(context, information);
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread. The channel is initialised one second after the
        // chat starts, using the application context rather than the caller's.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SobotApi.initSobotChannel(AppApplication.getInstance());
            }
        }, 1000);
        // Posted at once, before the delayed channel setup runs.
        EventBus.getDefault().post(new EventChatMsg(0, ""));
    }

    /**
     * 获取用户信息
     */
    private static Information getInformation(ConsultingContent consultingContent) {
        // A null user means a guest; every field below has a fallback for that case.
        UserBean user = AppConfig.user;

        Information info = new Information();
        info.setConsultingContent(consultingContent); // 设置商品信息，在聊天窗口中发送商品链接
        info.setSysNum(SYS_NUM); // 设置自己的智齿公司编号
        info.setAppkey(APP_KEY); // 设置自己的智齿AppKey
        info.setUseVoice(true); // 是否启用语音功能
        info.setInitModeType(4); //消息发送模式 会话窗口后匹配客服
        info.setShowNikeName(true); // 是否显示留言留言进入客户
        info.setShowPhone(user != null);// 是否显示电话留言进入客户
        info.setShowSatisfaction(true); // 人工对话中显示满意度评价
        // Guests are identified by device number with an "A" prefix, signed-in users by their id.
        info.setUid(user == null ? ("A" + AppConfig.deviceNo) : ("" + user.getId())); //唯一标识
        info.setUname(user == null ? "游客" : user.getNickName()); // 用户昵称
        info.setPhone(user == null ? "" : user.getMobile()); // 电话号码
        // An empty avatar is sent as null.
        info.setFace(user == null ? null : (TextUtils.isEmpty(user.getAvatar()) ? null : user.getAvatar())); // 用户头像地址
        // App gender 0 is sent as 1 and any other value as 0; guests send 3.
        info.setSex(user == null ? 3 : (user.getGender() == 0 ? 1 : 0)); //性别
        info.setBirthday(user == null || TextUtils.isEmpty(user.getBirthday()) ? "" : TimeUtil.getLocalTime(Long.parseLong(user.getBirthday()))); //出生日期
        info.setRemark(UserService.getInstance().getDeviceInfo(true)); //用户备注
        info.setArtificialIntelligence(true); //启用机器人
        info.setShowNikeNameTv(false);//是否显示昵称
        info.setShowPhoneTv(true);//是否显示电话
        return info;
    }

    public static ConsultingContent getConsultingContent(String sobotGoodsTitle,
                                                         String sobotGoodsImgUrl,
                                                         String sobotGoodsFromUrl,
                                                         String sobotGoodsLable,
                                                         String sobotGoodsDescribe) {
        return new ConsultingContent(sobotGoodsTitle, sobotGoodsImgUrl,
                sobotGoodsFromUrl, sobotGoodsLable, sobotGoodsDescribe);
    }

    public static void exitChat(Context context) {
        SobotApi.disSobotChannel(context);
        SobotApi.exitSobotChat(context);
    }

    public static void getNoReadMsgCount(QBadgeView badgeView) {
        // The cache is read off the main thread and the badge is set back on the main looper.
        ThreadUtil.execute(new Runnable() {
            int noReadCnt = 0;

            @Override
            public void run() {
                try {
                    // A missing or non-integer value throws here, is swallowed, and leaves the
                    // count at 0.
                    noReadCnt = (int) CacheHelper.getUserACache().getAsObject("customerServiceBadge");
                } catch (Exception e) {
                }

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        badgeView.setBadgeNumber(noReadCnt);
                    }
                });
            }
        });
    }

    public static void cacheNoReadMsgCount(int msgCount) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The key must match the one read in getNoReadMsgCount.
                CacheHelper.getUserACache().put("customerServiceBadge", msgCount);
            }
        });
    }
}
