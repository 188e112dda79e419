package com.veldelor.goods.weex.components.slider;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;
import com.veldelor.goods.util.AndroidUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The "pager" component: a Weex slider on MyViewPager. With the attribute hasMore a "more" view
 * waits behind the last page; dragging past it fires "footerRefresh".
 */
public class WXSlider extends com.taobao.weex.ui.component.WXSlider {

    public WXSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout view = new FrameLayout(context);
        Map<String, Object> attrs = getAttrs();
        boolean infinite = WXUtils.getBoolean(attrs.get("infinite"), true);
        boolean hasMore = WXUtils.getBoolean(attrs.get("hasMore"), false);
        int initNum = WXUtils.getNumberInt(attrs.get("initNum"), 0);
        mAdapter = new MyCirclePageAdapter(infinite);
        MyViewPager pager = new MyViewPager(context, this, infinite, hasMore, initNum);
        mViewPager = pager;
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (containsEvent("change")) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("index", position);
                    fireEvent("change", params);
                }
            }
        });
        view.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (hasMore) {
            SliderMoreView moreView = new SliderMoreView(context, 0);
            moreView.setText(WXUtils.getString(attrs.get("moreText"), "查看更多"),
                    WXUtils.getString(attrs.get("moreReadyText"), "释放查看"));
            int moreWidth = AndroidUtil.dpToPxInt(context, 40);
            moreView.setTranslationX(moreWidth);
            view.addView(moreView, new FrameLayout.LayoutParams(moreWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            pager.setSliderMoreView(moreView, moreWidth);
        }
        return view;
    }
}
