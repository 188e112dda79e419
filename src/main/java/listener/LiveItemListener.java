package listener;

import com.veldelor.goods.bean.ExplainingCancerData;
import com.veldelor.goods.bean.LiveItemData;

/**
 * Taps in a live room's lists: another room picked, the current room picked again, or the cart
 * of an explained product opened.
 */
public interface LiveItemListener {
    void onSelectLiveRoom(LiveItemData data);

    void onCurrentLive();

    void openCartList(int position, ExplainingCancerData data);
}
