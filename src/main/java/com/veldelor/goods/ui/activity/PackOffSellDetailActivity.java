/*
 * Shows a consigned product's category and brand with up to three images: the front image, a
 * detail image and a purchase-certificate image. fillProduct copies the product's image list into
 * imageUrls and calls bindImage for each position in order. Each slot keeps its full URL as a view
 * tag and loads a smaller URL for display, and a tap hands the tag to previewImage. Slots without
 * an image are hidden and disabled.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PackOffSellDetailActivity extends LoadDataBaseActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView categoryText;
    private TextView brandText;
    private ImageView frontImage;
    private RelativeLayout detailImageLayout;
    private ImageView detailImage;
    private TextView detailText;
    private RelativeLayout rightImageLayout;
    private ImageView certificateImage;

    /**
     * Comes from the "product" extra. When it is absent, fillProduct leaves every view at its
     * layout defaults.
     */
    private PackSellCreateBean.Product product;
    /**
     * Keeps each URL at its original position, with empty entries stored as "". For example,
     * images ["a", null, "c"] become ["a", "", "c"].
     */
    private List<String> imageUrls = new ArrayList<>();
    //第二张图是否作为细节图显示
    private boolean useDetailImage = true;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            product = (PackSellCreateBean.Product) getParam().getSerializable("product");
        }
    }

    @Override
    public void initView() {
        super.initView();
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        categoryText = findView(R.id.tv_product_category, TextView.class);
        brandText = findView(R.id.tv_product_brand, TextView.class);
        frontImage = findView(R.id.iv_front, ImageView.class);
        detailImageLayout = findView(R.id.rl_detail_img_layout, RelativeLayout.class);
        detailImage = findView(R.id.iv_detail, ImageView.class);
        detailText = findView(R.id.tv_detail, TextView.class);
        rightImageLayout = findView(R.id.rl_right_img_layout, RelativeLayout.class);
        certificateImage = findView(R.id.iv_buy_certificate, ImageView.class);

        headerLeftIcon.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        detailImage.setOnClickListener(this);
        certificateImage.setOnClickListener(this);

        fillProduct();
    }

    private void fillProduct() {
        if (product == null) return;
        categoryText.setText(product.getCategoryName());
        brandText.setText(product.getBrandName());

        // An empty or missing image list binds nothing, so all three slots stay as the layout
        // defines them.
        if (!ListUtils.isEmpty(product.getImages())) {
            for (String url : product.getImages()) {
                imageUrls.add(TextUtils.isEmpty(url) ? "" : url);
            }
            // Each original position is bound in order. Indexes beyond 2 fall outside the switch
            // and are ignored.
            int size = imageUrls.size();
            for (int i = 0; i < size; i++) {
                bindImage(i);
            }
        }
    }

    private void bindImage(int index) {
        // The tag keeps the full URL for preview, while only the getImageUrlMin version is loaded
        // into the thumbnail.
        String url = imageUrls.get(index);
        String urlMin = AppConfig.baseConfig.getImageUrlMin(url);

        switch (index) {
            case 0:
                frontImage.setTag(url);
                ImageLoader.load(urlMin, frontImage);
                // A list with only the front image hides both the detail slot and the certificate
                // slot.
                if (ListUtils.size(imageUrls) == 1) {
                    hideRightImages();
                }
                break;
            case 1:
                // With exactly two entries, the certificate slot is hidden before the detail image
                // is handled.
                if (ListUtils.size(imageUrls) == 2) {
                    hideCertificateImage();
                }
                // An empty second entry hides the detail slot and clears useDetailImage, which
                // tells position 2 to move the certificate into the free detail slot.
                if (TextUtils.isEmpty(url)) {
                    useDetailImage = false;
                    hideDetailImage();
                } else {
                    detailText.setText(product.getImgDesc());
                    detailImage.setTag(url);
                    ImageLoader.load(urlMin, detailImage);
                }
                break;
            case 2:
                boolean hasCertificate = !TextUtils.isEmpty(url);
                // Position 2 depends on the useDetailImage value set at position 1, which is why
                // bindImage must be called in index order.
                if (useDetailImage) {
                    if (hasCertificate) {
                        certificateImage.setTag(url);
                        ImageLoader.load(urlMin, certificateImage);
                    } else {
                        hideRightImages();
                    }
                } else {
                    // For example, ["a", "", "c"] clears useDetailImage at position 1, so here "c"
                    // is shown in the detail slot under the label 购买凭证. The slot is re-enabled and
                    // made visible, and the certificate slot is hidden.
                    if (hasCertificate) {
                        detailText.setText("购买凭证");
                        detailImage.setTag(url);
                        ImageLoader.load(urlMin, detailImage);
                        detailImage.setEnabled(true);
                        detailImageLayout.setVisibility(View.VISIBLE);
                        hideCertificateImage();
                    } else {
                        hideRightImages();
                    }
                }
                break;
        }

    }

    private void hideDetailImage() {
        detailImage.setEnabled(false);
        detailImageLayout.setVisibility(View.INVISIBLE);
    }

    private void hideCertificateImage() {
        certificateImage.setEnabled(false);
        rightImageLayout.setVisibility(View.INVISIBLE);
    }

    private void hideRightImages() {
        detailImage.setEnabled(false);
        detailImageLayout.setVisibility(View.INVISIBLE);
        certificateImage.setEnabled(false);
        rightImageLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                trackEvent("Event_ClickBack");
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_front:
                // Each image's tag is the full URL set in bindImage. A slot that never got one has
                // a null tag, and previewImage answers it with a toast.
                previewImage((String) frontImage.getTag());
                break;
            case R.id.iv_detail:
                previewImage((String) detailImage.getTag());
                break;
            case R.id.iv_buy_certificate:
                previewImage((String) certificateImage.getTag());
                break;
        }
    }

    private void previewImage(String url) {
        // A null tag or an empty string both count as empty here, so a tap on an image-less slot
        // opens no preview.
        if (TextUtils.isEmpty(url)) {
            makeToast("没有图片");
            return;
        }
        Bundle bundle = new Bundle();
        // The preview always receives a one-item list under "imgs" that holds only the tapped
        // image.
        bundle.putStringArrayList("imgs", new ArrayList<>(Arrays.asList(new String[]{url})));
        gotoActivityWithBundle(PhotoViewActivity.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_sell_detail_layout;
    }

}
