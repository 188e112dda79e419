/*
 * Holds the root, icon and label views of an image-with-text row, looked up by id once when the
 * holder is built so binding need not search again.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

class ImageTextViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    ImageView icon;
    TextView label;

    ImageTextViewHolder(View root) {
        super(root);
        this.rootView = root;
        this.icon = root.findViewById(R.id.icon);
        this.label = root.findViewById(R.id.label);
    }
}
