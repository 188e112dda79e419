/*
 * Shows a list of category images, each with a name and a "must choose" mark, and highlights the
 * row whose image id equals selectedImgId. Tapping an image first reports its position to
 * ImgSelectListener. Then, if selection is allowed and the image is not already chosen, that image
 * becomes the highlighted one and every row is redrawn. The highlight can also be set from outside
 * with setSelectedImgId.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

/**
 * 品类列表adapter
 */
public class SellTypeImgListAdapter extends BaseAdapter<SellTypeImageBean> {
    private LayoutInflater inflater;
    /**
     * When false, taps are still reported to the listener but the highlight does not move.
     */
    private boolean selectable = true;
    /**
     * Matched with TextUtils.equals, so a null value highlights any item whose image id is also
     * null.
     */
    private String selectedImgId;
    private ImgSelectListener imgSelectListener;


    public SellTypeImgListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Starts with the row of selectedImgId highlighted.
     */
    public SellTypeImgListAdapter(Context context, String selectedImgId) {
        this(context);
        this.selectedImgId = selectedImgId;
    }


    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.list_item_sell_type_img, parent, false);

        ViewHolder holder = new ViewHolder();
        holder.iv_type_img = (ImageView) convertView.findViewById(R.id.iv_type_img);
        holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
        holder.iv_must = (ImageView) convertView.findViewById(R.id.iv_must);
        holder.fl_img_click = (FrameLayout) convertView.findViewById(R.id.fl_img_click);

        return new ViewBinder(convertView, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final SellTypeImageBean typeImage = getItem(position);

        holder.iv_must.setVisibility(typeImage.isMustChoose() ? View.VISIBLE : View.GONE);
        // The selected row gets the blue-edged background, a colored and bold name; other rows get
        // a white background with grey, normal-weight text.
        holder.fl_img_click.setBackgroundResource(TextUtils.equals(typeImage.getImgId(), selectedImgId) ? R.drawable.shape_round_rect_white_blue : R.drawable.shape_round_rect_white);
        holder.tv_type_name.setText(typeImage.getNameWithRequireAndMulLineDesc());
        holder.tv_type_name.setTextColor(TextUtils.equals(typeImage.getImgId(), selectedImgId) ? 0xff457f7c : 0xff999999);
        // Bold is set on the shared Paint each time a row binds, so a recycled row loses the bold
        // of its last use.
        holder.tv_type_name.getPaint().setFakeBoldText(TextUtils.equals(typeImage.getImgId(), selectedImgId));
        ImageLoader.load(typeImage.getImageUrl(), holder.iv_type_img);
        holder.iv_type_img.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (imgSelectListener != null)
                    imgSelectListener.onImgSelect(position);
                // The check against the current id avoids redrawing every row when the same image
                // is tapped again.
                if (!TextUtils.equals(typeImage.getImgId(), selectedImgId) && selectable) {
                    selectedImgId = typeImage.getImgId();
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * Shows the list again, e.g. after an image path in it changed.
     */
    public void setTypeImageList(List<SellTypeImageBean> typeImageList) {
        setItems(typeImageList);
    }

    public void setSelectedImgId(String selectedImgId) {
        this.selectedImgId = selectedImgId;
        // Unlike setSelectable, this redraws every row straight away.
        notifyDataSetChanged();
    }

    public void setImgSelectListener(ImgSelectListener listener) {
        this.imgSelectListener = listener;
    }

    public void setSelectable(boolean selectable) {
        // Does not redraw, as the current highlight stays as it is.
        this.selectable = selectable;
    }

    class ViewHolder extends BaseViewHolder {
        //类型图片
        ImageView iv_type_img;
        TextView tv_type_name;
        ImageView iv_must;
        FrameLayout fl_img_click;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow an item when the list is replaced.
        return position;
    }

    public interface ImgSelectListener {
        void onImgSelect(int position);
    }
}
