/*
 * Holds the title and value views of one size-group header row, looked up by id once when the
 * holder is built.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.TextBoldHintNormalTextView;

class GroupViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    /**
     * Shows the group's selected sizes in bold.
     */
    TextBoldHintNormalTextView valueView;

    GroupViewHolder(View root){
        super(root);
        title = root.findViewById(R.id.title);
        valueView = root.findViewById(R.id.value);
    }
}
