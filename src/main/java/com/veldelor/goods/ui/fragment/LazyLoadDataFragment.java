/*
 * Defers loadData(true) until the view has been created, the fragment is marked visible and
 * hasData returns false, then waits getDelayTime milliseconds. On each visibility change it also
 * calls releaseUI when hidden or reRenderUI when shown, but only while hasData is true.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadDataFragment extends LoadDataBaseFragment {

    private boolean isCreated;
    private boolean isVisibleToUser;
    private int delayTime;

    /**
     * 延迟加载的时间(毫秒)
     */
    protected int getDelayTime() {
        return 0;
    }

    /**
     * 每次取消选择在屏幕不显示时,释放UI资源
     */
    protected void releaseUI() {

    }

    /**
     * 每次重现显示,重新绘制UI资源
     */
    protected void reRenderUI() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreated = true;
        // The delay is read once per view creation, so a subclass must have its value ready by
        // then.
        delayTime = getDelayTime();
        lazyLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        lazyLoadData();
        if(hasData()) {
            if(!isVisibleToUser) {
                releaseUI();
            }else{
                reRenderUI();
            }
        }
    }

    /**
     * 懒加载数据
     */
    private void lazyLoadData() {
        // Whichever of onCreateView and setUserVisibleHint(true) comes second starts the load.
        // Repeated visibility changes start it again until hasData returns true.
        if (isCreated && isVisibleToUser && !hasData()) {
            // The Handler binds to the calling thread's looper, and the posted load is never
            // cancelled.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(true);
                }
            }, delayTime);
        }
    }

    /**
     * 是否加载过数据
     *
     * @return true:是否加载过数据,不再加载
     */
    protected abstract boolean hasData();
}
