/*
 * Wraps another RecyclerView adapter and delegates counts, IDs, view types, holder creation,
 * binding, lifecycle and observer calls to it, then starts an entrance animation after each bind.
 * Subclasses build the animators in createAnimators, and this class sets their duration and
 * interpolator. lastPosition persists across binds, so with firstOnly set only positions beyond
 * the highest one animated so far get the animation.
 */
package animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 包装另一个Adapter，为绑定的条目播放进入动画
 */
public abstract class BaseAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int duration = 250;
    private Interpolator interpolator = new LinearInterpolator();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    /**
     * Starts at -1 so that the first bind at position 0 passes the greater-than test.
     */
    private int lastPosition = -1;
    /**
     * With this true, scrolling back is not animated: after positions 0 to 5 have animated,
     * rebinding position 3 skips the animation.
     */
    private boolean firstOnly = true;

    public BaseAnimationAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        adapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        adapter.onBindViewHolder(holder, position);
        // The position comes from the holder and can be NO_POSITION (-1); with firstOnly set that
        // never exceeds lastPosition, which starts at -1 and only grows.
        int adapterPosition = holder.getAdapterPosition();
        if (!firstOnly || adapterPosition > lastPosition) {
            for (Animator anim : createAnimators(holder.itemView)) {
                anim.setDuration(duration).start();
                anim.setInterpolator(interpolator);
            }
            lastPosition = adapterPosition;
        } else {
            // Animators change the view's properties, and a recycled holder may still carry them
            // from an earlier bind, so the skipped path passes the view to
            // CoordinateConverter.resetAnimation.
            CoordinateConverter.resetAnimation(holder.itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        adapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        adapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        adapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering on the wrapped adapter as well lets its own notify calls reach the
        // RecyclerView.
        super.registerAdapterDataObserver(observer);
        adapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        adapter.unregisterAdapterDataObserver(observer);
    }

    protected abstract Animator[] createAnimators(View view);
}
