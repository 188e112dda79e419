/*
 * Shows an overlay, dimmed to start with, telling the user someone else got there first. At its
 * bottom sits a panel with a tip bar and a horizontal list of recommended products. The list's
 * height is measured once after its first layout. toggleExpand then animates the panel's
 * translationY by that height, sliding the list below the tip bar out of view and back. The
 * animator listeners keep the expanded and animating flags, the arrow image and the dim background
 * in step. A tap on the tip bar toggles. A touch on the overlay toggles only from the starting
 * state, and once the list is slid away touches pass through to the views behind. Tapping a
 * product opens its detail page.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.adapter.ProductBrandListAdapter;
import com.veldelor.goods.ui.widget.MyHorizontalScrollView;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.WebRouter;
import com.veldelor.goods.util.ScreenUtil;

import com.veldelor.goods.ui.SimpleAnimatorListener;
import java.util.List;

public class ProductSoldRecommendView extends FrameLayout implements View.OnClickListener {
    private Context appContext;
    private List<ProductBean> products;
    private ProductBrandListAdapter adapter;

    private LinearLayout contentLayout;
    private ImageView arrowIcon;
    private LinearListView recommendList;

    /**
     * Screen height, set only by the list constructor. The inflation constructors leave it 0.
     */
    private int parentHeight;
    /**
     * Measured list height in pixels. It stays 0 until the first global layout, and toggleExpand
     * refuses to run before then.
     */
    private int listHeight;
    /**
     * False in the starting state, where the list is visible and the background is dimmed.
     */
    private boolean expanded;
    private boolean animating;

    /** The overlay for a sold product, over the whole screen above the bottom bar. */
    public ProductSoldRecommendView(Context context, List<ProductBean> products) {
        super(context);
        appContext = context.getApplicationContext();
        this.products = products;
        parentHeight = ScreenUtil.getScreenHeight(appContext);
        initView();
    }

    public ProductSoldRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initView();
    }

    public ProductSoldRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        initView();
    }

    // slides the content up or down by the measured list height
    private void toggleExpand() {
        // Taps during an animation or before measurement are ignored, so two animators never fight
        // over the translation.
        if (listHeight == 0 || animating) return;
        // Example with listHeight 300. When expanded is false, the value runs 300 to 0, so the
        // translation goes 0 to 300 and the panel slides down by the list height. When expanded is
        // true, it runs 0 to 300, so the translation returns from 300 to 0.
        ValueAnimator animator = ValueAnimator.ofInt(expanded ? 0 : listHeight, expanded ? listHeight : 0);
        animator.addUpdateListener(animationUpdateListener);
        animator.addListener(animationListener);
        animator.setDuration(200);
        animator.start();
    }

    private ValueAnimator.AnimatorUpdateListener animationUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int height = (int) animation.getAnimatedValue();
            // Translation is listHeight minus the animated value, so the value is the visible part
            // of the list.
            contentLayout.setTranslationY(listHeight - height);
        }
    };

    private SimpleAnimatorListener animationListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // expanded flips only when the animation ends. Its value during the run still
            // describes the starting state.
            animating = false;
            expanded = !expanded;
            arrowIcon.setImageResource(expanded ? 2131624203 : 2131624202);
            // After the slide-down the overlay turns transparent, and it is dimmed again once the
            // list is back up.
            setBackgroundColor(expanded ? 0x00000000 : 0xA6000000);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            // ValueAnimator.start fires this callback at once when there is no start delay, so a
            // second tap in the same frame is already blocked.
            animating = true;
        }
    };

    private void initView() {
        setBackgroundColor(0xA6000000);
        // The overlay covers the screen minus the 56dp bar, plus the status bar height. For
        // example, with a 2000px screen, density 3 (56dp = 168px) and a 72px status bar, it is
        // 2000 - 168 + 72 = 1904px tall, anchored to the top.
        int height = parentHeight - DisplayUtil.dp2px(appContext, 56f) + ScreenUtil.getStatusBarHeight(appContext);
        LayoutParams parentParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        parentParams.gravity = Gravity.TOP;
        setLayoutParams(parentParams);

        FrameLayout titleContainer = new FrameLayout(getContext());
        // The id lets onClick tell the tip bar apart from other clicked views.
        titleContainer.setId(R.id.product_detail_sold_container);
        titleContainer.setOnClickListener(this);
        int titleHeight = DisplayUtil.dip2px(getContext(), 48);
        titleContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight));
        titleContainer.setBackgroundColor(getResources().getColor(R.color.sold_title_bg));
        TextView tipText = new TextView(getContext());
        FrameLayout.LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        // sideMargin is reused as the arrow's right margin, so the text and the arrow both sit
        // 16dp in from their edges.
        int sideMargin = textParams.leftMargin = DisplayUtil.dip2px(getContext(), 16);
        tipText.setTextColor(getResources().getColor(R.color.sold_tip_text));
        tipText.setTextSize(14);
        tipText.setText("被别人抢先一步下手啦，看看推荐商品吧");
        titleContainer.addView(tipText, textParams);
        arrowIcon = new ImageView(getContext());
        arrowIcon.setImageResource(2131624202);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        iconParams.rightMargin = sideMargin;
        titleContainer.addView(arrowIcon, iconParams);


        MyHorizontalScrollView listContainer = new MyHorizontalScrollView(getContext());
        int p = DisplayUtil.dip2px(getContext(), 10);
        listContainer.setPadding(p, 0, p, 0);
        listContainer.setBackgroundColor(Color.WHITE);
        listContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listContainer.setHorizontalScrollBarEnabled(false);
        recommendList = new LinearListView(getContext());
        recommendList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so listHeight is taken from the first layout only.
                // Later changes in the list's height are not picked up.
                recommendList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listHeight = recommendList.getMeasuredHeight();
            }
        });
        listContainer.addView(recommendList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the tip bar and the list at the overlay's bottom edge; translationY
        // then moves the panel from there.
        rlp.gravity = Gravity.BOTTOM;
        contentLayout.setLayoutParams(rlp);
        contentLayout.addView(titleContainer);
        contentLayout.addView(listContainer);
        addView(contentLayout);

        adapter = new ProductBrandListAdapter(appContext, true);
        adapter.setBrandListener(new ProductBrandListAdapter.ProductBrandListener() {
            @Override
            public void onProductClick(int position) {
                // The position indexes the same products list that was passed to the adapter. The
                // detail page opens from whatever activity is current.
                ProductBean product = products.get(position);
                WebRouter.INSTANCE.openProductDetail(AppManager.getInstance().getCurrentActivity(), "" + product.getId());
            }

            @Override
            public void onLookMore() {
            }
        });
        adapter.setItems(products);
        recommendList.setAdapter(adapter);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the tip bar triggers a toggle; every click is still tracked.
        if (v.getId() == R.id.product_detail_sold_container)
            toggleExpand();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // while collapsed, a touch on the dimmed area expands the panel and is consumed
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the touch stops it reaching the views behind. Once expanded is true, false is
        // returned and touches pass through the transparent overlay.
        if (!expanded) {
            toggleExpand();
            return true;
        } else
            return false;
    }
}
