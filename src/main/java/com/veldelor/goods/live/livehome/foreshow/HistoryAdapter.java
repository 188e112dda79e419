/*
 * Shows a list of LiveHistory items, one row each, with banner, title, anchor avatar, name, level
 * badge and time text, and reports taps through a HistoryClickListener. Item views come first from
 * four views inflated in the constructor and only then from fresh inflation into the parent.
 * setData swaps the list and rebinds every row.
 */
package com.veldelor.goods.live.livehome.foreshow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveForeshowBean;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.List;
import java.util.Stack;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read at click time, so taps are dropped while no listener is set.
     */
    private HistoryClickListener clickListener;
    private List<LiveForeshowBean.LiveHistory> historyList;
    private LayoutInflater inflater;
    // Pre-inflated item views, handed out before new ones are inflated.
    private Stack<View> recycledViews = new Stack<>();

    public HistoryAdapter(Context context) {
        // Fills the stack with four item views inflated without a parent; the first four holders
        // created take these.
        inflater = LayoutInflater.from(context);
        recycledViews.add(inflater.inflate(R.layout.live_history_item, null));
        recycledViews.add(inflater.inflate(R.layout.live_history_item, null));
        recycledViews.add(inflater.inflate(R.layout.live_history_item, null));
        recycledViews.add(inflater.inflate(R.layout.live_history_item, null));
    }

    @Override
    public int getItemCount() {
        // The row count follows the list last passed to setData.
        return ListUtils.size(historyList);
    }

    public void setData(List<LiveForeshowBean.LiveHistory> historyList) {
        // Keeps the caller's list reference and rebinds all rows.
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // pop hands back the most recently pushed view. The isEmpty check sends the fifth and
        // later holders to fresh inflation instead of popping an empty stack.
        View view = !recycledViews.isEmpty() ? recycledViews.pop() : null;
        if (view == null) {
            view = inflater.inflate(R.layout.live_history_item, parent, false);
        }
        return new HistoryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position is below getItemCount, so historyList has been set by the time any row binds.
        final LiveForeshowBean.LiveHistory data = historyList.get(position);
        HistoryItemHolder viewHolder = (HistoryItemHolder) holder;
        String imageUrl = AppConfig.getBaseConfig().getImageUrlMin(data.getBannerUrl());
        ImageLoader2.loadUrl(imageUrl, viewHolder.banner);
        viewHolder.title.setText(data.getLiveScenesName());
        String avatarUrl = AppConfig.getBaseConfig().getImageUrlMin(data.getChiefAnnouncerAvatarUrl());
        ImageLoader2.loadUrl(avatarUrl, viewHolder.avatar);
        viewHolder.name.setText(data.getChiefAnnouncerName());
        // The level badge shows only for anchor level 2.
        viewHolder.levelIcon.setVisibility(data.getAnchorLevel() == 2 ? View.VISIBLE : View.GONE);
        viewHolder.timeDesc.setText(data.getLiveScenesTimeDesc());
        // The listener captures this row's item, so a tap reports the item bound last to that
        // holder.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (HistoryAdapter.this.clickListener != null) {
                    HistoryAdapter.this.clickListener.onItemClick(data);
                }
            }
        });
    }

    public void setOnHistoryLiveClickListener(HistoryClickListener listener) {
        clickListener = listener;
    }

    class HistoryItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        ImageView banner;
        ImageView levelIcon;
        TextView name;
        TextView timeDesc;
        TextView title;

        HistoryItemHolder(View view) {
            super(view);
            this.banner = (ImageView) view.findViewById(R.id.iv_live_logo);
            this.title = (TextView) view.findViewById(R.id.living_scenes_name);
            this.avatar = (ImageView) view.findViewById(R.id.img_avatar);
            this.name = (TextView) view.findViewById(R.id.tv_user_name);
            this.levelIcon = (ImageView) view.findViewById(R.id.img_level_icon);
            this.timeDesc = (TextView) view.findViewById(R.id.tv_time_desc);
        }
    }

    public interface HistoryClickListener {
        void onItemClick(LiveForeshowBean.LiveHistory liveHistory);
    }
}
