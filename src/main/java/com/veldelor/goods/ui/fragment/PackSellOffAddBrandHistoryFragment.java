/*
 * Shows the brands saved earlier for one category as a wrapping row of tags, and passes a tapped
 * brand to a registered listener. initView reads the arguments, styles the title and spacing from
 * useBoldTitle, and registers with EventBus. loadData reads the history from a cache keyed by
 * categoryId on a background task, then fills the tags or hides the whole section. saveBrand adds
 * a brand in memory and, when the add succeeds, writes the cache on a worker thread and posts an
 * IdEvent carrying this instance's eventId. Every registered instance except the sender reloads on
 * that event, and onDestroy unregisters.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.PackSellBrandHistoryBean;
import com.veldelor.goods.cache.CacheKeys;
import com.veldelor.goods.cache.CacheManager;
import task.BackgroundTask2;
import com.veldelor.goods.ui.widget.AutoWrapFreeLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ThreadUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.IdEvent;

public class PackSellOffAddBrandHistoryFragment extends LoadDataBaseFragment
        implements AutoWrapFreeLayout.OnItemClickListener<BrandBean>, AutoWrapFreeLayout.OnGetViewListener<BrandBean> {
    private PackSellBrandHistoryBean brandHistory;
    private AutoWrapFreeLayout awv_brands;
    private LinearLayout ll_root;
    private OnSelectBrandListener onSelectBrandListener;
    private int categoryId;
    private boolean useBoldTitle;
    private int tagHeight = 0;
    private int padding = 0;
    private int radius = 0;

    public static PackSellOffAddBrandHistoryFragment newInstance(int categoryId, boolean useBoldTitle) {
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        args.putBoolean("useBoldTitle", useBoldTitle);
        PackSellOffAddBrandHistoryFragment fragment = new PackSellOffAddBrandHistoryFragment();
        fragment.setArguments(args);
        // These values are kept in fields and in the arguments bundle, which survives recreation.
        fragment.categoryId = categoryId;
        fragment.useBoldTitle = useBoldTitle;
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The field values set in newInstance serve as defaults when a key is absent from the
            // bundle.
            categoryId = arguments.getInt("categoryId", categoryId);
            useBoldTitle = arguments.getBoolean("useBoldTitle", useBoldTitle);
        }
        ll_root = (LinearLayout) findView(R.id.ll_root);
        TextView tv_title = (TextView) findView(R.id.tv_title);
        // A bold title uses 16sp dark text, and a plain title uses 14sp grey text. Root top
        // padding and the gap above the tags follow the same flag: 16dp and 12dp when bold, 0 and
        // 8dp when plain.
        tv_title.setTextSize(useBoldTitle ? 16 : 14);
        tv_title.setTextColor(useBoldTitle ? 0xff333333 : 0xff999999);
        tv_title.getPaint().setFakeBoldText(useBoldTitle);
        awv_brands = (AutoWrapFreeLayout) findView(R.id.awv_brands);
        awv_brands.setOnItemClickListener(this);
        awv_brands.setOnGetView(this);
        int margin16 = DensityUtils.dip2px(getContext(), 16);
        int marginTop = useBoldTitle ? margin16 : 0;
        ll_root.setPadding(margin16, marginTop, margin16, 0);
        int brandsMarginTop = DensityUtils.dip2px(getContext(), useBoldTitle ? 12 : 8);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) awv_brands.getLayoutParams();
        if (params != null) {
            params.topMargin = brandsMarginTop;
            awv_brands.setLayoutParams(params);
        }
        // These pixel sizes are computed once here and read by getItemView for every tag, so tags
        // built before initView runs would get zero height, padding and radius.
        tagHeight = DensityUtils.dip2px(awv_brands.getContext(), 32);
        padding = DensityUtils.dip2px(awv_brands.getContext(), 8);
        radius = DensityUtils.dip2px(awv_brands.getContext(), 2);

        // Paired with the unregister in onDestroy, so events stop reaching the fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_pack_sell_off_add_brand_history_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showEmptyView) {
        doTask(new BackgroundTask2() {
            @Override
            public boolean exe() {
                // This uses the same key format as saveBrand, so a save for a category is found by
                // the next load for that category.
                String key = CacheKeys.getCacheKey("packSellAddBrand_%1$s", categoryId);
                brandHistory = (PackSellBrandHistoryBean) CacheManager.getInstance().get(key);
                // When checkDisableBrand returns true, the history object is written back under
                // the same key.
                if (brandHistory != null && brandHistory.checkDisableBrand(categoryId)) {
                    CacheManager.getInstance().put(key, brandHistory);
                }
                return true;
            }

            @Override
            public void onExeFinish(boolean exeRes) {
                // With no cached history, or a history with no brands, the whole section including
                // the title is hidden rather than shown empty.
                if (brandHistory == null || ListUtils.isEmpty(brandHistory.getBrands())) {
                    ll_root.setVisibility(View.GONE);
                } else {
                    awv_brands.setData(brandHistory.getBrands());
                    ll_root.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Marks events posted by this instance so it does not reload on its own save
    private long eventId = System.currentTimeMillis();

    @Subscribe
    public void onEventMainThread(IdEvent event) {
        // Skips events this instance posted, since its in-memory history already holds the brand
        // it just saved.
        if (event.getId() == eventId) {
            return;
        }
        loadData(true);
    }

    public void saveBrand(BrandBean newBrand) {
        if (newBrand == null) {
            return;
        }
        // If no history has been loaded yet, the first saved brand starts a new one, and that
        // object replaces whatever the cache held for this category.
        if (brandHistory == null) {
            brandHistory = new PackSellBrandHistoryBean();
        }
        // The cache write and the event happen only when add returns true. When it returns false,
        // nothing is persisted and other instances are not told.
        if (brandHistory.add(newBrand)) {
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    String key = CacheKeys.getCacheKey("packSellAddBrand_%1$s", categoryId);
                    // This runs off the main thread and stores the same brandHistory object that
                    // the UI side keeps changing.
                    CacheManager.getInstance().put(key, brandHistory);
                    EventBus.getDefault().post(new IdEvent(eventId));
                }
            });
        }
    }

    public void setOnSelectBrandListener(OnSelectBrandListener onSelectBrandListener) {
        this.onSelectBrandListener = onSelectBrandListener;
    }

    @Override
    public View getItemView(int index, BrandBean item) {
        // The tag is wrapped in a FrameLayout so its fixed tagHeight comes from the FrameLayout
        // params, whatever params the wrapping layout gives the outer view.
        FrameLayout layout = new FrameLayout(getContext());

        TextView tv_tag = new TextView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, tagHeight);
        layout.addView(tv_tag, params);
        tv_tag.setGravity(Gravity.CENTER);
        tv_tag.setPadding(padding, 0, padding, 0);
        tv_tag.setTextSize(14);
        tv_tag.setTextColor(0xff666666);
        tv_tag.setSingleLine();
        tv_tag.setMaxLines(1);
        // Long names are cut to one line at 260dp and end with an ellipsis.
        tv_tag.setMaxWidth(DensityUtils.dip2px(getContext(), 260));
        tv_tag.setEllipsize(TextUtils.TruncateAt.END);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(0xfff9f9f9);
        tv_tag.setBackground(gradientDrawable);
        // Shows extName when name is null or empty.
        tv_tag.setText(!TextUtils.isEmpty(item.getName()) ? item.getName() : item.getExtName());
        return layout;
    }

    @Override
    public void onItemClick(int index, BrandBean item) {
        // Taps are ignored until setOnSelectBrandListener has been called.
        if (onSelectBrandListener != null) {
            onSelectBrandListener.onBrandSelected(item);
        }
    }

    public interface OnSelectBrandListener {
        void onBrandSelected(BrandBean item);
    }
}
