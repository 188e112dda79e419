/*
 * Lists photo folders for picking sale photos: each row shows the folder's top image, its name and
 * its image count, and a tap hands the folder's position and child image paths to the
 * OnPhotoClickListener. setFolders replaces the list and redraws it.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PhotoPickBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class SellPickPhotoListAdapter extends RecyclerView.Adapter<SellPickPhotoListAdapter.PhotoViewHolder> {
    /**
     * Each entry is one folder, not one photo.
     */
    private List<PhotoPickBean> folders;
    private OnPhotoClickListener photoClickListener;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        final PhotoPickBean pic = folders.get(position);

        ImageLoader.loadLocalImage(pic.getTopImagePath(), holder.iv_picture, 0);
        holder.tv_folder_name.setText(pic.getFolderName());
        // The count is shown in brackets, for example "(12)" for twelve images.
        holder.tv_file_count.setText("(" + pic.getImageCount() + ")");
        // The divider is hidden under the last row only; with 5 folders, position 4 has none.
        holder.view_line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        // With no listener registered a tap does nothing.
        holder.fl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != photoClickListener) {
                    photoClickListener.onPhotoClick(position, pic.getChildImages());
                }
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context, since the adapter has no constructor
        // taking a context.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View rootView = inflater.inflate(R.layout.item_sell_pick_photo_list, parent, false);
        return new PhotoViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(folders);
    }

    public void setFolders(List<PhotoPickBean> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    public static interface OnPhotoClickListener {
        public void onPhotoClick(int pos, List<String> photoList);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_picture;
        public TextView tv_folder_name;
        public TextView tv_file_count;
        public View view_line;
        public FrameLayout fl_root;

        public PhotoViewHolder(View view) {
            super(view);
            iv_picture = (ImageView) view.findViewById(R.id.iv_picture);
            tv_folder_name = (TextView) view.findViewById(R.id.tv_folder_name);
            tv_file_count = (TextView) view.findViewById(R.id.tv_file_count);
            view_line = view.findViewById(R.id.view_line);
            fl_root = (FrameLayout) view.findViewById(R.id.fl_root);
        }
    }
}
