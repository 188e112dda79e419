/*
 * Builds, entirely in code, a full-width overlay that dims the page and docks a panel to its
 * bottom edge: a tappable title bar above a horizontally scrolling row of recommended products.
 * Tapping the title bar slides the panel down by the row's measured height, so only the title bar
 * stays in view and the background turns clear. The next title tap slides it back. Touching the
 * dimmed area while the row is showing also hides it. The row height is captured once after the
 * first layout, and two animation listeners keep the expanded and animating flags that gate every
 * toggle. Tapping a product opens its detail screen and records a click event.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.SimpleAnimatorListener;
import app.mapnav.PageTitleSource;
import com.veldelor.goods.ui.activity.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.BrandProductAdapter;
import com.veldelor.goods.ui.widget.MyHorizontalScrollView;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ScreenUtil;

import java.util.List;

public class ProductSoldRecommendView extends FrameLayout implements View.OnClickListener {
    private LinearLayout container;
    private ImageView arrowImage;
    private LinearListView listView;
    /**
     * Becomes true once the row has slid out of view, and flips only when an animation ends.
     */
    private boolean expanded;
    /**
     * True from animation start to end; toggleExpand ignores requests while it is set, so two
     * slides never overlap.
     */
    private boolean animating;

    /**
     * Measured height of the product row in pixels. It stays 0 until the first layout, and
     * toggleExpand does nothing until then.
     */
    private int listHeight;

    private Context context;
    private BrandProductAdapter adapter;
    private List<ProductBean> products;
    /**
     * Height of the activity window's visible frame; only the Activity constructor fills it.
     */
    private int screenHeight;

    public ProductSoldRecommendView(@NonNull Activity activity, List<ProductBean> products) {
        super(activity);
        // Keeps the application context, which is why item clicks must start activities with
        // FLAG_ACTIVITY_NEW_TASK.
        context = activity.getApplicationContext();
        this.products = products;

        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        screenHeight = outRect.height();

        initView();
    }

    public ProductSoldRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context.getApplicationContext();
        initView();
    }

    public ProductSoldRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        initView();
    }

    private void initView() {
        setBackgroundColor(0xA6000000);

        // Overlay height is the visible frame minus 56dp plus the status bar. For example, an
        // 1800px frame at density 3 with a 72px status bar gives 1800 - 168 + 72 = 1704px.
        int height = screenHeight - DensityUtils.dp2px(context, 56.0F) + ScreenUtil.getStatusBarHeight(context);

        FrameLayout.LayoutParams frameLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        frameLayoutParams.gravity = Gravity.TOP;
        setLayoutParams(frameLayoutParams);

        //标题
        FrameLayout titleContainer = new FrameLayout(getContext());
        titleContainer.setId(R.id.product_detail_fl_title_container);
        titleContainer.setOnClickListener(this);
        titleContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 48)));
        titleContainer.setBackgroundColor(0xFFFDF8EC);
        //标题文字
        TextView text = new TextView(getContext());
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.CENTER_VERTICAL;
        textParams.leftMargin = DensityUtils.dp2px(getContext(), 16);
        text.setTextColor(0xFFF3BC44);
        text.setTextSize(14);
        text.setText("被别人抢先一步下手啦，看看推荐宝贝吧");
        titleContainer.addView(text, textParams);
        //箭头
        arrowImage = new ImageView(getContext());
        arrowImage.setImageResource(R.mipmap.img_product_detail_recommend_packup);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        // Reuses the title's 16dp left inset, so the arrow sits 16dp from the right edge.
        arrowParams.rightMargin = textParams.leftMargin;
        titleContainer.addView(arrowImage, arrowParams);

        //列表
        MyHorizontalScrollView listContainer = new MyHorizontalScrollView(getContext());
        int p = DensityUtils.dp2px(getContext(), 10);
        listContainer.setPadding(p, 0, p, 0);
        listContainer.setBackgroundColor(0xffffffff);
        listContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listContainer.setHorizontalScrollBarEnabled(false);
        listView = new LinearListView(getContext());
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on the first callback, so listHeight keeps the row's first
                // measured height; later data or size changes do not update it.
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                listHeight = listView.getMeasuredHeight();
            }
        });

        listContainer.addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Bottom gravity anchors the panel to the overlay's bottom edge, so a positive
        // translationY pushes the row below that edge.
        mainParams.gravity = Gravity.BOTTOM;
        container.setLayoutParams(mainParams);
        container.addView(titleContainer);
        container.addView(listContainer);

        addView(container);

        adapter = new BrandProductAdapter(context, true);
        adapter.setListener(new BrandProductAdapter.BrandProductAdapterListener() {
            @Override
            public void onMoreClick() {

            }

            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                ProductBean productBean = products.get(position);
                bundle.putLong("productId", productBean.getId());
                Intent intent = new Intent(getContext(), ProductDetailCopyActivity.class);
                // Needed because the launch goes through the application context rather than an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("param", bundle);
                context.startActivity(intent);

                Analytics.trackProductClick((PageTitleSource) null, String.valueOf(productBean.getId()));
            }
        });
        adapter.setData(products);
        listView.setAdapter(adapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.product_detail_fl_title_container) {
            toggleExpand();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private ValueAnimator.AnimatorUpdateListener heightUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            // The offset is listHeight minus the animated value. Hiding runs the value from
            // listHeight to 0, so the translation goes from 0 to listHeight; with listHeight 300,
            // a midway value of 150 shifts the panel 150px.
            container.setTranslationY(listHeight - value);
        }
    };

    private SimpleAnimatorListener animatorListener = new SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            animating = false;
            // The flag flips here, after the motion finishes, so it describes the resting state.
            // When true the row is hidden, the arrow shows the unfold image and the overlay is
            // clear; when false the row shows over the dimmed background.
            expanded = !expanded;
            arrowImage.setImageResource(expanded ? R.mipmap.img_product_detail_recommend_unfold : R.mipmap.img_product_detail_recommend_packup);
            setBackgroundColor(!expanded ? 0xA6000000 : 0x00000000);
        }
    };

    private void toggleExpand() {
        if (listHeight == 0 || animating) {
            return;
        }

        // If not expanded, the value animates from listHeight to 0 (slide down and hide); if
        // expanded, it animates from 0 to listHeight (slide back up).
        ValueAnimator animator = ValueAnimator.ofInt(expanded ? 0 : listHeight,
                expanded ? listHeight : 0);
        // Each toggle builds a new animator but reuses the same two listener fields.
        animator.addUpdateListener(heightUpdateListener);
        animator.addListener(animatorListener);
        animator.setDuration(200).start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the row is showing, any touch that reaches the overlay itself starts a slide and
        // is consumed. Once the row is hidden, returning false lets touches fall through to the
        // views underneath. Later events such as moves call toggleExpand again, but the animating
        // guard drops them.
        boolean consumed = !expanded;
        if (consumed)
            toggleExpand();
        return consumed;
    }
}
