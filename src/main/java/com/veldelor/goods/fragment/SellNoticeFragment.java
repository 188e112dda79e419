/*
 * Shows a two-image sell-flow carousel that advances by itself, plus a button that moves on to
 * SellRemindFragment. A single-thread scheduled executor wakes every two seconds after a
 * one-second delay, advances currentItem modulo the number of images and posts an empty message;
 * the Handler then moves the pager on its own thread. The executor is shut down in onStop and a
 * new one is created in onStart, so the carousel only runs while the fragment is started.
 */
package com.veldelor.goods.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_sell_notice)
public class SellNoticeFragment extends BaseFragment {

    @ViewById
    ViewPager mViewPager;
    @ViewById
    Button nextBtn;

    /**
     * Filled once by addDynamicView() with one ImageView per entry of imgIdArray; the pager
     * adapter hands these same views out by position.
     */
    private List<ImageView> imageViews;
    private final String mPageName = "SellNoticeFragment";
    private int[] imgIdArray = {
            R.drawable.sell_flow1_bg, R.drawable.sell_flow2_bg};
    private ScheduledExecutorService scheduledExecutorService;
    private int currentItem = 0;
    /**
     * handleMessage runs on the looper of the thread that created this Handler, so the executor
     * thread never touches the ViewPager directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(currentItem);
        }
    };

    @AfterViews
    void init() {

        androidx.appcompat.widget.Toolbar mToolBar = (androidx.appcompat.widget.Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) mToolBar.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.sell_notice);

        imageViews = new ArrayList<ImageView>();

        mViewPager.setAdapter(new MyAdapter());

        addDynamicView();
        startFlowView();
    }

    @Click
    void nextBtn() {
        Fragment fragment = SellRemindFragment_.builder().build();
        // Added to the back stack, so back returns to this carousel.
        getFragmentManager().beginTransaction().replace(R.id.mFrameLayout, fragment).addToBackStack(null).commit();
    }


    private void addDynamicView() {
        for (int i = 0; i < imgIdArray.length; i++) {
            ImageView imageView = new ImageView(getActivity().getApplicationContext());
            // RGB_565 decoding uses two bytes per pixel instead of four, halving bitmap memory for
            // these images.
            Picasso.with(getContext()).load(imgIdArray[i]).config(Bitmap.Config.RGB_565).into(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageViews.add(imageView);
        }
    }

    private void startFlowView() {
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The first onStart finds the executor already running from init(); only after onStop shut
        // it down is a fresh one made, since a shut-down executor cannot be scheduled again.
        if (scheduledExecutorService != null && scheduledExecutorService.isShutdown()) {
            startFlowView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts image ids rather than imageViews; both hold two entries once addDynamicView()
            // has run.
            return imgIdArray.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            ((ViewPager) container).addView(imageView);
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return imageView;
        }

        @Override
        public void destroyItem(View container, int position, Object o) {
            ((ViewPager) container).removeView((View) o);
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

    }

    private class ScrollTask implements Runnable {

        @Override
        public void run() {
            synchronized (mViewPager) {
                // With two images the index goes 0, 1, 0, 1...; the modulo also keeps it inside
                // the list if more ids are added.
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }

    }
}
