package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/new_product_identify_certificateview.xml.
 */
public final class NewProductIdentifyCertificateBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView tvDegree;
    public final TextView tvDegreeSuffix;
    public final TextView tvProductName;
    public final TextView tvDegreeDescription;
    public final RecyclerView rvProductImages;
    public final View flawDividerView;
    public final TextView flawTitleView;
    public final RecyclerView rvFlaw;
    public final View noticeDividerView;
    public final TextView tvNotice;
    public final TextView tvTime;

    private NewProductIdentifyCertificateBinding(LinearLayout rootView) {
        this.rootView = rootView;
        tvDegree = rootView.findViewById(R.id.tv_degree);
        tvDegreeSuffix = rootView.findViewById(R.id.tv_degree_suffix);
        tvProductName = rootView.findViewById(R.id.tv_product_name);
        tvDegreeDescription = rootView.findViewById(R.id.tv_degree_description);
        rvProductImages = rootView.findViewById(R.id.rv_product_images);
        flawDividerView = rootView.findViewById(R.id.flaw_divider_view);
        flawTitleView = rootView.findViewById(R.id.flaw_title_view);
        rvFlaw = rootView.findViewById(R.id.rv_flaw);
        noticeDividerView = rootView.findViewById(R.id.notice_divider_view);
        tvNotice = rootView.findViewById(R.id.tv_notice);
        tvTime = rootView.findViewById(R.id.tv_time);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NewProductIdentifyCertificateBinding bind(View rootView) {
        return new NewProductIdentifyCertificateBinding((LinearLayout) rootView);
    }

    public static NewProductIdentifyCertificateBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.new_product_identify_certificateview, null, false));
    }
}
