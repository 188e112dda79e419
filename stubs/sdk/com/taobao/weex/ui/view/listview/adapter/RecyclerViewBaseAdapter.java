// Stand-in for the Weex SDK's list adapter base class.
package com.taobao.weex.ui.view.listview.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerViewBaseAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
}
