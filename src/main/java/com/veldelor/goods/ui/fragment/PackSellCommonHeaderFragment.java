/*
 * Renders the appraisal summary of one sell item: image, brand, category, appraisal result, and
 * either condition, accessories and new price, or the reason it failed. Data arrives through
 * setData and the views come from initView, and both call bindQuote. That method returns early
 * until the views exist and both beans are set, so whichever call comes second does the drawing.
 * When the item failed, a button opens the return-reason screen for the list order's id.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.ui.activity.PackOffSellOrderLookReturnReasonActivity;
import com.veldelor.goods.ui.widget.LabelTextView;

public class PackSellCommonHeaderFragment extends BaseFragment {
    private ImageView imageView;
    private TextView brandView;
    private TextView categoryView;
    private ImageView tagView;
    private LabelTextView authResultView;
    private LabelTextView authFlawView;
    private LabelTextView authPartsView;
    private LabelTextView authPriceView;
    private LabelTextView rejectReasonView;
    private TextView lookReasonButton;

    private PackSellListOrderBean listOrder;
    private PackSellQuoteBean quote;

    /**
     * May be called before or after initView; bindQuote draws only once the views exist and both
     * beans are set.
     */
    public void setData(PackSellListOrderBean listOrder, PackSellQuoteBean quote) {
        this.listOrder = listOrder;
        this.quote = quote;
        bindQuote();
    }

    @Override
    public void initView() {
        imageView = findView(R.id.iv_img, ImageView.class);
        brandView = findView(R.id.tv_brand, TextView.class);
        categoryView = findView(R.id.tv_category, TextView.class);
        tagView = findView(R.id.iv_tag, ImageView.class);
        authResultView = findView(R.id.ltv_auth_result, LabelTextView.class);
        authFlawView = findView(R.id.ltv_auth_flaw, LabelTextView.class);
        authPartsView = findView(R.id.ltv_auth_parts, LabelTextView.class);
        authPriceView = findView(R.id.ltv_auth_price, LabelTextView.class);
        rejectReasonView = findView(R.id.ltv_reject_reason, LabelTextView.class);
        lookReasonButton = findView(R.id.tv_look_return_reason, TextView.class);

        bindQuote();
    }

    private void bindQuote() {
        // A null imageView means initView has not run yet. The later initView call will bind the
        // data.
        if (imageView == null) {
            return;
        }
        if (listOrder == null) {
            return;
        }
        if (quote == null) {
            return;
        }
        // The image comes from the quote's first image, turned into a small-size URL by AppConfig.
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(quote.getFirstImage()), imageView);
        brandView.setText("品牌：" + quote.getBrand());
        categoryView.setText("品类：" + quote.getType());

        authResultView.setLabel("鉴定结论");
        // A result of 1 shows "正品". Any other value shows the failure text and takes the else
        // branch below.
        authResultView.setContent(quote.getResult()==1?"正品":"很遗憾，您的宝贝未通过鉴定");

        if(quote.getResult()==1){
            tagView.setVisibility(View.VISIBLE);
            authFlawView.setLabel("成色瑕疵");
            // The condition text is the degree, plus a comma and the flaw when the flaw is
            // non-empty. For example, degree "A" with flaw "scratch" gives "A,scratch", while
            // degree "A" with an empty flaw gives just "A".
            String flaw = quote.getDegree() + (!TextUtils.isEmpty(quote.getFlaw()) ? ","+quote.getFlaw() : "");
            authFlawView.setContent(flaw);

            // The accessories row gets its label and content only when addons is non-empty;
            // otherwise it keeps whatever it showed before.
            if (!TextUtils.isEmpty(quote.getAddons())) {
                authPartsView.setLabel("配件情况");
                authPartsView.setContent(TextUtils.isEmpty(quote.getAddons())? "无配件" : quote.getAddons());
            }

            authPriceView.setLabel("新品价格");
            authPriceView.setContent("¥"+quote.getMarketPrice());

            // Clears the reject reason and hides the button, so a view that earlier showed a
            // failed quote does not keep those values.
            rejectReasonView.setContent("");
            lookReasonButton.setVisibility(View.GONE);
        }else{
            tagView.setVisibility(View.GONE);
            // Clears the passed-item rows, then shows the reason row and the button that opens the
            // reason screen.
            authFlawView.setContent("");
            authPartsView.setContent("");
            authPriceView.setContent("");

            rejectReasonView.setLabel("未通过原因");
            rejectReasonView.setContent(quote.getReason());
            lookReasonButton.setOnClickListener(this);
            lookReasonButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_look_return_reason){
            if(listOrder==null){
                return;
            }
            Bundle bundle = new Bundle();
            // The list order's id is sent under the key "productId" as a Serializable value.
            bundle.putSerializable("productId", listOrder.getId());
            gotoActivityWithBundle(PackOffSellOrderLookReturnReasonActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_common_header_layout;
    }
}
