/*
 * Shows photo paths in a RecyclerView grid, each cell with a picture and a checkbox, and allows at
 * most one selected photo. selectedPosition holds the selection, with -1 meaning none. chooseItem
 * and selectPosition move it and refresh only the old and new cells. setPhotos swaps in a new list
 * and resets the selection. Checkbox clicks go through chooseItem to onItemChoose, and picture
 * clicks report whether that cell is the selected one.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class SellPickPhotoGridAdapter extends RecyclerView.Adapter<SellPickPhotoGridAdapter.PhotoViewHolder> {
    private LayoutInflater inflater;
    private OnPhotoItemClick listener;
    private List<String> photos;
    private int selectedPosition = -1;

    public SellPickPhotoGridAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clearSelection() {
        int lastPosition = selectedPosition;
        selectedPosition = -1;
        notifyItemChanged(lastPosition);
    }

    /**
     * Any failed lookup returns the string "-1", including no selection (index -1) or a null list.
     */
    public String getSelectedPhoto() {
        try {
            return photos.get(selectedPosition);
        } catch (Exception e) {
            return "-1";
        }
    }

    public List<String> getPhotos() {
        return photos;
    }

    /**
     * This uses the same "-1" fallback as getSelectedPhoto when the position is out of range or
     * the list is missing.
     */
    public String getPhoto(int position) {
        try {
            return photos.get(position);
        } catch (Exception e) {
            return "-1";
        }
    }

    public void chooseItem(boolean isChecked, int position) {
        // The previously selected cell is refreshed so its checkbox unticks. When unchecking, the
        // listener receives -1 as the position.
        notifyItemChanged(selectedPosition);
        selectedPosition = isChecked ? position : -1;
        if (listener != null) listener.onItemChoose(isChecked, selectedPosition);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(photos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {
        // The photo string is passed straight to ImageLoader as its source.
        final String photo = photos.get(position);
        ImageLoader.display(photo, holder.iv_picture);
        // setChecked does not fire the OnClickListener, so restoring the box state here never
        // calls chooseItem again.
        holder.cb_choose.setChecked(position == selectedPosition);
        holder.cb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the checkbox has already toggled, so isChecked() is the
                // user's new choice.
                chooseItem(holder.cb_choose.isChecked(), position);
            }
        });
        holder.iv_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.click(position == selectedPosition, holder.iv_picture, photo, position);
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_sell_picture_choose, parent, false);
        return new PhotoViewHolder(item);
    }

    public void selectPosition(int position) {
        int lastSelectPos = selectedPosition;
        // A repeat of the current selection or -1 does nothing, so deselecting has to go through
        // chooseItem or clearSelection.
        if (position == lastSelectPos || -1 == position) {
            return;
        }
        notifyItemChanged(lastSelectPos);
        selectedPosition = position;
        notifyItemChanged(position);
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
        // The selection is cleared before the full refresh so an old index never points into the
        // new list.
        clearSelection();
        notifyDataSetChanged();
    }

    public void setOnPhotoItemClickListener(OnPhotoItemClick onPhotoItemClickListener) {
        this.listener = onPhotoItemClickListener;
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_picture;
        public CheckBox cb_choose;

        public PhotoViewHolder(View view) {
            super(view);
            iv_picture = view.findViewById(R.id.iv_picture);
            cb_choose = view.findViewById(R.id.cb_choose);
        }
    }

    public interface OnPhotoItemClick {
        void click(boolean isSelected, View view, String picId, int position);

        void onItemChoose(boolean isChecked, int position);
    }
}
