/*
 * Sets a dialog window's width from the screen width. dialogAutoWidth leaves dpPadding dp on each
 * side, 36 by default; dialogFullWidth uses the whole screen width. A null dialog or window is
 * ignored.
 */
package com.veldelor.goods.util;

import android.app.Dialog;
import android.view.Window;

public class DialogUtil {

    public static final int PADDING = 36;//dp

    public static void dialogAutoWidth(Dialog dialog){
        dialogAutoWidth(dialog,PADDING);
    }

    public static void dialogAutoWidth(Window window){
        dialogAutoWidth(window,PADDING);
    }

    public static void dialogAutoWidth(Dialog dialog,int dpPadding){
        if(dialog != null){
            dialogAutoWidth(dialog.getWindow(),dpPadding);
        }
    }

    public static void dialogAutoWidth(Window window,int dpPadding){
        if(window != null){
            int win_width = ScreenUtil.getScreenWidth(window.getContext());
            // The padding is doubled before conversion because it is taken from both the left and
            // right sides.
            int width = win_width - AppUtil.dp2px(window.getContext(),dpPadding*2);
            window.getAttributes().width = width;
        }
    }

    public static void dialogFullWidth(Window window){
        if(window != null){
            int win_width = ScreenUtil.getScreenWidth(window.getContext());
            window.getAttributes().width = win_width;
        }
    }
}
