/*
 * Installs a pull-to-refresh header on a PtrFrameLayout. The header is registered both as the
 * frame's header view and as a UI handler, so it receives pull and refresh state changes.
 * setRefreshHeaderView always delegates to the material header. setCustomerHeaderView installs
 * MyRefreshHeaderView instead.
 */
package com.veldelor.goods.ui.widget.refreshHeader;

import android.content.Context;
import android.view.View;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AppUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

public class RefreshUtil {
    private static final boolean isMaterialDesign = true;

    //设置 ptr 刷新 header view
    public static View setRefreshHeaderView(Context context, PtrFrameLayout ptrFrameLayout) {
        return setMaterialDesignHeaderView(context, ptrFrameLayout);
    }

    /**
     * 设置material design 刷新 header
     *
     * @param context
     * @param ptrFrameLayout
     * @return
     */
    public static View setMaterialDesignHeaderView(Context context, PtrFrameLayout ptrFrameLayout) {
        // The header is given its frame, its layout params and 15 dp top and 10 dp bottom padding
        // before it is attached. Its spinner colours come from the material_refresh_colors integer
        // array.
        final MaterialHeader header = new MaterialHeader(context);
        header.setPtrFrameLayout(ptrFrameLayout);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, AppUtil.dp2px(context, 15), 0, AppUtil.dp2px(context, 10));
        int[] colors = context.getResources().getIntArray(R.array.material_refresh_colors);
        header.setColorSchemeColors(colors);

        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(header);
        // Pinning the content keeps the list still while the header is pulled, so only the header
        // moves.
        ptrFrameLayout.setPinContent(true);
        return header;
    }

    /**
     * 设置自定义刷新 header
     *
     * @param context
     * @param ptrFrameLayout
     * @return
     */
    public static View setCustomerHeaderView(Context context, PtrFrameLayout ptrFrameLayout) {
        // MyRefreshHeaderView receives the frame through its constructor. No padding or
        // pin-content setting is applied on this path.
        MyRefreshHeaderView view = new MyRefreshHeaderView(context, ptrFrameLayout);
        ptrFrameLayout.setHeaderView(view);
        ptrFrameLayout.addPtrUIHandler(view);
        return view;
    }
}
