/*
 * Shows a one-time guide overlay the first time this view is attached to a window. A task run
 * through BackgroundExecutor reads the "liveScreenGuide" cache key. If the key is empty, the guide
 * appears 200 ms later and the current time is stored. Otherwise the view is hidden and the
 * listener gets onGuideDismissed. Tapping the overlay hides it and reports onGuideClicked, then
 * onGuideDismissed.
 */
package com.veldelor.goods.live.livehome.livehome.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veldelor.goods.R;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.ui.widget.BreathCircleView;
import com.veldelor.goods.util.BackgroundExecutor;

public class LiveHomeGuideView extends FrameLayout {

    private BreathCircleView breathCircleView;
    private OnGuideClickListener guideClickListener;
    /**
     * Set before the check is queued, so later attaches of the same instance do not run the cache
     * check again.
     */
    private boolean guideShown = false;

    public LiveHomeGuideView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_home_right_guide, this, false);
        addView(view);
        // The view stays hidden until the cache check decides what to do.
        setVisibility(View.GONE);

        breathCircleView = view.findViewById(R.id.breathCircleView);
        // The listener is on this container, so a tap anywhere on it dismisses the guide.
        setOnClickListener(v -> {
            onGuideClicked(v);
        });
    }

    public void setOnGuideClickListener(OnGuideClickListener listener) {
        this.guideClickListener = listener;
    }

    private void onGuideClicked(View view) {
        setVisibility(View.GONE);
        if (guideClickListener != null) {
            guideClickListener.onGuideClicked();
        }
        notifyGuideDismissed();
    }

    private void notifyGuideDismissed() {
        if (guideClickListener != null) {
            guideClickListener.onGuideDismissed();
        }
    }

    /**
     * Hiding also reports onGuideDismissed, so a guide that was seen before still sends that
     * event.
     */
    private void setGuideVisible(boolean visible) {
        if (visible) {
            setVisibility(View.VISIBLE);
            breathCircleView.startAnimation();
        } else {
            setVisibility(View.GONE);
            breathCircleView.stopAnimation();
            if (guideClickListener != null) {
                guideClickListener.onGuideDismissed();
            }
        }
    }

    private void checkGuideShown() {
        String shownMillis = CacheManager.getInstance().getString("liveScreenGuide");
        if (TextUtils.isEmpty(shownMillis)) {
            // View changes are posted to the view's queue because this method runs through
            // BackgroundExecutor.
            postDelayed(() -> {
                showGuide();
            }, 200);
            // The key is written right away, so the guide counts as seen even if it is detached
            // during the 200 ms delay.
            CacheManager.getInstance().putLong("liveScreenGuide", System.currentTimeMillis());
        } else {
            post(() -> setGuideVisible(false));
        }
    }

    private void showGuide() {
        setGuideVisible(true);
    }

    private void scheduleGuideCheck() {
        if (guideShown) {
            return;
        }
        guideShown = true;
        BackgroundExecutor.execute(this::checkGuideShown);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleGuideCheck();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the breathing animation when detached; it is not restarted on a later attach.
        if (breathCircleView != null) {
            breathCircleView.stopAnimation();
        }
    }

    public interface OnGuideClickListener {
        void onGuideDismissed();

        void onGuideClicked();
    }
}
