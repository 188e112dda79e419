/*
 * Builds the main body of a product detail page: seller card, career and size profile, description
 * and reminder, image gallery, attribute rows, topic tags and an identification certificate.
 * newInstance stores the data bean. initView measures the window, looks up the views and calls
 * bindData, which fills each section in turn and ends by starting loadIdentifyCertificate; that
 * task's view is later inserted into rootLayout. The host drives the gallery's tag animations
 * through setImageExpanded and restoreImages, using heights measured in initView. One onClick
 * routes size tags, the owner card and topic tags by view id.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Bitmap;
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

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductAttrBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailTagBean;
import com.veldelor.goods.bean.ProductIdentifyReportBean;
import com.veldelor.goods.bean.ProductSellerBean;
import app.mapnav.PageTitleSource;
import task.BackgroundTask2;
import com.veldelor.goods.ui.activity.TagDetailActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.productDetail.ProductIdentifyCertificateView;
import com.veldelor.goods.ui.widget.productDetail.ProductImagesView;
import com.veldelor.goods.ui.widget.productDetail.ProductInfoItemView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {
    private ProductDetailDataBean data;
    private LinearLayout userAuthLayout;
    private ImageView userHeadView;
    private TextView userAuthView;
    private TextView userNameView;
    private TextView attentionTagView;
    private LinearLayout productDescLayout;
    private TextView productDescView;
    private FrameLayout degreeDescLayout;
    private ImageView degreeDescIcon;
    private TextView productRemindView;
    private WrapLayout topicTagLayout;
    private TextView userCareerView;
    private LinearLayout sizeContainer;
    private TextView userHeightView;
    private TextView userSuitView;
    private TextView userPantsView;
    private TextView userShoesView;
    private LinearLayout attrContainer;
    private ImageView identifyCertIcon;
    private ProductIdentifyCertificateView identifyCertView;
    private ProductImagesView imagesView;
    private LinearLayout rootLayout;

    /**
     * Pixel heights measured once in initView and handed to the gallery whenever tag animations
     * play.
     */
    private int contentHeight;
    private int titleBarHeight;

    public static ProductDetailFragment newInstance(ProductDetailDataBean data) {
        ProductDetailFragment fragment = new ProductDetailFragment();
        fragment.data = data;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        // 计算内容区高度与标题栏高度
        Rect r = new Rect();
        // The window's visible frame is measured here, so an attached activity is required.
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // Visible frame height minus 56dp, plus the status bar. At density 3 with a 1920px frame
        // and a 72px status bar: 1920 - 168 + 72 = 1824.
        contentHeight = r.height() -DensityUtils.dp2px(getContext(), 56)+ScreenUtil.getStatusBarHeight(getContext());

        // 44dp plus the status bar: at the same density, 132 + 72 = 204.
        titleBarHeight = DensityUtils.dp2px(getContext(), 44)+ScreenUtil.getStatusBarHeight(getContext());


        rootLayout = findView(R.id.ll_root, LinearLayout.class);
        attrContainer = findView(R.id.ll_product_attr_container, LinearLayout.class);
        imagesView = findView(R.id.product_img_container,ProductImagesView.class);

        LinearLayout ownerLayout = findView(R.id.ll_product_owner, LinearLayout.class);
        // Taps on the owner card reach the ll_product_owner branch of onClick.
        ownerLayout.setOnClickListener(this);
        ownerLayout.setBackground(DensityUtils.createRoundedDrawable(getContext(), 0, 4, 1, 0xFFF5F5F5));
        userAuthLayout = findView(R.id.ll_user_auth, LinearLayout.class);
        userHeadView = findView(R.id.iv_user_head_pic, ImageView.class);
        userAuthView = findView(R.id.tv_user_auth, TextView.class);
        userNameView = findView(R.id.tv_user_name, TextView.class);
        attentionTagView = findView(R.id.tv_attention_tag, TextView.class);
        attentionTagView.setBackground(DensityUtils.createRoundedDrawable(getContext(), 0x1AF3BC44, 100, 0, 0));
        productDescView = findView(R.id.tv_product_desc, TextView.class);
        productRemindView = findView(R.id.tv_product_remind, TextView.class);
        productDescLayout = findView(R.id.ll_product_desc, LinearLayout.class);
        degreeDescLayout = findView(R.id.fl_degree_desc, FrameLayout.class);
        degreeDescIcon = findView(R.id.iv_degree_desc, ImageView.class);
        topicTagLayout = findView(R.id.auto_topic_tag, WrapLayout.class);
        userCareerView = findView(R.id.tv_user_career, TextView.class);
        sizeContainer = findView(R.id.ll_size_container, LinearLayout.class);
        userHeightView = findView(R.id.tv_user_height, TextView.class);
        userSuitView = findView(R.id.tv_user_suit, TextView.class);
        userPantsView = findView(R.id.tv_user_pants, TextView.class);
        userShoesView = findView(R.id.tv_user_shoes, TextView.class);

        productDescLayout.setBackground(DensityUtils.createRoundedDrawable(getContext(), 0xFFFAFBFB, 4, 0, 0));
        identifyCertIcon = findView(R.id.iv_identify_certificate, ImageView.class);

        // Binding runs last because it writes into every view found above.
        bindData(data);
    }

    private void bindData(ProductDetailDataBean data) {
        // Null data leaves the layout as is. Past this point getDetail() is used without a check,
        // so the bean must carry a detail.
        if (data == null) return;

        ProductDetailBean productDetailBean = data.getDetail();
        ProductSellerBean sellerBean = data.getSeller();
        if (sellerBean != null) {
            int zhierId = 0;
            // A seller whose id equals zero gets the bundled logo, with no avatar load and no auth
            // text. Any other seller gets the remote avatar and an auth label, which is hidden
            // when the auth description is empty.
            boolean isZhier = zhierId == sellerBean.getSellerId();
            userNameView.setText(sellerBean.getSellerNickname());
            if (isZhier) {
                userHeadView.setImageResource(R.mipmap.img_zhier_logo);
            } else {
                ImageLoader.loadImage(sellerBean.getSellerPic(), userHeadView);
                userAuthView.setText(sellerBean.getAuthDesc());
                userAuthLayout.setVisibility(TextUtils.isEmpty(sellerBean.getAuthDesc()) ? View.GONE : View.VISIBLE);
            }
            // The attention tag follows hasAttention and is set for both seller branches.
            attentionTagView.setVisibility(sellerBean.hasAttention() ? View.VISIBLE : View.GONE);
        }

        String userCareer = data.getUserCareer();
        userCareerView.setBackground(DensityUtils.createRoundedDrawable(getContext(), 0xFFF9F9F9, 12.5f, 0, 0));
        userCareerView.setText(userCareer);
        // The career label is hidden when the career is empty or null.
        userCareerView.setVisibility(TextUtils.isEmpty(userCareer) ? View.GONE : View.VISIBLE);

        // 尺码信息
        if (sellerBean != null && sellerBean.getSizePrivacy() == 1 && data.hasSetSize()) {
            sizeContainer.setVisibility(View.VISIBLE);
            String userHeight = data.getUserHeight();
            // A height of "0" counts as missing: "175" shows "175cm", while "", null or "0" show a
            // dash. The other three fields show a dash only when empty.
            userHeightView.setText(!TextUtils.isEmpty(userHeight) && !TextUtils.equals(userHeight, "0") ? userHeight + "cm" : "—");
            String userClothesSize = data.getUserClothesSize();
            userSuitView.setText(!TextUtils.isEmpty(userClothesSize) ? userClothesSize : "—");
            String userDownClothesSize = data.getUserDownClothesSize();
            userPantsView.setText(!TextUtils.isEmpty(userDownClothesSize) ? userDownClothesSize : "—");
            String userShoeSize = data.getUserShoeSize();
            userShoesView.setText(!TextUtils.isEmpty(userShoeSize) ? userShoeSize : "—");
        } else {
            sizeContainer.setVisibility(View.GONE);
        }

        // C2C products show the seller's description, others the recommend reason. The degree
        // block follows whether the chosen text is empty.
        String desc = productDetailBean.isC2C() ? productDetailBean.getDesc() : productDetailBean.getRecommendReason();
        productDescView.setText(desc);
        degreeDescLayout.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);

        String remindDesc = productDetailBean.getRemindDesc();
        // Without a reminder, the reminder line hides. If there is also no description and no
        // topic tag, the whole description block and its icon hide too. With a reminder, both stay
        // as they are.
        if(TextUtils.isEmpty(remindDesc)){
            productRemindView.setVisibility(View.GONE);
            if(TextUtils.isEmpty(desc) && ListUtils.isEmpty(data.getTagItems())){
                degreeDescIcon.setVisibility(View.GONE);
                productDescLayout.setVisibility(View.GONE);
            }
        }else {
            productRemindView.setText(remindDesc);
            productRemindView.setVisibility(View.VISIBLE);
        }
        // images

        List<String> images = data.getDetail().getImageList();
        List<ProductDetailTagBean> productDetailTagBeans = data.getDetail().getObjectiveLabel();
        // The gallery gets the image URLs, the whole data bean and the objective labels together.
        imagesView.bindData(images,data,productDetailTagBeans);
        // Attribute rows are built before the topic tags; bindAttrs reads the field data, which is
        // the same object initView passes here.
        bindAttrs();
        // topic tags
        List<ProductDetailDataBean.TopicTag> topicTagItems = data.getTagItems();
        // Old tag views are removed so rebinding does not stack a second set.
        if (topicTagLayout.getChildCount() > 0) {
            topicTagLayout.removeAllViews();
        }
        if (!ListUtils.isEmpty(topicTagItems)) {
            topicTagLayout.setVisibility(View.VISIBLE);
            topicTagLayout.removeAllViews();
            // Tag geometry in pixels: 32dp high, 6dp left padding and 10dp right padding.
            int tagHeight = DensityUtils.dp2px(getContext(), 32);
            int pl = DensityUtils.dp2px(getContext(), 6);
            int pr = DensityUtils.dp2px(getContext(), 10);
            for (ProductDetailDataBean.TopicTag topicTagItem : topicTagItems) {
                TextView textView = new TextView(getContext());
                textView.setSingleLine(true);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The tag id is kept as the view tag; onClick unboxes it as Long, so ids must
                // arrive boxed as Long.
                textView.setTag(topicTagItem.getTagId());
                // Every topic tag shares this id, which is how onClick recognises them; which tag
                // was tapped comes from the view tag.
                textView.setId(R.id.product_detail_topic_tag);
                textView.setBackground(DensityUtils.createRoundedDrawable(getContext(), 0, 2, 1,0x73457F7C));
                textView.setPadding(pl, 0, pr, 0);
                textView.setHeight(tagHeight);
                textView.setGravity(Gravity.CENTER);
                textView.setOnClickListener(this);

                // 书写此行代码时 "# "与tagName(中间要有空格)
                SpannableString spannableString = new SpannableString("# " + topicTagItem.getTagName());
                // The bold span covers index 0 to 1, only the '#'. The space keeps it apart from
                // the name, so "# shoes" bolds just the '#'.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setTag(topicTagItem.getTagId());
                textView.setText(spannableString);
                textView.setTextSize(14f);
                textView.setTextColor(0xFF457F7C);
                topicTagLayout.addView(textView);

            }
        } else {
            topicTagLayout.setVisibility(View.GONE);
        }
        // Loading starts after every section is bound, so identifyCertIcon is already in
        // rootLayout when the result arrives.
        loadIdentifyCertificate();
    }


    /**
     * Row order: brand if present, then category and condition for C2C, then each server attribute
     * with at least one value, and the SKU row always last. Rows are appended without clearing
     * attrContainer.
     */
    private void bindAttrs(){
        if (data.getBrand() != null) {
            ProductAttrBean brandAttr = buildAttr("品牌", data.getBrand().getName());
            ProductInfoItemView attrItemView = new ProductInfoItemView(getContext(), brandAttr,this);
            attrContainer.addView(attrItemView);
        }

        if(data.getDetail().isC2C()){
            ProductAttrBean typeAttr = buildAttr("分类", data.getDetail().getCategoryThree());
            ProductInfoItemView attrItemView = new ProductInfoItemView(getContext(), typeAttr,this);
            attrContainer.addView(attrItemView);

            String degreeDesc = data.getDetail().getDegreeDesc();
            String degreeExtDesc = data.getDetail().getDegreeExt();
            String colorStr = degreeDesc;
            // Condition and extra are joined on a new line only when the extra is non-empty: "A"
            // and "B" give "A\nB", while "A" and "" give "A".
            if(!TextUtils.isEmpty(degreeExtDesc)){
                colorStr += "\n"+degreeExtDesc;
            }
            ProductAttrBean degreeAttr = buildAttr("成色", colorStr);
            attrItemView = new ProductInfoItemView(getContext(), degreeAttr,this);
            attrContainer.addView(attrItemView);
        }

        List<ProductAttrBean> attrBeans = data.getAttr();
        if (!ListUtils.isEmpty(attrBeans)) {
            for (ProductAttrBean attrBean : attrBeans) {
                // Attributes with null or empty values are skipped, so no empty row is drawn.
                if(ListUtils.isEmpty(attrBean.getValues())){
                    continue;
                }
                ProductInfoItemView attrItemView = new ProductInfoItemView(getContext(), attrBean,this);
                attrContainer.addView(attrItemView);
            }
        }
        ProductAttrBean colorAttr = buildAttr("商品编码", data.getDetail().getSku());
        ProductInfoItemView attrItemView = new ProductInfoItemView(getContext(), colorAttr,this);
        attrContainer.addView(attrItemView);
    }

    /**
     * Wraps one string as a single-value attribute, so computed rows render through the same
     * ProductInfoItemView as server ones. The value is built with 2 and "" as its first and third
     * arguments.
     */
    private ProductAttrBean buildAttr(String name, String vlu) {
        ProductAttrBean attrBean = new ProductAttrBean();
        attrBean.setName(name);
        List<ProductAttrBean.Value> values = new ArrayList<>(1);
        ProductAttrBean.Value value = new ProductAttrBean.Value(2,vlu,"");
        values.add(value);
        attrBean.setValues(values);
        return attrBean;
    }

    /**
     * exe loads the report image and the identifier bitmap and builds the certificate view;
     * onExeFinish inserts that view. Any missing piece makes exe return false, and the icon stays
     * hidden.
     */
    private void loadIdentifyCertificate() {
        doTask(new BackgroundTask2() {
            // The two bitmaps are held through soft references between the callbacks, so the
            // runtime may clear them; onExeFinish checks both again.
            private SoftReference<Bitmap> imageRef;
            private SoftReference<Bitmap> identifierRef;

            @Override
            public boolean exe() {
                try {
                    if (data == null || data.getDetail() == null) return false;
                    ProductIdentifyReportBean identifyReportModule = data.getDetail().getIdentifyReportModule();
                    if (identifyReportModule == null) return false;
                    // Both URLs go through getImageUrlMin. The second load runs only after the
                    // first succeeds.
                    Bitmap imageBitmap = ImageLoader.loadBitmap(AppConfig.baseConfig.getImageUrlMin(identifyReportModule.getImage()));
                    if (imageBitmap == null) return false;
                    this.imageRef = new SoftReference<>(imageBitmap);
                    Bitmap identifierBitmap = ImageLoader.loadBitmap(AppConfig.baseConfig.getImageUrlMin(identifyReportModule.getIdentifierName()));
                    if (identifierBitmap == null) return false;
                    this.identifierRef = new SoftReference<>(identifierBitmap);
                    identifyCertView = new ProductIdentifyCertificateView(ProductDetailFragment.this.getContext(), identifyReportModule);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean isOk) {
                try {
                    boolean img = imageRef != null && imageRef.get() != null && identifierRef != null && identifierRef.get() != null;
                    // Nothing is shown once the fragment is destroyed, after a failure, without
                    // the view, or when either bitmap was cleared.
                    if (isDestroy() || !isOk || identifyCertView == null || !img) return;

                    identifyCertIcon.setVisibility(View.VISIBLE);
                    // The certificate goes directly after the icon in rootLayout. index > 0 needs
                    // the icon to be a child and not the first one; otherwise nothing is added,
                    // though the icon is already visible.
                    int index = rootLayout.indexOfChild(identifyCertIcon);
                    if (index > 0) {
                        rootLayout.addView(identifyCertView, index + 1);
                        // The images are set after the view is added, from the references checked
                        // above.
                        identifyCertView.setImages(imageRef.get(), identifierRef.get());
                    }
                } catch (Exception e) {
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_size_tag:
                try{
                    // Size tags carry a URL string as their tag. An empty one skips the web page,
                    // and a non-string tag throws a ClassCastException that is swallowed.
                    String url = (String)v.getTag();
                    if(!TextUtils.isEmpty(url)){
                        gotoWeb(url,"");
                    }
                } catch (Exception e) {
                } finally {
                    // In finally, the size click is tracked whenever a detail exists, whether or
                    // not a page opened.
                    if(data!=null && data.getDetail()!=null){
                        Analytics.trackProductDetailClick(String.valueOf(data.getDetail().getId()),"尺码",(PageTitleSource) null);
                    }
                }
                break;
            case R.id.ll_product_owner:
                // Needs a seller with a non-empty router. The flag is appended as is, so "p?id=5"
                // becomes "p?id=5&isProductDetail=1".
                if(data.getSeller() !=null && !TextUtils.isEmpty(data.getSeller().getSellerRouter())){
                    Analytics.track("EnterPersonalPage", Analytics.EventBuilder.create()
                            .put("Entrance","商品详情").build());
                    String url = data.getSeller().getSellerRouter() + "&isProductDetail=1";
                    ActivityRouter.route(getContext(),url);
                }
                break;
            case R.id.product_detail_topic_tag:
                // 跳转标签详情页
                long topicTagId = (Long) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putLong("tagId", topicTagId);
                bundle.putBoolean("fromProductDetail", true);
                bundle.putString("entrance", "商品详情页");
                gotoActivityWithBundle(TagDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Forwards to the gallery with the heights from initView; ignored until initView has found
     * imagesView.
     */
    public void setImageExpanded(boolean expanded){
        if(imagesView == null) return;
        imagesView.playTagAnimationsIfVisible(expanded,titleBarHeight,contentHeight);
    }

    /**
     * Stops the gallery's tag animations, under the same guard as setImageExpanded.
     */
    public void restoreImages() {
        if(imagesView == null) return;
        imagesView.stopTagAnimations();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_layout;
    }
}
