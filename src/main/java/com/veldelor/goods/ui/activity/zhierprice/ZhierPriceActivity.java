/*
 * Shows a product's platform-pricing detail and lets the seller open a dialog to join it.
 * beforeInitView reads procId and isJoined from the launch parameters, and initView binds views
 * and sets provisional text. loadData then fetches the detail, and onSuccess stores it in
 * zhierPriceDetail before calling setValue. setValue drives every render method, and all of them
 * read that shared bean. Joining runs through PriceConfirmDialog, whose listener posts a
 * RefreshEvent and closes the screen.
 */
package com.veldelor.goods.ui.activity.zhierprice;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ZhierPriceDetailBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.adapter.VipGearPatternAdapter;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import api.ProductApi;
import event.RefreshEvent;

/**
 * The layout comes from getLayoutId, and clicks on the back icon and the confirm button are routed
 * to onClick.
 */
public class ZhierPriceActivity extends LoadDataBaseActivity {
    /**
     * getProductStatus returns these status codes, and they decide the description text and the
     * badge drawn on the selected gear.
     */
    private static final int TYPE_NOT_JOIN = 0;
    private static final int TYPE_JOINED = 1;
    private static final int TYPE_SOLD = 2;

    /**
     * HTML shown through Html.fromHtml for a product that has not joined; it is set in initView
     * before any data arrives.
     */
    private final static String REMIND_DESC = "<b>1.</b> 每个阶段实际收入不会低于优选承诺您的区间最低值；<br>"
            + "<b>2.</b> 若您的商品已参与促销活动，为保障您的收入，加入平台定价后会自动退出所有活动，但仍可享受超强曝光<br>"
            + "<b>3.</b> 加入后将由优选帮您智能调价，中途不可退出平台定价<br>"
            + "<b>4.</b> 商品售出后不可退货";

    /**
     * HTML used instead of REMIND_DESC once the loaded detail reports isJoin.
     */
    private final static String REMIND_DESC_JOINED = "<b>1.</b> 每个阶段实际收入不会低于优选承诺您的区间最低值；<br>"
            + "<b>2.</b> 若您的商品已参与促销活动，为保障您的收入，已自动退出所有活动，但您仍可享受超强曝光<br>"
            + "<b>3.</b> 您的宝贝已由优选帮您智能调价，中途不可退出平台定价<br>"
            + "<b>4.</b> 商品售出后不可退货";

    /**
     * Stays 0 when getParam() is null; it is sent to the detail request and to both tracking
     * calls.
     */
    private long procId;
    /**
     * Only sets the first header title; setValue overwrites the title from the server's isJoin.
     */
    private boolean isJoined;
    /**
     * Null until a load succeeds with data; the render methods and the confirm dialog read it.
     */
    private ZhierPriceDetailBean zhierPriceDetail;
    /**
     * Built on the first confirm click and reused afterwards, so it keeps the detail object it was
     * given then.
     */
    private PriceConfirmDialog priceConfirmDialog;

    /**
     * Visible only while the detail has a non-empty pricePopText.
     */
    private TextView tv_r_alter;
    /**
     * setValue only ever makes this visible; with empty text it keeps whatever visibility the
     * layout gave it.
     */
    private TextView tv_out_alter;

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ImageView iv_product_img;
    private TextView tv_product_brand;
    private TextView tv_product_category;
    private TextView tv_product_price;
    private TextView tv_desc_title;
    private TextView tv_desc_content;
    private TextView tv_remind_content;
    private LinearLayout ll_container;
    private View view_shadow_anchor;
    private View v_bottom;
    private TextView tv_confirm_join;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        // Without parameters, procId stays 0 and isJoined stays false.
        if (getParam() != null) {
            procId = getParam().getLong("procId");
            isJoined = getParam().getBoolean("isJoined", false);
        }
    }

    @Override
    public void initView() {
        super.initView();


        tv_r_alter = findView(R.id.tv_r_alter);
        tv_out_alter = findView(R.id.tv_out_alter);
        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);
        iv_header_left.setOnClickListener(this);
        // Provisional title taken from the launch flag; it is replaced once the detail loads.
        tv_header_title.setText(isJoined ? "平台定价" : "加入平台定价");

        iv_product_img = findView(R.id.iv_product_img);
        tv_product_brand = findView(R.id.tv_product_brand);
        tv_product_category = findView(R.id.tv_product_category);
        tv_product_price = findView(R.id.tv_product_price);

        tv_desc_title = findView(R.id.tv_desc_title);
        tv_desc_content = findView(R.id.tv_desc_content);

        tv_remind_content = findView(R.id.tv_remind_content);

        ll_container = findView(R.id.ll_container);

        view_shadow_anchor = findView(R.id.view_shadow_anchor);
        v_bottom = findView(R.id.v_bottom);

        tv_confirm_join = findView(R.id.tv_confirm_join);
        tv_confirm_join.setOnClickListener(this);

        // Fills the reminder section before loading so it is never blank; setValue may switch it
        // to the joined text.
        tv_remind_content.setText(Html.fromHtml(REMIND_DESC));
    }

    @Override
    public void loadData(boolean isRetry) {
        // The callback is constructed with this activity; on success it shows either the content
        // or the failure view.
        ProductApi.getInstance().getZhierPriceDetail(procId, new HttpCallback<ZhierPriceDetailBean>(this) {
            @Override
            public void onSuccess(Result<ZhierPriceDetailBean> t) {
                // A success result without data is handled like a failure.
                zhierPriceDetail = t.getData();
                if (zhierPriceDetail != null) {
                    setValue();
                    setLoadViewSuccess();
                } else {
                    setLoadViewFail();
                }
            }

            @Override
            public void onError(Result<ZhierPriceDetailBean> t) {
                // Error code 630005 shows the server message as a toast and closes the page
                // instead of showing the failure view; every other error shows the failure view.
                if (t.getCode() == 630005) {
                    makeToast(t.getMsg());
                    AppManager.getInstance().finishActivity(ZhierPriceActivity.this);
                } else {
                    setLoadViewFail();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_zhier_price_hand;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;

            case R.id.tv_confirm_join:
                // Lazy creation means repeated clicks reopen the same dialog rather than stacking
                // new ones.
                if (priceConfirmDialog == null) {
                    priceConfirmDialog = new PriceConfirmDialog(this, zhierPriceDetail);
                    priceConfirmDialog.setJoinPriceListener(joinPriceListener);
                }
                priceConfirmDialog.show();
                // Tracked on every click, including reopenings of the same dialog.
                EventTracker.trackZhierPriceJoinClick(String.valueOf(procId));
                break;
        }
    }

    /**
     * Order of steps: alert texts, reminder text, bottom bar, title, product info, description,
     * gear rows, then a delayed coupon check. It returns early when no detail is loaded.
     */
    private void setValue() {
        if (zhierPriceDetail == null) {
            return;
        }

        if (!TextUtils.isEmpty(zhierPriceDetail.getPricePopText())) {
            tv_r_alter.setVisibility(View.VISIBLE);
            tv_r_alter.setText(zhierPriceDetail.getPricePopText());
        } else {
            tv_r_alter.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(zhierPriceDetail.getNewSellerText())) {
            tv_out_alter.setVisibility(View.VISIBLE);
            tv_out_alter.setText(zhierPriceDetail.getNewSellerText());
        }

        if (!zhierPriceDetail.isJoin()) {
            tv_remind_content.setText(Html.fromHtml(REMIND_DESC));
        } else {
            tv_remind_content.setText(Html.fromHtml(REMIND_DESC_JOINED));
        }
        // Must run after zhierPriceDetail is set, because it reads isJoin to hide the join bar.
        setBottomView();

        tv_header_title.setText(zhierPriceDetail.isJoin() ? "平台定价" : "加入平台定价");

        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(zhierPriceDetail.getImage()), iv_product_img);
        tv_product_brand.setText(zhierPriceDetail.getBrandName());
        tv_product_category.setText(zhierPriceDetail.getTypeName());
        // The sell price is shown exactly as the bean returns it, with no formatting.
        tv_product_price.setText("¥" + zhierPriceDetail.getSellPrice());

        handleDesc();

        // A flag value of 1 selects the layout whose gears list VIP patterns in a RecyclerView.
        // Any other value selects the older layout, which prints an expected-income range.
        if (zhierPriceDetail.getIsOpenVipBrokerage() == 1) {
            handFenDuan();
        } else {
            handOlderFenDuan();
        }
        // Runs on the main thread 200 ms later, and the isDestroy check keeps the dialog from
        // opening on a finished activity. tv_header_title serves only as the view to post on.
        tv_header_title.postDelayed(() -> {
            if (isDestroy()) {
                return;
            }
            checkCouponExpire();
        }, 200);
    }

    /**
     * A joined product hides the join button bar and its shadow; with no detail loaded the bar
     * stays visible.
     */
    private void setBottomView() {
        boolean isMyZhier = zhierPriceDetail != null && zhierPriceDetail.isJoin();
        view_shadow_anchor.setVisibility(isMyZhier ? View.GONE : View.VISIBLE);
        v_bottom.setVisibility(isMyZhier ? View.GONE : View.VISIBLE);
    }

    /**
     * Only a non-empty expiry date triggers the reminder dialog, and the date is inserted into its
     * message as given.
     */
    private void checkCouponExpire() {
        String returnGiftExpireDate = zhierPriceDetail.getReturnGiftExpireDate();
        if (TextUtils.isEmpty(returnGiftExpireDate)) {
            return;
        }
        showCommonRemind("返佣券已失效", "您的返佣券已在" + returnGiftExpireDate + "失效，平台定价预计收入已发生变化",
                "知道了", null, null, null);
    }

    /**
     * Returns -1 when the list is empty, when the product is not joined, or when no gear is
     * flagged; otherwise it returns the first flagged index. For example, flags [false, true,
     * true] give 1.
     */
    private int findSelectIndex(List<ZhierPriceDetailBean.GearBean> gearList) {
        int selectIndex = -1;
        if (ListUtils.isEmpty(gearList) || !zhierPriceDetail.isJoin()) {
            return selectIndex;
        }

        for (int i = 0; i < gearList.size(); i++) {
            if (gearList.get(i).isSelected()) {
                selectIndex = i;
                break;
            }
        }
        return selectIndex;
    }

    /**
     * 渲染分段
     */
    private void handFenDuan() {
        // Clearing first keeps a second setValue call from appending duplicate rows.
        ll_container.removeAllViews();

        List<ZhierPriceDetailBean.GearBean> gearList = zhierPriceDetail.getGearList();
        if (ListUtils.isEmpty(gearList)) {
            return;
        }

        int productStatus = getProductStatus();

        int selectIndex = findSelectIndex(gearList);

        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

        // Each gear becomes one inflated row, added in list order, so rows appear in the order the
        // server sent them.
        for (int i = 0; i < gearList.size(); i++) {
            ZhierPriceDetailBean.GearBean gearBean = gearList.get(i);
            View convertView = mInflater.inflate(R.layout.layout_zhier_gear_hand, null);
            ll_container.addView(convertView);

            View left_line = convertView.findViewById(R.id.left_line);
            View bottom_line = convertView.findViewById(R.id.bottom_line);

            TextView tv_desc = convertView.findViewById(R.id.tv_desc);
            LinearLayout ll_gear = convertView.findViewById(R.id.ll_gear);
            RecyclerView recyclerView = convertView.findViewById(R.id.recyclerView);
            TextView tv_price_range = convertView.findViewById(R.id.tv_price_range);
            TextView tv_pre_profit = convertView.findViewById(R.id.tv_pre_profit);

            // The connector is hidden above the first row and below the last, so lines only join
            // neighbouring rows.
            left_line.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            bottom_line.setVisibility(i == gearList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            // Rows above the selected one fade to 0.25. With 4 gears and selectIndex 2, rows 0 and
            // 1 fade their description, card and bottom line. Left lines fade for rows 0 to 2, and
            // row 0's is invisible anyway. With selectIndex 0 or -1 nothing fades, because of the
            // selectIndex > 0 test.
            left_line.setAlpha(i <= selectIndex && selectIndex > 0 ? 0.25f : 1);
            bottom_line.setAlpha(i < selectIndex ? 0.25f : 1);
            // getLeftDesc is told whether this row is the first or the last one.
            tv_desc.setText(gearBean.getLeftDesc(i == 0, i == gearList.size() - 1));
            tv_desc.setAlpha(i < selectIndex ? 0.25f : 1);

            // Only the selected gear gets the highlighted background and white text; every other
            // gear uses the gray card and 0xFF333333.
            int gearBg = i == selectIndex ? R.drawable.bg_zhier_gear_full : R.drawable.bg_zhier_gear_gray_full;
            int textColor = i == selectIndex ? Color.WHITE : 0xFF333333;
            ll_gear.setBackgroundResource(gearBg);
            ll_gear.setAlpha(i < selectIndex ? 0.25f : 1);
            // Setting padding in code replaces any layout padding with 16dp on the left and zero
            // elsewhere.
            ll_gear.setPadding(DensityUtils.dp2px(getApplicationContext(), 16), 0, 0, 0);

            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The adapter is told whether its row is highlighted.
            recyclerView.setAdapter(new VipGearPatternAdapter(gearBean.getVipGearPatterns(), i == selectIndex));

            ImageView imageView = convertView.findViewById(R.id.iv_status);
            // The range prints the maximum price first and the minimum second, using compact
            // formatting.
            tv_price_range.setText("售价：¥" + PriceFormatter.formatPriceCompact(gearBean.getMaxPrice()) + "-¥" + PriceFormatter.formatPriceCompact(gearBean.getMinPrice()));

            if (i == selectIndex) {
                tv_price_range.setTextColor(textColor);
            } else {
                tv_price_range.setTextColor(getResources().getColor(R.color.black));
            }

            // In this layout tv_pre_profit only gets its colour; no text is set on it here.
            tv_pre_profit.setTextColor(textColor);

            // The badge shows only on the selected row of a joined or sold product. A product that
            // is sold but not joined gets selectIndex -1, so no badge is drawn.
            if (selectIndex == i && productStatus != TYPE_NOT_JOIN) {
                imageView.setImageResource(productStatus == TYPE_JOINED ? R.drawable.zhier_cert_joined : R.drawable.zhier_cert_sold);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(ImageView.GONE);
            }
        }
        // Requests a redraw of the container once all rows are added.
        ll_container.postInvalidate();
    }

    /**
     * 渲染分段
     */
    private void handOlderFenDuan() {
        // Same row logic as handFenDuan, but it uses the older row layout with full price
        // formatting and an expected-income range instead of a pattern list.
        ll_container.removeAllViews();

        List<ZhierPriceDetailBean.GearBean> gearList = zhierPriceDetail.getGearList();
        if (ListUtils.isEmpty(gearList)) {
            return;
        }

        int productStatus = getProductStatus();

        int selectIndex = findSelectIndex(gearList);

        LayoutInflater mInflater = LayoutInflater.from(getApplicationContext());

        for (int i = 0; i < gearList.size(); i++) {
            ZhierPriceDetailBean.GearBean gearBean = gearList.get(i);
            View convertView = mInflater.inflate(R.layout.layout_zhier_gear, null);
            ll_container.addView(convertView);

            View left_line = convertView.findViewById(R.id.left_line);
            View bottom_line = convertView.findViewById(R.id.bottom_line);

            TextView tv_desc = convertView.findViewById(R.id.tv_desc);
            LinearLayout ll_gear = convertView.findViewById(R.id.ll_gear);
            TextView tv_price_range = convertView.findViewById(R.id.tv_price_range);
            TextView tv_pre_profit = convertView.findViewById(R.id.tv_pre_profit);
            ImageView imageView = convertView.findViewById(R.id.iv_status);

            left_line.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            bottom_line.setVisibility(i == gearList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            left_line.setAlpha(i <= selectIndex && selectIndex > 0 ? 0.25f : 1);
            bottom_line.setAlpha(i < selectIndex ? 0.25f : 1);
            tv_desc.setText(gearBean.getLeftDesc(i == 0, i == gearList.size() - 1));
            tv_desc.setAlpha(i < selectIndex ? 0.25f : 1);

            int gearBg = i == selectIndex ? R.drawable.bg_zhier_gear_full : R.drawable.bg_zhier_gear_gray_full;
            int textColor = i == selectIndex ? Color.WHITE : Color.parseColor("#333333");
            ll_gear.setBackgroundResource(gearBg);
            ll_gear.setAlpha(i < selectIndex ? 0.25f : 1);
            ll_gear.setPadding(DensityUtils.dp2px(getApplicationContext(), 16), 0, 0, 0);


            tv_price_range.setText("售价：¥" + PriceFormatter.formatPrice(gearBean.getMaxPrice()) + "-¥" + PriceFormatter.formatPrice(gearBean.getMinPrice()));
            // Income is printed maximum first, then minimum, without formatting.
            tv_pre_profit.setText("预计收入：¥" + gearBean.getMaxUserGain() + "-¥" + gearBean.getMinUserGain());
            tv_pre_profit.setTextColor(textColor);

            if (i == selectIndex) {
                tv_price_range.setTextColor(textColor);
            } else {
                tv_price_range.setTextColor(getResources().getColor(R.color.black));
            }

            if (selectIndex == i && productStatus != TYPE_NOT_JOIN) {
                imageView.setImageResource(productStatus == TYPE_JOINED ? R.drawable.zhier_cert_joined : R.drawable.zhier_cert_sold);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(ImageView.GONE);
            }
        }
        ll_container.postInvalidate();
    }

    /**
     * Sold is checked before joined, so a product that is both reports TYPE_SOLD; a missing detail
     * counts as not joined.
     */
    private int getProductStatus() {
        if (zhierPriceDetail == null) {
            return TYPE_NOT_JOIN;
        }
        if (zhierPriceDetail.isSold()) {
            return TYPE_SOLD;
        }
        if (zhierPriceDetail.isJoin()) {
            return TYPE_JOINED;
        }
        return TYPE_NOT_JOIN;
    }


    private void handleDesc() {
        int productStatus = getProductStatus();

        if (productStatus == TYPE_NOT_JOIN) {
            tv_desc_title.setText("您的宝贝可加入平台定价模式");
            tv_desc_content.setText("同意加入后，将由优选帮您根据上架时间等多种因素智能调价加快宝贝售出，卖闲置更省心!");
            tv_desc_content.setVisibility(View.VISIBLE);
        } else if (productStatus == TYPE_JOINED) {

            // The join day count is inserted as returned by the bean.
            String title = "您的宝贝已加入平台定价 " + zhierPriceDetail.getJoinDays() + " 天";

            tv_desc_title.setText(title);
            tv_desc_content.setText("优选帮您根据上架时间等多种因素智能调价，加快宝贝售出，卖闲置更省心!");
            tv_desc_content.setVisibility(View.VISIBLE);
        } else {
            // A missing sold detail falls back to 0 days and "0" amounts, so the sentence still
            // renders.
            ZhierPriceDetailBean.SoldDetailBean soldDetailBean = zhierPriceDetail.getSoldDetail();

            // These three values feed both the normal and the bargained wording below.
            int soldDays = soldDetailBean != null ? soldDetailBean.getJoinSoldDays() : 0;
            String soldPrice = soldDetailBean != null ? soldDetailBean.getSoldPrice() : "0";
            String userGain = soldDetailBean != null ? soldDetailBean.getUserGain() : "0";

            String content = "<b>您的宝贝加入平台定价" + soldDays + "天售出，售出价为 <font color='#BD281E'>¥" + soldPrice + "</font><br>" +
                    "预计收入为 <font color='#BD281E'>¥" + userGain + "</font></b>";

            // Order type 1 replaces the whole sentence with a single-line version that has no line
            // break.
            if (null != soldDetailBean && soldDetailBean.getOrderType() == 1) {
                //议价订单
                content = "<b>您的宝贝加入平台定价" + soldDays + "天被议价售出，符合当前区间，售出价为 <font color='#BD281E'>¥" + soldPrice + "</font>，预计收入为 <font color='#BD281E'>¥" + userGain + "</font></b>";
            }

            // The rebate note is appended only when its numeric value is above zero, and it
            // displays the string form of the amount.
            if (soldDetailBean != null && soldDetailBean.getReturnBrokerageFloat() > 0) {
                content += "<font color='#999999'>（含 ¥" + soldDetailBean.getReturnBrokerage() + "返佣金）</font>";
            }

            // The title is set to normal weight because the bold here comes from the <b> markup.
            // The other branches do not change the typeface.
            tv_desc_title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv_desc_title.setText(Html.fromHtml(content));
            // The second description line is hidden because the sold summary fits into the title.
            tv_desc_content.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the dialog after a successful join. It tracks the join, posts a RefreshEvent on
     * the default EventBus for any subscribers, then closes this screen.
     */
    private final PriceConfirmDialog.JoinPriceListener joinPriceListener = () -> {
        EventTracker.trackZhierPriceJoined(String.valueOf(procId));
        EventBus.getDefault().post(new RefreshEvent());
        AppManager.getInstance().finishActivity(ZhierPriceActivity.this);
    };

}
