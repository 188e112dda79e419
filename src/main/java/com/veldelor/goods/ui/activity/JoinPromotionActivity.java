/*
 * Lets the seller pick one discount tier for a product and join or change a promotion with it. The
 * product id and an edit flag come in as launch parameters, and initView registers the tier item
 * factory and click listener. loadData then fetches the product and its tiers, and setValue fills
 * the views and preselects the tier the server reports as current. The selected index and
 * promotion are kept in fields and shared by the click handlers, the confirm dialog and tracking.
 * A confirmed submit posts refresh events and closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.EventJoinPromotionOk;
import com.veldelor.goods.bean.JoinPromotionBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.widget.AutoWrapView;
import com.veldelor.goods.ui.widget.dialog.RuleDialog;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import api.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

public class JoinPromotionActivity extends LoadDataBaseActivity {

    /**
     * The "#" placeholder is replaced with the server's valid-day count in setValue, so "7" yields
     * an exposure period of 7 days, and the result is rendered as HTML.
     */
    private static final String PROMOTION_DESC = "参加后宝贝立即进入首页<b>「限时促销」</b>专区曝光 # 天，并展示促销标签，售出<b>加速100%</b>" +
            "<br>*中途调高价格将失去促销专区曝光机会哦" +
            "<br>*商品售出后不可退货";

    /**
     * HTML rule text shown by RuleDialog from the question icon; its worked income example is
     * fixed text and is not computed from the loaded product.
     */
    private static final String RULE_REMIND_DESC = "<b>一、玩法说明：</b><br>加入后宝贝立即获得超强曝光！更有首页「限时促销」专属推荐，售出加速100%；<br><br>" +
            "<b>二. 收入说明：</b><br>收入=实际售价-平台佣金<br><br>" +
            "例如：宝贝售价 ¥1000<br>以9折加入促销活动扣减 ¥100<br>20%平台佣金扣减 ¥180<br>最终收入为 720=90%*1000-20%*(1000-100)<br><br>" +
            "<b>三. 补充说明：</b><br>若中途调高价格，将自动退出促销，失去曝光机会。";

    private LayoutInflater layoutInflater;
    /**
     * Set only from the launch parameter; drives the header title and tracking flags, while the
     * confirm tip uses isModify(), which reads the loaded data instead.
     */
    private boolean isModify = false;
    private JoinPromotionBean joinPromotion;

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private ImageView iv_product_img;
    private TextView tv_product_name;
    private TextView tv_product_category;
    private TextView tv_price;
    private TextView tv_promotion_desc;
    private TextView tv_select_discount;
    private TextView tv_select_discount_label;
    private LinearLayout ll_select;
    private TextView tv_select_price;
    private AutoWrapView awv_select_discount;
    private ImageView iv_select_question;

    private TextView tv_confirm;

    /**
     * One holder per inflated tier item, appended in the order the item factory is called;
     * selection code indexes it by tier position.
     */
    private final List<PromotionItemHolder> holders = new ArrayList<>();
    /**
     * -1 means nothing is selected; setItemSelectState ignores it, so the first click has no
     * previous item to reset.
     */
    private int selectedIndex = -1;
    private JoinPromotionBean.Promotion selectPromotion;

    private long productConveneId;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            // Without parameters the id stays 0 and the edit flag false, and the request is still
            // sent with id 0.
            productConveneId = getParam().getLong("productConveneId");
            isModify = getParam().getBoolean("isModify");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_promotion;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(!isModify ? "参加促销" : "修改促销");


        iv_product_img = findView(R.id.iv_product_img);
        tv_product_name = findView(R.id.tv_product_name);
        tv_product_category = findView(R.id.tv_product_category);
        tv_price = findView(R.id.tv_price);
        tv_promotion_desc = findView(R.id.tv_promotion_desc);
        tv_select_discount_label = findView(R.id.tv_select_discount_label);
        ll_select = findView(R.id.ll_select);
        tv_select_discount = findView(R.id.tv_select_discount);
        tv_select_price = findView(R.id.tv_select_price);
        iv_select_question = findView(R.id.iv_select_question);
        iv_select_question.setOnClickListener(this);
        awv_select_discount = findView(R.id.awv_select_discount);
        tv_confirm = findView(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        // Must run before data arrives, because setValue hands the tiers to awv_select_discount,
        // which builds items through the factory registered here.
        initSelection();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // On failure the load view switches to its failure state and joinPromotion stays null, so
        // confirm taps return early.
        ApiService.getInstance().getJoinPromotionInfo(productConveneId, new HttpCallback<JoinPromotionBean>(this) {
            @Override
            public void onError(Result<JoinPromotionBean> error) {
                hideProcessDialog();
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<JoinPromotionBean> result) {
                hideProcessDialog();
                joinPromotion = result.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    /**
     * No-op until a successful load has stored joinPromotion.
     */
    private void setValue() {
        if (joinPromotion == null) return;

        JoinPromotionBean.Product product = joinPromotion.getProductInfo();
        if (product != null) {
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getImage()), iv_product_img);
            tv_product_name.setText(product.getName());
            tv_product_category.setText(product.getCategoryName());
            tv_price.setText("¥" + product.getSellPrice());
        }

        JoinPromotionBean.ConveneInfo conveneInfo = joinPromotion.getConveneInfo();
        if (conveneInfo != null) {
            String promotionDesc = PROMOTION_DESC.replace("#", conveneInfo.getPromotionValidDays());
            tv_promotion_desc.setText(Html.fromHtml(promotionDesc));

            // Builds one item per tier through the factory, which fills holders;
            // handleDefaultSelect must come after this so the holders exist.
            awv_select_discount.setData(conveneInfo.getPromotions());


            handleDefaultSelect(conveneInfo);

            // 设置标签文本
            String tip = ListUtils.isEmpty(conveneInfo.getPromotions()) ? "暂无可选促销折扣" : "选择促销折扣";
            tv_select_discount_label.setText(tip);
        }

    }

    /**
     * 处理默认选中项
     */
    private void handleDefaultSelect(JoinPromotionBean.ConveneInfo conveneInfo) {
        // 先处理默认选中项
        if (conveneInfo == null || conveneInfo.getPromotionId() <= 0
                || ListUtils.isEmpty(conveneInfo.getPromotions())) {
            return;
        }

        // 找到匹配ID的位置（有多个时取最后一个）
        int targetIndex = -1;
        JoinPromotionBean.Promotion promotion = null;
        List<JoinPromotionBean.Promotion> promotions = conveneInfo.getPromotions();
        // The loop does not break, so with tier ids [3, 5, 3] and current id 3 the match is index
        // 2.
        for (int i = 0; i < promotions.size(); i++) {
            JoinPromotionBean.Promotion temp = promotions.get(i);
            if (temp.getPromotionId() == conveneInfo.getPromotionId()) {
                targetIndex = i;
                promotion = temp;
            }
        }

        // 如果找到有效位置，设置选中状态
        if (targetIndex >= 0) {
            selectedIndex = targetIndex;
            selectPromotion = promotion;
            // Highlights the matching item and shows the summary row, and enabling confirm lets
            // the current tier be resubmitted without a new tap.
            setItemSelectState(targetIndex, true);
            setSelectedValue(targetIndex);
            tv_confirm.setEnabled(true);
        }
    }

    /**
     * 初始化选择器
     */
    private void initSelection() {
        layoutInflater = LayoutInflater.from(this);

        // 设置视图工厂
        awv_select_discount.setOnGetView(new AutoWrapView.ItemViewFactory<JoinPromotionBean.Promotion>() {
            @Override
            public View createItemView(int index, JoinPromotionBean.Promotion promotion) {
                View itemView = layoutInflater.inflate(
                        R.layout.layout_discount_item, null);

                PromotionItemHolder holder = new PromotionItemHolder();
                holder.itemView = itemView;
                holder.container = itemView.findViewById(R.id.container);
                holder.discountView = itemView.findViewById(R.id.tv_discount);
                holder.unitView = itemView.findViewById(R.id.tv_discount_unit);
                holder.priceView = itemView.findViewById(R.id.tv_promotion_price);
                holder.incomeView = itemView.findViewById(R.id.tv_promotion_income);
                holder.selectedIcon = itemView.findViewById(R.id.iv_selected);
                holder.recommendIcon = itemView.findViewById(R.id.iv_recommend);

                holders.add(holder);

                // 设置文本内容
                holder.discountView.setText(promotion.getDiscount());
                holder.priceView.setText("促销价 ¥" + promotion.getPromotionPrice());
                holder.incomeView.setText("收入 ¥" + promotion.getIncome());

                holder.recommendIcon.setVisibility(promotion.isRecommend() ? View.VISIBLE : View.GONE);

                return holder.itemView;
            }
        });

        // 设置点击监听
        awv_select_discount.setOnItemClickListener(new AutoWrapView.OnItemClickListener<JoinPromotionBean.Promotion>() {
            @Override
            public void onItemClick(View view, int position, JoinPromotionBean.Promotion item) {
                // Tapping the already selected tier changes nothing.
                if (position == selectedIndex) return;

                // The old item is cleared before the new one is highlighted, so at most one item
                // shows as selected.
                setItemSelectState(selectedIndex, false);
                setItemSelectState(position, true);

                setSelectedValue(position);
                tv_confirm.setEnabled(true);

                selectedIndex = position;
                selectPromotion = item;
            }
        });
    }

    /**
     * 设置条目选中状态
     */
    private void setItemSelectState(int index, boolean selected) {
        // Out-of-range indexes, including -1, are ignored.
        if (index < 0 || index >= holders.size()) return;

        PromotionItemHolder holder = holders.get(index);

        // 通过level控制背景状态
        holder.container.getBackground().setLevel(selected ? 1 : 0);

        // 更新文字颜色
        holder.discountView.setTextColor(selected ? 0xFF457F7C : 0xFF333333);
        // Selected items use one shared highlight color; unselected discount text and price text
        // return to two different default colors.
        holder.unitView.setTextColor(selected ? 0xFF457F7C : 0xFF333333);
        holder.priceView.setTextColor(selected ? 0xFF457F7C : 0xFF999999);
        holder.incomeView.setTextColor(selected ? 0xFF457F7C : 0xFF999999);
        holder.selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /**
     * 更新选中信息
     */
    private void setSelectedValue(int index) {
        // Reads the tier from the loaded data by index rather than from the holder, and returns
        // quietly if the index is out of range.
        JoinPromotionBean.ConveneInfo conveneInfo = joinPromotion != null ? joinPromotion.getConveneInfo() : null;

        if (conveneInfo == null) return;
        List<JoinPromotionBean.Promotion> promotions = conveneInfo.getPromotions();
        if (ListUtils.isEmpty(promotions) || index < 0 || index >= promotions.size()) return;

        JoinPromotionBean.Promotion promotion = promotions.get(index);

        String selectDiscount = "已选 " + promotion.getDiscount() + " 折 ";
        tv_select_discount.setText(selectDiscount);

        // Price and income are bolded through HTML before being set on the text view.
        String selectPrice = "促销价：" + "<b>" + "¥" + promotion.getPromotionPrice() + "</b>"
                + " 收入：" + "<b>" + "¥" + promotion.getIncome() + "</b>";

        tv_select_price.setText(Html.fromHtml(selectPrice));

        ll_select.setVisibility(View.VISIBLE);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://返回
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_select_question://玩法说明
                // The rule dialog opens only after a tier is selected; otherwise the click is
                // tracked and ignored.
                if (selectPromotion == null) {
                    // Every early return calls the tracker itself, because the call at the end of
                    // the method is skipped on those paths.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                RuleDialog ruleDialog = new RuleDialog(this, RULE_REMIND_DESC);
                ruleDialog.show();
                break;
            case R.id.tv_confirm://提交
                if (joinPromotion == null || selectPromotion == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String tip;
                // The wording depends on whether the server already reports a promotion for this
                // product, not on the launch flag.
                if (!isModify()) {
                    // Falls back to "0" days when the convene info is missing.
                    String promotionValidDays = joinPromotion.getConveneInfo() != null ? joinPromotion.getConveneInfo().getPromotionValidDays() : "0";
                    tip = "确认后宝贝会以 " + selectPromotion.getDiscount() + " 折 加入首页「限时促销」专区曝光 " + promotionValidDays + " 天，中途调高价格将失去专区曝光机会";
                } else {
                    tip = "确认修改折扣为 " + selectPromotion.getDiscount() + " 折吗?";
                }
                // Only the dialog's confirm button submits; dismissing it leaves the selection
                // unchanged.
                showCommonRemind(null, tip, "再想想", null, "确定", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        joinPromotion();
                        trackJoinPromotion();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Recorded as soon as confirm is tapped, whether or not the dialog is then
                // confirmed.
                trackSelect();
                break;


        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private boolean isModify() {
        // True when the loaded data carries a positive current promotion id.
        return joinPromotion != null
                && joinPromotion.getConveneInfo() != null
                && joinPromotion.getConveneInfo().getPromotionId() > 0;
    }

    /**
     * 加入促销
     */
    private void joinPromotion() {
        if (selectPromotion == null) return;
        if (joinPromotion == null) return;

        JoinPromotionBean.Product product = joinPromotion.getProductInfo();
        if (product == null) return;

        showProcessDialog();
        // Sends the convene id, the product id and the selected tier's id; on failure a toast is
        // shown and the screen stays open for a retry.
        ApiService.getInstance().joinPromotion(productConveneId, product.getProductId(), selectPromotion.getPromotionId(), new HttpCallback<Object>(this) {
            @Override
            public void onError(Result<Object> error) {
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void onSuccess(Result<Object> result) {
                hideProcessDialog();
                makeToast("加入成功");
                // Posts both events before finishing so other listening screens can refresh.
                EventBus.getDefault().post(new RefreshEvent());
                EventBus.getDefault().post(new EventJoinPromotionOk());
                AppManager.getInstance().finishActivity(JoinPromotionActivity.this);
            }
        });

    }

    //埋点
    private void trackJoinPromotion() {
        if (selectPromotion == null) return;
        JoinPromotionBean.Product product = joinPromotion != null ? joinPromotion.getProductInfo() : null;
        // Uses product id 0 when product info is missing, so tracking still fires.
        long productId = product != null ? product.getProductId() : 0;
        // Passes 1 when joining and 0 when modifying, based on the launch flag.
        EventTracker.trackJoinPromotion(productId, productConveneId, !isModify ? 1 : 0);
    }

    private void trackSelect() {
        if (selectPromotion == null) return;
        JoinPromotionBean.Product product = joinPromotion != null ? joinPromotion.getProductInfo() : null;
        long productId = product != null ? product.getProductId() : 0;
        // Same join/modify flag and product id fallback as trackJoinPromotion, plus the discount
        // of the chosen tier.
        EventTracker.trackSelectDiscount(!isModify ? 1 : 0, selectPromotion.getDiscount(), productConveneId, productId);
    }

    // 内部类：缓存视图项
    private static class PromotionItemHolder {
        View itemView;
        LinearLayout container;
        TextView discountView;
        TextView unitView;
        TextView priceView;
        TextView incomeView;
        ImageView selectedIcon;
        ImageView recommendIcon;
    }

}
