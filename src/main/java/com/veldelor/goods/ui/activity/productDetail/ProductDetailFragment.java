/*
 * Fills the product detail page: image gallery with tag overlays, seller card, seller career and
 * size table, description and reminder, topic tags, attribute rows and an identification report.
 * Data arrives through newInstance or updateProductDetailData. initView binds the views, works out
 * the screen offsets used for tag animations, and calls setData, which redraws every section from
 * productDetailData. The identification report view is built through doTask and placed right after
 * the certificate image when the task finishes. Clicks on the seller card, topic labels and the
 * size table open the seller page, the tag detail screen or a web page. startShowTags and release
 * let the host start and stop the gallery's tag animations.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductAttrBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.bean.ProductSellerBean;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.activity.TagDetailActivity;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.UserImageView;
import com.veldelor.goods.ui.widget.productDetail.ProductImagesView;
import com.veldelor.goods.ui.widget.productDetail.ProductInfoItemView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {
    private ProductDetailDataBean productDetailData;
    private ProductImagesView product_img_container;
    private LinearLayout ll_root, ll_product_attr_container, ll_product_owner, ll_product_desc, ll_size_container;
    private FrameLayout fl_degree_desc;
    private ImageView iv_product_owner, iv_degree_desc, iv_identify_certificate;
    private UserImageView iv_user_head_img;
    private TextView tv_user_name, tv_attention_tag, tv_product_desc, tv_product_remind, tv_user_career, tv_user_height, tv_user_suit, tv_user_pants, tv_user_shoes;
    private WrapLayout auto_topic_tag;
    /**
     * Public and rewritten by every setData call: false for seckill products, true otherwise.
     */
    public boolean isNormalProduct = true;
    /**
     * Pixel bounds of the visible band between the top bar and the bottom bar; set in initView and
     * passed to the gallery's tag animation.
     */
    private int bottomOffset, topOffset;

    /**
     * Wraps one plain label and text into an attribute with a single value, so the brand,
     * category, condition and SKU rows can reuse ProductInfoItemView.
     */
    private ProductAttrBean getAttrBean(String name, String values) {
        ProductAttrBean attrItem = new ProductAttrBean();
        attrItem.setName(name);
        List<ProductAttrBean.Value> valueList = new ArrayList<>(1);
        valueList.add(new ProductAttrBean.Value(2, values, ""));
        attrItem.setValues(valueList);

        return attrItem;
    }

    /**
     * Row order: brand (skipped for seckill items or an empty name), then category and condition
     * for C2C items, then server attributes, then the SKU, which is always last. The container is
     * cleared, then rows are appended to it.
     */
    private void loadAttrs() {
        ll_product_attr_container.removeAllViews();
        if (productDetailData.getBrand() != null && !TextUtils.isEmpty(productDetailData.getBrand().getName())&&!productDetailData.isSeckillProduct()) {
            ProductAttrBean attrItem = getAttrBean("品牌", productDetailData.getBrand().getName());
            View itemView = new ProductInfoItemView(getContext(), attrItem, this);
            ll_product_attr_container.addView(itemView);
        }
        if (productDetailData.getDetail().isC2C()) {
            ProductAttrBean categoryItem = getAttrBean("分类", productDetailData.getDetail().getCategoryThree());
            View categoryItemView = new ProductInfoItemView(getContext(), categoryItem, this);
            ll_product_attr_container.addView(categoryItemView);
            String degree = productDetailData.getDetail().getDegreeDesc();
            if (!TextUtils.isEmpty(productDetailData.getDetail().getDegreeExt())) {
                // Extra condition text goes on a second line: description "A" with extension "B"
                // gives "A\nB".
                degree += "\n" + productDetailData.getDetail().getDegreeExt();
            }
            ProductAttrBean degreeItem = getAttrBean("成色", degree);
            View degreeItemView = new ProductInfoItemView(getContext(), degreeItem, this);
            ll_product_attr_container.addView(degreeItemView);
        }

        List<ProductAttrBean> attrList = productDetailData.getProductAttr();
        if (!ListUtils.isEmpty(attrList)) {
            for (ProductAttrBean item : attrList) {
                // Server attributes with no values get no row.
                if (ListUtils.isEmpty(item.getValues())) {
                    continue;
                }
                View itemView = new ProductInfoItemView(getContext(), item, this);
                ll_product_attr_container.addView(itemView);
            }
        }
        ProductAttrBean skuItem = getAttrBean("商品编码", productDetailData.getDetail().getSku());
        View skuItemView = new ProductInfoItemView(getContext(), skuItem, this);
        ll_product_attr_container.addView(skuItemView);


    }


    //加载鉴定报告
    private NewProductIdentifyCertificateView identifyCertificateView;
    /**
     * exe builds the report view only when the detail has a V2 report module, and returns whether
     * a view exists; any exception counts as no report. onExeFinish inserts the view on success.
     */
    private void loadIdentifyReport() {
        doTask(new BackgroundTask() {
            @Override
            public boolean exe() {
                try {
                    if (productDetailData == null || productDetailData.getDetail() == null) {
                        return false;
                    }
                    if(productDetailData.getDetail().getIdentifyReportModuleV2() == null){
                        return false;
                    }

                    identifyCertificateView = new NewProductIdentifyCertificateView(getContext(), productDetailData.getDetail().getIdentifyReportModuleV2());
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean result) {
                try {
                    // The fragment may have been destroyed while the task ran, so the view is not
                    // touched then.
                    if (isDestroy() || !result) {
                        return;
                    }
                    if (identifyCertificateView == null) {
                        return;
                    }

                    int index = ll_root.indexOfChild(iv_identify_certificate);
                    // indexOfChild returns -1 when the anchor is not a child of ll_root; the check
                    // also skips an anchor at position 0. The report is placed just after the
                    // anchor image.
                    if (index > 0) {
                        ll_root.addView(identifyCertificateView, index + 1);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static ProductDetailFragment newInstance() {
        return new ProductDetailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_info;
    }

    private void setData(ProductDetailDataBean productDetailData) {
        // A null bean leaves every section as it was.
        if (productDetailData == null) {
            return;
        }
        ProductDetailBean product = productDetailData.getDetail();
        isNormalProduct = !productDetailData.isSeckillProduct();

        //卖家信息
        ProductSellerBean seller = productDetailData.getSeller();
        // With no seller, both the seller card and its image are hidden.
        if (seller != null) {
            iv_product_owner.setVisibility(View.VISIBLE);
            ll_product_owner.setVisibility(View.VISIBLE);

            tv_user_name.setText(seller.getSellerNickname());
            iv_user_head_img.setAvatarAndTag(seller.getSellerPic(), seller.getAuthDesc());

            tv_attention_tag.setVisibility(seller.hasAttention() ? View.VISIBLE : View.GONE);
        } else {
            iv_product_owner.setVisibility(View.GONE);
            ll_product_owner.setVisibility(View.GONE);
        }


        String career = productDetailData.getUserCareer();
        tv_user_career.setBackground(DensityUtils.createShapeDrawable(getContext(), 0xfff9f9f9,
                12.5f, 0, 0));
        tv_user_career.setText(career);
        // The career chip is hidden when the career text is empty.
        tv_user_career.setVisibility(TextUtils.isEmpty(career) ? View.GONE : View.VISIBLE);

        //用户尺码
        if (seller != null && seller.getSizePrivacy() == 1 && productDetailData.hasSetSize()) {
            // The size table is shown only when the seller's size privacy flag is 1 and sizes have
            // been set. cellCount counts how many of the four cells fall back to the dash.
            ll_size_container.setVisibility(View.VISIBLE);
            int cellCount = 0;
            //身高
            String height = productDetailData.getUserHeight();
            // A height of "0" or "0.0" counts as missing, just like an empty one; "170" is shown
            // as "170cm".
            if (TextUtils.isEmpty(height) || TextUtils.equals(height, "0") || TextUtils.equals(height, "0.0")) {
                cellCount++;
                tv_user_height.setText("—");
            } else {
                tv_user_height.setText(height + "cm");
            }
            //上装
            String clothesSize = productDetailData.getUserClothesSize();
            if (TextUtils.isEmpty(clothesSize)) {
                cellCount++;
                tv_user_suit.setText("—");
            } else {
                tv_user_suit.setText(clothesSize);
            }

            //下装
            String downSize = productDetailData.getUserDownClothesSize();
            if (TextUtils.isEmpty(downSize)) {
                cellCount++;
                tv_user_pants.setText("—");
            } else {
                tv_user_pants.setText(downSize);
            }
           //鞋码
            String shoesSize = productDetailData.getUserShoeSize();
            if (TextUtils.isEmpty(shoesSize)) {
                cellCount++;
                tv_user_shoes.setText("—");
            } else {
                tv_user_shoes.setText(shoesSize);
            }

            //如果都为空，隐藏
            if (cellCount >= 4) {
                // When all four cells are dashes, cellCount is 4 and the table is hidden even
                // though the privacy check passed.
                ll_size_container.setVisibility(View.GONE);
            }

        } else {
            ll_size_container.setVisibility(View.GONE);

        }

        //描述文字
        String desc;
        // C2C products show the seller's own description; other products show the recommendation
        // reason.
        if (product.isC2C()) {
            desc = product.getDesc();
        } else {
            desc = product.getRecommendReason();
        }
        tv_product_desc.setText(desc);
        fl_degree_desc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        //温馨提醒
        String warmTip = product.getRemindDesc();
        if (TextUtils.isEmpty(warmTip)) {
            tv_product_remind.setVisibility(View.GONE);
            //文字和话题标签同时都为空
            if (TextUtils.isEmpty(desc) && ListUtils.isEmpty(productDetailData.getTagItems())) {
                // The whole description block and its image are hidden only when the reminder, the
                // description and the topic tags are all empty.
                iv_degree_desc.setVisibility(View.GONE);
                ll_product_desc.setVisibility(View.GONE);
            }
        } else {
            tv_product_remind.setText(warmTip);
            tv_product_remind.setVisibility(View.VISIBLE);
        }
        List<String> imgs = productDetailData.getDetail().getImageList();
        List<ProductDetailTagBean> tags = productDetailData.getDetail().getObjectiveLabel();

        // The gallery gets the image list, the whole bean and the objective labels for its tag
        // overlays.
        product_img_container.bindData(imgs, productDetailData, tags);
        // Attribute rows depend only on productDetailData, so they are rebuilt on every setData
        // call.
        loadAttrs();

        List<ProductDetailDataBean.TopicTag> tagItems = productDetailData.getTagItems();
        if (auto_topic_tag.getChildCount() > 0) {
            auto_topic_tag.removeAllViews();
        }
        if (ListUtils.isEmpty(tagItems)) {
            auto_topic_tag.setVisibility(View.GONE);
        } else {
            auto_topic_tag.setVisibility(View.VISIBLE);
            auto_topic_tag.removeAllViews();
            // Label height and padding are converted from dp to pixels once, outside the loop.
            int height = DensityUtils.dp2px(getContext(), 32);
            int paddingLeft = DensityUtils.dp2px(getContext(), 6);
            int paddingRight = DensityUtils.dp2px(getContext(), 10);

            for (ProductDetailDataBean.TopicTag item : tagItems) {
                TextView label = new TextView(getContext());
                label.setSingleLine(true);
                label.setMaxLines(1);
                label.setEllipsize(TextUtils.TruncateAt.END);
                // The tag id is stored on the view so onClick can read it back as a long.
                label.setTag(item.getTagId());
                // Every topic label shares the id tag_detail, so onClick can recognise any of them
                // by id alone.
                label.setId(R.id.tag_detail);
                label.setBackground(DensityUtils.createShapeDrawable(getContext(), 0x00000000,
                        2, 1f, 0x73457F7C));
                label.setPadding(paddingLeft, 0, paddingRight, 0);
                label.setHeight(height);
                label.setGravity(Gravity.CENTER);
                // The fragment handles label clicks, so each tag opens TagDetailActivity with its
                // own id.
                label.setOnClickListener(this);

                SpannableString content = new SpannableString("# " + item.getTagName());
                // Only the leading "#" is bold, because the span runs over character 0 to 1.
                content.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                label.setTag(item.getTagId());
                label.setText(content);
                label.setTextSize(14);
                label.setTextColor(0xff457F7C);
                auto_topic_tag.addView(label);
            }
        }
        //加载鉴定报告
        loadIdentifyReport();
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        Rect r = new Rect();
        // The visible display frame excludes system decorations and is used for the visible-band
        // bounds below.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        // Example: a frame 2000 px tall, density 3 (56dp = 168 px) and a 75 px status bar give
        // bottomOffset 2000 - 168 + 75 = 1907; topOffset is 132 + 75 = 207.
        bottomOffset = r.height() - DensityUtils.dp2px(getContext(), 56) + ScreenUtil.getStatusBarHeight(getContext());
        topOffset = DensityUtils.dp2px(getContext(), 44) + ScreenUtil.getStatusBarHeight(getContext());

        ll_root = findView(R.id.ll_root, LinearLayout.class);

        ll_product_attr_container = findView(R.id.ll_product_attr_container, LinearLayout.class);

        product_img_container = findView(R.id.product_img_container, ProductImagesView.class);
        iv_product_owner = findView(R.id.iv_product_owner, ImageView.class);
        ll_product_owner = findView(R.id.ll_product_owner, LinearLayout.class);
        // Seller card clicks are handled in onClick by this view's id.
        ll_product_owner.setOnClickListener(this);
        ll_product_owner.setBackground(DensityUtils.createShapeDrawable(getContext(), 0, 4,
                1, 0xFFF5F5F5));
        iv_user_head_img = findView(R.id.iv_user_head_img, UserImageView.class);
        tv_user_name = findView(R.id.tv_user_name, TextView.class);
        tv_attention_tag = findView(R.id.tv_attention_tag, TextView.class);
        tv_attention_tag.setBackground(DensityUtils.createShapeDrawable(getContext(), 0x1AF3BC44,
                100, 0, 0));
        tv_product_desc = findView(R.id.tv_product_desc, TextView.class);
        tv_product_remind = findView(R.id.tv_product_remind, TextView.class);
        ll_product_desc = findView(R.id.ll_product_desc, LinearLayout.class);
        fl_degree_desc = findView(R.id.fl_degree_desc, FrameLayout.class);
        iv_degree_desc = findView(R.id.iv_degree_desc, ImageView.class);
        auto_topic_tag = findView(R.id.auto_topic_tag, WrapLayout.class);

        tv_user_career = findView(R.id.tv_user_career, TextView.class);

        ll_size_container = findView(R.id.ll_size_container, LinearLayout.class);
        tv_user_height = findView(R.id.tv_user_height, TextView.class);
        tv_user_suit = findView(R.id.tv_user_suit, TextView.class);
        tv_user_pants = findView(R.id.tv_user_pants, TextView.class);
        tv_user_shoes = findView(R.id.tv_user_shoes, TextView.class);

        iv_identify_certificate = findView(R.id.iv_identify_certificate, ImageView.class);

        // Renders the bean stored by newInstance now that every view is bound.
        setData(productDetailData);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_product_owner) {
            // Without a seller or a seller route, nothing opens, but the click is still tracked.
            if (productDetailData.getSeller() == null || TextUtils.isEmpty(productDetailData.getSeller().getSellerRouter())) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }


            EventTracker.track("EnterPersonalPage", EventTracker.EventParamsBuilder.create().build());

            String url = productDetailData.getSeller().getSellerRouter() + "&isProductDetail=1";
            Router.open(getContext(), url);
        } else if (id == R.id.tag_detail) {
            // The view tag is cast to long, so it must hold a Long, as setData stores; any other
            // type throws here.
            long tagId = (long) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putLong("tagId", tagId);
            bundle.putBoolean("fromProductDetail", true);
            gotoActivityWithBundle(TagDetailActivity.class, bundle);
        } else if (id == R.id.ll_size_table) {
            try {
                // The URL comes from the clicked view's tag. A wrong tag type is caught, and an
                // empty URL opens nothing.
                String url = (String) v.getTag();
                if (!TextUtils.isEmpty(url)) {
                    gotoWeb(url, "");
                }
            } catch (Exception e) {
            } finally {
                // The size click is tracked in finally, whether or not a page opened, as long as
                // the detail is loaded.
                if(productDetailData!=null&& productDetailData.getDetail()!=null){
                    EventTracker.trackProductDetailClick(String.valueOf(productDetailData.getDetail().getId()), "尺码", null);
                }
            }
        }
        // Runs for every click path except the early seller return, which tracks on its own.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stops the gallery's tag animations; does nothing before initView has bound the gallery.
     */
    public void release() {
        if (product_img_container != null) {
            product_img_container.stopTagAnimations();
        }
    }

    /**
     * Does nothing before the gallery is bound; otherwise the gallery plays its tag animations
     * within the offsets computed in initView.
     */
    public void startShowTags(boolean showFirst) {
        if (null == product_img_container) {
            return;
        }
        product_img_container.playTagAnimationsIfVisible(showFirst, topOffset, bottomOffset);
    }

    public void updateProductDetailData(ProductDetailDataBean productDetailData) {
        // A null bean is ignored, so the page keeps the data shown before.
        if (productDetailData == null) {
            return;
        }
        this.productDetailData = productDetailData;
        setData(this.productDetailData);
    }

    /**
     * The bean is kept by reference in a field and rendered when initView runs.
     */
    public static ProductDetailFragment newInstance(ProductDetailDataBean productDetailData) {
        ProductDetailFragment productDetailInfoFragment = new ProductDetailFragment();
        productDetailInfoFragment.productDetailData = productDetailData;

        return productDetailInfoFragment;
    }
}
