package liveaction;

import com.veldelor.goods.bean.LiveRoomDetailBean;

/**
 * Actions from a live room's head bar that its host handles.
 */
public interface LiveRoomActionListener {
    /** The close/back button of the room was tapped. */
    void onPageClose(LiveRoomDetailBean detail);
}
