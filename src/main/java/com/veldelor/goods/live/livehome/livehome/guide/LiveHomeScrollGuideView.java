/*
 * Shows a one-time guide overlay keyed by "liveScrollGuide", kept apart from the screen guide's
 * key. Callers start the check with scheduleGuideCheck. It reads the cache through
 * BackgroundExecutor and either shows the guide after 200 ms, storing the current time, or hides
 * the view. A tap on the inflated guide view hides it and reports only onGuideDismissed on the
 * shared listener type. Hiding through the cache branch does not notify the listener.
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

public class LiveHomeScrollGuideView extends FrameLayout {

    private BreathCircleView breathCircleView;
    private LiveHomeGuideView.OnGuideClickListener guideClickListener;
    private View guideView;
    private final boolean hasShown = false;

    public LiveHomeScrollGuideView(@NonNull Context context) {
        this(context, null);
    }

    public LiveHomeScrollGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHomeScrollGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With a null parent, the root's layout attributes are dropped, and addView gives it
        // FrameLayout default params.
        guideView = LayoutInflater.from(context).inflate(R.layout.view_home_scroll_guide, null);
        addView(guideView);
        setVisibility(View.GONE);

        breathCircleView = guideView.findViewById(R.id.breathCircleView);
        // Only taps on the inflated guide view dismiss it, not taps elsewhere on this container.
        guideView.setOnClickListener(v -> {
            onGuideClicked(v);
        });
    }

    public void setOnGuideClickListener(LiveHomeGuideView.OnGuideClickListener listener) {
        this.guideClickListener = listener;
    }

    /**
     * Only onGuideDismissed is reported; onGuideClicked is never called from this view.
     */
    private void onGuideClicked(View view) {
        setVisibility(View.GONE);
        if (guideClickListener != null) {
            guideClickListener.onGuideDismissed();
        }
    }

    private void setGuideVisible(boolean visible) {
        if (visible) {
            // The animation starts before the view becomes visible.
            breathCircleView.startAnimation();
            setVisibility(View.VISIBLE);
        } else {
            breathCircleView.stopAnimation();
            setVisibility(View.GONE);
        }
    }

    private void checkGuideShown() {
        String shownMillis = CacheManager.getInstance().getString("liveScrollGuide");
        if (TextUtils.isEmpty(shownMillis)) {
            postDelayed(() -> {
                showGuide();
            }, 200);
            CacheManager.getInstance().putLong("liveScrollGuide", System.currentTimeMillis());
        } else {
            post(() -> setGuideVisible(false));
        }
    }

    private void showGuide() {
        setGuideVisible(true);
    }

    public void scheduleGuideCheck() {
        // There is no guard here, so each call reads the cache again; once the key is stored,
        // later calls only hide the view.
        BackgroundExecutor.execute(this::checkGuideShown);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the breathing animation when the view leaves the window.
        if (breathCircleView != null) {
            breathCircleView.stopAnimation();
        }
    }
}
