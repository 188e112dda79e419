package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_valuation_home.xml.
 */
public final class ActivityValuationHomeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView btnSelfSend;

    private ActivityValuationHomeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        btnSelfSend = rootView.findViewById(R.id.btnSelfSend);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityValuationHomeBinding inflate(LayoutInflater inflater) {
        return new ActivityValuationHomeBinding((LinearLayout) inflater.inflate(R.layout.activity_valuation_home, null, false));
    }
}
