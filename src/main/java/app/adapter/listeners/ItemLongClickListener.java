/*
 * Callback for an item long click, given the adapter, the pressed view and the item position.
 */
package app.adapter.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position);
}
