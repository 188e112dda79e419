// Stand-in for the Weex SDK's com.taobao.weex.ui.view.WXCirclePageAdapter: the pages of a slider,
// one view each. loop tells whether the slider wraps from its last page to the first.
package com.taobao.weex.ui.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WXCirclePageAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();
    private final boolean loop;

    public WXCirclePageAdapter(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void addPageView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    public void removePageView(View view) {
        if (views.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public int getRealCount() {
        return views.size();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }
}
