// Stand-in for q.rorbin.verticaltablayout.VerticalTabLayout (q.rorbin:VerticalTabLayout, not in any
// registry): a scrolling vertical list of tabs. The tabs come from a TabAdapter, or from a
// ViewPager (its adapter when that is a TabAdapter, else its page titles); selecting a tab tells
// the listeners and moves the pager, and paging selects the tab.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabBadge;
import q.rorbin.verticaltablayout.widget.TabIcon;
import q.rorbin.verticaltablayout.widget.TabTitle;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout container;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private TabAdapter tabAdapter;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setTabAdapter(adapterOf(pagerAdapter));
        }
    };
    private int tabHeight = LayoutParams.WRAP_CONTENT;
    private int tabMargin;
    private int selected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabHeight(int height) {
        tabHeight = height;
        rebuild();
    }

    public void setTabMargin(int margin) {
        tabMargin = margin;
        rebuild();
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.remove(listener);
    }

    public void setTabAdapter(TabAdapter adapter) {
        tabAdapter = adapter;
        selected = -1;
        rebuild();
        if (getTabCount() > 0) {
            int first = viewPager != null ? Math.min(viewPager.getCurrentItem(), getTabCount() - 1) : 0;
            markSelected(first);
        }
    }

    public void setupWithViewPager(ViewPager pager) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagerObserver);
        }
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        if (pager == null) {
            return;
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewPager == pager && position != selected) {
                    setTabSelected(position);
                }
            }
        });
        if (pagerAdapter != null) {
            pagerAdapter.registerDataSetObserver(pagerObserver);
        }
        setTabAdapter(adapterOf(pagerAdapter));
    }

    public int getTabCount() {
        return container.getChildCount();
    }

    public int getSelectedTabPosition() {
        return selected;
    }

    public TabView getTabAt(int position) {
        return (TabView) container.getChildAt(position);
    }

    /** Selects the tab: the listeners hear it (as a reselection when it was selected already). */
    public void setTabSelected(int position) {
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        boolean again = position == selected;
        markSelected(position);
        if (viewPager != null && viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
        TabView tab = getTabAt(position);
        for (OnTabSelectedListener l : new ArrayList<>(listeners)) {
            if (again) {
                l.onTabReselected(tab, position);
            } else {
                l.onTabSelected(tab, position);
            }
        }
    }

    private void markSelected(int position) {
        selected = position;
        for (int i = 0; i < getTabCount(); i++) {
            getTabAt(i).setChecked(i == position);
        }
        final TabView tab = getTabAt(position);
        post(() -> {
            if (tab.getBottom() > getScrollY() + getHeight() || tab.getTop() < getScrollY()) {
                smoothScrollTo(0, tab.getTop());
            }
        });
    }

    private void rebuild() {
        container.removeAllViews();
        if (tabAdapter == null) {
            return;
        }
        for (int i = 0; i < tabAdapter.getCount(); i++) {
            TabView tab = new TabView(getContext());
            tab.setTitle(tabAdapter.getTitle(i));
            int background = tabAdapter.getBackground(i);
            if (background > 0) {
                tab.setBackgroundResource(background);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
            lp.topMargin = i == 0 ? 0 : tabMargin;
            final int position = i;
            tab.setOnClickListener(v -> setTabSelected(position));
            container.addView(tab, lp);
        }
        if (selected >= 0 && selected < getTabCount()) {
            getTabAt(selected).setChecked(true);
        }
    }

    private static TabAdapter adapterOf(final PagerAdapter adapter) {
        if (adapter == null) {
            return null;
        }
        if (adapter instanceof TabAdapter) {
            return (TabAdapter) adapter;
        }
        return new TabAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public TabIcon getIcon(int position) {
                return null;
            }

            @Override
            public TabBadge getBadge(int position) {
                return null;
            }

            @Override
            public TabTitle getTitle(int position) {
                CharSequence title = adapter.getPageTitle(position);
                return new TabTitle.Builder().setContent(title == null ? "" : title.toString()).build();
            }

            @Override
            public int getBackground(int position) {
                return -1;
            }
        };
    }
}
