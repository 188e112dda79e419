/*
 * Returns a view's start and end padding, which follow layout direction, through one shared
 * implementation. The public static methods forward to IMPL, which calls the View methods
 * directly.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.annotation.TargetApi;
import android.view.View;

class PaddingCompat {
    interface PaddingImpl {
        int getPaddingStart(View view);

        int getPaddingEnd(View view);
    }

    static abstract class BasePaddingImpl implements PaddingImpl {

    }

    @TargetApi(17)
    static class Api17PaddingImpl extends BasePaddingImpl {
        @Override
        public int getPaddingStart(View view) {
            return view.getPaddingStart();
        }

        @Override
        public int getPaddingEnd(View view) {
            return view.getPaddingEnd();
        }
    }

    /**
     * Fixed to the API 17 implementation; no device level is checked when choosing it.
     */
    static final PaddingImpl IMPL = new Api17PaddingImpl();

    public static int getPaddingEnd(View view) {
        return IMPL.getPaddingEnd(view);
    }

    public static int getPaddingStart(View view) {
        return IMPL.getPaddingStart(view);
    }
}
