/*
 * Shows one photo slot per image requirement of a clothing type, lets the user fill a slot through
 * a picker activity, preview it or clear it, and later uploads the chosen images in order.
 * bindClothingType or updateImageList builds selectedImages and refreshImageViews draws one row
 * per entry. Taps use the activity from setActivity, so nothing opens until it is set, and the
 * host must pass its results to onActivityResult. uploadNext walks the list by uploadIndex across
 * asynchronous callbacks and hands the collected id/url pairs to the ImageLoadListener.
 */
package com.veldelor.goods.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.PublishProductBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.PhotoViewActivity;
import com.veldelor.goods.ui.activity.SellPhotoPickActivity;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import network.PackSellApi;

public class PublishProductImageSelectView extends FrameLayout {

    /**
     * Product being edited; when non-null, its stored image URLs prefill slots with the same image
     * id.
     */
    private PublishProductBean product;
    private BaseActivity activity;

    /**
     * Sent to the picker as "selectImgC2C".
     */
    private boolean isC2c;

    private LinearLayout imageContainer;

    private LayoutInflater inflater;
    /**
     * One entry per slot in clothing-type order, where an empty imgPath means the slot is
     * unfilled; null until a bind succeeds, and replaced as a whole by bind, update and picker
     * results.
     */
    private LinkedList<SellTypeImageBean> selectedImages;
    private boolean isLoading = false;

    private ImageLoadListener imageLoadListener;

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public PublishProductImageSelectView(Context context) {
        this(context, null);
    }

    public PublishProductImageSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishProductImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnImageLoadListener(ImageLoadListener listener) {
        imageLoadListener = listener;
    }

    /**
     * Sends the tapped slot id and the whole current list, so the picker can return the full
     * updated list; request code 100 must match the check in onActivityResult.
     */
    private void openPhotoPicker(String imgId) {
        if (activity == null) {
            return;
        }
        EventTracker.trackEvent(null, "添加照片");
        Bundle bundle = new Bundle();
        bundle.putString("selecImgId", imgId);
        bundle.putBoolean("selectImgC2C", isC2c);
        bundle.putSerializable("selectImgData", selectedImages);
        Intent intent = new Intent(activity, SellPhotoPickActivity.class);
        intent.putExtra("param", bundle);
        activity.startActivityForResult(intent, 100);
    }

    private void previewImage(SellTypeImageBean bean) {
        if (activity == null) {
            return;
        }
        String fileUrl;
        if (bean.isNetImg()) {
            fileUrl = bean.getImgPath();
        } else {
            fileUrl = "file://" + bean.getImgPath();
        }
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(fileUrl);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        activity.gotoActivityWithBundle(PhotoViewActivity.class, bundle);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflated without attaching, then added explicitly as the single child.
        View view = inflater.inflate(R.layout.view_publish_product_image_select, this, false);
        imageContainer = view.findViewById(R.id.vg_image_container);
        addView(view);
    }

    public LinkedList<SellTypeImageBean> getSelectImgList() {
        return selectedImages;
    }

    /**
     * Returns "请补充" plus the name of the first required slot with no image, in list order; null
     * means nothing is missing, including when no list is bound.
     */
    public String getMissingRequiredTip() {
        if (ListUtils.isEmpty(selectedImages)) {
            return null;
        }
        for (SellTypeImageBean imageBean : selectedImages) {
            if (imageBean.isMustChoose() && TextUtils.isEmpty(imageBean.getImgPath())) {
                return "请补充" + imageBean.getImgName();
            }
        }
        return null;
    }

    public void bindClothingType(PublishProductBean product, ClothingTypeBean clothingTypeBean) {
        // Without image requirements it returns early, so earlier state and rows stay as they
        // were.
        if (clothingTypeBean == null || ListUtils.isEmpty(clothingTypeBean.getImageList())) {
            return;
        }
        this.product = product;
        // Editing an existing product forces C2C mode whatever the clothing type says.
        isC2c = product != null || clothingTypeBean.isC2c();
        selectedImages = new LinkedList<>();
        for (ClothingTypeBean.Image image : clothingTypeBean.getImageList()) {
            SellTypeImageBean imageBean = new SellTypeImageBean();
            imageBean.setImgId(image.getId());
            imageBean.setImgName(image.getName());
            imageBean.setImgTagName(image.getName());
            imageBean.setMustChoose(image.isMustRequired());
            if (product != null) {
                //如果编辑的商品不为空，则赋值
                ClothingTypeBean.Image imageItem = product.findImageId(image.getId());
                if (imageItem != null) {
                    imageBean.setImgPath(imageItem.getImgUrl());
                }
            }
            imageBean.setSimpleImg(image.getUrl());
            imageBean.setImage(image);
            selectedImages.add(imageBean);
        }
        refreshImageViews();
    }

    @SuppressLint("InflateParams")
    private void refreshImageViews() {
        // Cleared before the empty check, so an empty list leaves an empty container.
        imageContainer.removeAllViews();
        if (ListUtils.isEmpty(selectedImages)) {
            return;
        }
        for (int i = 0; i < selectedImages.size(); i++) {
            SellTypeImageBean bean = selectedImages.get(i);
            View view = createImageItemView(bean);
            imageContainer.addView(view);
        }
        imageContainer.postInvalidate();
    }

    @SuppressLint("InflateParams")
    private View createImageItemView(SellTypeImageBean bean) {
        // With a null parent, the row root's layout_ attributes are not applied and the
        // LinearLayout gives it default params.
        View view = inflater.inflate(R.layout.item_publish_product_image_select, null);
        ImageView ivIcon = view.findViewById(R.id.iv_image);
        ImageView ivPlaceHolder = view.findViewById(R.id.iv_placeholder);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivDel = view.findViewById(R.id.iv_del);
        ImageView ivMust = view.findViewById(R.id.iv_must);
        boolean isMust = bean.isMustChoose();
        ivMust.setVisibility(isMust ? VISIBLE : GONE);
        tvName.setText(bean.getNameWithRequireDesc());
        // An empty slot shows the placeholder and a sample: a local drawable when
        // getImgSimpleLocal is positive, else the sample URL through getImageUrlMin.
        if (TextUtils.isEmpty(bean.getImgPath())) {
            ivPlaceHolder.setVisibility(VISIBLE);
            if (bean.getImgSimpleLocal() <= 0) {
                ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(bean.getSimpleImg()), ivIcon);
            } else {
                ivIcon.setImageResource(bean.getImgSimpleLocal());
            }
        } else {
            ivPlaceHolder.setVisibility(GONE);
            if (bean.isNetImg()) {
                ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(bean.getImgPath()), ivIcon);
            } else {
                ImageLoader.loadLocalImage(bean.getImgPath(), ivIcon, 0);
            }
        }
        ivDel.setVisibility(TextUtils.isEmpty(bean.getImgPath()) ? View.GONE : View.VISIBLE);
        // Clears the path on the bean itself, so isImagesEmpty, getMissingRequiredTip and uploads
        // see the slot as empty without a full refresh; the row is reset to its sample state in
        // place.
        ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ivPlaceHolder.setVisibility(VISIBLE);
                bean.setImgPath("");
                ivIcon.setImageDrawable(null);
                ivDel.setVisibility(View.GONE);
                if (bean.getImgSimpleLocal() <= 0) {
                    ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(bean.getSimpleImg()), ivIcon);
                } else {
                    ivIcon.setImageResource(bean.getImgSimpleLocal());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // An empty slot opens the picker for that slot id, and a filled one opens the full-screen
        // preview.
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getImgPath())) {
                    openPhotoPicker(bean.getImgId());
                } else {
                    previewImage(bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * True when no list is bound or every slot has an empty path; a single filled slot gives
     * false.
     */
    public boolean isImagesEmpty() {
        if (ListUtils.isEmpty(selectedImages)) {
            return true;
        }
        for (SellTypeImageBean imageBean : selectedImages) {
            if (!TextUtils.isEmpty(imageBean.getImgPath())) {
                return false;
            }
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // The picker's "result" list replaces selectedImages entirely, so slot order and
            // contents come from the picker.
            List<SellTypeImageBean> results = (List<SellTypeImageBean>) data.getSerializableExtra("result");
            selectedImages = new LinkedList<>();
            selectedImages.addAll(results);
            refreshImageViews();
        }
    }

    /**
     * Rebuilds the slots only when a list is already bound, keeping the earlier product and isC2c;
     * slots are refilled only from the product's URLs, so images picked earlier but not saved on
     * the product are dropped.
     */
    public void updateImageList(ClothingTypeBean result) {
        if (result == null || ListUtils.isEmpty(result.getImageList()) || ListUtils.isEmpty(selectedImages)) {
            return;
        }
        selectedImages = new LinkedList<>();
        for (ClothingTypeBean.Image image : result.getImageList()) {
            SellTypeImageBean imageBean = new SellTypeImageBean();
            imageBean.setImgId(image.getId());
            imageBean.setImgName(image.getName());
            imageBean.setImgTagName(image.getName());
            imageBean.setMustChoose(image.isMustRequired());
            if (product != null) {
                //如果编辑的商品不为空，则赋值
                ClothingTypeBean.Image imageItem = product.findImageId(image.getId());
                if (imageItem != null) {
                    imageBean.setImgPath(imageItem.getImgUrl());
                }
            }
            imageBean.setSimpleImg(image.getUrl());
            imageBean.setImage(image);
            selectedImages.add(imageBean);
        }
        refreshImageViews();
    }

    /**
     * Cursor into selectedImages that survives between asynchronous upload callbacks; reset to 0
     * when a pass finishes or fails.
     */
    private int uploadIndex = 0;
    /**
     * Holds the id/url maps collected during the current pass.
     */
    List<HashMap<String, String>> imageEntries = new ArrayList<>();

    /**
     * Starts a pass at index 0 and is called again after each slot. Example: slots [empty, network
     * "a", local file] skip index 0, add (id, "a") at index 1, upload and add the server URL at
     * index 2, and at index 3 call onSuccess with two entries and reset the index.
     */
    public void uploadNext() {
        if (ListUtils.isEmpty(selectedImages)) {
            return;
        }
        if (uploadIndex >= selectedImages.size()) {
            uploadIndex = 0;
            isLoading = false;
            if (imageLoadListener != null) {
                imageLoadListener.onSuccess(imageEntries);
            }
            return;
        }
        // Old entries are cleared and onStart is sent only when a listener is set.
        if (uploadIndex == 0) {
            if (imageLoadListener != null) {
                imageEntries.clear();
                imageLoadListener.onStart();
                isLoading = true;
            }
        }
        SellTypeImageBean imageBean = selectedImages.get(uploadIndex);
        // The id comes from the attached Image, not getImgId, so every bean needs its Image set.
        String id = imageBean.getImage().getId();
        uploadImage(id, imageBean);
    }

    private void uploadImage(final String id, SellTypeImageBean imageBean) {
        if (TextUtils.isEmpty(imageBean.getImgPath())) {
            //未选择图片
            uploadIndex++;
            uploadNext();
        } else if (imageBean.isNetImg()) {
            uploadIndex++;
            addImageEntry(id, imageBean.getImgPath());
            uploadNext();
        } else {
            File file = new File(imageBean.getImgPath());
            // The index moves on only inside the callback, so files upload one at a time in list
            // order.
            PackSellApi.getInstance().uploadImage(file, new HttpCallback<ResultObject>(activity) {
                @Override
                public void success(ResultObject result) {
                    ReturnStringBean data = (ReturnStringBean) result.getData();
                    addImageEntry(id, data.getUrl());
                    uploadIndex++;
                    uploadNext();
                }

                @Override
                public void error(ErrorBean bean) {
                    // A failure abandons the whole pass, so the next uploadNext starts again from
                    // the first slot and uploads earlier files again.
                    imageEntries.clear();
                    uploadIndex = 0;
                    isLoading = false;
                    if (imageLoadListener != null) {
                        imageLoadListener.onFail(bean);
                    }
                }
            });
        }
    }

    private void addImageEntry(String id, String url) {
        HashMap<String, String> entry = new HashMap<>();
        entry.put("id", id);
        entry.put("url", url);
        imageEntries.add(entry);
    }

    /**
     * Per pass, onStart comes first at index 0, followed by either onSuccess with all entries or
     * onFail on the first upload error.
     */
    public interface ImageLoadListener {
        void onSuccess(List<HashMap<String, String>> imageEntries);

        void onFail(ErrorBean bean);

        void onStart();
    }
}
