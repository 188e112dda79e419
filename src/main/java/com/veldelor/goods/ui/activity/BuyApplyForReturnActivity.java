/*
 * Screen where a buyer asks to return one purchased product from an order, receiving the order id
 * and the product through the launch parameters. It shows the product, asks the server for a
 * refund description, and collects a return reason, free-text details and up to six photos. On
 * submit the photos are uploaded one after another through a shared iterator, each returned URL is
 * added to one return item, and then the return request is sent. On success it posts order refresh
 * and changed events, opens the customer service detail screen with the new return id and closes
 * itself.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.bean.ImageItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.UrlConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.BuyReturnMoneyBean;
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

import event.OrderChangedEvent;
import event.OrderRefreshEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import network.PackSellApi;
import network.OrderApi;
import org.greenrobot.eventbus.EventBus;

public class BuyApplyForReturnActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;

    private ImageView iv_clothing_img;
    private TextView tv_product_brand;
    private TextView tv_product_name;
    public NewAndSizeView nas_view;
    private TextView tv_price;
    private TextView tv_price_origin;
    private TextView tv_return_reason;
    private EditText et_return_detail_info;
    private TextView tv_return_detail_info_count;
    private GridView grid_image;
    private TextView tv_return_money;
    private LinearLayout ll_return_money;
    private TextView btn_commit;

    private AppealAddImgAdapter appealAddImgAdapter;
    /**
     * Holds the chosen photos followed by one placeholder with an empty path that the grid shows
     * as the add cell. With six photos the placeholder is dropped, so the list never holds more
     * than six entries.
     */
    private List<SellTypeImageBean> imageList = new ArrayList<>();
    private AppealAddImgAdapter.ImageAddListener imageAddListener = new AppealAddImgAdapter.ImageAddListener() {
        @Override
        public void onImageAddClick(int position) {
            selectPhoto();
        }

        // Removes the tapped entry and, if the list now ends with a real photo (the list was full,
        // so it had no placeholder), appends a placeholder again. Example: six photos, delete
        // index 2, five remain ending in a photo, so the add cell returns. Any exception, such as
        // reading from an emptied list, is swallowed and the grid is left unchanged.
        @Override
        public void onImageDelete(int position) {
            try {
                imageList.remove(position);

                String imgPath = imageList.get(imageList.size() - 1).getImgPath();
                if (!TextUtils.isEmpty(imgPath)) {
                    imageList.add(new SellTypeImageBean(""));
                }
                appealAddImgAdapter.setItems(imageList);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Stays 0 when no launch parameters were passed.
     */
    private long orderId;
    /**
     * Null when the screen was opened without parameters; setValue, loadData and
     * returnProductCommit all return early in that case.
     */
    private BuyOrderDetailBean.BuyProductBean returnProduct;
    /**
     * Stays null until a reason is picked in the dialog; submitting is refused while it is null.
     */
    private ReturnReasonBean returnReason;
    /**
     * Set while an upload or the return request is in flight, so a second tap on submit does
     * nothing until that request succeeds or fails.
     */
    private boolean isCommit = false;

    private PhotoSelectDialog photoDialog = null;
    private ReturnReasonDialog reasonDialog;


    /**
     * Runs before the views exist, so it only reads parameters; initView later calls setValue,
     * which needs returnProduct.
     */
    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            orderId = getParam().getLong("orderId");
            returnProduct = (BuyOrderDetailBean.BuyProductBean) getParam().getSerializable("returnProduct");
        }
        PhotoUtils.init(this, false);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_apply_for_return;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.text_buy_apply_for_return);

        iv_clothing_img = findView(R.id.iv_clothing_img, ImageView.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_name = findView(R.id.tv_product_name, TextView.class);
        nas_view = findView(R.id.nas_view, NewAndSizeView.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        tv_price_origin = findView(R.id.tv_price_origin, TextView.class);
        tv_return_reason = findView(R.id.tv_return_reason, TextView.class);
        tv_return_reason.setOnClickListener(this);
        et_return_detail_info = findView(R.id.et_return_detail_info, EditText.class);
        tv_return_detail_info_count = findView(R.id.tv_return_detail_info_count, TextView.class);

        // Seeds the list with the placeholder so the grid starts with only the add cell.
        imageList.add(new SellTypeImageBean(""));
        grid_image = findView(R.id.grid_image, GridView.class);
        appealAddImgAdapter = new AppealAddImgAdapter(BuyApplyForReturnActivity.this);
        appealAddImgAdapter.setImageAddListener(imageAddListener);
        appealAddImgAdapter.setItems(imageList);
        grid_image.setAdapter(appealAddImgAdapter);

        tv_return_money = findView(R.id.tv_return_money, TextView.class);
        tv_return_money.setOnClickListener(this);
        ll_return_money = findView(R.id.ll_return_money, LinearLayout.class);
        ll_return_money.setOnClickListener(this);
        btn_commit = findView(R.id.btn_commit, TextView.class);
        btn_commit.setOnClickListener(this);

        et_return_detail_info.setOnClickListener(this);
        // Focus goes to the detail field when the screen opens.
        et_return_detail_info.setFocusable(true);
        et_return_detail_info.requestFocus();

        et_return_detail_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the current character count, for example "abc" gives 3; no maximum length is
            // enforced here.
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                String num = "" + content.length();
                tv_return_detail_info_count.setText(num);
            }
        });

        setValue();
    }


    /**
     * When no product was passed, the base class is told there is nothing to load.
     */
    @Override
    protected boolean isLoadData() {
        return returnProduct != null;
    }

    @Override
    public void loadData(boolean isFirst) {
        // Guards again, since loadData can still be called directly; the view is marked loaded
        // with no request.
        if (returnProduct == null) {
            setLoadViewSuccess();
            return;
        }
        // The server expects a JSON array of item ids as strings, for example an item id of 123
        // becomes ["123"].
        List<String> itemKeyList = new ArrayList<>();
        itemKeyList.add("" + returnProduct.getItemId());

        String json = JsonUtil.toJson(itemKeyList);
        OrderApi.getInstance().getReturnMoneyInfo(orderId, json, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                // A null payload still ends the loading state, leaving the refund text as it is in
                // the layout.
                BuyReturnMoneyBean buyReturnMoneyBean = (BuyReturnMoneyBean) result.getData();
                if (buyReturnMoneyBean == null) {
                    setLoadViewSuccess();
                    return;
                }
                tv_return_money.setText(buyReturnMoneyBean.getDes());
                setLoadViewSuccess();
            }
        });
    }


    /**
     * Both the refund text and its row open the same web page; clicks on the detail field have no
     * case and only reach the tracking call.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_return_reason:
                openSelectReturnReasonDialog();
                break;
            case R.id.tv_return_money:
            case R.id.ll_return_money:
                gotoWeb(UrlConfig.returnMoneyUrl, "");
                break;
            case R.id.btn_commit:
                returnProductCommit();
                break;
        }
        // Tracking runs after the switch for every click, matched or not.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Fills the product card from returnProduct; prices get a yuan sign in front of the raw
     * values.
     */
    private void setValue() {
        if (returnProduct == null) {
            return;
        }

        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(returnProduct.getThumb()), iv_clothing_img, false);
        tv_product_brand.setText(returnProduct.getBrand());
        tv_product_name.setText(returnProduct.getName());
        nas_view.setCommoditySize(returnProduct.getReal_size());
        nas_view.setIsCommodityNew(returnProduct.productNew());
        tv_price.setText("¥" + returnProduct.getPrice());
        tv_price_origin.setText("¥" + returnProduct.getMarketPrice());
        // This call adds the strike-through flag to the view's existing paint flags.
        tv_price_origin.setPaintFlags(tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }


    /**
     * The dialog is built once and reused, but a new listener is set before each show, so a later
     * pick overwrites returnReason.
     */
    private void openSelectReturnReasonDialog() {
        if (reasonDialog == null) {
            reasonDialog = new ReturnReasonDialog(this, false);
        }
        reasonDialog.setOnListener(new ReturnReasonDialog.OnReasonSelectListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onReasonSelect(ReturnReasonBean returnReasonBean) {
                returnReason = returnReasonBean;
                // A null pick still clears returnReason, but the label keeps the last shown name.
                if (returnReasonBean != null) {
                    tv_return_reason.setText(returnReasonBean.getName());
                }
            }
        });
        reasonDialog.show();
    }


    /**
     * The dialog and its listener are created only once; the camera or album result comes back
     * through onActivityResult.
     */
    private void selectPhoto() {
        if (photoDialog == null) {
            photoDialog = new PhotoSelectDialog(this);
            photoDialog.setOnSelectPhotoListener(new PhotoSelectDialog.OnSelectPhotoListener() {
                @Override
                public void onCameraSelected() {
                    PhotoUtils.openCamera(BuyApplyForReturnActivity.this);
                }

                @Override
                public void onAlbumSelected() {
                    PhotoUtils.openAlbum(BuyApplyForReturnActivity.this);
                }
            });
        }
        photoDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this one request and result code pair is handled; other results are ignored.
        if (resultCode == 1004 && requestCode == 100) {
            if (data != null) {
                try {
                    ArrayList<ImageItem> list = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // An empty or missing list adds nothing; only the first picked item's path is
                    // used.
                    if (ListUtils.isEmpty(list)) {
                        return;
                    }
                    onImageAdd(list.get(0).path);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Inserts the new photo just before the placeholder, keeping the placeholder last. Example:
     * [a, b, ""] becomes [a, b, c, ""]; adding the sixth photo to [a..e, ""] gives seven entries,
     * and index 6 (the placeholder) is removed.
     */
    private void onImageAdd(String imgPath) {
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        try {
            // An empty first entry means the list is only the placeholder, so the photo goes to
            // the front.
            if (TextUtils.isEmpty(imageList.get(0).getImgPath())) {
                imageList.add(0, new SellTypeImageBean(imgPath));
            } else {
                int index = imageList.size() - 1;
                imageList.add(index, new SellTypeImageBean(imgPath));
                if (imageList.size() == 7) {
                    imageList.remove(6);
                }
            }
            appealAddImgAdapter.setItems(imageList);
        } catch (Exception e) {

        }
    }


    /**
     * Checks in order: a product, a reason, then detail text for the reason whose id is 415, which
     * alone makes the detail field required.
     */
    private void returnProductCommit() {//提交退货
        if (returnProduct == null) {
            return;
        }
        if (returnReason == null) {
            makeToast("请选择退货原因");
            return;
        }
        // Detail text is trimmed, so whitespace-only input counts as empty.
        String detailInfo = et_return_detail_info.getText().toString().trim();
        if (415 == returnReason.getId()) {
            if (TextUtils.isEmpty(detailInfo)) {
                makeToast("请填写详细说明");
                return;
            }
        }
        if (TextUtils.isEmpty(detailInfo)) {
            detailInfo = "";
        }

        ReturnProductBean.Item item = new ReturnProductBean.Item(returnProduct.getItemId(),
                returnReason.getId(), detailInfo, null);
        // When the last entry is the placeholder, the iterator runs over every entry before it; a
        // full list of six has no placeholder and is iterated whole.
        if (TextUtils.isEmpty(imageList.get(imageList.size() - 1).getImgPath())) {
            uploadImgIterator = imageList.subList(0, imageList.size() - 1).iterator();
        } else {
            uploadImgIterator = imageList.iterator();
        }
        // With no photos the return is sent at once; otherwise uploading starts and the request is
        // sent from the last upload's success.
        if (uploadImgIterator.hasNext()) {
            if (!ListUtils.isEmpty(item.getImages())) {
                item.getImages().clear();
            }
            uploadImage(item, uploadImgIterator.next());
        } else {
            confirmReturn(item);
        }
    }


    /**
     * Shared between returnProductCommit and the upload callbacks, which advance it one photo per
     * successful upload.
     */
    private Iterator<SellTypeImageBean> uploadImgIterator;

    /**
     * Each upload sets isCommit, and success clears it before the next step, so the next
     * uploadImage or confirmReturn can pass its own guard. The progress dialog is not hidden
     * between uploads; only an error or the end of confirmReturn hides it.
     */
    private void uploadImage(ReturnProductBean.Item item, SellTypeImageBean imageBean) {
        if (isCommit) {
            return;
        }
        isCommit = true;
        showProcessDialogMode();
        PackSellApi.getInstance().uploadImage(new File(imageBean.getImgPath()),
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        // A failed upload stops the chain; URLs added so far stay on this item,
                        // but the next submit builds a new item and restarts from the first photo.
                        isCommit = false;
                        hideProcessDialog();
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void success(ResultObject result) {
                        isCommit = false;
                        try {
                            ReturnStringBean returnStringBean = (ReturnStringBean) result.getData();
                            item.addImage(returnStringBean.getUrl());

                            if (uploadImgIterator.hasNext()) {
                                uploadImage(item, uploadImgIterator.next());
                            } else {
                                confirmReturn(item);
                            }
                        } catch (Exception e) {
                            hideProcessDialog();
                            makeToast("数据出错");
                        }
                    }
                });
    }

    /**
     * Wraps the single item in a one-element list inside ReturnProductBean and sends it as JSON
     * for orderId.
     */
    private void confirmReturn(ReturnProductBean.Item item) {
        if (isCommit) {
            return;
        }
        isCommit = true;
        ReturnProductBean bean = new ReturnProductBean();
        List<ReturnProductBean.Item> returnProductList = new ArrayList<>();
        bean.setItem(returnProductList);
        returnProductList.add(item);

        String json = JsonUtil.toJson(bean);
        // If serializing fails, the flag and progress dialog from the uploads are cleared here,
        // since no request will clear them.
        if (TextUtils.isEmpty(json)) {
            isCommit = false;
            makeToast("数据出错");
            hideProcessDialog();
            return;
        }
        showProcessDialog();
        OrderApi.getInstance().applyReturn(orderId, json, 0L, null, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isCommit = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject result) {
                isCommit = false;
                hideProcessDialog();
                makeToast("退货申请提交成功");
                // The return id stays 0 when the payload is not a Long, and the detail screen is
                // still opened with it.
                long returnId = 0;
                try {
                    returnId = (Long) result.getData();
                } catch (Exception e) {

                }
                // The events are posted before this screen finishes so that screens showing order
                // state can update.
                EventBus.getDefault().post(new OrderRefreshEvent());
                EventBus.getDefault().post(new OrderChangedEvent());
                Bundle args = new Bundle();
                args.putLong("returnId", returnId);
                args.putLong("itemId", returnProduct.getItemId());
                gotoActivityWithBundle(CustomerServiceDetailActivity.class, args);
                AppManager.getInstance().finishActivity(BuyApplyForReturnActivity.this);
            }
        });
    }


    /**
     * Only delegates to the base class; the dialogs and listeners are not released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
