/*
 * Holds one size option's name view and check icon, which UserSizeRecycleAdapter restyles and
 * shows or hides as the size is selected.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

class SizeViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView checkIcon;

    SizeViewHolder(View root){
        super(root);
        nameView = root.findViewById(R.id.name);
        checkIcon = root.findViewById(R.id.check_icon);
    }
}
