package scroll;

import android.graphics.RectF;

/**
 * Holds screen areas in which a parent leaves touches to its child (e.g. a horizontal list inside the
 * vertically paged live rooms).
 */
public interface RectFRegistry {
    void addRect(RectF rect);

    void removeRect(RectF rect);

    void clearRects();

    /** false: touches go to the parent wherever they fall; true: the registered areas apply again. */
    void setIsCheckRectF(boolean isCheckRectF);
}
