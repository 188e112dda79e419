/*
 * Offers three share targets and a cancel button in a popup. Each target tap is reported to the
 * OnShareListener as the integer flag wx_fr, wx_mo or wb. Cancel dismisses the popup. onClick does
 * not dismiss after a share tap, so closing the popup then is left to the caller.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;

public class TellFriendSharePopupWindow extends BasePopupWindow {
    /**
     * Flags passed to onShare: 1 for ll_share_wx_fr, 2 for ll_share_wx_moments and 3 for
     * ll_share_weibo.
     */
    public static final int wx_fr = 1;
    public static final int wx_mo = 2;
    public static final int wb = 3;
    private View rootView;
    private LinearLayout ll_share_wx_fr;
    private LinearLayout ll_share_wx_moments;
    private LinearLayout ll_share_weibo;
    private Button btn_cancel;
    private OnShareListener listener;
    private TextView tv_remind;

    public TellFriendSharePopupWindow(Activity activity, OnShareListener listener) {
        super(activity, true);
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootView = inflater.inflate(R.layout.popup_tell_friend_share_layout, null);
        setContentView(rootView);
        initView();
        // The listener may be null. onClick then ignores share taps and still handles cancel.
        this.listener = listener;
    }

    private void initView() {
        tv_remind = (TextView) rootView.findViewById(R.id.tv_remind);
        ll_share_wx_fr = (LinearLayout) rootView.findViewById(R.id.ll_share_wx_fr);
        ll_share_wx_moments = (LinearLayout) rootView.findViewById(R.id.ll_share_wx_moments);
        ll_share_weibo = (LinearLayout) rootView.findViewById(R.id.ll_share_weibo);
        ll_share_wx_fr.setOnClickListener(this);
        ll_share_wx_moments.setOnClickListener(this);
        ll_share_weibo.setOnClickListener(this);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.ll_share_wx_fr:
                if (listener != null) {
                    listener.onShare(wx_fr);
                }
                break;
            case R.id.ll_share_wx_moments:
                if (listener != null) {
                    listener.onShare(wx_mo);
                }
                break;
            case R.id.ll_share_weibo:
                if (listener != null) {
                    listener.onShare(wb);
                }
                break;
        }
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
     * reminder text.
     */
    public void setShareRemind(int visible) {
        tv_remind.setVisibility(visible);
    }

    /**
     * Receives exactly one of the wx_fr, wx_mo or wb flag values per tap.
     */
    public interface OnShareListener {
        void onShare(int flag);
    }
}
