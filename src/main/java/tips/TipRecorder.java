package tips;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldelor.goods.app.AppApplication;

/**
 * Remembers which tips have been shown, by tip id, across app starts.
 */
public class TipRecorder {
    private static final TipRecorder INSTANCE = new TipRecorder();

    public static TipRecorder get() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppApplication.getInstance().getSharedPreferences("shown_tips", Context.MODE_PRIVATE);
    }

    public boolean isShown(String id) {
        return id != null && prefs().getBoolean(id, false);
    }

    public void markShown(String id) {
        if (id != null) {
            prefs().edit().putBoolean(id, true).apply();
        }
    }
}
