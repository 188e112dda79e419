/*
 * Keeps one process-wide instance. Thirty seconds after start() is called with a non-zero scene
 * id, it records that id as handled. A recorded id makes later start() calls for the same scene
 * return at once. markSceneEnded cancels any pending timer, records the given id immediately, and
 * clears the stored room and fragment.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.os.Handler;
import android.os.Message;

import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class RoomSceneHeartbeat implements Handler.Callback {
    private static RoomSceneHeartbeat instance;
    private Handler handler = new Handler(this);
    private long sceneId;
    private LiveRoomDetailBean roomDetail;
    private BaseFragment fragment;
    /**
     * Static, so recorded ids last for the life of the process. No shown code removes them.
     */
    private static List<Long> handledSceneIds = new ArrayList<>();

    private RoomSceneHeartbeat() {
    }

    public static RoomSceneHeartbeat getInstance() {
        if (instance == null) {
            instance = new RoomSceneHeartbeat();
        }
        return instance;
    }

    public void start(LiveRoomDetailBean roomDetail, BaseFragment fragment) {
        long sceneId = 0L;
        if (roomDetail != null) {
            sceneId = roomDetail.getSceneId();
        }

        if (sceneId == 0L) return;

        if (handledSceneIds.contains(sceneId)) {
            return;
        }

        this.sceneId = sceneId;
        this.roomDetail = roomDetail;
        this.fragment = fragment;

        // Restarting replaces any earlier pending timer, so only the latest scene is recorded when
        // it fires.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 30000L);
    }

    public void markSceneEnded(long sceneId) {
        handler.removeMessages(1);
        handledSceneIds.add(sceneId);

        this.sceneId = 0L;
        this.roomDetail = null;
        this.fragment = null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Records whichever scene id is current when the 30-second timer fires.
        handledSceneIds.add(this.sceneId);
        return false;
    }
}
