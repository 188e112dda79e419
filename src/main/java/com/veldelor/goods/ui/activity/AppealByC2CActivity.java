/*
 * Screen for filing an appeal on a bought item: it reads an order id and product from its params,
 * shows the product, and collects an appeal type, a description, an optional mobile number and
 * pictures. The picture list ends with an empty-path entry that the grid shows as an add button.
 * Submitting validates the input, then uploads the pictures one at a time through a shared
 * iterator, adding each returned URL to the item. After the last upload it posts the item with
 * submitReturn; on success it broadcasts refresh events and opens the customer service detail
 * screen.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.ReturnProductBean;
import com.veldelor.goods.bean.ReturnReasonBean;
import com.veldelor.goods.bean.ReturnStringBean;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.AppealAddImgAdapter;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.dialog.PhotoSelectDialog;
import com.veldelor.goods.ui.widget.dialog.ReturnReasonDialog;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PhotoUtils;
import com.veldelor.goods.util.JsonUtil;
import com.veldelor.goods.util.ListUtils;

import network.PackSellApi;
import network.OrderApi;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.OrderChangedEvent;
import event.OrderRefreshEvent;

public class AppealByC2CActivity extends LoadDataBaseActivity {
    private long orderId;
    private BuyOrderDetailBean.BuyProductBean returnProduct;

    /**
     * Picture entries shown in the grid; a last entry with an empty path is the add button.
     * onImageAdd, onImageDelete and the upload trimming all depend on that placeholder being last,
     * and on the list never being empty.
     */
    private List<SellTypeImageBean> imageList = new ArrayList<>();

    private ImageView iv_header_left,iv_clothing_img;
    private TextView tv_header_title;
    private TextView tv_product_brand;
    private TextView tv_product_name;
    public NewAndSizeView nas_view;
    private TextView tv_price;
    private TextView tv_price_origin;

    private TextView tv_return_reason;
    private EditText et_explain_detail;
    private TextView tv_explain_detail_count;

    private EditText et_mobile;

    private TextView tv_commit_apply;

    private ReturnReasonDialog reasonDialog;
    private ReturnReasonBean returnReason;

    private GridView grid_image;
    private AppealAddImgAdapter appealAddImgAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_appeal_by_c2c;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        if (getParam() != null) {
            // With no params, orderId stays 0 and returnProduct stays null, which makes setValue
            // and submission return without doing anything.
            orderId = getParam().getLong("orderId");
            returnProduct = (BuyOrderDetailBean.BuyProductBean) getParam().getSerializable("returnProduct");
        }

        PhotoUtils.initImagePicker(this, false);
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("发起申诉");

        iv_clothing_img = findView(R.id.iv_clothing_img, ImageView.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_name = findView(R.id.tv_product_name, TextView.class);
        nas_view = findView(R.id.nas_view, NewAndSizeView.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        tv_price_origin = findView(R.id.tv_price_origin, TextView.class);

        tv_return_reason = findView(R.id.tv_return_reason, TextView.class);
        tv_return_reason.setOnClickListener(this);

        et_explain_detail = findView(R.id.et_explain_detail, EditText.class);
        tv_explain_detail_count = findView(R.id.tv_explain_detail_count, TextView.class);

        et_mobile = findView(R.id.et_mobile, EditText.class);

        tv_commit_apply = findView(R.id.tv_commit_apply, TextView.class);
        tv_commit_apply.setOnClickListener(this);

        //详细说明
        tv_explain_detail_count.setText("0/200");
        // The description field takes focus when the screen opens.
        et_explain_detail.setOnClickListener(this);
        et_explain_detail.setFocusable(true);
        et_explain_detail.requestFocus();
        et_explain_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editDesText = s.toString();
                // The counter shows the current text length over 200, so 37 characters display as
                // 37/200.
                String num = editDesText.length() + "/" + "200";
                tv_explain_detail_count.setText(num);
            }
        });


        //图片
        imageList.add(new SellTypeImageBean(""));
        grid_image = findView(R.id.grid_image, GridView.class);
        appealAddImgAdapter = new AppealAddImgAdapter(this);
        appealAddImgAdapter.setImageAddListener(imageAddListener);
        appealAddImgAdapter.setItems(imageList);
        grid_image.setAdapter(appealAddImgAdapter);

        setValue();
    }

    private void setValue(){
        if (returnProduct == null){
            return;
        }

        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(returnProduct.getThumb()), iv_clothing_img,false);
        tv_product_brand.setText(returnProduct.getBrand());
        tv_product_name.setText(returnProduct.getName());
        nas_view.setCommoditySize(returnProduct.getReal_size());
        nas_view.setIsCommodityNew(returnProduct.productNew());
        tv_price.setText("¥"+returnProduct.getPrice());
        tv_price_origin.setText("¥"+returnProduct.getMarketPrice());
        // ORs in the strike-through flag so the existing paint flags are kept on the original
        // price.
        tv_price_origin.setPaintFlags(tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                //返回键
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_return_reason:
                //申诉类型
                openSelectReturnReasonDialog();
                break;
            case R.id.tv_commit_apply:
                returnProductCommit();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only result code 1004 for request 100 with a non-empty list under
        // extra_result_items, and adds only the first picked item; any exception while reading it
        // is ignored.
        if (resultCode == 1004){
            //添加图片返回
            if (data != null && requestCode == 100) {
                try {
                    ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    if (ListUtils.isEmpty(imageItems)){
                        return;
                    }
                    onImageAdd(imageItems.get(0).path);
                }catch (Exception e){

                }
            }
        }
    }

    //申诉类型
    private void openSelectReturnReasonDialog() {
        // The dialog is created once and reused, but the listener is set again each time it opens.
        if (null == reasonDialog) {
            reasonDialog = new ReturnReasonDialog(this,true);
        }
        reasonDialog.setOnListener(new ReturnReasonDialog.OnReasonSelectListener() {
            @Override
            public void onReasonSelect(ReturnReasonBean reasonBean) {
                // A null selection clears the stored reason, so the next submit asks for an appeal
                // type again.
                returnReason = reasonBean;
                if (returnReason != null){
                    tv_return_reason.setText(returnReason.getName());
                }
            }

            @Override
            public void onCancel() {
            }
        });
        reasonDialog.show();
    }

    //退货申请
    private void returnProductCommit() {
        // The checks run in this order: product, appeal type, description, then pictures; the
        // first that fails shows its toast and stops the submit.
        if (returnProduct == null){
            return;
        }
        if (returnReason == null){
            makeToast("请选择申诉类型");
            return;
        }
        String desStr = et_explain_detail.getText().toString();
        if (TextUtils.isEmpty(desStr)){
            makeToast("请填写详细说明");
            return;
        }
        // A list of one holds only the add placeholder, so at least one real picture is needed.
        if (ListUtils.size(imageList) <= 1){
            makeToast("请添加图片");
            return;
        }

        ReturnProductBean.Item item = new ReturnProductBean.Item(returnProduct.getItemId(),returnReason.getId(),desStr,null);
        String mobile = et_mobile.getText().toString();
        // The mobile number is optional and is set on the item only when something was typed.
        if (!TextUtils.isEmpty(mobile)){
            item.setMobile(mobile);
        }

        //末尾为添加按钮时不上传
        int uploadCount = imageList.size();
        // Drops the trailing placeholder from the upload: [a, b, +] gives 2 uploads, while a full
        // list of five pictures has no placeholder and uploads all 5.
        if (TextUtils.isEmpty(imageList.get(uploadCount - 1).getImgPath())){
            uploadCount--;
        }
        // The iterator runs over a subList view of imageList, so the upload chain reads that list;
        // the first entry is uploaded here and the callbacks pull the rest.
        uploadImgIterator = imageList.subList(0,uploadCount).iterator();
        uploadImage(item,uploadImgIterator.next());
    }

    /**
     * Shared between returnProductCommit and the upload callbacks; each submit replaces it with a
     * new iterator.
     */
    private Iterator<SellTypeImageBean> uploadImgIterator;
    private void confirmReturn(final ReturnProductBean.Item item){
        // Wraps the single item in a one-element list inside ReturnProductBean before turning it
        // into JSON.
        ReturnProductBean returnProductBean  = new ReturnProductBean();
        List<ReturnProductBean.Item> items = new ArrayList<>();
        returnProductBean.setItem(items);
        items.add(item);

        String apiRoot = JsonUtil.toJson(returnProductBean);
        // Serialization that fails to produce text ends the flow here and closes the progress
        // dialog that uploadImage opened.
        if (TextUtils.isEmpty(apiRoot)){
            makeToast("数据出错");
            hideProcessDialog();
            return;
        }

        OrderApi.getInstance().submitReturn(orderId, apiRoot,0, null,new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();

                makeToast("退货申请提交成功");

                // Defaults to 0 if the response data is not a boxed long, because the cast throws
                // and the exception is swallowed.
                long returnId = 0;
                try {
                    returnId = (long) resultObject.getData();
                }catch (Exception e){
                }
                // Both events are posted before this screen closes, so other order lists can
                // refresh.
                EventBus.getDefault().post(new OrderRefreshEvent());
                EventBus.getDefault().post(new OrderChangedEvent());
                Bundle bundle = new Bundle();
                bundle.putLong("returnId",returnId);
                bundle.putLong("itemId",returnProduct.getItemId());

                gotoActivityWithBundle(CustomerServiceDetailActivity.class,bundle);
                AppManager.getInstance().finishActivity(AppealByC2CActivity.this);
            }
        });
    }


    //添加图片监听事件
    private AppealAddImgAdapter.ImageAddListener imageAddListener = new AppealAddImgAdapter.ImageAddListener() {
        @Override
        public void onImageDelete(int position) {
            try {
                // Removes the tapped entry, then puts an add placeholder back if the new last
                // entry is a real picture: deleting one of five full pictures leaves four, so the
                // placeholder returns.
                imageList.remove(position);
                String imPath = imageList.get(imageList.size() - 1).getImgPath();
                if (!TextUtils.isEmpty(imPath)) {
                    //最后一项不为空，还原添加按钮
                    imageList.add(new SellTypeImageBean(""));
                }
                appealAddImgAdapter.setItems(imageList);
            } catch (Exception e) {
            }
        }

        @Override
        public void onImageAddClick(int position) {
            selectPhoto();
        }
    };

    //选择图片
    private PhotoSelectDialog photoDialog = null;
    private void selectPhoto() {
        if (photoDialog == null) {
            photoDialog = new PhotoSelectDialog(this);
            photoDialog.setOnSelectPhotoListener(new PhotoSelectDialog.OnSelectPhotoListener() {
                @Override
                public void onCameraSelected() {
                    PhotoUtils.takePhoto(AppealByC2CActivity.this);
                }

                @Override
                public void onAlbumSelected() {
                    PhotoUtils.pickFromAlbum(AppealByC2CActivity.this);
                }
            });
        }
        photoDialog.show();
    }

    //添加图片
    private void onImageAdd(String imgPath) {
        // An empty path from the picker adds nothing.
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        try {
            String imPath = imageList.get(0).getImgPath();
            // With only the placeholder, the picture goes to the front: [+] becomes [a, +]. With
            // five entries, the last one is replaced: [a, b, c, d, +] becomes [a, b, c, d, e], and
            // a full list swaps out its last picture. Otherwise the picture goes just before the
            // placeholder: [a, +] becomes [a, b, +]. The list therefore never holds more than five
            // entries.
            if (TextUtils.isEmpty(imPath)) {
                imageList.add(0, new SellTypeImageBean(imgPath));
            } else if (imageList.size() == 5) {
                imageList.remove(imageList.size() - 1);
                imageList.add(new SellTypeImageBean(imgPath));
            } else {
                //添加
                int index = imageList.size() - 1;
                imageList.add(index, new SellTypeImageBean(imgPath));
            }
            appealAddImgAdapter.setItems(imageList);
        } catch (Exception e) {

        }
    }

    //上传图片
    private void uploadImage(final ReturnProductBean.Item item, SellTypeImageBean sti) {
        // A null entry or item ends the chain and closes the progress dialog without submitting.
        if (sti == null || item == null){
            hideProcessDialog();
            return;
        }

        // The dialog is shown for each upload and stays open until confirmReturn's callback or an
        // error closes it.
        showProcessDialog();
        File file = new File(sti.getImgPath());
        PackSellApi.getInstance().uploadImage(file, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                try {
                    // The data must be a ReturnStringBean; any other type, or a failed next
                    // upload, falls into the catch, which closes the dialog without a message.
                    ReturnStringBean responseStr = (ReturnStringBean) resultObject.getData();
                    item.addImage(responseStr.getUrl());
                    if (uploadImgIterator.hasNext()){
                        uploadImage(item,uploadImgIterator.next());
                    }else {
                        //提交申请
                        confirmReturn(item);
                    }
                }catch (Exception e){
                    hideProcessDialog();
                }
            }
        });
    }
}
