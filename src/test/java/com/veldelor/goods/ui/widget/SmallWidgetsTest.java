package com.veldelor.goods.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.viewpager.widget.PagerAdapter;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.RectangularCoordinatesData;
import com.veldelor.goods.ui.activity.scan.widget.ShowMarkingImageView;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollNoCircleViewPager;
import com.veldelor.goods.ui.widget.countdown.CountDownText;
import com.veldelor.goods.ui.widget.login.VerifyCodeButton;
import com.veldelor.goods.ui.widget.refreshHeader.CommonRefreshHeaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** Widgets on their own: the new/sold product image, the auto pager, the countdown text, the SMS code button, the pull header, the load-more list, the scan marking view. */
@RunWith(RobolectricTestRunner.class)
public class SmallWidgetsTest {
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void productImageShowsTheSoldBadge() {
        ProductNewSoldImageView image = new ProductNewSoldImageView(host);
        image.setSold(true);
        assertEquals(View.VISIBLE, image.findViewById(R.id.product_new_sold_iv).getVisibility());
    }

    @Test
    public void noCirclePagerTurnsToTheNextPageByItself() {
        AutoScrollNoCircleViewPager pager = new AutoScrollNoCircleViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 3; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(host);
                container.addView(page);
                return page;
            }
        });
        host.setContentView(pager);
        pager.startAutoScroll();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void countDownTextShowsTheTimeLeft() {
        CountDownText text = new CountDownText(host);
        text.setCountdownPrefix("剩余 ");
        text.start(90);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(text.getText().toString(), text.getText().toString().startsWith("剩余 00:01:"));
    }

    @Test
    public void verifyCodeCountdownGoesOnInAButtonMadeAgain() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.vcb_cacheKeySuffix, "smallWidgets").build();
        new VerifyCodeButton(host, attrs).startCountdown();
        ShadowLooper.idleMainLooper();
        VerifyCodeButton again = new VerifyCodeButton(host, attrs);
        for (int i = 0; i < 100 && !again.getText().toString().endsWith("s"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(again.getText().toString(), again.getText().toString().endsWith("s"));
    }

    @Test
    public void pullLayoutTakesPullsOnceTheHeaderIsOn() {
        PtrFrameLayout ptr = new PtrFrameLayout(host);
        ptr.addView(new View(host));
        host.setContentView(ptr);
        new CommonRefreshHeaderView(host, ptr);
        assertTrue(ptr.isEnabled());
    }

    @Test
    public void loadMoreListLoadsAtTheEndOfAnAdapterSetAfterAScroll() {
        LoadMoreListView list = new LoadMoreListView(host);
        host.setContentView(list);
        int[] loads = {0};
        list.setOnLoadMoreListener(() -> loads[0]++);
        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        list.setLoadMoreEnable(true);
        ShadowLooper.idleMainLooper();
        list.smoothScrollBy(10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, loads[0]);

        list.setAdapter(new ArrayAdapter<>(host, android.R.layout.simple_list_item_1, new String[]{"d"}));
        list.setLoadMoreEnable(true);
        ShadowLooper.idleMainLooper();
        list.smoothScrollBy(10, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(2, loads[0]);
    }

    @Test
    public void markingViewKeepsTheBoxesItIsGiven() {
        ShowMarkingImageView marking = new ShowMarkingImageView(host);
        host.setContentView(marking);
        RectangularCoordinatesData box = new RectangularCoordinatesData();
        box.setRightPercent(0.5f);
        box.setBottomPercent(0.5f);
        marking.setMarkingList(List.of(box));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(box), marking.getMarkingList());
    }
}
