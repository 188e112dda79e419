/*
 * Runs the screen for publishing a new second-hand item or editing an existing one, and a positive
 * productId launch param selects edit mode. beforeInitView reads the launch params, and initView
 * wires the views; for a new item it also offers a locally cached draft, while in edit mode
 * loadData fetches the item and setValue copies it into fields and views. Category, brand and
 * condition come back from child screens through onActivityResult, and prices come from a reusable
 * dialog. Publishing validates in checkCommit, then the image selector uploads pictures, and its
 * success callback either submits to the server or, when isSaveLocal is set, stores a draft and
 * closes.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.DegreeBean;
import com.veldelor.goods.bean.PackSellBrandHistoryBean;
import com.veldelor.goods.bean.PublishProductBean;
import com.veldelor.goods.cache.CacheKeys;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.EditTextTouchListener;
import com.veldelor.goods.ui.widget.PublishProductImageSelectView;
import com.veldelor.goods.ui.widget.dialog.PublishProductPriceDialog;
import com.veldelor.goods.ui.widget.dialog.TipsDialog;
import com.veldelor.goods.ui.widget.tagView.PublishProductDescTagView;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.PriceParser;
import com.veldelor.goods.util.ThreadUtil;

import event.CategorySelectedEvent;
import event.RefreshEvent;

import network.OrderApi2;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：发布商品
 */
public class PublishProductActivity extends LoadDataBaseActivity implements PublishProductDescTagView.OnTagClickListener {
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult; they must stay
     * distinct from each other.
     */
    private final static int SELECT_CATEGORY = 1;
    private final static int SELECT_BRAND = 2;
    private final static int SELECT_DEGREE = 3;
    //图片选择控件
    private PublishProductImageSelectView imgSelector;
    //二级分类
    private ClothingTypeBean clothingType;
    //三级分类
    private ClothingTypeBean thirdClothingType;
    //选中的品牌
    private BrandBean brand;
    //选中的成色
    private DegreeBean degree;
    //商品ID
    private long productId;
    //是否开启议价
    private int openBargain;
    /**
     * Price state comes only from the price dialog or a loaded product. checkNeedSave, saveEdit
     * and checkCommit treat prices as entered only when both sell and market price are above zero.
     */
    private float marketPrice;
    private float sellPrice;
    private float incomePrice;
    /**
     * Freight info from the global config; it may be null, in which case the delivery fee view
     * keeps its layout text.
     */
    private BaseConfig.AppointFreight appointFreight;
    private EditText et_product_name;
    private EditText et_product_desc;
    private TextView tv_header_title;
    private TextView tv_select_category;
    private TextView tv_select_brand;
    private TextView tv_select_degree;
    private TextView tv_product_name_length;
    private TextView tv_product_desc_length;
    private TextView tv_product_sell_price;
    private TextView tv_product_market_price;
    private TextView tv_product_income;
    private TextView tv_product_deliver_fee;
    private TextView tv_product_prices;
    private PublishProductDescTagView ppdtv_tags;
    private ImageView iv_header_left;

    /**
     * Created lazily on first open and then reused, so the category id and product given to its
     * constructor are fixed from that first call.
     */
    private PublishProductPriceDialog publishProductPriceDialog;
    /**
     * The product being shown. It is set from the server response in edit mode, from an accepted
     * draft, or rebuilt in saveEdit just before it is cached.
     */
    private PublishProductBean publishProduct;
    /**
     * Shown in the header remind view only for a new product and only when non-empty.
     */
    private String applyText;
    private TipsDialog tipsDialog;
    private Switch sw_open_ask_price;
    private TextView tv_publish;
    private TextView tv_header_right;
    private TextView tv_header_remind;

    /**
     * Reads the launch params into fields that initView, getPageTitle and isLoadData all branch
     * on; with no params productId stays 0, so the screen behaves as a new publish.
     */
    @Override
    public void beforeInitView() {
        appointFreight = AppConfig.baseConfig.getAppointFreight();
        if (null != getParam()) {
            clothingType = (ClothingTypeBean) getParam().getSerializable("category");
            productId = getParam().getLong("productId");
            applyText = getParam().getString("applyText");
        }
    }

    @Override
    public String getPageTitle() {
        return productId <= 0 ? "发布闲置" : "编辑闲置";
    }

    @Override
    public void initView() {
        super.initView();
        // A new product has nothing to fetch, so the load view is marked successful at once; edit
        // mode waits for loadData to finish.
        if (productId <= 0) {
            setLoadViewSuccess();
        }
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setImageResource(R.drawable.ih_back);
        iv_header_left.setOnClickListener(this);
        tv_header_right = findView(R.id.tv_header_right, TextView.class);
        tv_header_right.setText("小贴士");
        tv_header_right.setVisibility(View.VISIBLE);
        tv_header_right.setOnClickListener(this);
        tv_header_right.setBackgroundColor(Color.WHITE);
        if (productId <= 0) {
            tv_header_title.setText("发布闲置");
        } else {
            tv_header_title.setText("编辑闲置");
        }
        tv_header_remind = findView(R.id.tv_header_remind, TextView.class);
        if (productId <= 0 && !TextUtils.isEmpty(applyText)) {
            tv_header_remind.setText(applyText);
            tv_header_remind.setVisibility(View.VISIBLE);
        } else {
            tv_header_remind.setVisibility(View.GONE);
        }
        imgSelector = findView(R.id.imgSelector, PublishProductImageSelectView.class);
        tv_select_category = findView(R.id.tv_select_category, TextView.class);
        tv_select_brand = findView(R.id.tv_select_brand, TextView.class);
        tv_select_category.setOnClickListener(this);
        tv_select_brand.setOnClickListener(this);
        tv_select_degree = findView(R.id.tv_select_degree, TextView.class);
        tv_select_degree.setOnClickListener(this);
        et_product_name = findView(R.id.et_product_name, EditText.class);
        et_product_name.setTag("输入名称");
        tv_product_name_length = (TextView) findView(R.id.tv_product_name_length);
        et_product_desc = findView(R.id.et_product_desc, EditText.class);
        et_product_desc.setTag("输入描述");
        tv_product_desc_length = (TextView) findView(R.id.tv_product_desc_length);
        // Each watcher writes the live character count of its field into the paired counter view.
        et_product_name.addTextChangedListener(new TextLengthWatcher(tv_product_name_length));
        et_product_desc.addTextChangedListener(new TextLengthWatcher(tv_product_desc_length));
        et_product_name.setOnTouchListener(new EditTextTouchListener());
        et_product_desc.setOnTouchListener(new EditTextTouchListener());
        ppdtv_tags = (PublishProductDescTagView) findView(R.id.ppdtv_tags);
        ppdtv_tags.setOnTagClickListener(this);
        tv_product_prices = findView(R.id.tv_product_prices, TextView.class);
        tv_product_prices.setOnClickListener(this);
        tv_product_sell_price = findView(R.id.tv_product_sell_price, TextView.class);
        tv_product_market_price = (TextView) findView(R.id.tv_product_market_price);
        // Adds the strike-through flag to the existing paint flags so the market price reads as a
        // crossed-out original price.
        tv_product_market_price.getPaint().setFlags(tv_product_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_product_income = findView(R.id.tv_product_income, TextView.class);
        sw_open_ask_price = (Switch) findView(R.id.sw_open_ask_price);
        tv_publish = findView(R.id.tv_publish, TextView.class);
        tv_publish.setOnClickListener(this);
        // Keeps openBargain at 1 or 0 to match the switch, because commitProductInfo sends
        // openBargain rather than reading the switch; analytics events fire only for new products.
        sw_open_ask_price.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                openBargain = isChecked ? 1 : 0;
                if (productId <= 0) {
                    EventTracker.track(isChecked ? "开启议价" : "关闭议价");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });
        tv_product_deliver_fee = findView(R.id.tv_product_deliver_fee, TextView.class);
        // Only new products are set up here; in edit mode the same selector binding, hint and
        // switch state happen in setValue after the data arrives.
        if (productId <= 0) {
            initSelectImgs(null, clothingType);
            setSample();
            sw_open_ask_price.setChecked(true);
        }

        if (appointFreight != null) {
            tv_product_deliver_fee.setText(appointFreight.getFreight());
            tv_product_deliver_fee.setCompoundDrawablesWithIntrinsicBounds(appointFreight.isActivity() ? R.drawable.icon_red_package : 0, 0, 0, 0);
        }
        // Must run after all views are bound, because accepting a draft calls setValue, which
        // writes into those views.
        checkLocalEdit();
        showTips(false);
    }

    /**
     * Only edit mode (productId above zero) asks the base class to run loadData.
     */
    @Override
    protected boolean isLoadData() {
        return productId > 0;
    }

    @Override
    public void loadData(boolean refresh) {
        // On error the message is toasted and the load view shows failure; on success the result
        // is cast, copied into the views, and only then marked successful.
        OrderApi2.getInstance().loadPublishProduct(productId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject result) {
                publishProduct = (PublishProductBean) result.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    /**
     * Only OK results carrying data are handled. The image selector sees every such result first,
     * so its own picker results are handled there; the three request codes below update the
     * category, brand and condition fields.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && null != data) {
            if (null != imgSelector) {
                imgSelector.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == SELECT_CATEGORY) {
                thirdClothingType = (ClothingTypeBean) data.getSerializableExtra("category");
                if (null != thirdClothingType) {
                    tv_select_category.setText(thirdClothingType.getName());
                    // A new third-level category changes the image slots, the description tags and
                    // the name hint together.
                    imgSelector.updateImageList(thirdClothingType);
                    ppdtv_tags.setTags(thirdClothingType.getGuideLabel());
                    setSample();
                }
            }
            if (requestCode == SELECT_BRAND) {
                brand = (BrandBean) data.getSerializableExtra("brand");
                if (null != brand) {
                    String brandName = brand.getName();
                    tv_select_brand.setText(brandName);
                }
            }
            if (requestCode == SELECT_DEGREE) {
                degree = (DegreeBean) data.getSerializableExtra("degree");
                if (null != degree) {
                    tv_select_degree.setText(degree.getValue());
                }
            }
        }
    }

    /**
     * 加载本地保存的草稿
     */
    private PublishProductBean getProductInfo() {
        // The draft key depends on the second-level category id, so without a category there is no
        // draft; any exception from the cache read is swallowed and treated as no draft.
        if (clothingType == null) {
            return null;
        }
        try {
            String productCacheKey = CacheKeys.getCacheKey("publishProduct_%1$s", clothingType.getId() + "");
            return (PublishProductBean) CacheManager.getInstance().get(productCacheKey);
        } catch (Exception ee) {
        }
        return null;
    }

    /**
     * Only new products look for a draft. "不使用" deletes the cached draft, while "使用" makes it the
     * current product and fills every view through setValue.
     */
    private void checkLocalEdit() {
        if (productId > 0) {
            return;
        }
        final PublishProductBean localProduct = getProductInfo();
        if (localProduct == null) {
            return;
        }
        showCommonRemind(null, "是否使用上次保存的草稿？",
                "不使用", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        removeLocalCache();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                "使用", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        publishProduct = localProduct;
                        setValue();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * 显示小贴士
     */
    private void showTips(final boolean needOpen) {
        // Built on first use and reused afterwards.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }
        tipsDialog.showTips(needOpen);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Single click handler for the header and selection views. Each path reports the click to
        // analytics once: the early returns call trackViewOnClick themselves because they skip the
        // call at the end.
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The back arrow follows the same save-or-close rule as onBackPressed.
                if (checkNeedSave()) {
                    openSaveDialog();
                } else {
                    AppManager.getInstance().finishActivity(this);
                }
                break;
            case R.id.tv_select_category:
                // The child screens need the second-level category id, so taps are ignored until a
                // category exists.
                if (null == clothingType) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (productId <= 0) {
                    EventTracker.track("选择分类");
                }
                Intent intent = new Intent(this, PublishSelectThirdCategoryActivity.class);
                intent.putExtra("categoryId", clothingType.getId());
                startActivityForResult(intent, SELECT_CATEGORY);
                break;
            case R.id.tv_select_brand:
                if (null == clothingType) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (productId <= 0) {
                    EventTracker.track("选择品牌");
                }
                Intent brandIntent = new Intent(this, PackOffSellAddBrandActivity.class);
                brandIntent.putExtra("categoryId", clothingType.getId());
                brandIntent.putExtra("categoryName", clothingType.getName());
                startActivityForResult(brandIntent, SELECT_BRAND);
                break;
            case R.id.tv_select_degree:
                if (null == clothingType) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (productId <= 0) {
                    EventTracker.track("选择成色");
                }
                Intent degreeIntent = new Intent(this, PublishSelectDegreeActivity.class);
                degreeIntent.putExtra("categoryId", clothingType.getId());
                startActivityForResult(degreeIntent, SELECT_DEGREE);
                break;
            case R.id.tv_header_right:
                showTips(true);
                if (productId <= 0) {
                    EventTracker.track("小贴士");
                }
                break;
            case R.id.tv_product_prices:
                if (productId <= 0) {
                    EventTracker.track("输入售价");
                }
                openPriceDialog();
                break;
            case R.id.tv_product_sell:
                if (productId <= 0) {
                    EventTracker.track("输入售价");
                }
                openPriceDialog();
                break;
            case R.id.tv_publish:
                // Validation and upload start here; see checkCommit.
                checkCommit();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openPriceDialog() {
        // The category id passed to the dialog is the loaded product's type, else the second-level
        // id, else 0.
        if (publishProductPriceDialog == null) {
            int clothingId = 0;
            if (publishProduct != null) {
                clothingId = publishProduct.getType();
            } else if (clothingType != null) {
                clothingId = clothingType.getId();
            }
            publishProductPriceDialog = new PublishProductPriceDialog(this, clothingId, publishProduct);
            publishProductPriceDialog.setOnInputCompleteListener(new PublishProductPriceDialog.OnInputCompleteListener() {
                @Override
                public void onInputComplete(float marketPriceInput, float sellPriceInput, float incomePriceInput) {
                    // Input counts if either the market or the sell price is positive; otherwise
                    // the price views reset to the empty prompt.
                    if (marketPriceInput > 0 || sellPriceInput > 0) {
                        marketPrice = marketPriceInput;
                        sellPrice = sellPriceInput;
                        incomePrice = incomePriceInput;
                        tv_product_sell_price.setText("¥" + PriceFormatter.formatPrice(sellPriceInput));
                        tv_product_market_price.setText("¥" + PriceFormatter.formatPrice(marketPriceInput));
                        tv_product_income.setText("收入 ¥" + PriceFormatter.formatIncome(incomePriceInput));
                        tv_product_prices.setText("修改");
                    } else {
                        tv_product_sell_price.setText("");
                        tv_product_market_price.setText("");
                        tv_product_income.setText("收入 ¥0");
                        tv_product_prices.setText("请输入价格");
                    }
                }
            });

        }
        publishProductPriceDialog.show();
    }

    /**
     * Edit mode never prompts for a draft. A new product needs saving if any input exists. Prices
     * count only when both are above zero: with sell 50 and market 0, that check alone gives
     * false.
     */
    private boolean checkNeedSave() {
        if (productId > 0) {
            return false;
        }
        if (imgSelector != null && !imgSelector.isImagesEmpty()) {
            return true;
        }
        if (thirdClothingType != null) {
            return true;
        }
        if (brand != null) {
            return true;
        }
        if (!TextUtils.isEmpty(et_product_name.getText().toString())) {
            return true;
        }
        if (!TextUtils.isEmpty(et_product_desc.getText().toString())) {
            return true;
        }
        if (degree != null) {
            return true;
        }
        if (sellPrice > 0 && marketPrice > 0) {
            return true;
        }
        return false;
    }

    /**
     * "不保存" deletes the draft and closes. "保存" sets isSaveLocal so that upload success goes to
     * saveEdit; with no images there is nothing to upload, so saveEdit runs at once with a null
     * list.
     */
    private void openSaveDialog() {
        showCommonRemind(null, "是否保存草稿",
                "不保存", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        removeLocalCache();
                        AppManager.getInstance().finishActivity(PublishProductActivity.this);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                "保存", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        isSaveLocal = true;
                        if (imgSelector == null || imgSelector.isImagesEmpty()) {
                            saveEdit(null);
                        } else {
                            imgSelector.uploadNext();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (checkNeedSave()) {
            openSaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Read by the image upload listener to choose between saving a draft and submitting to the
     * server; only the save choice in openSaveDialog sets it.
     */
    private boolean isSaveLocal = false;

    /**
     * Rebuilds a fresh bean from the current screen state, caches it under the category draft key
     * and closes the screen. It needs a non-null clothingType; the third-level image list, when
     * present, replaces the second-level one.
     */
    private void saveEdit(List<HashMap<String, String>> imgList) {
        publishProduct = new PublishProductBean();
        publishProduct.setType(clothingType.getId());
        publishProduct.setTypeName(clothingType.getName());
        publishProduct.setImageList(clothingType.getImageList());
        if (thirdClothingType != null) {
            publishProduct.setCategory(thirdClothingType.getParent());
            publishProduct.setThirdCategory(thirdClothingType.getId());
            publishProduct.setThirdCategoryName(thirdClothingType.getName());
            publishProduct.setTitleExample(thirdClothingType.getTitleExample());
            publishProduct.setDescExample(thirdClothingType.getDescExample());
            publishProduct.setImageList(thirdClothingType.getImageList());
            publishProduct.setGuideLabel(thirdClothingType.getGuideLabel());
        }
        // Falls back to the second-level example texts when no third-level category supplied a
        // title example.
        if (TextUtils.isEmpty(publishProduct.getTitleExample())) {
            publishProduct.setTitleExample(clothingType.getTitleExample());
            publishProduct.setDescExample(clothingType.getDescExample());
        }
        // Each uploaded entry is matched by its "id" and its "url" is written into the matching
        // image slot; entries with no matching id are skipped.
        if (imgList != null) {
            for (HashMap<String, String> map : imgList) {
                ClothingTypeBean.Image image = publishProduct.findImageId(map.get("id"));
                if (image != null) {
                    image.setImgUrl(map.get("url"));
                }
            }
        }
        if (brand != null) {
            publishProduct.setBrand(brand.getId());
            publishProduct.setBrandName(brand.getName());
        }
        publishProduct.setName(et_product_name.getText().toString());
        publishProduct.setDesc(et_product_desc.getText().toString());
        if (degree != null) {
            publishProduct.setDegree(degree.getId());
            publishProduct.setDegreeName(degree.getValue());
        }
        // Prices are stored as formatted strings and only when both are positive, matching the
        // rule in checkNeedSave.
        if (sellPrice > 0 && marketPrice > 0) {
            publishProduct.setMarketPrice(PriceFormatter.formatPrice(marketPrice));
            publishProduct.setSellPrice(PriceFormatter.formatPrice(sellPrice));
            publishProduct.setUserGain(PriceFormatter.formatIncome(incomePrice));
        }
        publishProduct.setBargain(sw_open_ask_price.isChecked() ? 1 : 0);
        saveProductInfo();
        // Hides the progress dialog that the upload's onStart showed.
        hideProcessDialog();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Checks run in on-screen order, and the first failure toasts and stops. The brand name
     * prefers a non-empty extName over the name. When every check passes, the upload starts, and
     * because isSaveLocal is false its success leads to commitProductInfo.
     */
    private void checkCommit() {
        String msg = imgSelector.getMissingRequiredTip();
        if (!TextUtils.isEmpty(msg)) {
            makeToast(msg);
            return;
        }
        if (thirdClothingType == null || TextUtils.isEmpty(thirdClothingType.getName())) {
            makeToast("请选择分类");
            return;
        }
        String brandName = "";
        if (brand != null) {
            brandName = TextUtils.isEmpty(brand.getExtName()) ? brand.getName() : brand.getExtName();
        }
        if (TextUtils.isEmpty(brandName)) {
            makeToast("请选择品牌");
            return;
        }
        if (TextUtils.isEmpty(et_product_name.getText().toString())) {
            makeToast("请填写名称");
            return;
        }
        if (TextUtils.isEmpty(et_product_desc.getText().toString())) {
            makeToast("请填写描述");
            return;
        }
        if (degree == null || TextUtils.isEmpty(degree.getValue())) {
            makeToast("请选择成色");
            return;
        }

        if (sellPrice <= 0 || marketPrice <= 0) {
            makeToast("请完善价格信息");
            return;
        }
        imgSelector.uploadNext();
    }

    /**
     * Reached only after checkCommit passed, which guarantees that brand, thirdClothingType and
     * degree are non-null and that both prices are positive.
     */
    private void commitProductInfo(List<HashMap<String, String>> imgList) {
        String brandName = TextUtils.isEmpty(brand.getExtName()) ? brand.getName() : brand.getExtName();
        OrderApi2.getInstance().submitPublishProduct(productId,
                clothingType.getId(),
                thirdClothingType.getParent(),
                thirdClothingType.getId(),
                brand.getId(),
                brandName,
                degree.getId(),
                marketPrice,
                sellPrice,
                openBargain,
                et_product_name.getText().toString(),
                et_product_desc.getText().toString(),
                imgList,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        hideProcessDialog();
                        // Error code 600045 gets a one-button remind dialog instead of a toast.
                        if (error.getCode() == 600045) {
                            showCommonRemind(null, "商品已经售出啦", "好的", null, null, null);
                            return;
                        }
                        makeToast(error.getMsg());
                    }

                    @Override
                    public void success(ResultObject result) {
                        makeToast("提交成功");
                        hideProcessDialog();
                        // On success the screen opens the result page, posts refresh and category
                        // events, drops the draft, remembers the chosen brand and closes.
                        NavigationUtil.openUrl(getApplicationContext(), "zhier://jspage?jsbundle=app/result/PublishSuccessResultPage.js");
                        EventBus.getDefault().post(new RefreshEvent());
                        EventBus.getDefault().post(new CategorySelectedEvent(true));
                        removeLocalCache();
                        saveSelectBrand();
                        AppManager.getInstance().finishActivity(PublishProductActivity.this);
                    }
                });
    }


    /**
     * Uses the same key as getProductInfo and saveProductInfo, so it clears exactly the draft
     * those read and write; failures are swallowed.
     */
    private void removeLocalCache() {
        if (clothingType == null) {
            return;
        }
        try {
            String productCacheKey = CacheKeys.getCacheKey("publishProduct_%1$s", clothingType.getId() + "");
            CacheManager.getInstance().remove(productCacheKey);
        } catch (Exception ee) {
        }
    }

    /**
     * Skips silently without a category or a product; cache write failures are swallowed.
     */
    private void saveProductInfo() {
        if (clothingType == null || publishProduct == null) {
            return;
        }
        try {
            String productCacheKey = CacheKeys.getCacheKey("publishProduct_%1$s", clothingType.getId() + "");
            CacheManager.getInstance().put(productCacheKey, publishProduct);
        } catch (Exception ee) {
        }
    }

    /**
     * Runs on a background thread. It loads the brand history for this category, creating it if
     * absent, and writes it back only when add reports a change.
     */
    private void saveSelectBrand() {
        if (brand == null || clothingType == null) {
            return;
        }
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                String productCacheKey = CacheKeys.getCacheKey("packSellAddBrand_%1$s", clothingType.getId());
                PackSellBrandHistoryBean brandHistoryBean = (PackSellBrandHistoryBean) CacheManager.getInstance().get(productCacheKey);
                if (null == brandHistoryBean) {
                    brandHistoryBean = new PackSellBrandHistoryBean();
                }
                if (brandHistoryBean.add(brand)) {
                    CacheManager.getInstance().put(productCacheKey, brandHistoryBean);
                }
            }
        });
    }

    /**
     * 编辑时设置展示数据
     */
    private void setValue() {
        // Shared by the edit load and the draft restore. The second-level type is rebuilt from the
        // product only when none came from the launch params, but the third-level type, brand and
        // degree are always rebuilt from the product.
        if (publishProduct == null) {
            return;
        }
        if (clothingType == null) {
            clothingType = new ClothingTypeBean(publishProduct.getType(), publishProduct.getTypeName());
            clothingType.setImageList(publishProduct.getImageList());
            clothingType.setGuideLabel(publishProduct.getGuideLabel());
        }
        thirdClothingType = new ClothingTypeBean(publishProduct.getThirdCategory(), publishProduct.getThirdCategoryName());
        thirdClothingType.setParent(publishProduct.getCategory());
        thirdClothingType.setTitleExample(publishProduct.getTitleExample());
        thirdClothingType.setDescExample(publishProduct.getDescExample());
        thirdClothingType.setImageList(publishProduct.getImageList());
        thirdClothingType.setGuideLabel(publishProduct.getGuideLabel());
        brand = new BrandBean(publishProduct.getBrand(), publishProduct.getBrandName(), 0, 0);
        degree = new DegreeBean(publishProduct.getDegree(), publishProduct.getDegreeName());
        openBargain = publishProduct.getBargain();
        // Prices arrive as strings and are parsed back to floats so the positive-price checks
        // elsewhere work on restored data.
        marketPrice = PriceParser.parse(publishProduct.getMarketPrice());
        sellPrice = PriceParser.parse(publishProduct.getSellPrice());
        incomePrice = PriceParser.parse(publishProduct.getUserGain());
        ppdtv_tags.setTags(publishProduct.getGuideLabel());
        setSample();
        // Rebinding the selector also replaces its upload listener.
        initSelectImgs(publishProduct, thirdClothingType);
        tv_select_category.setText(thirdClothingType.getName());
        tv_select_brand.setText(brand != null ? brand.getName() : "");
        tv_select_degree.setText(degree != null ? degree.getValue() : "");
        et_product_name.setText(publishProduct.getName());
        et_product_desc.setText(publishProduct.getDesc());
        // The views show the product's stored price strings directly instead of reformatting the
        // parsed floats.
        if (sellPrice > 0 && marketPrice > 0) {
            tv_product_sell_price.setText("¥" + publishProduct.getSellPrice());
            tv_product_income.setText("收入 ¥" + publishProduct.getUserGain());
            tv_product_market_price.setText("¥" + publishProduct.getMarketPrice());
            tv_product_prices.setText("修改");
        } else {
            tv_product_sell_price.setText("");
            tv_product_market_price.setText("");
            tv_product_income.setText("收入 0¥");
            tv_product_prices.setText("请输入售价");
        }
        // Changing the switch state fires its listener, which also keeps openBargain in step.
        if (openBargain == 1) {
            sw_open_ask_price.setChecked(true);
        } else {
            sw_open_ask_price.setChecked(false);
        }
    }

    /**
     * Binds the selector to the product (null for a new one) and the category. onStart shows
     * progress, onSuccess sends the uploaded list to the submit or the draft path depending on
     * isSaveLocal, and onFail toasts and hides progress.
     */
    private void initSelectImgs(PublishProductBean product, ClothingTypeBean third) {
        imgSelector.setActivity(this);
        imgSelector.bindClothingType(product, third);
        imgSelector.setOnImageLoadListener(new PublishProductImageSelectView.ImageLoadListener() {
            @Override
            public void onSuccess(List<HashMap<String, String>> imgList) {
                if (isSaveLocal == false) {
                    commitProductInfo(imgList);
                } else {
                    saveEdit(imgList);
                }
            }

            @Override
            public void onFail(ErrorBean error) {
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void onStart() {
                showProcessDialogMode();
            }
        });
    }

    /**
     * 设置示例
     */
    private void setSample() {
        // The third-level example wins over the second-level one; with neither category present
        // the hint stays unchanged.
        if (thirdClothingType != null) {
            et_product_name.setHint("示例：" + thirdClothingType.getTitleExample());
        } else if (clothingType != null) {
            et_product_name.setHint("示例：" + clothingType.getTitleExample());
        }
    }

    /**
     * 描述标签点击事件
     */
    @Override
    public void onTagClick(String tag) {
        // Adds the tag with a full-width colon, on a new line when text already exists: with "全新"
        // and tag "颜色" the text becomes "全新\n颜色：". The cursor then moves to the end for typing.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        String description = et_product_desc.getText().toString();
        description += !TextUtils.isEmpty(description) ? "\n" : "";
        description += tag + "：";
        et_product_desc.setText(description);
        int length = !TextUtils.isEmpty(et_product_desc.getText()) ? et_product_desc.getText().length() : 0;
        et_product_desc.setSelection(length);
        if (productId <= 0) {
            EventTracker.track("点击描述标签");
        }
    }

    /**
     * Counts String.length, which is UTF-16 units, and shows 0 for empty text.
     */
    class TextLengthWatcher implements TextWatcher {
        TextView lengthView;

        TextLengthWatcher(TextView tv) {
            lengthView = tv;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String description = s.toString();
            int length = !TextUtils.isEmpty(description) ? description.length() : 0;
            lengthView.setText("" + length);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout that supplies every view id looked up in initView.
        return R.layout.activity_publish_product;
    }
}
