/*
 * Builds image grids from the "absData" prop, a list of lines that each hold image items. Every
 * line becomes a horizontal row of equal-width images, and the rows are stacked vertically. A
 * row's height follows the aspect ratio of its first item at the computed item width. Tapping an
 * image fires "itemClick" with the item and its 1-based position, but only when the script
 * listens. Each prop update clears the host view and rebuilds everything.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.AbsLineBean;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.action.GraphicSize;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXAbsView extends WXVContainer<FrameLayout> {

    private static final String ATTR_PARAM = "absData";

    /**
     * The float is truncated, so a 750 wide line with 4 images gives 187. Callers pass only
     * non-empty lists, so the count is never zero.
     */
    private int calItemWidth(float lineWidth, int imageCount) {
        return (int) (lineWidth / imageCount);
    }

    private int calItemHeight(int itemWidth, int imageWidth, int imageHeight) {
        // An unknown image width leaves the height to the loaded image.
        if (imageWidth <= 0) {
            return LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        // For example, an item width of 375 and an image of 200x100 give 100/200 * 375 = 187.
        return (int) ((imageHeight / (imageWidth * 1f)) * itemWidth);
    }

    private void generateView(FrameLayout container, List<AbsLineBean> list) {
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        GraphicSize graphicSize = getLayoutSize();
        // The index advances for skipped lines too, so lineIndex stays the entry's position in the
        // list.
        int index = 0;
        for (AbsLineBean line : list) {
            LinearLayout lineContainer = generateAbsLine(line, list.size(), index++, graphicSize);
            if (lineContainer != null) {
                mainLayout.addView(lineContainer);
            }
        }
        container.addView(mainLayout);
    }

    private LinearLayout generateAbsLine(AbsLineBean line, int total, int lineIndex, GraphicSize graphicSize) {
        List<AbsLineBean.AbsItem> items = line != null ? line.getList() : null;
        if (ListUtils.isEmpty(items))
            return null;
        LinearLayout containerLayout = new LinearLayout(getContext());
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Only the first item's size is used, so every image in the row gets the same height;
        // FIT_XY stretches images whose ratio differs.
        int itemHeight = calItemHeight(calItemWidth(graphicSize.getWidth(), items.size()),
                items.get(0).getImageWidth(),
                items.get(0).getImageHeight());

        int index = 0;
        for (AbsLineBean.AbsItem item : items) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnClickListener(new OnAbsItemClick(item, total, lineIndex, index++));
            // Width 0 with weight 1 splits the row width evenly among the images.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, itemHeight);
            params.weight = 1f;
            containerLayout.addView(imageView, params);
            loadAndDisplayImage(item.getImageUrl(), imageView);
        }

        return containerLayout;
    }

    private void loadAndDisplayImage(String imageUrl, ImageView iv) {
        String url = AppConfig.getBaseConfig().getImageUrl(imageUrl);
        ImageLoader2.loadUrlConditional(url, iv, true);
    }

    /**
     * lineTotal counts every entry of the list, including lines that produced no row.
     */
    private class OnAbsItemClick implements View.OnClickListener {

        private AbsLineBean.AbsItem item;
        private int lineIndex, rowIndex, lineTotal;

        public OnAbsItemClick(AbsLineBean.AbsItem item, int lineTotal, int lineIndex, int rowIndex) {
            this.item = item;
            this.lineTotal = lineTotal;
            this.lineIndex = lineIndex;
            this.rowIndex = rowIndex;
        }

        @Override
        public void onClick(View v) {
            // Skipping early avoids building the payload when the script has no itemClick handler.
            if (!containsEvent("itemClick")) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("item", item);
            map.put("lineTotal", lineTotal);
            // Positions are sent 1-based; the first image in the second line reports lineIndex 2
            // and rowIndex 1.
            map.put("lineIndex", lineIndex + 1);
            map.put("rowIndex", rowIndex + 1);
            fireEvent("itemClick", map);
        }
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }


    /**
     * Clearing before the empty check makes a null or empty list remove the previous grid.
     */
    @WXComponentProp(name = ATTR_PARAM)
    public void setAbsData(List<AbsLineBean> list) {
        FrameLayout container = getHostView();
        container.removeAllViews();
        if (ListUtils.isEmpty(list)) {
            return;
        }
        generateView(container, list);
    }

    public WXAbsView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
