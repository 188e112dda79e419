/*
 * Creates a CommonRefreshHeaderView for a PtrFrameLayout, either with default placement or with a
 * given x offset and an absolute-offset flag. Both methods return silently on a null context or
 * layout. Neither builds the header during the call; each posts the construction to the layout's
 * message queue.
 */
package app.ui.refresh;

import android.content.Context;

import com.veldelor.goods.ui.widget.refreshHeader.CommonRefreshHeaderView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 刷新头部帮助类
 */
public class RefreshHeaderHelper {

    /**
     * 加载头部
     */
    public static void attachHeader(Context context, PtrFrameLayout ptrLayout) {
        if (context == null || ptrLayout == null) {
            return;
        }
        // Posting defers construction to the UI thread until the layout has been attached; the
        // created object is not stored here.
        ptrLayout.post(new Runnable() {
            @Override
            public void run() {
                new CommonRefreshHeaderView(context, ptrLayout);
            }
        });
    }

    /**
     * 加载头部
     */
    public static void attachHeaderWithOptions(Context context, PtrFrameLayout ptrLayout, int xOffsetIn, boolean isAbsOffsetIn) {
        if (context == null || ptrLayout == null) {
            return;
        }
        ptrLayout.post(new Runnable() {
            @Override
            public void run() {
                // The offset and flag are captured by the Runnable and used unchanged when it runs
                // later.
                new CommonRefreshHeaderView(context, ptrLayout, xOffsetIn, isAbsOffsetIn);
            }
        });
    }

}
