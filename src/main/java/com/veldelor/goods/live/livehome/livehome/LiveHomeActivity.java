/*
 * Hosts swipeable live rooms: a LoopView with three LiveRoomView pages. Each page that becomes
 * selected starts the previous, current or next scene. router opens the screen. Launch parameters
 * are read in beforeInitView, and onDataLoadOK stores the room detail whose next and previous
 * entries decide which swipe directions are allowed. Activity lifecycle events are passed on
 * through the adapter to the selected room, or to all rooms on release. The static current-scene
 * id is shared across instances so router can tell whether the same room is already open.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.app.db.cache.CacheDataManager;
import com.veldelor.goods.bean.AskLiveInfo;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.live.livehome.livehome.guide.LiveHomeGuideView;
import com.veldelor.goods.live.livehome.livehome.guide.LiveHomeScrollGuideView;
import com.veldelor.goods.live.livehome.livehome.liveview.LiveRoomView;
import com.veldelor.goods.live.livehome.livehome.liveview.MqttMessageLogView;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.widget.loopview.LoopView;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import listener.PageEventListener;

import java.util.List;

public class LiveHomeActivity extends LoadDataBaseActivity implements LoopView.PageChangeListener<LiveRoomView>, LoopView.DragEnableListener, LiveRoomView.LiveRoomListener, PageEventListener {

    public static final String ASK_INFO = "askInfo";

    private LoopView loopView;
    private LiveRoomLoopAdapter myLoopAdapter;
    private LiveHomeGuideView guideView;
    private LiveHomeScrollGuideView scrollGuideView;
    private FrameLayout flRootView;
    private MqttMessageLogView mqttMsgList;

    private long sceneId;
    private LiveRoomDetailBean liveRoomDetail;
    private String liveSource;
    private LiveRoomDetailBean.LiveRoomPreData nextLive;
    private LiveRoomDetailBean.LiveRoomPreData prevLive;

    //是否在活动关闭的时候销毁播放器
    private boolean isLivePlayDestroy = true;
    //进入方式
    private int enterFrom = 1;

    private int liveIllustrateY = 0;
    /**
     * Set whenever a page starts a scene, and read by router to decide whether the open instance
     * can be reused.
     */
    private static long CURRENT_LIVE_SCREEN_ID; // 当前直播间id
    private String entrance;

    private boolean isPauseLive = false;
    //是否由于back返回的activity
    private boolean isBackActivity = false;
    //是否开启Mqtt的日志输出
    private boolean isOpenMqttLog = "1".equals(CacheDataManager.INSTANCE.getValue("MQTTLOG"));
    /**
     * When true, rooms are released in finish() and onDestroy skips releasing them again.
     */
    private boolean isToFinish = false;

    /**
     * All launch values travel in one Bundle under the "param" extra. NEW_TASK lets a non-activity
     * context start the screen.
     */
    public static void router(Context context, long sceneId, String source, AskLiveInfo askInfo, String entrance, int enterFrom) {
        // A scene id of 0 opens nothing.
        if (sceneId == 0) return;
        Bundle bundle = new Bundle();
        bundle.putLong("sceneId", sceneId);
        bundle.putString("entrance", entrance);
        bundle.putInt("enterFrom", enterFrom);
        bundle.putString("liveSource", source);
        if (askInfo != null) {
            bundle.putSerializable(ASK_INFO, askInfo);
        }
        Intent intent = new Intent(context, LiveHomeActivity.class);
        intent.putExtra("param", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The same scene with a live instance still open reuses it. Otherwise any existing
        // instances are finished first, so a different room never stacks on top of an old one.
        if (sceneId == CURRENT_LIVE_SCREEN_ID && ActivityStack.getInstance().hasActivityOfClass(LiveHomeActivity.class)) {
            context.startActivity(intent);
        } else {
            ActivityStack.getInstance().finishActivityOfClass(LiveHomeActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_activity_live_home;
    }

    @Override
    public void beforeInitView() {
        // Without a "param" bundle, the field defaults stay: scene 0 and enterFrom 1.
        if (getParam() != null) {
            sceneId = getParam().getLong("sceneId");
            liveSource = getParam().getString("liveSource");
            entrance = getParam().getString("entrance");
            enterFrom = getParam().getInt("enterFrom");
        }
    }

    @Override
    public void initView() {
        scrollGuideView = (LiveHomeScrollGuideView) findView(R.id.view_scroll_guide);
        mqttMsgList = (MqttMessageLogView) findView(R.id.mqtt_message_log);
        guideView = (LiveHomeGuideView) findView(R.id.view_guide);
        flRootView = (FrameLayout) findView(R.id.fl_entrance);
        loopView = findView(R.id.loopView, LoopView.class);
        myLoopAdapter = new LiveRoomLoopAdapter();
        loopView.setAdapter(myLoopAdapter);
        loopView.setOnPageChangeListener(this);
        loopView.setOnDragEnableListener(this);
        //引导
        guideView.setOnGuideClickListener(new LiveHomeGuideView.OnGuideClickListener() {
            @Override
            public void onGuideClicked() {

            }

            @Override
            public void onGuideDismissed() {
                scrollGuideView.scheduleGuideCheck();
            }
        });
        //上下滑动切换直播间引导
        scrollGuideView.setOnGuideClickListener(new LiveHomeGuideView.OnGuideClickListener() {
            @Override
            public void onGuideClicked() {

            }

            @Override
            public void onGuideDismissed() {
                checkIsShowLiveButtonGuide();
            }
        });
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Posted with a 50 ms delay, on the loop view, so the adapter refreshes after the view has
        // been attached.
        loopView.postDelayed(() -> myLoopAdapter.notifyDataChanged(), 50);
    }

    @Override
    public void onDataLoadOK(LiveRoomDetailBean bean) {
        //初始化直播信息
        liveRoomDetail = bean;
        // A null bean clears both neighbours, which disables swiping in both directions.
        nextLive = liveRoomDetail != null ? liveRoomDetail.getNextLive() : null;
        prevLive = liveRoomDetail != null ? liveRoomDetail.getPrevLive() : null;
        // A null bean resets the current scene to 0 and the source to null.
        sceneId = liveRoomDetail != null ? liveRoomDetail.getSceneId() : 0;
        liveSource = liveRoomDetail != null ? liveRoomDetail.getPullStreamUrl() : null;
    }

    @Override
    public boolean enableMoveToNext() {
        // Both the detail and a neighbour must be present, and onPagePause clears the detail, so
        // dragging stays off until the next onDataLoadOK.
        return liveRoomDetail != null && nextLive != null;
    }

    @Override
    public boolean enableMoveToPrev() {
        return liveRoomDetail != null && prevLive != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // 回收所有资源
        if (myLoopAdapter != null && !isToFinish) {
            myLoopAdapter.releaseAllRooms();
        }
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPauseLive = true;
        if (myLoopAdapter != null) {
            myLoopAdapter.pauseCurrentRoom(isBackActivity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPauseLive && myLoopAdapter != null) {
            myLoopAdapter.resumeCurrentRoom();
        }
        isPauseLive = false;
        if (myLoopAdapter != null) {
            myLoopAdapter.startCurrentRoom();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isPauseLive = false;
        if (myLoopAdapter != null) {
            myLoopAdapter.resumeCurrentRoom();
        }
    }

    @Override
    public void onPagePre(int position, LiveRoomView view) {

    }

    @Override
    public void onPagePause(int position, LiveRoomView view) {
        // Clearing the detail here blocks further drags until new data arrives.
        liveRoomDetail = null;
        view.stopLive();
    }

    @Override
    public void onPageSelected(int position, LiveRoomView view, boolean isNext) {
        // Falls back to the current scene when the neighbour in the swipe direction is missing.
        // For example, swiping forward with nextLive null restarts the same scene and stream.
        long sid = sceneId;
        String ls = liveSource;
        if (isNext) {
            if (nextLive != null) {
                sid = nextLive.getLiveScenesId();
                ls = nextLive.getLivingUrl();
            }
        } else {
            if (prevLive != null) {
                sid = prevLive.getLiveScenesId();
                ls = prevLive.getLivingUrl();
            }
        }

        // Recorded before starting so router sees the room that is now showing.
        CURRENT_LIVE_SCREEN_ID = sid;
        view.startLive(sid, ls);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super so that the onPause which follows the back press passes true to the
        // selected room.
        isBackActivity = true;
    }

    @Override
    public void onPageClose() {
        // Closing a page finishes this activity through the activity stack.
        checkRecommend();
    }

    @Override
    public void finish() {
        if (myLoopAdapter != null) {
            if (isToFinish) {
                myLoopAdapter.releaseAllRooms();
            }
        }
        super.finish();
    }

    private void checkIsShowLiveButtonGuide() {
    }

    private void checkRecommend() {
        ActivityStack.getInstance().finishActivity(this);
    }

    /**
     * Stores the position, then goes on to the button guide only if the screen guide was already
     * recorded in the cache and both guide overlays are hidden.
     */
    public void onGuideYCall(int y) {
        this.liveIllustrateY = y;
        if (!TextUtils.isEmpty(CacheManager.getInstance().getString("liveScreenGuide")) &&
                guideView.getVisibility() == View.GONE &&
                scrollGuideView.getVisibility() == View.GONE) {//直播间引导已经展示
            checkIsShowLiveButtonGuide();
        }
    }

    @Override
    public void onLivePlayDestroy(boolean isDestroy) {
        this.isLivePlayDestroy = isDestroy;
    }

    @Override
    public void onMqttMsgLog(int type, List<MMessageObject> msgList) {
        // Logging shows only in debug builds and only when the cached "MQTTLOG" value was "1" when
        // the activity was constructed.
        if (!AppEnv.INSTANCE.isDebug() || !isOpenMqttLog) return;
        if (mqttMsgList != null) {
            mqttMsgList.addMessages(type, msgList);
            mqttMsgList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("param");
            if (bundle != null) {
                entrance = bundle.getString("entrance");
                enterFrom = bundle.getInt("enterFrom");
                AskLiveInfo askInfo = (AskLiveInfo) bundle.getSerializable(ASK_INFO);
                // A new intent does not change the scene. It only updates entrance and enterFrom,
                // and shows the ask-for-explanation panel on the room currently selected.
                LiveRoomView liveRoomView = myLoopAdapter.getSelectedView();
                if (liveRoomView != null && askInfo != null) {
                    liveRoomView.showAskForExplanation(askInfo);
                }
            }
        }
    }

    /**
     * Holds exactly three pages. createPage builds each one with the application context and wires
     * it back to this activity and to the loop view's scroll handling.
     */
    private class LiveRoomLoopAdapter extends LoopView.LoopAdapter<LiveRoomView> {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public View createPage(int pos, boolean isInit) {
            LiveRoomView liveRoomView = new LiveRoomView(getApplicationContext(), LiveHomeActivity.this, pos, entrance);
            liveRoomView.setOnLiveRoomListener(LiveHomeActivity.this);
            liveRoomView.setOnChildViewScrollCall(loopView);
            return liveRoomView;
        }

        public void releaseAllRooms() {
            //回收所有资源
            if (!isLivePlayDestroy) return;
            // Skipped entirely when a room has asked, through onLivePlayDestroy(false), to keep
            // its player alive.
            List<LiveRoomView> liveRoomViewList = getViews();
            if (liveRoomViewList == null || liveRoomViewList.size() <= 0) {
                return;
            }
            for (int i = 0; i < liveRoomViewList.size(); i++) {
                LiveRoomView roomView = liveRoomViewList.get(i);
                if (roomView != null) {
                    roomView.release();
                }
            }
        }


        /**
         * Passes the back-press flag so the selected room knows whether the pause comes from
         * leaving through back.
         */
        public void pauseCurrentRoom(Boolean isBack) {
            LiveRoomView roomView = getSelectedView();
            if (roomView != null) {
                // onResume and onRestart both reach restartPlayer, but onRestart clears
                // isPauseLive first, so after a stop-and-return the restart runs only once. onIdle
                // then runs on every resume.
                roomView.resumePlayback(isBack);
            }
        }

        public void resumeCurrentRoom() {
            LiveRoomView roomView = getSelectedView();
            if (roomView != null) {
                roomView.restartPlayer();
            }
        }

        public void startCurrentRoom() {
            LiveRoomView roomView = getSelectedView();
            if (roomView != null) {
                roomView.onIdle();
            }
        }
    }
}
