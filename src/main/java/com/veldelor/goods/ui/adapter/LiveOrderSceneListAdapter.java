/*
 * Binds live-stream session entries into rows with a banner, a status tag, the host's avatar and
 * name, a time line and an action button, and forwards taps to an OnSceneClickListener. The
 * sceneMode flag, set through setSubscribeEnabled, changes the button: when on, it offers watching
 * live or replay and reads isSubscribe for the booking state; when off, it always shows booking
 * and reads orderStatus. The host supplies data with setScenes and must refresh the view itself,
 * since the setter does not notify.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveOrderSceneBean;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class LiveOrderSceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    private List<LiveOrderSceneBean> scenes;
    private OnSceneClickListener clickListener;
    /**
     * Changes the button label and colours, the booking field that is read, the click target and
     * the argument passed to isReplay for the tag.
     */
    private boolean sceneMode;

    public LiveOrderSceneListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null entry returns early, leaving the row as it was last bound.
     */
    private void bindScene(int position, SceneViewHolder holder) {
        LiveOrderSceneBean scene = scenes.get(position);
        if (scene == null) return;
        holder.iv_scene_img.setImageDrawable(null);
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(scene.getNewBannerUrl()), holder.iv_scene_img, false);
        //直播信息
        holder.ll_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSceneClick(position, scene);
                }
            }
        });
        // Both tags are hidden first so a recycled row never keeps an old tag; the chain then
        // shows at most one, checking living before notice before replay.
        holder.ll_living_tag.setVisibility(View.GONE);
        holder.tv_notice_replay_tag.setVisibility(View.GONE);
        if (scene.isLiving()) {
            holder.ll_living_tag.setVisibility(View.VISIBLE);
            ImageLoader2.loadResource(R.drawable.living_gif, holder.iv_living_gif);
        } else if (scene.isNotice()) {
            holder.tv_notice_replay_tag.setVisibility(View.VISIBLE);
            holder.tv_notice_replay_tag.setText("预告");
            holder.tv_notice_replay_tag.setBackgroundResource(R.drawable.shape_solid_c_4ac8cf_corner_2_radius_2dp);
        } else if (scene.isReplay(!sceneMode)) {
            holder.tv_notice_replay_tag.setVisibility(View.VISIBLE);
            holder.tv_notice_replay_tag.setText("回放");
            holder.tv_notice_replay_tag.setBackgroundResource(R.drawable.shape_solid_c_00cd9d_corner_2_radius_2dp);
        }
        holder.tv_scene_name.setText(scene.getLiveScenesName());
        holder.iv_anchor_img.setImageDrawable(null);
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(scene.getChiefAnnouncerAvatarUrl()), holder.iv_anchor_img, false);
        holder.iv_anchor_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAnchorClick(position, scene);
                }
            }
        });
        holder.tv_anchor_name.setText(scene.getChiefAnnouncerName());
        // Only an anchorLevel of exactly 2 shows the crown icon.
        holder.iv_live_king.setVisibility(2 == scene.getAnchorLevel() ? View.VISIBLE : View.GONE);
        String liveTimeText = scene.getLiveTimeText();
        holder.tv_scene_live_time.setText(liveTimeText);
        // Replay sessions get a grey, normal-weight time; all others a dark, bold one.
        holder.tv_scene_live_time.setTextColor(scene.isReplay(false) ? 0xFF666666 : 0xFF333333);
        holder.tv_scene_live_time.setTypeface(Typeface.defaultFromStyle(scene.isReplay(false) ? Typeface.NORMAL : Typeface.BOLD));
        holder.tv_scene_live_time.setVisibility(TextUtils.isEmpty(liveTimeText) ? View.GONE : View.VISIBLE);
        //预约信息
        if (sceneMode) {
            if (scene.isLiving()) {
                holder.tv_live_order.setBackgroundResource(R.drawable.shape_solid_red_corner_4_radius_living);
                holder.tv_live_order.setTextColor(0xFFFFFFFF);
                holder.tv_live_order.setText("看直播");
            } else if (scene.isReplay(false)) {
                holder.tv_live_order.setBackgroundResource(R.drawable.shape_stroke_ba9770_corner_4_radius);
                holder.tv_live_order.setTextColor(0xFFB99390);
                holder.tv_live_order.setText("看回放");
            } else {
                boolean hasOrdered = 1 == scene.getIsSubscribe();
                holder.tv_live_order.setBackgroundResource(hasOrdered ? R.drawable.shape_solid_c_f1f1f1_corner_4_radius : R.drawable.shape_solid_red_corner_4_radius);
                holder.tv_live_order.setTextColor(hasOrdered ? 0xFF999999 : 0xFFFFFFFF);
                holder.tv_live_order.setText(hasOrdered ? "已预约" : "预约");
            }
        } else {
            // Outside sceneMode, living and replay are ignored and only orderStatus of 1 decides
            // the booked look.
            boolean hasOrdered = 1 == scene.getOrderStatus();
            holder.tv_live_order.setBackgroundResource(hasOrdered ? R.drawable.shape_solid_c_f1f1f1_corner_4_radius : R.drawable.shape_solid_red_corner_4_radius);
            holder.tv_live_order.setTextColor(hasOrdered ? 0xFF999999 : 0xFFFFFFFF);
            holder.tv_live_order.setText(hasOrdered ? "已预约" : "预约");
        }
        holder.tv_live_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Mirrors the labels set above: in sceneMode a living or replay scene opens
                    // the scene, while every other case, including all taps outside sceneMode, is
                    // a booking action.
                    if ((scene.isLiving() || scene.isReplay(false)) && sceneMode) {
                        clickListener.onSceneClick(position, scene);
                    } else {
                        clickListener.onOrderClick(position, scene);
                    }
                }
            }
        });
    }


    /**
     * Only stores the flag; rows already on screen change only when they are rebound.
     */
    public void setSubscribeEnabled(boolean subscribeEnabled) {
        this.sceneMode = subscribeEnabled;
    }

    public void setScenes(List<LiveOrderSceneBean> scenes) {
        this.scenes = scenes;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(scenes);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SceneViewHolder holder = (SceneViewHolder) viewHolder;
        bindScene(position, holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = inflater.inflate(R.layout.item_live_order_scene, parent, false);
        SceneViewHolder holder = new SceneViewHolder(inflate);
        return holder;
    }

    class SceneViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_info;
        public ImageView iv_scene_img;
        public LinearLayout ll_living_tag;
        public ImageView iv_living_gif;
        public TextView tv_notice_replay_tag;
        public TextView tv_scene_name;
        public ImageView iv_anchor_img;
        public TextView tv_anchor_name;
        public ImageView iv_live_king;
        public TextView tv_scene_live_time;
        public TextView tv_live_order;

        public SceneViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_info = itemView.findViewById(R.id.ll_info);
            iv_scene_img = itemView.findViewById(R.id.iv_scene_img);
            ll_living_tag = itemView.findViewById(R.id.ll_living_tag);
            iv_living_gif = itemView.findViewById(R.id.iv_living_gif);
            tv_notice_replay_tag = itemView.findViewById(R.id.tv_notice_replay_tag);
            tv_scene_name = itemView.findViewById(R.id.tv_scene_name);
            iv_anchor_img = itemView.findViewById(R.id.iv_anchor_img);
            tv_anchor_name = itemView.findViewById(R.id.tv_anchor_name);
            iv_live_king = itemView.findViewById(R.id.iv_live_king);
            tv_scene_live_time = itemView.findViewById(R.id.tv_scene_live_time);
            tv_live_order = itemView.findViewById(R.id.tv_live_order);
        }
    }

    public interface OnSceneClickListener {
        void onSceneClick(int position, LiveOrderSceneBean scene);

        void onAnchorClick(int position, LiveOrderSceneBean scene);

        void onOrderClick(int position, LiveOrderSceneBean scene);
    }

    public void setOnSceneClickListener(OnSceneClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
