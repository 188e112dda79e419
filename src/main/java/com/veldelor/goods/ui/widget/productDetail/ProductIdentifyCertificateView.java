/*
 * An identification certificate card is filled from a report: its width is the screen minus 32dp,
 * followed by the certificate number, conclusion, date and one small line per special description.
 * Text is filled in during construction. The product and identifier images are supplied later
 * through setImages. The XML constructors set no report, so only the bare layout is inflated.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductIdentifyReportBean;
import com.veldelor.goods.ui.widget.MediumBoldTextView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

/**
 * 辨别证书
 */

public class ProductIdentifyCertificateView extends FrameLayout {

    /**
     * Set only by the report constructor and not read afterwards; the other methods use
     * getContext().
     */
    private Context context;
    private ProductIdentifyReportBean report;

    private ImageView productImage, identifyPersonImage;

    /**
     * The report must be assigned before populate runs, since populate leaves the layout unfilled
     * when report is null.
     */
    public ProductIdentifyCertificateView(@NonNull Context context, ProductIdentifyReportBean report) {
        super(context);
        this.context = context;
        this.report = report;
        populate();
    }

    public ProductIdentifyCertificateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        populate();
    }

    public ProductIdentifyCertificateView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        populate();
    }

    private void populate() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_identify_certificate_layout, this);
        int sizeWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // With no measurable screen width the card cannot be sized, so nothing is filled in.
        if (sizeWidth == 0) return;
        // When populate stops here, productImage stays null, which later makes setImages a no-op.
        if (rootView == null || report == null) return;

        LinearLayout rootLayout = rootView.findViewById(R.id.ll_root);
        LayoutParams rootLayoutParams = (LayoutParams) rootLayout.getLayoutParams();
        rootLayoutParams.width = sizeWidth - DensityUtils.dp2px(getContext(), 32);
        rootLayout.setLayoutParams(rootLayoutParams);

        LinearLayout identityInfoLayout = rootView.findViewById(R.id.ll_identity_info);
        identityInfoLayout.setBackground(DensityUtils.createShapeDrawable(getContext(), 0xFFFFFFFF, 2, 0, 0));

        productImage = rootView.findViewById(R.id.iv_product_img);

        TextView reportSkuText = rootView.findViewById(R.id.tv_report_sku);
        reportSkuText.setText("证书编号：" + report.getSku());

        TextView conclusionText = rootView.findViewById(R.id.tv_conclusion);
        conclusionText.setText(report.getConclusion());

        TextView identifyDateText = rootView.findViewById(R.id.tv_identify_date);
        identifyDateText.setText(report.getIdentifyDate());

        identifyPersonImage = rootView.findViewById(R.id.iv_identify_person);

        int specialDescSize = ListUtils.getSize(report.getSpecialDesc());
        for (int i = 0; i < specialDescSize; i++) {
            // Each description is appended to the root layout after the inflated content. The
            // index and count decide the spacing.
            TextView specialDescView = createSpecialDescView(report.getSpecialDesc().get(i), i, specialDescSize);
            rootLayout.addView(specialDescView);
        }
    }

    private TextView createSpecialDescView(String specialDesc, int index, int count) {
        TextView titleTextView = new MediumBoldTextView(getContext());
        titleTextView.setTextSize(8);
        titleTextView.setTextColor(0xFF666666);
        titleTextView.setText(specialDesc);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        params.leftMargin = DensityUtils.dp2px(getContext(), 24);
        params.topMargin = DensityUtils.dp2px(getContext(), index == 0 ? 20 : 4);
        params.bottomMargin = index + 1 == count ? DensityUtils.dp2px(getContext(), 30) : 0;
        titleTextView.setLayoutParams(params);
        return titleTextView;
    }

    /**
     * 画面展示图片
     */
    public void setImages(Bitmap productBitmap, Bitmap identifyBitmap) {
        // A null productImage means populate never filled the card. identifyPersonImage is looked
        // up in the same pass, so it is set whenever productImage is.
        if (productBitmap == null || productImage == null || identifyBitmap == null) return;
        productImage.setImageBitmap(productBitmap);
        identifyPersonImage.setImageBitmap(identifyBitmap);
    }
}
