package remind;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldelor.goods.app.AppApplication;

/**
 * Remembers, per product id, when its depreciation reminder was shown.
 */
public class DepreciateRemindStore {
    private static final DepreciateRemindStore INSTANCE = new DepreciateRemindStore();

    public static DepreciateRemindStore getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences("depreciate_remind", Context.MODE_PRIVATE);
    }

    /**
     * A null time records the current time.
     */
    public void markShown(long productId, Long time) {
        prefs().edit().putLong(String.valueOf(productId), time == null ? System.currentTimeMillis() : time).apply();
    }
}
