/*
 * Edits one pack-off sell product entry (type, brand, expected price and photo) and returns it to
 * the caller as an activity result. An existing PackOffAddProductBean and its list position may
 * arrive in the launch params; without them the form starts empty. Type and brand are picked in
 * child activities whose results come back through onActivityResult, and picking a brand needs a
 * type first. On save, a local photo file is uploaded first and its url passed to saveProduct;
 * otherwise the product's existing image url is kept. saveProduct builds a fresh bean, requests
 * deletion of a removed server image, returns product and position, and finishes.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.PackOffAddProductBean;
import com.veldelor.goods.bean.PackOffTypeBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.dialog.PhotoSelectDialog;
import com.veldelor.goods.util.ImageLoader;

import network.PackSellApi;

import java.io.File;

public class PackOffSellEditProductActivity extends BaseSlideActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView typeText;
    private TextView brandNameText;
    private EditText expectPriceInput;
    private TextView typeDesText;
    private ImageView productImage;
    private ImageView productImageDelete;
    private TextView saveText;

    /**
     * Product passed in for editing. saveProduct replaces it with a new bean, and that new bean is
     * the one returned in the result intent.
     */
    private PackOffAddProductBean product;
    /**
     * Current choices. Both must be non-null before saving, and picking a different type clears
     * the brand.
     */
    private PackOffTypeBean selectedType;
    private BrandBean selectedBrand;
    /**
     * Type descriptions shown in typeDesText. Which one is shown depends on the chosen type.
     */
    private String bagsDesText;
    private String otherDesText;

    private boolean isNewProduct = true;
    /**
     * Position passed in by the caller, or -1 when absent. It is returned unchanged under "poi" in
     * the result intent.
     */
    private int poi = -1;

    private PhotoSelectDialog photoDialog = null;
    /**
     * Local photo waiting to be uploaded. While it is set, tapping the image does not reopen the
     * picker, and save uploads it before saving.
     */
    File photoFile = null;
    private Bitmap productBitmap;

    /**
     * Server url of an image removed with the delete icon. Its deletion is requested only in
     * saveProduct, so leaving without saving does not delete it.
     */
    private String oldProductImageUrl;

    @Override
    public void beforeInitView() {
        // Without params the defaults stand: a new product and position -1.
        if (getParam() != null) {
            product = (PackOffAddProductBean) getParam().getSerializable("product");
            poi = getParam().getInt("poi", -1);
            isNewProduct = product == null;
        }
    }

    @Override
    public void initViews() {
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);

        headerLeftIcon.setOnClickListener(this);
        headerTitle.setText(R.string.pack_off_sell_edit_product_header_title);

        typeText = findView(R.id.tv_type, TextView.class);
        brandNameText = findView(R.id.tv_brand_name, TextView.class);
        expectPriceInput = findView(R.id.et_expect_price, EditText.class);
        typeDesText = findView(R.id.tv_type_des, TextView.class);
        productImage = findView(R.id.iv_product_img, ImageView.class);
        productImageDelete = findView(R.id.iv_product_img_delete, ImageView.class);

        typeText.setOnClickListener(this);
        brandNameText.setOnClickListener(this);
        productImage.setOnClickListener(this);
        productImageDelete.setOnClickListener(this);

        saveText = findView(R.id.tv_save, TextView.class);
        saveText.setOnClickListener(this);

        // Rejects a leading dot or double zero and caps the price at 100000
        expectPriceInput.addTextChangedListener(new TextWatcher() {
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Examples: typing "." clears the field, "005" loses its second character and
                // becomes "05", and "120000" parses above the cap, so the last accepted text is
                // restored.
                String text = editable.toString();
                if (text.startsWith(".")) {
                    editable.clear();
                } else if (text.startsWith("00")) {
                    editable.delete(1, 2);
                } else {
                    try {
                        float f = Float.parseFloat(text);
                        // Exactly 100000 is still accepted. Only larger values are rolled back.
                        if (!(f > 100000F)) {
                            this.lastText = text;
                        } else {
                            // setText runs this watcher again with the restored text. The cursor
                            // then steps back one place from where it was, within the text.
                            int index = expectPriceInput.getSelectionStart();
                            expectPriceInput.setText(this.lastText);
                            expectPriceInput.setSelection(Math.max(0, Math.min(index - 1, expectPriceInput.length())));
                        }
                    } catch (Exception e) {
                        // Text that does not parse, such as the empty text left after deleting
                        // everything, still becomes the fallback for a later rollback.
                        this.lastText = text;
                    }
                }
            }
        });

        bindProduct();
    }

    /**
     * Fills the form from a passed-in product. It rebuilds selectedType and selectedBrand from the
     * product's ids and names so that saving works without picking them again. The brand is built
     * with zero for its last three constructor arguments.
     */
    private void bindProduct() {
        if (product == null) {
            return;
        }
        typeText.setText(product.getTypeString());
        brandNameText.setText(product.getBrandString());
        if (product.getExpectPrice() > 0) {
            // The price is shown truncated to a whole number, so 199.9 shows as 199. Zero or
            // negative prices leave the field empty.
            expectPriceInput.setText((int) product.getExpectPrice() + "");
        }
        selectedType = new PackOffTypeBean(product.getType(), product.getTypeString());
        selectedBrand = new BrandBean(product.getBrand(), product.getBrandString(), 0, 0, 0);

        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getProductImg()), productImage);
        productImageDelete.setVisibility(View.VISIBLE);
        // Type 78 shows bagsDesText; any other type shows otherDesText.
        typeDesText.setText(product.getType() == 78 ? bagsDesText : otherDesText);
        typeDesText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_edit_product_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            // Request code 1. The picked type comes back in onActivityResult.
            case R.id.tv_type: {
                Intent intent = new Intent(this, PackOffSelectSellTypeActivity.class);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_brand_name: {
                // Brand search is scoped to the chosen type through "packType", so a type is
                // required first.
                if (selectedType == null) {
                    makeToast("请先选择品类");
                } else {
                    Intent intent = new Intent(this, SellSearchAndAddBrandActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isPackSell", true);
                    bundle.putInt("packType", selectedType.getType());
                    intent.putExtra("param", bundle);
                    // Request code 2. The picked brand comes back in onActivityResult.
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.popup_window_fade_in_ani, R.anim.popup_window_fade_out_ani);
                }
                break;
            }
            case R.id.iv_product_img:
                // While a local photo is held, tapping the image does nothing. It has to be
                // removed with the delete icon first.
                if (photoFile == null) {
                    showPhotoDialog();
                }
                break;
            case R.id.iv_product_img_delete:
                productImage.setImageResource(R.mipmap.img_product_upload_default_img);
                // A local photo is dropped completely: its bitmap is recycled, the file is deleted
                // and both references are cleared.
                if (photoFile != null) {
                    if (productBitmap != null) {
                        productBitmap.recycle();
                    }
                    photoFile.delete();
                    photoFile = null;
                    productBitmap = null;
                }
                // A server image is only remembered here and cleared from the bean. The delete
                // request waits for saveProduct, so backing out leaves the server copy in place.
                if (product != null && !TextUtils.isEmpty(product.getProductImg())) {
                    oldProductImageUrl = product.getProductImg();
                    product.setProductImg(null);
                }
                productImageDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_save: {
                if (selectedType == null) {
                    makeToast("请选择品类");
                } else if (selectedBrand == null) {
                    makeToast("请选择品牌");
                } else {
                    if (TextUtils.isEmpty(expectPriceInput.getText().toString())) {
                        makeToast("请填写寄卖价格");
                    } else {
                        try {
                            int price = Integer.parseInt(expectPriceInput.getText().toString());
                        } catch (Exception ignored) {
                        }

                        // A photo is required, either as a local file or as an image url already
                        // on the product.
                        if (photoFile == null && (product == null || TextUtils.isEmpty(product.getProductImg()))) {
                            makeToast("请添加照片");
                        } else {
                            // With a local file, the save happens only after uploadPhoto gets a
                            // url back. Otherwise saveProduct(null) keeps the product's current
                            // url.
                            if (photoFile != null) {
                                uploadPhoto();
                            } else {
                                saveProduct(null);
                            }
                        }

                    }
                }

                break;
            }
        }
    }

    /**
     * Uploads photoFile behind a progress dialog and passes the returned url to saveProduct. On
     * error the screen stays open with a toast, so save can be tapped again. If reading the url
     * throws, the exception is caught and nothing is saved.
     */
    private void uploadPhoto() {
        if (photoFile == null) {
            return;
        }
        showProcessDialog();
        PackSellApi.getInstance().uploadImage(photoFile, new HttpCallback<ResultObject>(this) {

            @Override
            public void handleSuccess(ResultObject resultObject) {
                hideProcessDialog();
                try {
                    ReturnStringBean data = (ReturnStringBean) resultObject.getData();
                    saveProduct(data.getUrl());
                } catch (Exception e) {
                }
            }

            @Override
            public void handleError(ErrorBean error) {
                hideProcessDialog();
                makeToast("图片上传失败");
            }
        });
    }

    private void showPhotoDialog() {
        // The dialog is created once and reused on later taps.
        if (photoDialog == null) {
            photoDialog = new PhotoSelectDialog(this);
            photoDialog.setOnSelectPhotoListener(new PhotoSelectDialog.OnSelectPhotoListener() {
                @Override
                public void onCameraSelected() {

                }

                @Override
                public void onAlbumSelected() {

                }
            });
        }
        photoDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            PackOffTypeBean type = (PackOffTypeBean) data.getSerializableExtra("type");
            if (type != null) {
                typeText.setText(type.getTypeString());
                // A different type clears the brand because brands are searched per type. For
                // example, type 3 followed by type 5 clears it, while picking 3 again keeps it.
                if (this.selectedType != null && type.getType() != this.selectedType.getType()) {
                    selectedBrand = null;
                    brandNameText.setText("");
                }
                typeDesText.setText(type.isBags() ? bagsDesText : otherDesText);
                typeDesText.setVisibility(View.VISIBLE);
            } else {
                typeDesText.setVisibility(View.GONE);
            }
            // A null type from the result still replaces the selection, so save will ask for a
            // type again.
            selectedType = type;

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // This is replaced even when the result holds no brand, which leaves selectedBrand
            // null.
            selectedBrand = (BrandBean) data.getSerializableExtra("brand");
            if (selectedBrand != null) {
                brandNameText.setText(selectedBrand.getName() + "");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Where the bitmap is recycled earlier it is also set to null, so it is not recycled a
        // second time here.
        if (productBitmap != null) {
            productBitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Builds a new bean rather than editing the old one, so the old image url must be read before
     * the reference is replaced. A null photoUrl keeps that old url, which is null if the delete
     * icon cleared it. A price that does not parse stays 0. Without both selections it returns
     * without saving.
     */
    private void saveProduct(String photoUrl) {
        if (selectedType == null) {
            return;
        }
        if (selectedBrand == null) {
            return;
        }
        float expectPrice = 0;
        try {
            expectPrice = Float.parseFloat(expectPriceInput.getText().toString());
        } catch (Exception ignored) {
        }
        String oldPhotoUrl = product == null ? null : product.getProductImg();
        product = new PackOffAddProductBean();
        product.setType(selectedType.getType());
        product.setTypeString(selectedType.getTypeString());
        product.setBrand(selectedBrand.getId());
        product.setBrandString(selectedBrand.getName());
        product.setExpectPrice(expectPrice);
        if (photoUrl == null) {
            product.setProductImg(oldPhotoUrl);
        } else {
            product.setProductImg(photoUrl);
        }
        // Deletion of the removed server image is requested only once the save goes ahead.
        if (!TextUtils.isEmpty(oldProductImageUrl)) {
            deleteOldImage(oldProductImageUrl);
        }
        Intent intent = new Intent();
        intent.putExtra("product", product);
        intent.putExtra("poi", poi);
        // The result carries the bean under "product" and the position under "poi".
        setResult(Activity.RESULT_OK, intent);
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Both callbacks are empty, so the save result is returned whether or not the deletion
     * succeeds.
     */
    private void deleteOldImage(String oldProductImageUrl) {
        if (TextUtils.isEmpty(oldProductImageUrl)) {
            return;
        }
        PackSellApi.getInstance().deleteImage(oldProductImageUrl, new HttpCallback<ResultObject>(this) {

            @Override
            public void handleSuccess(ResultObject resultObject) {
            }

            @Override
            public void handleError(ErrorBean error) {
            }
        });
    }
}
