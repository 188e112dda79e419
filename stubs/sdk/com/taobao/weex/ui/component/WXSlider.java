// Stand-in for the Weex SDK's com.taobao.weex.ui.component.WXSlider: a slider whose child
// components are the pages of a ViewPager; "index" picks the page shown, "infinite" lets it wrap,
// and a page change fires "change" with the new index.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.view.WXCirclePageAdapter;
import com.taobao.weex.ui.view.WXCircleViewPager;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;

public class WXSlider extends WXVContainer<FrameLayout> {
    protected WXCircleViewPager mViewPager;
    protected WXCirclePageAdapter mAdapter;

    public WXSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout view = new FrameLayout(context);
        boolean infinite = WXUtils.getBoolean(getAttrs().get("infinite"), true);
        mAdapter = new WXCirclePageAdapter(infinite);
        mViewPager = new WXCircleViewPager(context);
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
        return view;
    }

    @Override
    protected void addSubView(View childView, int index) {
        getHostView();
        if (mAdapter != null) {
            mAdapter.addPageView(childView);
            setIndex(WXUtils.getNumberInt(getAttrs().get("index"), 0));
        }
    }

    @Override
    protected void removeSubView(View childView) {
        if (mAdapter != null) {
            mAdapter.removePageView(childView);
        }
    }

    /** Shows the page at index; an index outside the pages is ignored. */
    @WXComponentProp(name = "index")
    public void setIndex(int index) {
        if (mViewPager == null || mAdapter == null) {
            return;
        }
        if (index >= 0 && index < mAdapter.getRealCount() && index != mViewPager.getCurrentItem()) {
            mViewPager.setCurrentItem(index);
        }
    }
}
