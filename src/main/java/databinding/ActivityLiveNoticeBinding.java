package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_live_notice.xml.
 */
public final class ActivityLiveNoticeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;

    private ActivityLiveNoticeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityLiveNoticeBinding inflate(LayoutInflater inflater) {
        return new ActivityLiveNoticeBinding((LinearLayout) inflater.inflate(R.layout.activity_live_notice, null, false));
    }
}
