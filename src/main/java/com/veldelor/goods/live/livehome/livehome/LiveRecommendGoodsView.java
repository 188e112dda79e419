/*
 * Shows a live scene's products in a horizontal strip that slides right to collapse, leaving a
 * 112dp part on screen, with a tap area on its left that toggles it. The view starts INVISIBLE and
 * becomes visible once a product fetch for the current liveId returns a non-empty list. Fetches
 * start from onAttachedToWindow and setLiveScene and run only when attached with a non-zero
 * liveId. The starting position comes from the static cacheLoaded and firstVisit flags. The first
 * view in the process reads a persisted flag on a background thread and posts back to place the
 * panel, while later views place it straight away.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.LiveProductsDataBean;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.http.SimpleResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ThreadUtils;
import app.api.LiveApi;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 直播间商品推荐列表控件
 * <p/>
 */
public class LiveRecommendGoodsView extends FrameLayout {

    /**
     * Static, so shared by every instance in the process. It becomes true once the cache read has
     * been started, and later views then skip the cache read and only restore the position.
     */
    private static boolean cacheLoaded = false;
    /**
     * Static and false by default. It is true only when the persisted "liveRecommendProduct" flag
     * was unset when read, and restorePanelPosition clears it after one use, so the expanded start
     * happens for at most one view per process.
     */
    private static boolean firstVisit;

    /**
     * 商品点击监听器
     */
    public interface OnProductClickListener {
        /**
         * 商品被选中
         *
         * @param product 点击的商品数据
         */
        void onProductSelected(LiveRoomDetailBean.Product product);

        /**
         * Receives the bean's getProductCount(), or 0 when the response has no data, after each
         * successful fetch for the current liveId. It need not equal the number of items shown.
         */
        void onProductCountChanged(int count);
    }

    private RecyclerView goodsList;
    private GoodsAdapter adapter;
    private ImageView toggleIcon;
    private FrameLayout toggleContainer;
    private LinearLayout slideLayout;

    // 收起状态（0展开，1收起）
    private int panelState = 0;

    private long liveId;
    private boolean attached;

    private OnProductClickListener listener;
    private final List<LiveRoomDetailBean.Product> products = new ArrayList<>();

    /**
     * Only the first setLiveScene call on this instance applies a starting position. Later calls
     * keep whatever position the panel has.
     */
    private boolean initialPosition = true;

    /**
     * Set and cleared by PanelAnimatorListener. While it is true, togglePanel ignores clicks, so a
     * second tap cannot start a competing animation.
     */
    private boolean animating = false;

    /**
     * panelState flips at once, before the 300ms animation runs, so it already holds the target
     * state; the icon only follows in onAnimationEnd. Collapsing shifts the strip right by its
     * width minus 112dp, e.g. 400px wide at density 2: 400 - 224 = 176px.
     */
    private void togglePanel() {
        if (animating || slideLayout == null) {
            return;
        }
        if (panelState == 0) {
            panelState = 1;
            float ex = slideLayout.getWidth() - DisplayUtil.dpToPx(getContext(), 112);
            slideLayout.animate()
                    .setDuration(300)
                    .setListener(new PanelAnimatorListener())
                    .translationX(ex)
                    .start();
        } else {
            panelState = 0;
            slideLayout.animate()
                    .setDuration(300)
                    .setListener(new PanelAnimatorListener())
                    .translationX(0)
                    .start();
        }


    }

    /**
     * Only the first view in the process gets past the check and starts the background read. The
     * flag is set here, before the read runs, so views laid out meanwhile take the restore path
     * with firstVisit still false.
     */
    private void initPanel() {
        if (cacheLoaded) {
            restorePanelPosition();
            return;
        }
        cacheLoaded = true;
        ThreadUtils.runInBackground(this::markRecommendShown);
    }

    public LiveRecommendGoodsView(Context context) {
        this(context, null);
    }

    public LiveRecommendGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRecommendGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // INVISIBLE rather than GONE keeps the view in layout, so slideLayout still gets a width
        // for the collapse offset before any products arrive.
        setVisibility(INVISIBLE);
        slideLayout = new LinearLayout(context);
        slideLayout.setGravity(Gravity.CENTER_VERTICAL);
        slideLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(slideLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toggleContainer = new FrameLayout(context);
        toggleIcon = new ImageView(context);
        toggleIcon.setImageResource(R.mipmap.material_icon_forward);
        FrameLayout.LayoutParams toggleIconParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(context, 12), DisplayUtil.dpToPx(context, 20));
        toggleIconParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        toggleContainer.addView(toggleIcon, toggleIconParams);
        toggleContainer.setPadding(0, 0, DisplayUtil.dpToPx(context, 6), 0);
        toggleContainer.setOnClickListener(new ToggleClickListener());

        // The 30dp by 100dp tap area is added before the list, so it sits on the left edge and
        // stays inside the 112dp left visible when collapsed.
        slideLayout.addView(toggleContainer, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 30), DisplayUtil.dpToPx(context, 100)));

        goodsList = new RecyclerView(context);
        slideLayout.addView(goodsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        goodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new GoodsAdapter(context);
        goodsList.setAdapter(adapter);

        // Deferred through post so the panel position is worked out on a later main-thread turn
        // rather than inside the constructor, where slideLayout has no width yet.
        goodsList.post(this::onLayoutReady);

    }

    private void onCacheReady() {
        restorePanelPosition();
    }

    /**
     * Runs on a background thread. The stored flag is read before true is written, so firstVisit
     * comes out true only on the first run ever. The view work is posted to the main looper
     * because views must be changed on the main thread.
     */
    private void markRecommendShown() {
        cacheLoaded = true;
        firstVisit = !CacheManager.getInstance().getBoolean("liveRecommendProduct");
        new Handler(Looper.getMainLooper()).post(this::onCacheReady);
        CacheManager.getInstance().put("liveRecommendProduct", true);
    }

    private void onLayoutReady() {
        initPanel();
    }

    /**
     * Every attach fetches again. loadProducts drops the call when no liveId has been set yet, and
     * setLiveScene fetches once it is set.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        loadProducts();
    }

    private void loadProducts() {
        if (!attached || liveId == 0) {
            return;
        }
        // The id is captured so that a response arriving after setLiveScene switched scenes is
        // dropped in onSuccess instead of overwriting the new scene's list.
        final long liveId = this.liveId;
        LiveApi.getInstance().getSceneProducts(this.liveId, 0, 0, "", new SimpleResultCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject resultObject) {
                if (liveId != LiveRecommendGoodsView.this.liveId) {
                    return;
                }
                LiveProductsDataBean liveProductsDataBean = (LiveProductsDataBean) resultObject.getData();

                // A null bean or a null product list both become an empty list, which clears the
                // items on screen.
                List<LiveRoomDetailBean.Product> tempProducts = liveProductsDataBean == null ? new ArrayList<>() : liveProductsDataBean.getProducts();
                if (tempProducts == null) {
                    tempProducts = new ArrayList<>();
                }

                products.clear();
                products.addAll(tempProducts);
                adapter.notifyDataSetChanged();

                if (!ListUtils.isEmpty(products)) {
                    setVisibility(VISIBLE);
                }
                if (listener != null) {
                    listener.onProductCountChanged(liveProductsDataBean != null ? liveProductsDataBean.getProductCount() : 0);
                }
            }
        });
    }

    /**
     * Jumps to the state without animation and refreshes the icon. When the state is already
     * current it returns before touching translation or icon, so setPanelState(0) on a fresh view
     * does nothing.
     */
    private void setPanelState(int state) {
        if (panelState == state) {
            return;
        }
        panelState = state;
        float ex = panelState == 1 ? slideLayout.getWidth() - DisplayUtil.dpToPx(getContext(), 112) : 0;
        slideLayout.setTranslationX(ex);
        updateToggleIcon();
    }

    /**
     * The forward icon marks the collapsed state and the back icon the expanded one.
     */
    private void updateToggleIcon() {
        toggleIcon.setImageResource(panelState == 1 ?
                R.mipmap.material_icon_forward :
                R.mipmap.material_icon_back);
    }

    /**
     * 设置直播场次数据
     *
     * @param liveId 直播场次ID
     */
    public void setLiveScene(long liveId) {
        // On the first call, a firstVisit still false (no cache result yet, or already used) gives
        // state 1, so the panel starts collapsed.
        this.liveId = liveId;
        if (initialPosition) {
            int state = firstVisit ? 0 : 1;
            setPanelState(state);
            initialPosition = false;
        }

        loadProducts();
    }

    /**
     * panelState is derived from the offset, not from firstVisit. If slideLayout is no wider than
     * 112dp, e.g. 200px at density 2 gives 200 - 224 = -24, the state is recorded as expanded (0).
     */
    private void restorePanelPosition() {
        float targetX = firstVisit ? 0 : (slideLayout.getWidth() - DisplayUtil.dpToPx(getContext(), 112));
        slideLayout.setTranslationX(targetX);
        panelState = targetX > 0 ? 1 : 0;
        firstVisit = false;
        updateToggleIcon();
    }

    /**
     * 设置商品点击监听器
     *
     * @param listener 点击回调
     */
    public void setOnProductClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }


    /**
     * Caches the child views of one item layout so binding does not search for them again.
     */
    static class GoodsViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView recommendIcon;
        ImageView image;
        TextView soldTag;
        TextView priceText;
        TextView sortText;
        LinearLayout rankLayout;
        LivingIcon livingIcon;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = itemView.findViewById(R.id.image);
            soldTag = itemView.findViewById(R.id.soldTag);
            priceText = itemView.findViewById(R.id.priceText);
            recommendIcon = itemView.findViewById(R.id.recommendIcon);
            rankLayout = itemView.findViewById(R.id.rankLayout);
            livingIcon = itemView.findViewById(R.id.livingIcon);
            sortText = itemView.findViewById(R.id.sortText);
        }
    }


    /**
     * A new instance is attached on each toggle. Cancel clears the busy flag without refreshing
     * the icon, while a normal end does both.
     */
    private class PanelAnimatorListener implements Animator.AnimatorListener {
        @Override
        public void onAnimationStart(Animator animation) {
            LiveRecommendGoodsView.this.animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LiveRecommendGoodsView.this.animating = false;
            updateToggleIcon();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            LiveRecommendGoodsView.this.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * RecyclerView适配器
     */
    private class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;

        GoodsAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.item_livehome_recommendgooddslist, parent, false);
            return new GoodsViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final GoodsViewHolder vh = (GoodsViewHolder) holder;
            final LiveRoomDetailBean.Product product = products.get(position);

            // Clears the previous image first, since holders are recycled and could show another
            // product's picture while the new one loads.
            vh.image.setImageDrawable(null);
            String url = AppGlobals.baseConfig.getImageUrlMin(product.getProductUrl());
            url = AppGlobals.baseConfig.getImageUrlMin(url);
            ImageLoader.load(url, vh.image);

            vh.soldTag.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);
            // The price is shown with a "¥" prefix in front of PriceFormatter's text.
            vh.priceText.setText("¥" + PriceFormatter.format(product.getSellPrice()));

            // Recommended products (status 1) show the recommend icon and hide the rank row.
            // Others show their sort number and the living icon only when commentaryStatus is 1.
            // Both branches set every view's visibility, because a recycled holder keeps the last
            // product's state.
            if (product.getRecommendStatus() != 1) {
                vh.recommendIcon.setVisibility(GONE);
                vh.sortText.setText("" + product.getSceneProductSort());
                if (product.getCommentaryStatus() != 1) {
                    vh.livingIcon.clearImage();
                    vh.livingIcon.setVisibility(GONE);
                } else {
                    vh.livingIcon.setImgResource(R.drawable.img_studio_livingin);
                    vh.livingIcon.setVisibility(VISIBLE);
                }
                vh.rankLayout.setVisibility(VISIBLE);
            } else {
                vh.rankLayout.setVisibility(GONE);
                vh.recommendIcon.setVisibility(View.VISIBLE);
                vh.livingIcon.clearImage();
                vh.livingIcon.setVisibility(GONE);
            }

            // The click listener is set again on each bind so a recycled holder reports the
            // product it currently shows.
            vh.itemView.setOnClickListener(v -> handleProductClick(product,v));
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(products);
        }

        /**
         * The listener is told first and the Sensors Data auto-track click event is sent
         * afterwards, so both happen even when no listener is set.
         */
        @SensorsDataInstrumented
        private void handleProductClick(LiveRoomDetailBean.Product product, View view) {
            if (listener != null) {
                listener.onProductSelected(product);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    private class ToggleClickListener implements OnClickListener {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            int previousState = panelState;
            togglePanel();
            // togglePanel flips the state unless it ignored the click, so a change to 0 here means
            // this click expanded the panel.
            if (panelState != previousState && panelState == 0) {
                // Only expansions are tracked, keyed by the current liveId as a string; collapsing
                // sends no event.
                AppTracker.trackRecommendGoodsExpand(String.valueOf(liveId));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
