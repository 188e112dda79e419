/*
 * Rotates one-line announcement titles through a ViewFlipper, moving on every 3000 ms with the
 * marquee in and out animations. setAnnouncements stores the list and click listener, clears the
 * flipper and calls setupMarquee, which posts a main-thread task that waits until onMeasure has
 * recorded a height and then adds one TextView per announcement. Exposures go to
 * BuriedPointManager at most once per announcement id between setups, and only while
 * setShowView(true) holds. Attach and detach re-post or remove the pending build task; release
 * stops flipping and drops the flipper.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Announce;

import java.util.ArrayList;
import java.util.List;

import app.tracking.BuriedPointManager;

public class MarqueeTextView extends LinearLayout {
    private View rootView;
    private ViewFlipper viewFlipper;
    private List<Announce> announces;
    /**
     * Taken from the latest onMeasure specs; the build task waits until viewHeight is above 0.
     */
    int viewWidth;
    int viewHeight;
    private Context context;
    private Handler handler;
    private OnItemClickListener itemClickListener;
    /**
     * Gate for every exposure report, set through setShowView.
     */
    private boolean showView = false;
    /**
     * Pending build task, or null once it has added the views or release ran.
     */
    private Runnable scrollRunnable;
    private int announceCount = 0;

    private boolean exposureReported = false; // 曝光是否已上报
    /**
     * Ids reported since the last setupMarquee; checked before each report so an id is sent once.
     */
    private ArrayList<String> reportedIds = new ArrayList<>();
    private String tagStr = "";

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public MarqueeTextView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Reports the flipper's displayed child, and only when showView is on and its id is not yet in
     * reportedIds, passing "0" and the result (0 for exposure, 1 for a click) as the last two
     * values.
     */
    private void reportExposure(final int index, int result, int from) {
        if (showView && announces != null && !announces.isEmpty() && getDisplayedIndex() < announces.size()) {
            Announce currentAnnounce = announces.get(getDisplayedIndex());
            if(currentAnnounce != null && !reportedIds.contains(currentAnnounce.getId())){
                exposureReported = true;
                reportedIds.add(currentAnnounce.getId());
                BuriedPointManager.INSTANCE.trackHomePagePositionViewClick(currentAnnounce.getId(),
                        currentAnnounce.getTitle(),
                        "0",result+"");
            }
        }
    }

    /**
     * With one announcement the flipper is stopped, so the in-animation never fires and this path
     * reports it instead; it runs when nothing has been reported yet or when showAnimator forces
     * it.
     */
    private void reportIfSingle(boolean showAnimator) {
        if (!exposureReported || showAnimator) {
            if (announces != null && announces.size() == 1) {
                reportExposure(0, 0, 2);
            }
        }
    }

    public void setupMarquee() {
        // Drops an earlier pending build so repeated setups do not add the titles twice.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        if (viewFlipper == null) {
            return;
        }
        clearReportedIds();
        exposureReported = false;
        announceCount = announces.size();
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Height 0 means no measurement yet, so the task re-posts itself every 5 ms until
                // one arrives.
                if (viewHeight > 0) {
                    for (int i = 0; i < announces.size(); i++) {
                        TextView textView = new TextView(context);
                        textView.setLines(1);
                        textView.setTextColor(Color.parseColor("#CCCCCC"));
                        textView.setText(announces.get(i).getTitle());
                        textView.setTextSize(14.0f);
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        final int position = i;
                        textView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                itemClickListener.onItemClick(v, position);
                                reportExposure(position,1,3);
                            }
                        });
                        // Each title fills the view's recorded height.
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, viewHeight);
                        if (viewFlipper != null) {
                            viewFlipper.addView(textView, params);
                        }
                    }
                    // Clears scrollRunnable only if it is still this task, so a newer setup's
                    // pending task stays available for re-posting on attach.
                    handler.removeCallbacks(this);
                    if (scrollRunnable == this) {
                        scrollRunnable = null;
                    }
                } else {
                    handler.postDelayed(this, 5);
                }
            }
        };
        handler.post(scrollRunnable);
    }

    /**
     * Returns -1 once release has dropped the flipper.
     */
    public int getDisplayedIndex() {
        if (viewFlipper != null) {
            return viewFlipper.getDisplayedChild();
        } else {
            return -1;
        }
    }

    public void initView() {
        // Bound to the main looper, so the build task runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_announcement_view, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootView, params);

        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.viewFlipper);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.marquee_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Each flip's incoming animation reports the title then displayed.
                reportExposure(0, 0, 1);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        viewFlipper.setInAnimation(animation);
        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.marquee_out));
        viewFlipper.startFlipping();
        viewFlipper.setFlipInterval(3000);
    }

    public void setData(final List<Announce> list, final OnItemClickListener listener) {
        // An empty list returns before clearing, so titles already shown remain.
        if (list.size() == 0) return;
        viewFlipper.removeAllViews();
        setupMarquee();
    }

    public void release() {
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
        if (rootView != null) {
            if (viewFlipper != null) {
                viewFlipper.stopFlipping();
                viewFlipper.removeAllViews();
                viewFlipper = null;
            }
            rootView = null;
        }
    }

    public void clearReportedIds() {
        reportedIds.clear();
    }

    public void setAnnouncements(List<Announce> announces, OnItemClickListener listener) {
        // Null or empty lists are ignored; the current announcements and listener stay.
        if (announces == null || announces.isEmpty()) return;
        this.announces = announces;
        this.itemClickListener = listener;
        setData(announces, listener);
        // A single announcement is not flipped and is reported here instead; two or more restart
        // flipping.
        if (this.announces != null && this.announces.size() <= 1) {
            reportIfSingle(false);
            viewFlipper.stopFlipping();
        } else {
            viewFlipper.startFlipping();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Spec sizes are stored, not the measured ones.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public void setShowView(boolean showAnimator) {
        this.showView = showAnimator;
        // Turning it off only stops later reports; ids already sent stay recorded.
        if (showView) {
            reportIfSingle(true);
        }
    }

    public void setTagStr(String tagStr) {
        this.tagStr = tagStr;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-posts a build that had not finished before detachment; removing first avoids two
        // queued copies.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
            handler.post(scrollRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // scrollRunnable stays set so onAttachedToWindow can post it again.
        if (scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
