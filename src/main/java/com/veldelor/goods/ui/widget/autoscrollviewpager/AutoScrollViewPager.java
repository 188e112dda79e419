/*
 * A ViewPager that auto-advances like the non-wrapping pager, but its stepping assumes the page
 * layout of AutoScrollViewPagerAdapter, which pads the pages with a copy of each end item so that
 * swiping past either end wraps round. The pager's timer moves forward through the real pages, and
 * the adapter maps page positions back to data positions. AutoScrollOnPageChangeListener, once
 * added to the pager, reports real positions and swaps a resting copy page for the page it copies.
 * setFirstCurrentItem starts the display on page 1, the first real item.
 */
package com.veldelor.goods.ui.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class AutoScrollViewPager extends ViewPager implements Handler.Callback {
    private static final int SCROLL_WHAT = 1;
    private int interval = 5000;//轮播间隔
    private boolean running = false;
    /**
     * Off by default here, unlike the non-wrapping pager, so automatic steps jump instantly.
     */
    private boolean animated = false;//是否带切换动画
    private Handler handler = new Handler(this);

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void scrollToNext() {
        int currentItem;
        int count = getAdapter().getCount();
        if (count > 1) {
            currentItem = getCurrentItem();
            // Pages 0 and count - 1 are copies. With 3 items the count is 5 and page 3 is the last
            // real page, so the next step returns to page 1 instead of landing on copy page 4.
            if (currentItem >= count - 2) {
                setCurrentItem(1, animated);
            } else {
                setCurrentItem(currentItem + 1, animated);
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SCROLL_WHAT) {
            if (!running) {
                return false;
            }

            scrollToNext();
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);

        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if ((ev.getAction() == MotionEvent.ACTION_DOWN
                || ev.getAction() == MotionEvent.ACTION_MOVE) && running) {
            handler.removeMessages(SCROLL_WHAT);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && running) {
            handler.removeMessages(SCROLL_WHAT);
            handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIsAnimation(boolean animated) {

        this.animated = animated;
    }

    public void startAutoScroll() {
        running = true;
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, interval);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * Shows the first real page (page 1) when the pages wrap around.
     */
    public void setFirstCurrentItem() {
        // A count above 1 means at least two items, since one item gives a count of 1.
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            setCurrentItem(1, false);
        }
    }

    /**
     * With more than one item the pages wrap: page 0 repeats the last item and the page after the
     * last repeats the first, so n items make n + 2 pages. getItemView gets the real position.
     */
    public static abstract class AutoScrollViewPagerAdapter<T> extends PagerAdapter {
        protected Context context;
        protected LayoutInflater inflater;
        private List<T> data = new ArrayList<>();

        public AutoScrollViewPagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setData(List<T> data) {
            // Null becomes an empty list. The given list itself is kept, and notifying rebuilds
            // every page because getItemPosition returns POSITION_NONE.
            this.data = data == null ? new ArrayList<T>() : data;
            notifyDataSetChanged();
        }

        public int getRealCount() {
            return data.size();
        }

        public int getRealPosition(int position) {
            int n = data.size();
            // For 3 items, page 0 gives 2, page 4 gives 0 and page 2 gives 1; with one item or
            // none there are no copies, so the position is returned unchanged.
            if (n <= 1) return position;
            if (position == 0) return n - 1;
            if (position == n + 1) return 0;
            return position - 1;
        }

        public abstract View getItemView(int position, T item);

        @Override
        public int getCount() {
            int n = data.size();
            // 0 items give 0 pages, 1 item gives 1 page and 3 items give 5 pages.
            return n > 1 ? n + 2 : n;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = getRealPosition(position);
            // Each copy page gets its own view from getItemView, built from the same item.
            View view = getItemView(real, data.get(real));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the pager rebuild every page on each data change instead of keeping any.
            return POSITION_NONE;
        }
    }

    /**
     * Reports the real position of the selected page, and when scrolling stops on a repeated end
     * page, moves without animation to the page it repeats.
     */
    public static abstract class AutoScrollOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The pager whose adapter and current page this listener reads; it has to be the pager the
         * listener is added to.
         */
        private final ViewPager viewPager;

        public AutoScrollOnPageChangeListener(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public abstract void onPageSelect(int realPosition);

        @Override
        public void onPageSelected(int position) {
            PagerAdapter adapter = viewPager.getAdapter();
            // Other adapters get the raw page position.
            onPageSelect(adapter instanceof AutoScrollViewPagerAdapter
                    ? ((AutoScrollViewPagerAdapter<?>) adapter).getRealPosition(position) : position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            PagerAdapter adapter = viewPager.getAdapter();
            // Waiting until the scroll settles lets the swipe animation finish before the silent
            // jump.
            if (state != SCROLL_STATE_IDLE || adapter == null) return;
            int count = adapter.getCount();
            if (count <= 1) return;
            int current = viewPager.getCurrentItem();
            // With 5 pages, resting on page 0 jumps to page 3, and resting on page 4 jumps to page
            // 1.
            if (current == 0) {
                viewPager.setCurrentItem(count - 2, false);
            } else if (current == count - 1) {
                viewPager.setCurrentItem(1, false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }
}
