/*
 * Returns the full display size in pixels through the application's WindowManager, reached via the
 * BaseApplication singleton.
 */
package app.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.veldelor.goods.base.commp.BaseApplication;

public class ScreenUtils {

    public static int getScreenHeight(){
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager, the value comes from the application's resource display metrics
        // instead of the real display size.
        if(wm==null){return BaseApplication.getInstance().getResources().getDisplayMetrics().heightPixels;}
        Point point = new Point();
        // getRealSize fills the point with the whole display, without subtracting system
        // decorations.
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    public static int getScreenWidth(){
        WindowManager wm = (WindowManager) BaseApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        if(wm==null){return BaseApplication.getInstance().getResources().getDisplayMetrics().widthPixels;}
        Point point = new Point();
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }
}
