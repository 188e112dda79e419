/*
 * Lets a seller review a consignment item and submit a new asking price for it. The item comes
 * from the launch parameters under "product", so readIntentData must store it before initViews
 * calls bindProduct. bindProduct fills in the item and seeds the price field, which fires the text
 * watcher at once. As the price is edited, the watcher cleans and caps the input, then recomputes
 * sell probability and expected income from the item. Confirm checks the price against minPrice
 * and sends it through OrderService; on success it posts OrderRefreshEvent and closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import event.OrderRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.service.OrderService;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;

import org.greenrobot.eventbus.EventBus;

public class PackOffSellConfirmAndAdjustPriceActivity extends BaseSlideActivity {

    private ImageView backButton;
    private TextView titleView;

    private ImageView productImage;
    private TextView brandView;
    private TextView recommendPriceView;
    private EditText priceInput;
    private ImageView clearButton;
    private TextView probabilityView;
    private TextView incomeView;
    private TextView descView;
    private LinearLayout incomeLayout;
    private TextView confirmButton;

    /**
     * Item being repriced; it stays null when no parameters were passed, and then bindProduct
     * binds nothing and submitPrice sends nothing.
     */
    private PackSellOrderDetailBean.FilterData product;
    private String sellDesc;

    private boolean isBag;
    /**
     * Two thresholds use this value: the watcher hides income only below it, but confirm also
     * refuses a price equal to it, so an equal price shows income yet cannot be submitted.
     */
    private float minPrice;

    /**
     * Blocks a second request while one is in flight; it is set before the call and reset in both
     * callbacks.
     */
    private boolean submitting = false;

    @Override
    public void readIntentData() {
        if (getParam() != null) {
            product = (PackSellOrderDetailBean.FilterData) getParam().getSerializable("product");
        }
    }

    @Override
    public void initViews() {
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.pack_off_sell_confirm_or_adjust_price_header_title);

        productImage = findView(R.id.iv_product_img, ImageView.class);
        brandView = findView(R.id.tv_product_brand, TextView.class);
        recommendPriceView = findView(R.id.tv_recommend_price, TextView.class);
        priceInput = findView(R.id.et_expect_price, EditText.class);
        clearButton = findView(R.id.iv_edit_close, ImageView.class);
        incomeView = findView(R.id.tv_income_price, TextView.class);
        probabilityView = findView(R.id.tv_sell_probability, TextView.class);
        incomeLayout = findView(R.id.ll_income, LinearLayout.class);
        descView = findView(R.id.tv_sell_desc, TextView.class);
        confirmButton = findView(R.id.tv_confirm, TextView.class);
        confirmButton.setOnClickListener(this);

        clearButton.setOnClickListener(this);

        priceInput.addTextChangedListener(new TextWatcher() {
            // Last accepted text, put back into the field when a new value goes over the cap.
            String lastText;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newText = s.toString();
                // A leading dot wipes the whole field, so ".5" becomes empty; the clear fires this
                // watcher again with empty text, which resets the outputs.
                if (newText.startsWith(".")) {
                    s.clear();
                    return;
                }
                // Drops the second zero, so "005" becomes "05"; the edit fires the watcher again
                // on the shorter text.
                if (newText.startsWith("00")) {
                    s.delete(1, 2);
                    return;
                }

                // restore the previous text when the price exceeds the upper limit
                try {
                    // Text that is not a number, such as "", throws here and is ignored, so the
                    // checks below still run.
                    float f = Float.parseFloat(newText);
                    if (f > 100000) {
                        // Typing a digit that turns "50000" into "500000" puts "50000" back and
                        // moves the cursor one place left, clamped to the text length; setText
                        // fires the watcher again on the restored text.
                        int index = priceInput.getSelectionStart();
                        priceInput.setText(lastText);
                        priceInput.setSelection(Math.max(0, Math.min(index - 1, priceInput.getText().length())));
                        return;
                    }

                } catch (Exception e) {
                }
                lastText = newText;


                // With no text or no item, probability and income are blanked and the clear button
                // is hidden.
                if (TextUtils.isEmpty(lastText) || product == null) {
                    probabilityView.setText("");
                    incomeView.setText("");
                    clearButton.setVisibility(View.GONE);
                    return;
                }

                clearButton.setVisibility(View.VISIBLE);

                // Stays 0 when the text cannot be parsed.
                float priceValue = 0;

                try {
                    priceValue = Float.parseFloat(lastText);
                } catch (Exception e) {
                    //donothing
                }
                // Only the income row is hidden here; the probability and income texts keep their
                // last values.
                if (priceValue < minPrice) {
                    incomeLayout.setVisibility(View.GONE);
                    return;
                }

                incomeLayout.setVisibility(View.VISIBLE);

                int probability = product.calSellProbability(priceValue);
                probabilityView.setText("售出概率 " + probability + "%");
                // isBag was set in bindProduct before the price field was seeded, so this result
                // already uses the right item type on the first run.
                incomeView.setText(PriceFormatter.format(product.calSellPrice(priceValue, isBag)));
            }
        });
        bindProduct();
    }

    private void bindProduct() {
        if (product == null) {
            return;
        }

        // Must come before the price field is seeded, because that write runs the watcher, which
        // reads isBag.
        isBag = product.isBag();
        descView.setText(sellDesc);

        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getFirstImage()), productImage, R.mipmap.img_refuse_pic_default);
        brandView.setText(product.getBrand_name());
        recommendPriceView.setText("建议价 ¥" + PriceFormatter.format(product.getRef_price()));

        // Seeds the field with the whole-number part of the sell price, e.g. 1299.9 becomes
        // "1299". The watcher runs at once and computes probability and income for it.
        priceInput.setText("" + (int) product.getSell_price());

        // Runs after the watcher, so a positive user_gain replaces the income the watcher just
        // computed.
        if (product.getUser_gain() > 0) {
            incomeView.setText(PriceFormatter.format(product.getUser_gain()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(PackOffSellConfirmAndAdjustPriceActivity.this);
                break;
            case R.id.tv_confirm:
                String priceInputText = priceInput.getText().toString();

                if (TextUtils.isEmpty(priceInputText)) {
                    makeToast("请填写售价");
                } else {
                    float priceInputValue = 0;
                    try {
                        // An unparseable value stays 0 and so fails the minimum check below.
                        priceInputValue = Float.parseFloat(priceInputText);
                    } catch (Exception e) {
                    }

                    if (priceInputValue <= minPrice) {
                        makeToast("寄卖价最低" + PriceFormatter.format(minPrice) + "元");
                    } else {
                        submitPrice(priceInputValue);
                    }
                }
                break;
            case R.id.iv_edit_close:
                // The watcher runs on the empty text and hides the clear button; the income row is
                // hidden here directly.
                priceInput.setText("");
                incomeLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void submitPrice(float priceInputValue) {
        if (product == null) return;
        if (submitting) return;
        submitting = true;
        showProcessDialog();
        OrderService.getInstance().adjustPrice(product.getFilt_id(), priceInputValue, new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject resultObject) {
                submitting = false;
                hideProcessDialog();

                makeToast("调价成功");
                EventBus.getDefault().post(new OrderRefreshEvent());

                AppManager.getInstance().finishActivity(PackOffSellConfirmAndAdjustPriceActivity.this);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                submitting = false;
                hideProcessDialog();

                makeToast(errorBean.getMsg() + "");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_confirm_or_adjust_price_layout;
    }
}
