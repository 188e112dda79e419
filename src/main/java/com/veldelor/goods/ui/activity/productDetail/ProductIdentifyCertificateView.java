/*
 * Builds an identification certificate card from a ProductIdentifyReportBean. initView inflates
 * the layout, sets the certificate width to the screen width less 32dp, and fills the number,
 * conclusion and date. It then appends one text line per special-description entry. The stamp is
 * placed in a posted runnable, after layout has measured the widths. Only the report constructor
 * sets report before initView; the attribute-set constructors inflate the layout and then stop at
 * the null-report check. Any exception during setup is swallowed, which leaves a partly filled
 * card.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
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
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

public class ProductIdentifyCertificateView extends FrameLayout {

    private ProductIdentifyReportBean report;
    private ImageView logoView, stampView;

    public ProductIdentifyCertificateView(Context context, ProductIdentifyReportBean report) {
        super(context);
        this.report = report;
        initView();
    }

    public ProductIdentifyCertificateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProductIdentifyCertificateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Spacing depends on position: the first line gets a 20dp top margin and the rest get 4dp, and
     * only the last line gets a 30dp bottom margin. For count 3 that is top 20/4/4 and bottom
     * 0/0/30; for count 1 one line gets top 20 and bottom 30.
     */
    private TextView createDescView(String descVal, int current, int count) {
        MediumBoldTextView textView = new MediumBoldTextView(getContext());
        textView.setTextSize(8);
        textView.setTextColor(0xff666666);
        textView.setText(descVal);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = DisplayUtil.dp2px(getContext(), 24);
        params.topMargin = DisplayUtil.dp2px(getContext(), current == 0 ? 20 : 4);
        params.bottomMargin = (current + 1) == count ? DisplayUtil.dp2px(getContext(), 30) : 0;
        textView.setLayoutParams(params);
        return textView;
    }

    private void initView() {
        try {
            //获取布局
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_identify_certificate, this);
            //获取屏幕宽度
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            // The layout is already inflated at this point, so an early return still leaves an
            // empty certificate frame in place.
            if (screenWidth == 0 || layout == null || report == null) {
                return;
            }
            //设置证书宽度，减去32dp
            LinearLayout reportLayout = layout.findViewById(R.id.ll_certificate_layout);
            FrameLayout.LayoutParams reportLayoutParams = (FrameLayout.LayoutParams) reportLayout.getLayoutParams();
            // Example: a 1080px-wide screen at density 3 gives 1080 - 96 = 984px.
            reportLayoutParams.width = screenWidth - DisplayUtil.dp2px(getContext(), 32);
            reportLayout.setLayoutParams(reportLayoutParams);
            LinearLayout reportLayoutTwo = layout.findViewById(R.id.ll_certificate_layout_two);
            reportLayoutTwo.setBackground(DisplayUtil.createShapeDrawable(getContext(), 0xffffffff, 2, 0, 0));
            logoView = layout.findViewById(R.id.iv_product);
            TextView skuText = layout.findViewById(R.id.tv_cert_sku);
            skuText.setText("证书编号：" + report.getSku());
            TextView conclusionText = layout.findViewById(R.id.tv_cert_conclusion);
            conclusionText.setText(report.getConclusion());
            TextView reviewDataText = layout.findViewById(R.id.tv_cert_review_date);
            reviewDataText.setText(report.getIdentifyDate());

            stampView = layout.findViewById(R.id.iv_cert_stamp);
            TextView titleView = layout.findViewById(R.id.tv_cert_title);
            FrameLayout sealFrameLayout = layout.findViewById(R.id.layout_cert_seal);
            // Widths are 0 until the first layout pass, so the stamp is placed in a posted
            // runnable. If either width is still 0 the stamp keeps its layout position.
            sealFrameLayout.post(new Runnable() {
                @Override
                public void run() {
                    int totalWidth = sealFrameLayout.getWidth();
                    int titleWidth = titleView.getWidth();
                    if (totalWidth == 0 || titleWidth == 0) {
                        return;
                    }
                    int btvWidth = totalWidth - titleWidth - 0 - stampView.getWidth();

                    FrameLayout.LayoutParams so = (FrameLayout.LayoutParams) stampView.getLayoutParams();
                    // Centers the stamp in the space to the right of the title. Example: with a
                    // total of 600, a title of 200 and a stamp of 100, btvWidth is 300, giving a
                    // left margin of 150 + 200 = 350.
                    so.leftMargin = btvWidth / 2 + titleWidth;
                    stampView.setLayoutParams(so);
                }
            });

            //设置描述
            int count = ListUtils.size(report.getSpecialDesc());
            for (int i = 0; i < count; i++) {
                String descVal = report.getSpecialDesc().get(i);
                // Description lines are added after the inflated children of the certificate
                // layout.
                reportLayout.addView(createDescView(descVal, i, count));
            }
        } catch (Exception ignored) {
        }
    }
}
