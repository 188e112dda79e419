package app.adapter.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemClickListener {
    /**
     * Receives the adapter, the clicked view and the item position.
     */
    void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position);
}
