/*
 * Handles the brand step of editing a pack-sell product. The user opens a brand search activity
 * scoped to the current category, the chosen brand comes back through onActivityResult, and Next
 * hands that brand to the listener. The category id and listener are held in fields set by the
 * factory method. A brand is picked, reset by a category change, and then confirmed by Next. A
 * separate link opens feedback about brands, and clicks on both links log events.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.ui.activity.AdviceFeedbackActivity;
import com.veldelor.goods.ui.activity.SellSearchAndAddBrandActivity;

/**
 * 选品类 选品牌
 */

public class PackOffSellEditProductChoiceBrandFragment extends BaseFragmentNoSupport {

    private TextView selectBrandText;
    private TextView gotoAdviceText;
    private TextView nextText;

    /**
     * The category that scopes the brand search; changing it through setCategoryId discards any
     * brand already chosen.
     */
    private int categoryId;
    /**
     * The brand returned by the last successful pick, or null if none was picked or it was
     * cleared.
     */
    private BrandBean brand;
    private OnBrandSelectListener listener;

    public static PackOffSellEditProductChoiceBrandFragment newInstance(int categoryId, OnBrandSelectListener listener) {
        Bundle args = new Bundle();
        PackOffSellEditProductChoiceBrandFragment fragment = new PackOffSellEditProductChoiceBrandFragment();
        fragment.setArguments(args);
        fragment.categoryId = categoryId;
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void initData() {
        nextText = findView(R.id.tv_next, TextView.class);
        nextText.setOnClickListener(this);

        selectBrandText = findView(R.id.tv_select_brand, TextView.class);
        selectBrandText.setOnClickListener(this);

        gotoAdviceText = findView(R.id.tv_goto_brand_advice, TextView.class);
        gotoAdviceText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_brand_advice:
                openActivity(AdviceFeedbackActivity.class);
                trackEvent("Event_ClickBrandFeedback");
                break;
            // Starts the search in selection mode with request code 1, which onActivityResult
            // matches. The category id and isSelect flag are packed into a bundle stored under the
            // "param" extra.
            case R.id.tv_select_brand:
                Intent intent = new Intent(getActivity(), SellSearchAndAddBrandActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", categoryId);
                bundle.putBoolean("isSelect", true);
                intent.putExtra("param", bundle);
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.popup_window_fade_in_ani, R.anim.popup_window_fade_out_ani);
                trackEvent("Event_ClickTakeBrand");
                break;
            // Passes the current brand, which may be null, to the listener if one was given.
            case R.id.tv_next:
                if (listener != null) {
                    listener.onBrandSelected(brand);
                }
                break;
        }
    }

    /**
     * Has an effect only after initData has found the views, and only for a different id. A call
     * made earlier is ignored and does not store the id. For example, going from 5 to 5 does
     * nothing, while going from 5 to 7 stores 7, clears the brand and its label, and disables
     * Next.
     */
    public void setCategoryId(int categoryId) {
        if (selectBrandText != null && categoryId != this.categoryId) {
            this.categoryId = categoryId;
            this.brand = null;
            selectBrandText.setText("");
            nextText.setEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result for request 1 that carries data; cancelled or empty
        // results keep the previous brand.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            brand = (BrandBean) data.getSerializableExtra("brand");
            nextText.setEnabled(brand != null);
            // A brand marked as other shows its ext name, any other brand shows its name, and a
            // missing brand shows an empty label.
            String othetName = brand != null ? brand.isOtherBrand() ? brand.getExtName() : brand.getName() : "";
            selectBrandText.setText(othetName);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_off_sell_edit_product_choice_brand_layout;
    }

    /**
     * Receives the brand when Next is tapped; the argument may be null.
     */
    public interface OnBrandSelectListener {
        void onBrandSelected(BrandBean brand);
    }
}
