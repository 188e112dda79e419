/*
 * Fills a bag product's detail panel from a ProductDetailBean: size tags, weight, material and
 * accessory tags, a condition line built from lookup tables in AppConfig.productQualityMap, and
 * the description, with each row hidden when it has no data. newInstance keeps the bean only in a
 * field, not in the arguments bundle, and while it is null setValue, onClick and findCategory do
 * nothing. After the rows are filled, findCategory resolves the category name on a worker thread.
 * It reads the local database or, on a miss, fetches the types over the network and saves them,
 * then hands the result to the UI thread through handler message 1.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.ProductAttributeBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.BrandService;
import com.veldelor.goods.ui.activity.SizeGuideActivity;
import com.veldelor.goods.ui.widget.tagView.ProductAttributeTagView;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailBagsDetailFragment extends BaseFragment {
    private ProductDetailBean productDetail;

    /**
     * Filled only later, by the handler, once findCategory has resolved the category name.
     */
    private TextView tv_tag_category;

    //尺寸
    private LinearLayout ll_size;
    private ProductAttributeTagView tag_size;
    private ImageView iv_question_size;

    //重量
    private LinearLayout ll_weight;
    private TextView tv_tag_weight;

    //材质
    private LinearLayout ll_material;
    private ProductAttributeTagView tag_material;

    //配饰
    private LinearLayout ll_appendage;
    private ProductAttributeTagView tag_appendage;

    //成色
    private LinearLayout ll_chengse;
    private TextView tv_chengse;

    //产品描述
    private LinearLayout ll_product_desc;
    private TextView tv_product_desc;

    public static ProductDetailBagsDetailFragment newInstance(ProductDetailBean productDetail) {
        Bundle args = new Bundle();
        ProductDetailBagsDetailFragment fragment = new ProductDetailBagsDetailFragment();
        // The arguments bundle stays empty; the product travels only in the field set below.
        fragment.setArguments(args);
        fragment.productDetail = productDetail;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_bags_detail_layout;
    }

    @Override
    public void initView() {
        tv_tag_category = (TextView) rootView.findViewById(R.id.tv_tag_category);

        ll_size = (LinearLayout) rootView.findViewById(R.id.ll_size);
        tag_size = (ProductAttributeTagView) rootView.findViewById(R.id.tag_size);
        iv_question_size = (ImageView) rootView.findViewById(R.id.iv_question_size);
        // The size row and its question icon both open the size guide.
        ll_size.setOnClickListener(this);
        iv_question_size.setOnClickListener(this);

        ll_weight = findView(R.id.ll_weight, LinearLayout.class);
        tv_tag_weight = findView(R.id.tv_tag_weight, TextView.class);

        ll_material = (LinearLayout) rootView.findViewById(R.id.ll_material);
        tag_material = (ProductAttributeTagView) rootView.findViewById(R.id.tag_material);

        ll_appendage = (LinearLayout) rootView.findViewById(R.id.ll_appendage);
        tag_appendage = (ProductAttributeTagView) rootView.findViewById(R.id.tag_appendage);

        ll_chengse = (LinearLayout) rootView.findViewById(R.id.ll_chengse);
        tv_chengse = (TextView) rootView.findViewById(R.id.tv_chengse);

        ll_product_desc = (LinearLayout) rootView.findViewById(R.id.ll_product_desc);
        tv_product_desc = (TextView) rootView.findViewById(R.id.tv_product_desc);

        // setValue runs first because it needs only the bean; the category name arrives later and
        // asynchronously.
        setValue();

        findCategory();
    }

    private void setValue() {
        if (productDetail != null) {
            //尺寸
            if (!DataUtil.isEmpty(productDetail.getBagsMeasurements())) {
                ArrayList<ProductAttributeBean> measurements = new ArrayList<>(productDetail.getBagsMeasurements());
                // With three or more entries, the first three become one dimension tag. For
                // example, sizes 30, 20 and 10 plus a fourth entry give the tags "30cm x 20cm x
                // 10cm" and that fourth entry. With one or two entries, the tags are the entries
                // unchanged.
                if (DataUtil.getSize(productDetail.getBagsMeasurements()) >= 3) {
                    String text = productDetail.getBagsMeasurements().get(0).getSize() + "cm x "
                            + productDetail.getBagsMeasurements().get(1).getSize() + "cm x "
                            + productDetail.getBagsMeasurements().get(2).getSize() + "cm";
                    // Each remove(0) shifts the list, so three removals at index 0 drop the
                    // original first three entries. This works on a copy of the bean's list,
                    // which ends up two entries shorter while the bean's list is left as is.
                    measurements.remove(0);
                    measurements.remove(0);
                    measurements.remove(0);
                    // The combined tag has an empty second value and goes first, ahead of any
                    // remaining entries.
                    measurements.add(0, new ProductAttributeBean(text, ""));
                }
                tag_size.addTags(measurements);
                ll_size.setVisibility(View.VISIBLE);
            } else {
                ll_size.setVisibility(View.GONE);
            }

            //重量
            if (productDetail.getBagsWeight() != null) {
                tv_tag_weight.setText(productDetail.getBagsWeight().getSize() + "kg");
                ll_weight.setVisibility(View.VISIBLE);
            } else {
                ll_weight.setVisibility(View.GONE);
            }

            //材质
            if (!DataUtil.isEmpty(productDetail.getBagsMaterials())) {
                tag_material.addTags(productDetail.getBagsMaterials());
                ll_material.setVisibility(View.VISIBLE);
            } else {
                ll_material.setVisibility(View.GONE);
            }

            //配饰
            if (!DataUtil.isEmpty(productDetail.getBagsDuplicates())) {
                tag_appendage.addTags(productDetail.getBagsDuplicates());
                ll_appendage.setVisibility(View.VISIBLE);
            } else {
                ll_appendage.setVisibility(View.GONE);
            }

            //成色
            if (AppConfig.productQualityMap != null) {
                StringBuilder sb = new StringBuilder();
                // The numeric degree is turned into a string key for the bag condition lookup.
                String chengSe = AppConfig.productQualityMap.getBagsChengSe(productDetail.getDegree() + "");
                sb.append(chengSe);
                // An empty condition text hides the whole row, even when fray entries exist.
                if (!TextUtils.isEmpty(sb)) {
                    if (!DataUtil.isEmpty(productDetail.getBagsFrays())) {
                        StringBuilder moSunSB = new StringBuilder();
                        // Each fray name is mapped to its wording. Names with no wording are
                        // skipped, and each kept one is followed by a full-width comma.
                        for (ProductAttributeBean attribute : productDetail.getBagsFrays()) {
                            String frays = AppConfig.productQualityMap.getBagsMoSun(attribute.getName());
                            if (!TextUtils.isEmpty(frays)) {
                                moSunSB.append(frays).append("，");
                            }
                        }

                        if (!TextUtils.isEmpty(moSunSB)) {
                            // Drops the trailing full-width comma, which is a single char. For
                            // example, condition A with frays mapping to X and Y gives A（X，Y）. If
                            // no fray had any wording, no brackets are added.
                            moSunSB.deleteCharAt(moSunSB.length() - 1);
                            sb.append("（").append(moSunSB).append("）");
                        }
                    }
                    tv_chengse.setText(sb.toString());
                    ll_chengse.setVisibility(View.VISIBLE);
                } else {
                    ll_chengse.setVisibility(View.GONE);
                }
            }

            //产品描述
            if (!TextUtils.isEmpty(productDetail.getDesc())) {
                ll_product_desc.setVisibility(View.VISIBLE);
                tv_product_desc.setText(productDetail.getDesc());
            } else {
                ll_product_desc.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_size:
            case R.id.iv_question_size:
                if (productDetail != null) {
                    Bundle bd = new Bundle();
                    // The guide receives only the product's category id.
                    bd.putInt("categoryId", productDetail.getCategoryId());
                    gotoActivityWithBundle(SizeGuideActivity.class, bd);
                }
                break;
        }
    }

    private ClothingTypeBean type;
    /**
     * new Handler() binds to the looper of the thread that builds this fragment. Because
     * handleMessage sets text on a view, construction has to happen on the main thread. Message 1
     * means the field type has just been set.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // type is written by the worker or the network callback before the message is
                    // sent, and it is read here. Other message codes are ignored.
                    if (type != null) {
                        tv_tag_category.setText("" + type.getName());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void findCategory() {
        if (productDetail != null) {
            // The database query runs off the UI thread, and the result reaches the view only
            // through the handler.
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    type = CommonDBHelper.queryClothingTypesById(productDetail.getCategoryId());
                    if (type != null) {
                        handler.sendEmptyMessage(1);
                    } else {
                        // A database miss triggers a fetch of all clothing types. If that fetch
                        // fails, nothing is shown and the category text stays as the layout set
                        // it.
                        BrandService.getInstance().getClothingTypes(new BaseRequestListener<ResultObject>(ProductDetailBagsDetailFragment.this) {
                            @Override
                            public void success(ResultObject response) {
                                List<ClothingTypeBean> types = (List<ClothingTypeBean>) response.getData();
                                List<ClothingTypeBean> temps = new ArrayList<>();
                                // The loop variable shadows the field type. Only the child lists
                                // are collected, so top-level entries are never saved. The
                                // assignment after the loop writes the field again.
                                for (ClothingTypeBean type : types) {
                                    temps.addAll(type.getChildList());
                                }
                                // Saves the flattened children, then re-reads by category id. If
                                // the id is still absent, no message is sent.
                                CommonDBHelper.saveClothingTypes(temps);
                                type = CommonDBHelper.queryClothingTypesById(productDetail.getCategoryId());
                                if (type != null) {
                                    handler.sendEmptyMessage(1);
                                }
                            }

                            @Override
                            public void error(ErrorBean err) {

                            }
                        });
                    }

                }

            });

        }
    }
}
