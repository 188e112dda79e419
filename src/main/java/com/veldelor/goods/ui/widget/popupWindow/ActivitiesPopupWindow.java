/*
 * Shows a popup below an anchor view that pages through notice images with an auto-scrolling pager
 * and a row of dot indicators. loadData either shows already loaded notices or fetches them from
 * AppService. A successful, non-empty result builds the pages and dots in setValue, which shows
 * the popup. Tapping a page passes the notice to NoticeControllerUtil.goWhere and writes
 * noticeRead 0 to the common cache, while a fetch with isNew writes the notice id and noticeRead
 * 1. showAsDropDown starts auto-scrolling when there are notices, and dismiss stops it.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.NoticeBean;
import com.veldelor.goods.cache.CacheHelper;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.SimpleRequestListener;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.ui.adapter.CommonImagePagerAdapter;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.util.AppUtil;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.NoticeControllerUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPopupWindow extends BasePopupWindow {
    private ViewGroup viewPoint;

    private CommonImagePagerAdapter imagePagerAdapter;
    private AutoScrollViewPager activitiesPager;

    private Drawable focused = null;
    private Drawable unfocused = null;

    /**
     * One dot per notice, built in setValue. The page listener indexes it by page position, so it
     * must be filled before pages change.
     */
    private ImageView[] points = null;
    private View rootView;
    private View anchor;
    private NoticeBean notices;

    /**
     * Set while a notice request is in flight so that repeated loadData calls do not start
     * overlapping requests.
     */
    private boolean isLoading = false;

    private ImageView iv_close;

    public ActivitiesPopupWindow(Activity context, View anchor) {
        super(context, true);

        this.rootView = LayoutInflater.from(context).inflate(R.layout.popup_activities_layout, null);
        this.anchor = anchor;
        setContentView(rootView);

        setFocusable(true);
        setOutsideTouchable(false);

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Height is the display height minus the anchor's bottom edge, so the popup fills the
        // space below it. For example, display 1920, anchor top 300 and anchor height 120 give
        // 1620.
        setHeight(h - (location[1] + anchor.getHeight()));
        initView();
    }

    private void initView() {
        activitiesPager = (AutoScrollViewPager) rootView.findViewById(R.id.activitiesPager);
        viewPoint = (ViewGroup) rootView.findViewById(R.id.viewPoint);
        iv_close = (ImageView) rootView.findViewById(R.id.iv_close);

        unfocused = activity.getResources().getDrawable(R.mipmap.img_nav_unfocused_icon);
        focused = activity.getResources().getDrawable(R.mipmap.img_nav_focused_icon);

        activitiesPager.setAdapter(imagePagerAdapter = new CommonImagePagerAdapter(activity));
        //设置滑动监听
        activitiesPager.addOnPageChangeListener(new MyNavigateListener(activitiesPager));
        activitiesPager.setInterval(4000);

        imagePagerAdapter.setOnListener(new CommonImagePagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(int poi) {
                // poi indexes the notice list directly, because the page URLs are added in the
                // same order in setValue.
                NoticeBean.Notice notice = notices.getList().get(poi);
                NoticeControllerUtil.goWhere(activity, notice);
                setReadNotice();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitiesPopupWindow.this.dismiss();
            }
        });
    }

    private void setValue() {
        if (notices != null && !DataUtil.isEmpty(notices.getList())) {
            List<String> urls = new ArrayList<>();
            // 5 dp of horizontal padding on each side of every dot.
            int pixel = AppUtil.dp2px(activity, 5);

            points = new ImageView[DataUtil.getSize(notices.getList())];
            for (int i = 0; i < points.length; i++) {

                ImageView point = new ImageView(activity);
                point.setPadding(pixel, 0, pixel, 0);
                points[i] = point;

                // Only the first dot starts focused; the page listener moves the focus as pages
                // change.
                point.setImageDrawable(i == 0 ? focused : unfocused);
                viewPoint.addView(point);

                urls.add(notices.getList().get(i).getImage());
            }
            imagePagerAdapter.setData(urls);

            activitiesPager.setFirstCurrentItem();

            // A single notice needs no indicator, so the dot row is hidden.
            if (DataUtil.getSize(notices.getList()) <= 1) {
                viewPoint.setVisibility(View.GONE);
            }

            if (!isShowing()) {
                showAsDropDown(anchor);
            }
        }
    }

    /**
     * isNew is passed to getNotices and also decides whether the returned notice id is cached.
     * Failures only clear isLoading, leaving the popup unshown.
     */
    private void loadNotices(final boolean isNew) {
        if (!isLoading) {
            isLoading = true;
            AppService.getInstance().getNotices(isNew, new SimpleRequestListener<ResultObject>() {
                @Override
                public void onSuccess(ResultObject resultObject) {
                    isLoading = false;

                    notices = (NoticeBean) resultObject.getData();

                    if (notices != null && !DataUtil.isEmpty(notices.getList())) {
                        setValue();
                        if (isNew) {
                            cacheNoticeId(notices.getNoticeId());
                        }
                    }
                }

                @Override
                public void onError(ErrorBean err) {
                    isLoading = false;
                }
            });
        }
    }

    private void cacheNoticeId(int noticeId) {
        try {
            // Stores the id with noticeRead set to 1; setReadNotice later sets noticeRead to 0
            // when a page is tapped. Cache failures are ignored here.
            CacheHelper.getCommonACache().put("noticeId", Integer.valueOf(noticeId));
            CacheHelper.getCommonACache().put("noticeRead", Integer.valueOf(1));
        } catch (Exception e) { }
    }

    public void setReadNotice() {
        try {
            CacheHelper.getCommonACache().put("noticeRead", Integer.valueOf(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses loaded notices without a new request; only an empty or missing list triggers
     * loadNotices.
     */
    public void loadData(boolean isNew) {
        if (notices != null && !DataUtil.isEmpty(notices.getList())) {
            showAsDropDown(anchor);
        } else {
            loadNotices(isNew);
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Without notices the pager has no pages, so auto-scroll is not started.
        if (notices == null || DataUtil.getSize(notices.getList()) < 1) {
            return;
        }
        activitiesPager.startAutoScroll();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops paging while hidden; showAsDropDown restarts it.
        activitiesPager.stopAutoScroll();
    }

    private class MyNavigateListener extends AutoScrollViewPager.AutoScrollOnPageChangeListener {

        public MyNavigateListener(ViewPager autoScrollViewPager) {
            super(autoScrollViewPager);
        }

        @Override
        public void onPageSelect(int realPosition) {
            // realPosition is the notice index, so that dot is focused and all others are
            // unfocused.
            for (int i = 0; i < points.length; i++) {
                points[i].setImageDrawable(realPosition == i? focused : unfocused);
            }
        }
    }

}
