/*
 * Base for horizontal lists that can end in a "more" cell, which the user drags to stretch and
 * releases to ask for more. Subclasses create and bind the ordinary items. This class appends one
 * extra last cell of view type 1 once the list holds at least threshold items, and binding that
 * cell only resets it. The drag is fed in from outside through
 * ScrollMoreViewHolder.handleScrollMore, which widens the cell's frame up to a limit; after the
 * rebound on release it calls OnScrollMoreListener.onMoreRelease if the limit was reached.
 */
package com.veldelor.goods.ui.adapter;

import android.animation.ValueAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public abstract class BaseHorizonScrollMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int threshold = 5;
    private List<T> items;

    private boolean shouldShowMore() {
        return ListUtils.getSize(items) >= threshold;
    }

    public int getThreshold() {
        return threshold;
    }

    /** The item count from which the "more" cell is shown. */
    public void setVisibleCount(int count) {
        this.threshold = count;
    }

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position);

    /**
     * Stores the list by reference and does not notify, as with setVisibleCount, so the caller
     * must refresh the adapter.
     */
    public void setData(List<T> items) {
        this.items = items;
    }

    public T getItem(int position) {
        return items.get(position);
    }


    public ScrollMoreViewHolder createScrollMoreViewHolder(ViewGroup parent, int viewType) {
        return new ScrollMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558791, parent, false));
    }

    @Override
    public int getItemCount() {
        int size = ListUtils.getSize(items);
        // For example, 5 items with threshold 5 give 6 cells, the sixth being the more cell; 4
        // items give 4 cells and no more cell.
        return shouldShowMore() ? size + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is type 1, and only while the more cell shows, so item positions
        // 0 to size-1 map straight onto getItem.
        return !shouldShowMore() ? 0
                : position == getItemCount() - 1 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The more cell goes back to its measured width and short text whenever it is rebound, so
        // a stretch from an earlier drag does not carry over.
        if (holder instanceof ScrollMoreViewHolder) {
            ((ScrollMoreViewHolder) holder).reset();
        } else {
            onBindItemViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return onCreateItemViewHolder(parent, viewType);
        } else if (1 == viewType) {
            ScrollMoreViewHolder scrollMoreViewHolder = createScrollMoreViewHolder(parent, viewType);
            // The listener is copied into the holder when it is created, so a listener set later
            // reaches only holders created after that.
            scrollMoreViewHolder.setOnScrollMoreListener(onScrollMoreListener);
            return scrollMoreViewHolder;
        }
        return null;
    }

    public interface OnScrollMoreListener {
        void onMoreRelease();
    }

    private OnScrollMoreListener onScrollMoreListener;

    public void setOnScrollMoreListener(OnScrollMoreListener onScrollMoreListener) {
        this.onScrollMoreListener = onScrollMoreListener;
    }

    public static class ScrollMoreViewHolder extends RecyclerView.ViewHolder {
        static final String TEXT_MORE = "更\n多";
        static final String TEXT_MORE_RELEASE = "释\n放\n查\n看";
        public FrameLayout fl_root;
        public ImageView iv_circle;
        public TextView tv_more;
        private OnScrollMoreListener onScrollMoreListener;
        private int initWidth;
        /**
         * Width at which the cell counts as pulled far enough: initWidth plus the circle's
         * horizontal translation.
         */
        private int limitWidth;

        private ValueAnimator reboundAnim;
        /**
         * Width asked for by the last drag step, clamped to limitWidth; the rebound checks it at
         * its end to decide whether to fire onMoreRelease.
         */
        private int updateWidth;

        public void setOnScrollMoreListener(OnScrollMoreListener onScrollMoreListener) {
            this.onScrollMoreListener = onScrollMoreListener;
        }

        public ScrollMoreViewHolder(View itemView) {
            super(itemView);
            fl_root = (FrameLayout) itemView.findViewById(R.id.fl_root);
            iv_circle = (ImageView) itemView.findViewById(R.id.iv_circle);
            tv_more = (TextView) itemView.findViewById(R.id.tv_more);
            tv_more.setText(TEXT_MORE);

        }

        private void updateMoreText(int totalWidth) {
            tv_more.setText(totalWidth >= limitWidth ? TEXT_MORE_RELEASE : TEXT_MORE);
        }

        /**
         * The first call only measures, so the cell first moves on the second call; for example, a
         * measured width of 100 and a circle translation of 60 give a limitWidth of 160.
         */
        public void handleScrollMore(float translationX, boolean isMoveUp) {
            if (initWidth == 0) {
                initWidth = fl_root.getWidth();
                limitWidth = (int) (initWidth + iv_circle.getTranslationX());
            } else {
                if (isMoveUp) {
                    int releaseWidth = fl_root.getLayoutParams().width;
                    // A negative layout width (MATCH_PARENT or WRAP_CONTENT) is read as the
                    // starting width, so the difference is 0 and the animation holds the cell at
                    // initWidth.
                    final int differWidth = (releaseWidth < 0 ? initWidth : releaseWidth) - initWidth;
                    reboundAnim = ValueAnimator.ofFloat(1, 0);
                    reboundAnim.setDuration(300);
                    reboundAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float factor = (float) animation.getAnimatedValue();
                            // Shrinks from the released width back to initWidth as the factor runs
                            // from 1 to 0; for example, 130 released over 100 passes 115 at factor
                            // 0.5.
                            int width = (int) (initWidth + differWidth * factor);
                            fl_root.getLayoutParams().width = width;
                            updateMoreText(width);
                            fl_root.requestLayout();
                            // Fires on the frame where the factor reaches 0, and only if the drag
                            // got to the limit.
                            if (onScrollMoreListener != null && 0 == factor && updateWidth >= limitWidth) {
                                onScrollMoreListener.onMoreRelease();
                            }
                        }
                    });
                    reboundAnim.start();
                } else {
                    int currentWidth = fl_root.getLayoutParams().width;
                    currentWidth = currentWidth < 0 ? initWidth : currentWidth;
                    // The step counts the same in either direction; for example, width 100 plus a
                    // 30 step gives 130, which is under 160, so the frame grows to 130.
                    updateWidth = (int) (currentWidth + Math.abs(translationX));
                    updateMoreText(updateWidth);
                    // The text is updated before the clamp, so a step to 170 shows the release
                    // text and records 160 while the frame keeps its last width of 130.
                    if (updateWidth > limitWidth || currentWidth > updateWidth) {
                        updateWidth = limitWidth;
                    } else {
                        fl_root.getLayoutParams().width = updateWidth;
                        fl_root.requestLayout();
                    }
                }
            }
        }

        public void reset() {
            if (initWidth != 0) {
                tv_more.setText(TEXT_MORE);
                fl_root.getLayoutParams().width = initWidth;
                fl_root.requestLayout();
            }
        }
    }

}
