// Stand-in for you.chen.bannerlibrary.BannerPager (no served artifact): a pager of pages from an
// a_2 adapter, on a ViewPager2. j() sets the adapter and first page, l() redraws the pages.
package you.chen.bannerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

public class BannerPager extends FrameLayout {

    /** Page events; a() gets the selected page too. */
    public interface c_2 {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void a(int position);

        void onPageScrollStateChanged(int state);
    }

    private final ViewPager2 pager;
    private final List<c_2> listeners = new ArrayList<>();

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager2(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (c_2 l : new ArrayList<>(listeners)) l.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                for (c_2 l : new ArrayList<>(listeners)) {
                    l.onPageSelected(position);
                    l.a(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (c_2 l : new ArrayList<>(listeners)) l.onPageScrollStateChanged(state);
            }
        });
    }

    public void j(a_2<?> adapter, int position) {
        pager.setAdapter(adapter);
        pager.setCurrentItem(position, false);
    }

    public void l() {
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setUserInputEnabled(boolean enabled) {
        pager.setUserInputEnabled(enabled);
    }

    public void addOnBannerChangeListener(c_2 listener) {
        listeners.add(listener);
    }
}
