/*
 * Turns scroll offsets into ScrollStateEvent posts on the default EventBus, sent only when the
 * offset crosses 600. Each post carries this instance's random id and the new past-threshold flag.
 * register and unregister attach this object to that bus so its @Subscribe method receives
 * ScrollEvent posts.
 */
package page.scroll;

import com.veldelor.goods.util.LogUtils;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ScrollStateEvent;
import event.ScrollEvent;

/**
 * 用于首页滚动事件通知
 */
public class FirstPageScrollHandler {

    private ScrollTopListener scrollTopListener;
    private boolean pastThreshold = false; // 当前是否已超过阈值
    private final String instanceId = UUID.randomUUID().toString(); // 实例标识符

    private void postState() {

        EventBus.getDefault().post(new ScrollStateEvent(instanceId, pastThreshold));

    }
    /**
     * Pair each call with unregister. Greenrobot EventBus throws if the same object is registered
     * twice without unregistering between.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }
    public FirstPageScrollHandler() {

    }

    /**
     * The value 600 itself counts as past the threshold. Offsets 100, 700, 800 and 599 post
     * nothing, true, nothing and false, since a post happens only when the flag changes.
     */
    public void onScroll(int dy) {
        // 仅在跨越 600 阈值时发布状态变化


        if (dy < 600) {
            if (pastThreshold) {
                pastThreshold = false;
                postState();
            }
        } else {
            if (!pastThreshold) {
                pastThreshold = true;
                postState();
            }
        }

        LogUtils.logInfo("FirstPageScrollHandler", "dy:"+dy);
    }


    public void unregister() {
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void onEventMainThread(ScrollEvent event) {
        throw null;
        }

    public interface ScrollTopListener {
        void scrollToTop();
    }

    public void setOnScrollTopListener(ScrollTopListener listener) {
        this.scrollTopListener = listener;
    }
}
