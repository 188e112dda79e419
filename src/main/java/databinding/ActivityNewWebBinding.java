package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

import wendu.dsbridge.DWebView;

/**
 * Binds res/layout/activity_new_web.xml.
 */
public final class ActivityNewWebBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ViewNewWebTitleBinding ivTitle;
    public final DWebView dbWebView;
    public final ProgressBar progressBar;

    private ActivityNewWebBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivTitle = ViewNewWebTitleBinding.bind(rootView.findViewById(R.id.iv_title));
        dbWebView = rootView.findViewById(R.id.db_web_view);
        progressBar = rootView.findViewById(R.id.progressBar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityNewWebBinding inflate(LayoutInflater inflater) {
        return new ActivityNewWebBinding((LinearLayout) inflater.inflate(R.layout.activity_new_web, null, false));
    }
}
