/*
 * Circular page adapter whose pages take their width fraction from an ItemInfo when one is set, so
 * several items can show at once.
 */
package com.veldelor.goods.weex.components.slider;

import com.taobao.weex.ui.view.WXCirclePageAdapter;

public class MyCirclePageAdapter extends WXCirclePageAdapter {
    private ItemInfo itemInfo;

    MyCirclePageAdapter(boolean loop) {
        super(loop);
    }

    @Override
    public float getPageWidth(int position) {
        if (itemInfo != null) {
            return itemInfo.ratio();
        }
        return super.getPageWidth(position);
    }


    public void setItemInfo(ItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        // Refreshes the pager so the new widths apply.
        notifyDataSetChanged();
    }
}
