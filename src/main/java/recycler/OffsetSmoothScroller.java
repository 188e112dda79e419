package recycler;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * Smooth scroller that stops with the target item's top edge snapOffset pixels below the list's top, at a
 * speed set for all instances by setMillisPerInch.
 */
public class OffsetSmoothScroller extends LinearSmoothScroller {
    private static float millisPerInch = 25f;
    private final int snapOffset;

    public OffsetSmoothScroller(Context context, int snapOffset) {
        super(context);
        this.snapOffset = snapOffset;
    }

    public static void setMillisPerInch(float millisPerInch) {
        OffsetSmoothScroller.millisPerInch = millisPerInch;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        return boxStart + snapOffset - viewStart;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return millisPerInch / displayMetrics.densityDpi;
    }
}
