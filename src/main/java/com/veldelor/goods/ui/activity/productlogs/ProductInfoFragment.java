/*
 * Shows a product card on a log screen: image, brand, status badge, live-booking count, topic-tag
 * count and rebate coupon, then either a workflow progress strip or a price and statistics block.
 * setValue is the entry point; it stores the log record, pulls the product detail from it, resets
 * the lower sections and fills the header. It then picks setWorkFlow when the record has workflow
 * nodes and setPrice otherwise. onClick reads the productDetail and logInfo that setValue stored
 * and opens other activities with bundles. initView must bind the views before setValue runs,
 * since setValue writes to them without null checks.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.ui.activity.PackOffSellJoinTagActivity;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductInfoFragment extends BaseFragment {

    /**
     * Assigned only in setValue from logInfo.getProcInfo(); a setValue call with a null logInfo
     * leaves the previous detail in place, and every click branch checks it for null before use.
     */
    private PackOffSellProductLogBean.ProductDetail productDetail = null;
    /**
     * Stored by setValue even when null; the adjust-price click requires it because
     * gotoAdjustPriceOrEditProduct serializes logInfo.getItem().
     */
    private ProductLogInfoBean logInfo;

    private FrameLayout fl_product;
    private ImageView iv_product_img;//商品图片
    private TextView tv_product_name;//商品名称
    private LinearLayout ll_status_and_lives;//状态与直播行
    private TextView tv_product_status;//商品状态
    private TextView tv_living_num;//直播预约人数
    private TextView tv_product_degree;//成色
    private TextView tv_product_manager_tags;//话题管理标签

    private FrameLayout fl_detail_info;

    private LinearLayout ll_log_process;//流程节点

    private LinearLayout ll_price_info;//商品价格信息
    private TextView tv_price_label;//售价label
    private TextView tv_price;//售价
    private TextView tv_income;//收入
    private TextView tv_adjust_price;//调价、编辑按钮
    private TextView tv_returnback_cash_desc;//返佣券使用说明

    private TextView tv_zw_pay_num;//直卖中交易提示

    private TextView tv_price_remind;//在售备注
    private TextView tv_desc;//待上架备注

    /**
     * Made visible by the reset in setValue and hidden whenever the workflow strip or price block
     * is shown, so it appears only when neither lower section is displayed.
     */
    private View v_zhanwei;
    private LinearLayout ll_info;
    /**
     * The four info texts are filled only by setPrice when the product is put on: days on shelf,
     * views, favorites, and add-to-cart count, the last one for non-C2C products only.
     */
    private TextView tv_info_01;
    private TextView tv_info_02;
    private TextView tv_info_03;
    private TextView tv_info_04;

    /**
     * These three split views are toggled together with tv_info_04.
     */
    private View v_split_04;
    private View v_split_04_left;
    private View v_split_04_right;

    /**
     * The arguments bundle is empty; all data reaches the fragment later through setValue.
     */
    public static ProductInfoFragment newInstance() {
        Bundle args = new Bundle();
        ProductInfoFragment fragment = new ProductInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_info;
    }

    /**
     * Binds every view and registers this fragment as click listener on four of them: the product
     * frame, the tag text, the adjust button and the rebate coupon text.
     */
    @Override
    public void initView() {
        v_zhanwei = findView(R.id.v_zhanwei);
        fl_product = findView(R.id.fl_product);
        fl_product.setOnClickListener(this);
        iv_product_img = findView(R.id.iv_product_img);
        tv_product_name = findView(R.id.tv_product_name);
        ll_status_and_lives = findView(R.id.ll_status_and_lives);
        tv_product_status = findView(R.id.tv_product_status);
        tv_living_num = findView(R.id.tv_living_num);
        tv_product_degree = findView(R.id.tv_product_degree);
        tv_product_manager_tags = findView(R.id.tv_product_manager_tags);
        tv_product_manager_tags.setOnClickListener(this);

        fl_detail_info = findView(R.id.fl_detail_info);

        ll_log_process = findView(R.id.ll_log_process);
        ll_price_info = findView(R.id.ll_price_info);
        tv_price_label = findView(R.id.tv_price_label);
        tv_price = findView(R.id.tv_price);
        tv_income = findView(R.id.tv_income);
        tv_adjust_price = findView(R.id.tv_adjust_price);
        tv_adjust_price.setOnClickListener(this);

        tv_returnback_cash_desc = findView(R.id.tv_returnback_cash_desc);
        tv_returnback_cash_desc.setOnClickListener(this);

        tv_zw_pay_num = findView(R.id.tv_zw_pay_num);

        tv_price_remind = findView(R.id.tv_price_remind);
        tv_desc = findView(R.id.tv_desc);
        ll_info = findView(R.id.ll_info);
        tv_info_01 = findView(R.id.tv_info_01);
        tv_info_02 = findView(R.id.tv_info_02);
        tv_info_03 = findView(R.id.tv_info_03);
        tv_info_04 = findView(R.id.tv_info_04);

        v_split_04 = findView(R.id.v_split_04);
        v_split_04_left = findView(R.id.v_split_04_left);
        v_split_04_right = findView(R.id.v_split_04_right);

        // Gives the product image a white rectangle background with 6dp rounded corners, skipped
        // if the view was not found.
        if (iv_product_img != null) {
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(DensityUtils.dp2px(getContext(), 6));
            gd.setColor(Color.WHITE);
            iv_product_img.setBackground(gd);
        }
    }

    /**
     * Every path reports the click to the tracker once: the early returns call trackViewOnClick
     * themselves, and all other paths reach the call after the switch.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_product://点击商品图片
                // Navigation happens only when the detail allows it; otherwise the click is only
                // tracked.
                if (productDetail != null && productDetail.isCanJumpProductDetail()) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("productId", productDetail.getId());
                    gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                }
                break;
            case R.id.tv_product_manager_tags:// 添加标签
                if (productDetail == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Opens the tag-joining page keyed by the product id, then records the add-tag
                // event.
                Bundle bundle = new Bundle();
                bundle.putLong("id", productDetail.getId());
                gotoActivityWithBundle(PackOffSellJoinTagActivity.class, bundle);

                //神策 商品信息卡点击添加标签
                EventTracker.trackAddTagClick();
                break;
            case R.id.tv_adjust_price:// 调价、编辑
                // Both are needed because gotoAdjustPriceOrEditProduct reads productDetail and
                // logInfo.getItem().
                if (productDetail == null || logInfo == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // With a bargain pending, a confirmation dialog comes first, worded for editing on
                // C2C products and for price adjustment otherwise; only the confirm button
                // continues to the same navigation used when there is no bargain.
                if (productDetail.isOpBargain()) {
                    String title = productDetail.isC2C() ? "确定要编辑么？" : "确认要调价吗？";
                    String msg = productDetail.isC2C() ?
                            "宝贝有议价待确认，编辑将直接拒绝买家议价" : "宝贝有议价待确认，调价将直接拒绝买家议价";
                    showCommonRemind(title, msg, "再想想", null, "确认",
                            new View.OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    gotoAdjustPriceOrEditProduct();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });
                } else {
                    gotoAdjustPriceOrEditProduct();
                }
                break;
            case R.id.tv_returnback_cash_desc:// 返佣券使用说明
                // 获取返佣券使用说明
                String remind = productDetail != null ? productDetail.getReturnBrokerageRemark() : null;
                if (TextUtils.isEmpty(remind)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                showCommonRemind("返佣券使用说明", remind, "知道了", null, null, null);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Assumes productDetail and logInfo are non-null, which the adjust-price click checks. Non-C2C
     * products open the order detail page with the serialized item and type 9 when in resell or 2
     * otherwise; C2C products open the publish page with the product id. Both branches then track
     * the edit click with the product type.
     */
    private void gotoAdjustPriceOrEditProduct() {
        if (!productDetail.isC2C()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", logInfo.getItem());
            bundle.putInt("type",
                    productDetail.isInResell() ? 9 : 2);
            gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("productId", productDetail.getId());
            gotoActivityWithBundle(PublishProductActivity.class, bundle);
        }
        //神策 编辑在架商品中编辑按钮
        EventTracker.trackEditProductClick(productDetail.getProductType());
    }

    public void setValue(ProductLogInfoBean logInfo) {
        this.logInfo = logInfo;
        // A null record returns before any view is touched, so the card keeps showing whatever was
        // displayed before.
        if (logInfo == null) {
            return;
        }
        productDetail = logInfo.getProcInfo();
        if (productDetail == null) {
            return;
        }

        // Resets the three lower sections to hidden and the placeholder to visible, so a repeated
        // call does not keep sections from a previous record; the branch at the end reopens at
        // most one of them.
        fl_detail_info.setVisibility(View.GONE);
        ll_log_process.setVisibility(View.GONE);
        ll_price_info.setVisibility(View.GONE);
        v_zhanwei.setVisibility(View.VISIBLE);

        // 商品图片
        ImageLoader.displayImage(AppConfig.baseConfig.getImageUrlMin(productDetail.getFirstImage()),
                iv_product_img);
        // The name line shows the brand value.
        tv_product_name.setText(productDetail.getBrand());
        // 话题标签
        if (productDetail.isEnableJoinTags()) {
            int tagLimitNum = AppConfig.baseConfig.getTagLimitNum();
            // Example: 3 joined tags and a limit of 10 give "已加入 3/10 个话题标签", with "/10" drawn in
            // gray through Html.fromHtml.
            String text = "已加入 " + ListUtils.size(productDetail.getTagItems())
                    + "<font color='#999999'>/" + tagLimitNum + "</font> 个话题标签";
            tv_product_manager_tags.setText(Html.fromHtml(text));
            tv_product_manager_tags.setVisibility(View.VISIBLE);
        } else {
            tv_product_manager_tags.setVisibility(View.GONE);
        }
        // 返佣券
        if (productDetail.isInSale() && productDetail.getReturnBrokerageRate() > 0) {
            String text = "已绑 " + productDetail.getReturnBrokerageRate() + "% 返佣券";
            tv_returnback_cash_desc.setText(text);
            tv_returnback_cash_desc.setVisibility(View.VISIBLE);
        } else {
            tv_returnback_cash_desc.setVisibility(View.GONE);
        }
        // 状态描述
        String desc = productDetail.getStatusDesc();
        // The cry icon takes precedence over the smile icon, and neither flag clears the icon; the
        // badge background is a 2dp rounded rectangle in the status color from the detail.
        if (!TextUtils.isEmpty(desc)) {
            if (productDetail.isDisplayCryFace()) {
                tv_product_status.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.product_status_gray_cry, 0, 0, 0);
            } else if (productDetail.isDisplaySmilingFace()) {
                tv_product_status.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.product_status_goldcolour_smiling, 0, 0, 0);
            } else {
                tv_product_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            gd.setCornerRadius(DensityUtils.dp2px(getContext(), 2));
            gd.setColor(productDetail.getStatusColorInt());
            tv_product_status.setBackground(gd);
            tv_product_status.setText(desc);
            tv_product_status.setVisibility(View.VISIBLE);
        } else {
            tv_product_status.setVisibility(View.GONE);
        }

        // Item status 55 is also what setPrice uses to hide the adjust button.
        if (productDetail.getItemStatus() == 55
                && !TextUtils.isEmpty(productDetail.getTransactionSignText())) {
            //直卖中
            tv_zw_pay_num.setVisibility(View.VISIBLE);
            tv_zw_pay_num.setText(productDetail.getTransactionSignText());
        } else {
            tv_zw_pay_num.setVisibility(View.GONE);
        }

        // 直播预约
        tv_living_num.setVisibility(productDetail.getBookedNumber() > 0 ? View.VISIBLE : View.GONE);
        tv_living_num.setText(productDetail.getBookedNumber() + " 人预约看直播");

        // 状态、直播行
        boolean hide = tv_product_status.getVisibility() != View.VISIBLE
                && tv_living_num.getVisibility() != View.VISIBLE;
        ll_status_and_lives.setVisibility(hide ? View.GONE : View.VISIBLE);

        //成色
        tv_product_degree.setText(productDetail.getDegreeAndDefect());

        // With workflow nodes the progress strip and detail container are shown and the price
        // block stays hidden from the reset; otherwise setPrice decides, and it may leave the
        // placeholder showing.
        if (!ListUtils.isEmpty(this.logInfo.getWorkflow())) {
            ll_log_process.setVisibility(View.VISIBLE);
            fl_detail_info.setVisibility(View.VISIBLE);
            v_zhanwei.setVisibility(View.GONE);

            setWorkFlow();//有流程节点时显示流程
        } else {
            setPrice();
        }
    }

    /**
     * Returns before changing any view when there is no detail or the sell price is zero, leaving
     * the placeholder from setValue visible.
     */
    private void setPrice() {
        if (logInfo == null) return;
        PackOffSellProductLogBean.ProductDetail data = logInfo.getProcInfo();
        if (data == null || data.isSellPriceZero()) return;
        v_zhanwei.setVisibility(View.GONE);
        ll_price_info.setVisibility(View.VISIBLE);
        fl_detail_info.setVisibility(View.VISIBLE);

        // The same remark goes to the in-sale note when the product is in sale and to the
        // pending-shelf note when it will be put on.
        if (!TextUtils.isEmpty(data.getRemark()) && data.isInSale()) {
            tv_price_remind.setText(data.getRemark());
            tv_price_remind.setVisibility(View.VISIBLE);
        } else {
            tv_price_remind.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getRemark()) && data.isWillPutOn()) {
            tv_desc.setText(data.getRemark());
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        //售价
        if (data.getTransactionPriceFloat() > 0) {
            tv_price_label.setText("售出价格：");
            tv_price.setText(data.getTransactionPrice());
        } else {
            String desc = data.getPromotionPriceLabel();
            if (TextUtils.isEmpty(desc)) {
                tv_price_label.setText(data.isSold() ? "售价" : "当前售价：");
            } else {
                tv_price_label.setText(desc);
            }
            tv_price.setText(data.getSellPrice());
        }
        //收入
        if (!TextUtils.isEmpty(data.getUserGain()) && data.isSold()) {
            tv_income.setText("收入：¥" + data.getUserGain());
            tv_income.setVisibility(View.VISIBLE);
        } else {
            tv_income.setVisibility(View.GONE);
        }
        // The adjust button needs the product in sale with item status 5, or about to be put on,
        // or in resell. It stays hidden for status 55 or a ZhiEr-priced item. Non-C2C products
        // then need the change-price flag and show "调价", while C2C products always show "编辑".
        if ((data.isInSale() && data.getItemStatus() == 5)
                || data.isWillPutOn() || data.isInResell()) {
            if (data.getItemStatus() != 55
                    && !logInfo.getItem().isZhiErPrice()) {
                if (!data.isC2C() && data.isCanChangePrice()) {
                    tv_adjust_price.setVisibility(View.VISIBLE);
                    tv_adjust_price.setText("调价");
                } else if (data.isC2C()) {
                    tv_adjust_price.setVisibility(View.VISIBLE);
                    tv_adjust_price.setText("编辑");
                } else {
                    tv_adjust_price.setVisibility(View.GONE);
                }
            } else {
                tv_adjust_price.setVisibility(View.GONE);
            }
        } else {
            tv_adjust_price.setVisibility(View.GONE);
        }
        // Only put-on products show the statistics row; C2C products hide the add-to-cart count
        // and its three split views.
        if (data.isPutOn()) {
            tv_info_01.setText("上架 " + data.getPutOnDayStr() + " 天");
            tv_info_02.setText(data.getViewNum() + " 次浏览");
            tv_info_03.setText(data.getCollectNum() + "人收藏");
            if (!data.isC2C()) {
                tv_info_04.setText(data.getAddCartNum() + " 人加购");
                tv_info_04.setVisibility(View.VISIBLE);
                v_split_04.setVisibility(View.VISIBLE);
                v_split_04_left.setVisibility(View.VISIBLE);
                v_split_04_right.setVisibility(View.VISIBLE);
            } else {
                tv_info_04.setVisibility(View.GONE);
                v_split_04.setVisibility(View.GONE);
                v_split_04_left.setVisibility(View.GONE);
                v_split_04_right.setVisibility(View.GONE);
            }
            ll_info.setVisibility(View.VISIBLE);
        } else {
            ll_info.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the strip first so repeated calls do not stack nodes, then inflates one node view per
     * workflow entry. workflowProcess is the index of the current node, and each node's line and
     * point drawables get levels by its position relative to it. If workflowProcess is at or
     * beyond the list size, every node takes the completed branch.
     */
    private void setWorkFlow() {
        if (logInfo == null) return;
        if (ListUtils.isEmpty(logInfo.getWorkflow())) return;
        List<ProductLogInfoBean.Workflow> workflow = logInfo.getWorkflow();
        int workflowProcess = logInfo.getWorkflowProcess();
        ll_log_process.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < workflow.size(); i++) {
            View item = inflater.inflate(R.layout.view_pickup_log_process_item, ll_log_process, false);
            ImageView iv_left_line = item.findViewById(R.id.iv_left_line);
            ImageView iv_right_line = item.findViewById(R.id.iv_right_line);
            ImageView iv_point = item.findViewById(R.id.iv_point);
            TextView tv_name = item.findViewById(R.id.tv_name);

            // Trace with 5 nodes and workflowProcess 2: node 0 gets both lines at level 2; node 1
            // gets left 2 and right 0 because it leads into the current node; node 2 is current
            // with point level 1; node 3 gets left 0 and right 1; node 4 gets both lines at level
            // 1.
            if (i < workflowProcess) {// 完成的部分
                iv_left_line.getBackground().setLevel(2);

                iv_right_line.getBackground().setLevel(i == workflowProcess - 1 ? 0 : 2);
                iv_point.getDrawable().setLevel(0);

                tv_name.setTextColor(0xFFCCCCCC);
            } else if (i == workflowProcess) {// 当前节点
                iv_left_line.getBackground().setLevel(0);
                iv_right_line.getBackground().setLevel(0);

                iv_point.getDrawable().setLevel(1);
                tv_name.setTextColor(0xFFFF7469);
            } else if (i == workflowProcess + 1) {// 当前节点后的第一个节点
                iv_left_line.getBackground().setLevel(0);
                iv_right_line.getBackground().setLevel(1);

                iv_point.getDrawable().setLevel(2);
                tv_name.setTextColor(0xFFB99390);
            } else {// 未完成部分
                iv_left_line.getBackground().setLevel(1);
                iv_right_line.getBackground().setLevel(1);

                iv_point.getDrawable().setLevel(2);
                tv_name.setTextColor(0xFFB99390);
            }

            // The outer ends drop their connecting lines; INVISIBLE still keeps their layout
            // space, so the node keeps its size.
            if (i == 0) {
                iv_left_line.setVisibility(View.INVISIBLE);
            }
            if (i == workflow.size() - 1) {
                iv_right_line.setVisibility(View.INVISIBLE);
            }

            tv_name.setText(workflow.get(i).getName());
            ll_log_process.addView(item);
        }
    }
}
