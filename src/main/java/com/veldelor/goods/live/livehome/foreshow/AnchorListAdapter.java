/*
 * Shows a list of recommended anchors, each bound to one cell that carries an avatar with live
 * state, a name, a level badge and a source label. The constructor fills a stack with six
 * pre-inflated cells. onCreateViewHolder pops from that stack before it inflates against the
 * parent, so the first six holders skip inflation at creation time. setAnchors replaces the whole
 * list and redraws it. A tap on a cell calls the listener given to setOnAnchorClickListener, which
 * is read when the tap happens.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.ui.widget.LiveCircleHeadView;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;
import java.util.Stack;

public class AnchorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<LiveForeshowBean.RecommendAnchor> anchors;
    /**
     * Holds the pre-inflated cells. onCreateViewHolder pops them last-in first-out and nothing
     * pushes them back, so the stack only shrinks.
     */
    private Stack<View> viewPool = new Stack<>();
    private LayoutInflater inflater;
    private int smallWidth;
    private int largeWidth;

    public AnchorListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        // These cells are inflated without a parent. The six pushes give six ready cells before
        // any holder is requested.
        viewPool.push(inflater.inflate(R.layout.view_live_anchor, null));
        viewPool.push(inflater.inflate(R.layout.view_live_anchor, null));
        viewPool.push(inflater.inflate(R.layout.view_live_anchor, null));
        viewPool.push(inflater.inflate(R.layout.view_live_anchor, null));
        viewPool.push(inflater.inflate(R.layout.view_live_anchor, null));
        viewPool.push(inflater.inflate(R.layout.view_live_anchor, null));

        // Name width caps in pixels: 36dp when the level is 2 and the badge is shown, and 68dp for
        // every other level.
        smallWidth = AndroidUtil.dpToPxInt(context, 36);
        largeWidth = AndroidUtil.dpToPxInt(context, 68);
    }

    public interface AnchorClickListener {
        void onAnchorClick(LiveForeshowBean.RecommendAnchor anchor);
    }

    public void setAnchors(List<LiveForeshowBean.RecommendAnchor> anchors) {
        this.anchors = anchors;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(anchors);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // anchors is null until setAnchors is called. Binds only happen for positions below the
        // count, so this get stays in range.
        LiveForeshowBean.RecommendAnchor anchor = anchors.get(position);
        AnchorViewHolder vh = (AnchorViewHolder) holder;
        vh.headView.setLive(anchor.getIsLiving() == 1);
        vh.headView.setAvatarUrl(anchor.getAccountAvatar());
        // Level 2 gets the narrow cap and a visible badge. For example, level 1 or 3 gets 68dp and
        // a hidden badge. Both are set on every bind because cells are recycled.
        vh.nameView.setMaxWidth(anchor.getAnchorLevel() == 2 ? smallWidth : largeWidth);
        vh.nameView.setText(anchor.getAccountName());
        vh.badgeView.setVisibility(anchor.getAnchorLevel() == 2 ? View.VISIBLE : View.GONE);
        // Type 1 picks the first label, and any other value picks the second.
        vh.typeView.setText(anchor.getType() == 1 ? "我的关注" : "青禾推荐");
        // A new listener per bind captures this position's anchor, so a recycled cell never
        // reports its previous anchor. The field is checked on click, so a listener set after
        // binding still applies.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchorClickListener != null) {
                    anchorClickListener.onAnchorClick(anchor);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Pops a pre-inflated cell while any remain. Once the stack is empty, each new holder is
        // inflated against the parent without being attached.
        View itemView = !viewPool.isEmpty() ? viewPool.pop() : null;
        return new AnchorViewHolder(itemView != null ? itemView : inflater.inflate(R.layout.view_live_anchor, parent, false));
    }

    /**
     * Looks up the four child views once per cell, so binds do not call findViewById.
     */
    class AnchorViewHolder extends RecyclerView.ViewHolder {
        LiveCircleHeadView headView;
        TextView nameView;
        ImageView badgeView;
        TextView typeView;

        public AnchorViewHolder(@NonNull View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.liveCircleHeadView);
            nameView = itemView.findViewById(R.id.name);
            badgeView = itemView.findViewById(R.id.badge);
            typeView = itemView.findViewById(R.id.type);
        }
    }

    private AnchorClickListener anchorClickListener;

    public void setOnAnchorClickListener(AnchorClickListener listener) {
        this.anchorClickListener = listener;
    }
}
