/*
 * Ties the host activity's red-packet floating view to whether this fragment is actually showing.
 * onHiddenChanged, setUserVisibleHint and setNeedShow all go through redPacketFloatViewControl. It
 * shows the view only when needShow is set, the fragment is not hidden and its user-visible hint
 * is true, and hides it otherwise. The activity reference is taken in onAttach, or from
 * getActivity in the two helpers if it is still null. The host must be a
 * RedPacketFloatBaseActivity, or the cast throws ClassCastException.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;

import com.veldelor.goods.ui.activity.RedPacketFloatBaseActivity;
import com.veldelor.goods.ui.widget.FloatingAdView;

public class RedPacketFloatBaseFragment extends LoadDataBaseFragment {
    private RedPacketFloatBaseActivity mBaseActivity;
    private boolean needShow = false;//此标志位影响红包浮窗的显示隐藏

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        redPacketFloatViewControl(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        redPacketFloatViewControl(isVisibleToUser);
    }

    public void addFloatViewClickListener(FloatingAdView.OnAdClickListener floatViewClickListener) {
        if(mBaseActivity==null) {
            mBaseActivity = (RedPacketFloatBaseActivity) getActivity();
        }
        // A null listener is ignored, as is a call made before any activity is available.
        if (floatViewClickListener != null && mBaseActivity != null) {
            mBaseActivity.addFloatViewClickListener(floatViewClickListener);
        }
    }

    public void showFloatIconByUrl(String url){
        if(mBaseActivity==null) {
            mBaseActivity = (RedPacketFloatBaseActivity) getActivity();
        }
        if (mBaseActivity != null) {
            mBaseActivity.showFloatIconByUrl(url);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mBaseActivity == null) {
            mBaseActivity = (RedPacketFloatBaseActivity) context;
        }
    }

    public boolean isFloatNeedShow() {
        return needShow;
    }

    //设置是否需要显示红包浮窗，并立即刷新浮窗的显示状态
    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
        redPacketFloatViewControl(needShow);
    }

    /**
     * A false argument hides the view at once. A true one still rechecks all three conditions, so
     * setNeedShow(true) on a hidden fragment keeps the view hidden. Nothing happens until an
     * activity reference is held.
     */
    private void redPacketFloatViewControl(boolean fragment_visible){
        if(mBaseActivity!=null) {
            if(fragment_visible){
                mBaseActivity.showRedPacketFloatView((needShow && !isHidden() && getUserVisibleHint()));
            }else{
                mBaseActivity.showRedPacketFloatView(false);
            }
        }
    }
}
