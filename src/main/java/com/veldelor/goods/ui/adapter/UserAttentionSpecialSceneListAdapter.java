/*
 * Binds followed special-scene rows: a scene image, the scene title and a follow button. The
 * button is labeled and enabled from the attention status, and clicks go to a registered listener.
 * Each bind clears the old image, loads the new one without a placeholder, and replaces the click
 * listener so the row reports its current item.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.AttentionSpecialSceneBean;
import com.veldelor.goods.util.ImageLoader;

public class UserAttentionSpecialSceneListAdapter extends BaseAdapter<AttentionSpecialSceneBean> {

    private LayoutInflater inflater;

    public UserAttentionSpecialSceneListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    private OnAttentionListener attentionListener;

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        final AttentionSpecialSceneBean attentionSpecialScene = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;

        String scenePic = AppGlobals.baseConfig.getImageUrlMin(attentionSpecialScene.getSpecialTabImgUrl());
        // Clearing before the load keeps a recycled row from showing the previous scene's image
        // while the new one loads, since no placeholder is given.
        viewHolder.iv_scene_pic.setImageDrawable(null);
        ImageLoader.load(scenePic, viewHolder.iv_scene_pic);

        viewHolder.tv_scene_name.setText(attentionSpecialScene.getSpecialTabTitle());

        bindAttention(viewHolder, attentionSpecialScene);
    }

    private void bindAttention(ViewHolder holder, final AttentionSpecialSceneBean attentionSpecialScene){
        // An attention status of exactly 1 means followed and disables the button; any other value
        // leaves it enabled with the "关注" label.
        if (1 == attentionSpecialScene.getAttentionStatus()) {
            holder.tv_attention.setText("已关注");
            holder.tv_attention.setEnabled(false);
        } else {
            holder.tv_attention.setText("关注");
            holder.tv_attention.setEnabled(true);
        }

        // The listener is replaced on each bind so it captures the scene now shown in this row.
        holder.fl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener registered, a click only reaches the tracking call.
                if (attentionListener != null) {
                    attentionListener.onAttentionChange(attentionSpecialScene);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewtype, ViewGroup viewGroup) {
        // Row views are inflated from the special-scene item layout and their children are looked
        // up once into the holder.
        View view = inflater.inflate(R.layout.item_attention_special_scene_list, viewGroup, false);
        final ViewHolder holder = new ViewHolder();
        holder.iv_scene_pic = (ImageView) view.findViewById(R.id.iv_scene_pic);
        holder.tv_scene_name = (TextView) view.findViewById(R.id.tv_scene_name);
        holder.fl_attention = (FrameLayout) view.findViewById(R.id.fl_follow);
        holder.tv_attention = (TextView) view.findViewById(R.id.tv_follow);
        return new ViewBinder(view, holder);
    }

    class ViewHolder extends BaseViewHolder {
        ImageView iv_scene_pic;
        TextView tv_scene_name;
        FrameLayout fl_attention;
        TextView tv_attention;
    }

    /**
     * Implemented by the owner of the list to act on a follow click for a scene.
     */
    public interface OnAttentionListener {
        void onAttentionChange(AttentionSpecialSceneBean attentionSpecialScene);
    }
}
