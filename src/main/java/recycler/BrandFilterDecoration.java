package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the brand chips of a horizontal filter row: every item but the first gets a gap
 * at its start.
 */
public abstract class BrandFilterDecoration extends RecyclerView.ItemDecoration {

    private static final int GAP_DP = 8;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = (int) (GAP_DP * view.getResources().getDisplayMetrics().density);
        }
    }
}
