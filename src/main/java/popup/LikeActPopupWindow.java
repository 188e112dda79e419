package popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.bean.LikeGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.DensityUtils;

import network.UserApi;
import toast.ToastUtil;

/**
 * The like panel of a user's home page: it loads the gifts that go with a like, and a tap on one
 * likes the user with that gift; the listener then gets the gift and the panel closes.
 */
public class LikeActPopupWindow extends PopupWindow {

    public interface OnLikeActionListener {
        void onLikeGift(LikeGiftBean.GiftBean currentGift);
    }

    private final Activity activity;
    private final long toUserId;
    private final LinearLayout giftLayout;
    private OnLikeActionListener onLikeActionListener;
    private boolean isLiking;

    public LikeActPopupWindow(Activity activity, long toUserId) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        this.toUserId = toUserId;
        giftLayout = new LinearLayout(activity);
        giftLayout.setOrientation(LinearLayout.HORIZONTAL);
        giftLayout.setGravity(Gravity.CENTER);
        int pad = DensityUtils.dp2px(activity.getApplicationContext(), 12);
        giftLayout.setPadding(pad, pad, pad, pad);
        giftLayout.setBackgroundColor(0xFFFFFFFF);
        setContentView(giftLayout);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        loadGifts();
    }

    public void setOnLikeActionListener(OnLikeActionListener onLikeActionListener) {
        this.onLikeActionListener = onLikeActionListener;
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    private void loadGifts() {
        UserApi.getInstance().getLikeGifts(new HttpCallback<ResultObject>(activity) {
            @Override
            public void success(ResultObject result) {
                LikeGiftBean bean = (LikeGiftBean) result.getData();
                giftLayout.removeAllViews();
                if (bean == null || bean.getGiftList() == null) return;
                int pad = DensityUtils.dp2px(activity.getApplicationContext(), 8);
                for (final LikeGiftBean.GiftBean gift : bean.getGiftList()) {
                    TextView item = new TextView(activity);
                    item.setText(gift.getName());
                    item.setTextColor(0xFF333333);
                    item.setPadding(pad, pad, pad, pad);
                    item.setOnClickListener(v -> like(gift));
                    giftLayout.addView(item);
                }
            }

            @Override
            public void error(ErrorBean err) {
                ToastUtil.show(err.getMsg());
            }
        });
    }

    private void like(final LikeGiftBean.GiftBean gift) {
        if (isLiking) return;
        isLiking = true;
        UserApi.getInstance().likeUser(toUserId, gift.getId(), new HttpCallback<ResultObject>(activity) {
            @Override
            public void success(ResultObject result) {
                isLiking = false;
                dismiss();
                if (onLikeActionListener != null) {
                    onLikeActionListener.onLikeGift(gift);
                }
            }

            @Override
            public void error(ErrorBean err) {
                isLiking = false;
                ToastUtil.show(err.getMsg());
            }
        });
    }
}
