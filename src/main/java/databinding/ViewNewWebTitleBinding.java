package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/view_new_web_title.xml (the title bar NewWebActivity includes as iv_title).
 */
public final class ViewNewWebTitleBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final RelativeLayout titleRoot;
    public final ImageView ivHeaderLeft;
    public final TextView tvHeaderTitle;
    public final ImageView ivHeaderRight;

    private ViewNewWebTitleBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // An <include> with an id gives the included root that id, so the root is taken as it is.
        titleRoot = rootView;
        ivHeaderLeft = rootView.findViewById(R.id.iv_header_left);
        tvHeaderTitle = rootView.findViewById(R.id.tv_header_title);
        ivHeaderRight = rootView.findViewById(R.id.iv_header_right);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewNewWebTitleBinding bind(View rootView) {
        return new ViewNewWebTitleBinding((RelativeLayout) rootView);
    }
}
