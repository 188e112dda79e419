package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_self_send.xml. The guide and brand-select views carry the ids whose
 * numbers SelfSendActivity's click handler compares.
 */
public final class ActivitySelfSendBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView guideView;
    public final TextView selectBrandView;
    public final View categoryView;
    public final TextView tvBrandName;
    public final TextView tvCategoryName;
    public final TextView reselectView;
    public final TextView tvAlterMsg;
    public final RecyclerView rvImages;
    public final CheckBox cbAgreement;
    public final TextView tvPrivacyProtocol;
    public final LinearLayout submitView;
    public final TextView tvSubmit;
    public final TextView tvBrokerageText;

    private ActivitySelfSendBinding(LinearLayout rootView) {
        this.rootView = rootView;
        guideView = rootView.findViewById(R.id.tvUserIconStatus);
        selectBrandView = rootView.findViewById(R.id.tv_user_size);
        categoryView = rootView.findViewById(R.id.self_send_category_view);
        tvBrandName = rootView.findViewById(R.id.self_send_brand_name);
        tvCategoryName = rootView.findViewById(R.id.self_send_category_name);
        reselectView = rootView.findViewById(R.id.self_send_reselect);
        tvAlterMsg = rootView.findViewById(R.id.self_send_alter_msg);
        rvImages = rootView.findViewById(R.id.self_send_images);
        cbAgreement = rootView.findViewById(R.id.self_send_agreement);
        tvPrivacyProtocol = rootView.findViewById(R.id.self_send_privacy_protocol);
        submitView = rootView.findViewById(R.id.self_send_submit);
        tvSubmit = rootView.findViewById(R.id.self_send_submit_text);
        tvBrokerageText = rootView.findViewById(R.id.self_send_brokerage_text);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivitySelfSendBinding inflate(LayoutInflater inflater) {
        return new ActivitySelfSendBinding((LinearLayout) inflater.inflate(R.layout.activity_self_send, null, false));
    }
}
