/*
 * Lets a seller choose an original price range, then a clothing type and sub-type, then a brand,
 * and shows earlier products that match. Launch parameters are read in beforeInitView, and views
 * are bound in initView. loadData fetches the brand and brand-grade lists and writes them to the
 * cache and database off the main thread. The price picker has to be used before the type picker,
 * and both before brand search. Each of the three choices may call requestSameProducts, which only
 * queries once price and sub-type are both set, and showSameProducts renders the result in one of
 * three layouts depending on item count.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import api.BrandApi;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.BrandGradeBean;
import com.veldelor.goods.bean.BrandsBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.OriginPriceBean;
import com.veldelor.goods.bean.SameProductBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.httpService.BrandService;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.ClothingEvaluationProductAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.ui.widget.picker.selectClothingType.SelectClothingTypeDialog;
import com.veldelor.goods.ui.widget.picker.selectOriginPrice.SelectOriginPriceDialog;
import com.veldelor.goods.util.ActivityHelper;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;

import java.util.List;

/**
 * 卖一卖添加衣物
 */

public class SellAddClothingActivity extends BaseSlideActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private SelectOriginPriceDialog originPriceDialog;
    private SelectClothingTypeDialog clothingTypePicker;
    private TextView originPriceView;
    /**
     * Selected price range; it stays null until the price dialog reports a choice, and it is
     * checked before type selection, brand search and the same-product query.
     */
    private OriginPriceBean originPrice;
    private TextView brandView;
    /**
     * Either passed in under "sellClothing" or replaced by the brand search result; while null,
     * the query sends brand id 0.
     */
    private BrandBean brand;
    private TextView clothingClassView;
    private ClothingTypeBean clothingType;
    /**
     * The query needs this sub-type, not just the top-level type, so a type choice without a
     * sub-type does not trigger a search.
     */
    private ClothingTypeBean clothingSubType;
    private LinearLayout searchInfoLayout;
    private FrameLayout imageLayout;

    /**
     * True while a same-product request is in flight; calls made meanwhile are dropped, not
     * queued, until success or error clears it.
     */
    private boolean requesting = false;
    //帮卖的参数
    private int helpType;
    /**
     * Read from the "op" parameter; the value 2 makes initView show the brand that was passed in.
     */
    private int operation;
    private int poiType;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_add_clothing_layout;
    }

    @Override
    public void beforeInitView() {
        // Must run before initView, which reads operation to decide whether to show the incoming
        // brand.
        Bundle bundle = getParam();
        if (bundle != null) {
            helpType = bundle.getInt("help");
            operation = bundle.getInt("op");
            poiType = bundle.getInt("poi");
            brand = (BrandBean) bundle.getSerializable("sellClothing");
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerLeftIcon.setOnClickListener(this);
        headerTitle.setText(R.string.add_clothing_header_title);

        originPriceView = findView(R.id.tv_origin_price, TextView.class);
        originPriceView.setOnClickListener(this);

        brandView = findView(R.id.tv_clothing_brand, TextView.class);
        brandView.setOnClickListener(this);

        clothingClassView = findView(R.id.tv_clothing_class, TextView.class);
        clothingClassView.setOnClickListener(this);

        imageLayout = (FrameLayout) findViewById(R.id.fl_imgs);
        searchInfoLayout = findView(R.id.ll_search_info, LinearLayout.class);

        if (operation == 2) {
            fillBrandName();
        }
    }

    private void fillBrandName() {
        if (brand != null) {
            brandView.setText(brand.getName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_origin_price: //选择原价
                showOriginPricePicker();
                break;
            case R.id.tv_clothing_brand://选择品牌
                // Price is checked before type, so with neither chosen only the price reminder
                // appears.
                if (originPrice == null) {
                    showCommonRemind(null,
                            "请选择原价范围", null, null, "宝宝知道了", null);
                } else if (clothingType == null) {
                    showCommonRemind(null,
                            "请选择衣物种类", null, null, "宝宝知道了", null);
                } else {
                    Intent intent = new Intent(this, SellSearchAndAddBrandActivity.class);
                    // The options go in a nested Bundle under the "param" extra, and request code
                    // 1 is what onActivityResult matches.
                    Bundle select = new Bundle();
                    select.putBoolean("isSelect", true);
                    intent.putExtra("param", select);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.popup_window_fade_in_ani, R.anim.popup_window_fade_out_ani);
                }
                break;
            case R.id.tv_clothing_class:
                showClothingTypePicker();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the brand search with request code 1 and data is handled;
        // a cancelled search keeps the previous brand.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            BrandBean selectBrand = (BrandBean) data.getSerializableExtra("brand");
            if (selectBrand != null) {
                brand = selectBrand;
                brandView.setText(selectBrand.getName());
                // A new brand changes the query, so results are fetched again; requestSameProducts
                // returns early if price or sub-type is still missing.
                requestSameProducts();
            }
        }
    }

    @Override
    public void loadData(boolean isFullSync) {
        // The two requests are independent and neither touches the screen; their data only feeds
        // the local cache and database.
        BrandApi.getInstance().getBrands(new HttpCallback<ResultObject>() {
            @Override
            public void onResult(ResultObject resultObject) {
                BrandsBean brandsBean = (BrandsBean) resultObject.getData();
                if (brandsBean != null) {
                    saveBrands(brandsBean);
                }
            }
        });

        BrandService.getInstance().getBrandGrade(new HttpCallback<ResultObject>() {
            @Override
            public void onResult(ResultObject resultObject) {
                List<BrandGradeBean> grades = (List<BrandGradeBean>) resultObject.getData();
                saveBrandGrades(grades);
            }
        });
    }

    private void saveBrands(final BrandsBean brandsBean) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on BackgroundExecutor so the database write stays off the main thread; the
                // timestamp is stored under "brandUpdateTime" alongside the saved list.
                CacheManager.getInstance().put("brandUpdateTime", brandsBean.getTimestamp());
                CommonDBHelper.saveBrands(brandsBean.getList());
            }
        });
    }

    private void saveBrandGrades(final List<BrandGradeBean> brandGrades) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CommonDBHelper.saveBrandGrades(brandGrades);
            }
        });
    }

    /**
     * 展示原价选择
     */
    private void showOriginPricePicker() {
        // The dialog and its listener are built once and reused on later taps, so each selection
        // writes into this activity's fields.
        if (originPriceDialog == null) {
            originPriceDialog = new SelectOriginPriceDialog(this);
            originPriceDialog.setOnListener(new SelectOriginPriceDialog.OnListener() {
                @Override
                public void onSelect(OriginPriceBean selectOriginPrice) {
                    originPrice = selectOriginPrice;
                    originPriceView.setText(originPrice.toString());
                    // Re-queries only once a type or sub-type exists; requestSameProducts still
                    // returns early unless the sub-type is set.
                    if (clothingType != null || clothingSubType != null) {
                        requestSameProducts();
                    }
                }
            });
        }
        originPriceDialog.show();
    }

    /**
     * 展示衣物类型选择
     */
    private void showClothingTypePicker() {
        // Type selection is refused until a price range exists, which keeps the order price first,
        // then type.
        if (originPrice == null) {
            showCommonRemind(null,
                    "请选择原价范围", null, null, "宝宝知道了", null);
            return;
        }
        if (clothingTypePicker == null) {
            clothingTypePicker = new SelectClothingTypeDialog(this);
            clothingTypePicker.setOnSelectListener(new SelectClothingTypeDialog.OnSelectListener() {
                @Override
                public void onConfirm(ClothingTypeBean clothingType, ClothingTypeBean clothingSubType) {
                    SellAddClothingActivity.this.clothingType = clothingType;
                    SellAddClothingActivity.this.clothingSubType = clothingSubType;
                    // The label is only updated when a sub-type is given; with none, the old text
                    // stays and the query below returns early.
                    if (SellAddClothingActivity.this.clothingSubType != null) {
                        clothingClassView.setText(SellAddClothingActivity.this.clothingType.getName() + " " +
                                SellAddClothingActivity.this.clothingSubType.getName());
                    }
                    requestSameProducts();
                }
            });
        }
        clothingTypePicker.show();
    }

    /**
     * 请求相同原价衣物
     */
    private void requestSameProducts() {
        if (originPrice == null || clothingSubType == null) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        showProcessDialog();
        // A missing brand is sent as id 0: with price and sub-type chosen but no brand, the call
        // is getSameProducts(priceIndex, 0, subTypeId).
        int brandId = brand == null ? 0 : brand.getId();
        ProductApi.getInstance().getSameProducts(originPrice.getIndex(), brandId, clothingSubType.getId(), new HttpCallback(this) {
            @Override
            public void onResponse(Object o) {
                // onSuccess is a plain helper, not an override, and this cast is the only path
                // that reaches it.
                onSuccess((ResultObject) o);
            }

            public void onSuccess(ResultObject resp) {
                // Both success and error clear the flag and hide the progress dialog shown before
                // the call; otherwise every later selection would be dropped by the requesting
                // check.
                requesting = false;
                SellAddClothingActivity.this.hideProcessDialog();
                List<SameProductBean> list = (List<SameProductBean>) resp.getData();
                showSameProducts(list);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                requesting = false;
                SellAddClothingActivity.this.hideProcessDialog();
                SellAddClothingActivity.this.makeToast(errorBean.getMsg());
            }
        });
    }

    private void showSameProducts(List<SameProductBean> list) {
        // The count picks the layout: 0 hides the result area, 1 shows a single detail card, and 2
        // or more show a horizontal list.
        int count = ListUtils.getSize(list);
        if (count == 0) {
            makeToast("还没相关历史衣物");
            // INVISIBLE keeps the space of the result area; the image area is left as it was.
            searchInfoLayout.setVisibility(View.INVISIBLE);
        } else if (count == 1) {
            SameProductBean item = list.get(0);
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.hs_same_product);
            // The single-item card replaces the list, so the scroll view from an earlier
            // multi-item result is hidden.
            scrollView.setVisibility(View.GONE);

            ImageView brandImage = (ImageView) findViewById(R.id.iv_brand_img);
            TextView tvDesc = findView(R.id.tv_desc, TextView.class);
            TextView tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
            TextView tvIncomePrice = (TextView) findViewById(R.id.tv_income_price);
            TextView tvPrice = (TextView) findViewById(R.id.tv_price);

            ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(item.getImage()),
                    brandImage);
            tvBrandName.setText(item.getBrand());
            // A missing name shows as empty text instead of null.
            tvDesc.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
            // Cost price and sale price are formatted by PriceFormatter and then placed into their
            // string resources.
            tvIncomePrice.setText(StringUtils.formatString(this, R.string.add_clothing_tv_income_price,
                    PriceFormatter.format(item.getCostPrice())));
            tvPrice.setText(StringUtils.formatString(this, R.string.add_clothing_tv_price,
                    PriceFormatter.format(item.getPrice())));

            imageLayout.setVisibility(View.VISIBLE);
            searchInfoLayout.setVisibility(View.VISIBLE);
        } else {
            HorizontalScrollView scrollView = (HorizontalScrollView) findViewById(R.id.hs_same_product);
            scrollView.setVisibility(View.VISIBLE);
            // A fresh adapter is set each time, so earlier items are replaced, not appended.
            ClothingEvaluationProductAdapter adapter = new ClothingEvaluationProductAdapter(this);
            LinearListView recyclerView = (LinearListView) findViewById(R.id.list_same_products);
            recyclerView.setAdapter(adapter);
            adapter.setItems(list);

            imageLayout.setVisibility(View.VISIBLE);
            searchInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        // ActivityHelper.beforeFinish runs before the activity actually finishes.
        ActivityHelper.beforeFinish(this);
        super.finish();
    }
}
