/*
 * A two-tab header that inflates its own layout and uses each tab container as a click target. The
 * private selectTab call restyles both tabs, showing each tab's indicator and icon only when it is
 * selected, and records the choice in currentTab. onClick passes only a real change of tab to the
 * registered listener. After the first global layout, each tab's width is set to half the root
 * width minus 10dp, and the layout listener then removes itself.
 */
package com.veldelor.goods.ui.activity.express;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;

public class ExpressTabView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    private View rootView;

    private LinearLayout leftTab;
    private TextView leftText;
    private View leftIndicator;
    private ImageView leftIcon;

    private LinearLayout rightTab;
    private TextView rightText;
    private View rightIndicator;
    private ImageView rightIcon;

    private OnTabChangeListener tabChangeListener;

    /**
     * Starts at -1 so that the selectTab(0) call in initViews is not rejected as a repeat, and the
     * left-tab styling is applied on creation.
     */
    private int currentTab = -1; // -1:未定义; 0:left; 1:right

    public ExpressTabView(Context context) {
        this(context, null);
    }

    public ExpressTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With a null parent the root's XML layout params are not applied, so its size comes from
        // the addView call below: full width, wrapped height.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_express_tab, null);
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tab widths depend on the root width, which is unknown until layout, so the sizing waits
        // for onGlobalLayout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        leftTab = (LinearLayout) findViewById(R.id.llyLeftTab);
        leftTab.setOnClickListener(this);
        leftText = (TextView) findViewById(R.id.tvLeftTabText);
        leftIndicator = findViewById(R.id.vLeftIndicator);
        leftIcon = (ImageView) findViewById(R.id.ivExpressLeft);


        rightTab = (LinearLayout) findViewById(R.id.llyRightTab);
        rightTab.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tvRightTabText);
        rightIndicator = findViewById(R.id.vRightIndicator);
        rightIcon = (ImageView) findViewById(R.id.ivExpressRight);

        // Runs before any listener can be set, so the initial left selection never reaches
        // OnTabChangeListener.
        selectTab(0);
    }

    /**
     * Returns the new index, or -1 when the index is neither 0 nor 1 or is already current. For
     * example, with currentTab 0, tapping the left tab gets -1 and onClick skips the callback.
     */
    private int selectTab(int selectTab) {
        if (selectTab != 0 && selectTab != 1) {
            return -1;
        }
        if (currentTab == selectTab) {
            return -1;
        }

        // Only the selected tab gets the bordered drawable, and the right tab uses its own
        // variant. The other tab turns transparent, so the two never both show a border.
        if (selectTab == 0) {
            leftTab.setBackgroundResource(R.drawable.layers_shape_r4dp_stroke1px_54624b);
            rightTab.setBackgroundColor(Color.TRANSPARENT);
        } else {
            leftTab.setBackgroundColor(Color.TRANSPARENT);
            rightTab.setBackgroundResource(R.drawable.layers_shape_r4dp_stroke1px_54624b_right);
        }

        leftText.setTextColor(selectTab == 0 ? 0xFF333333 : 0xFF999999);
        // The int size is taken in sp by TextView.setTextSize: 16 when selected, 14 otherwise.
        leftText.setTextSize(selectTab == 0 ? 16 : 14);
        rightText.setTextColor(selectTab == 1 ? 0xFF333333 : 0xFF999999);
        rightText.setTextSize(selectTab == 1 ? 16 : 14);

        leftIndicator.setVisibility(selectTab == 0 ? View.VISIBLE : View.GONE);
        rightIndicator.setVisibility(selectTab == 1 ? View.VISIBLE : View.GONE);

        leftIcon.setVisibility(selectTab == 0 ? View.VISIBLE : View.GONE);
        rightIcon.setVisibility(selectTab == 1 ? View.VISIBLE : View.GONE);

        currentTab = selectTab;
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        int selected;
        switch (v.getId()) {
            case R.id.llyLeftTab:
                selected = selectTab(0);
                // Fires only for a real change (selected >= 0) and only when a listener has been
                // set.
                if (selected >= 0 && tabChangeListener != null) {
                    tabChangeListener.onTabChange(selected);
                }
                break;
            case R.id.llyRightTab:
                selected = selectTab(1);
                if (selected >= 0 && tabChangeListener != null) {
                    tabChangeListener.onTabChange(selected);
                }
                break;
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the sizing runs once. Otherwise the requestLayout calls below would
        // trigger this callback again on the next layout pass.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int padding = DisplayUtil.dp2px(getContext(), 10);
        ViewGroup.LayoutParams leftLayoutParams = leftTab.getLayoutParams();
        // For example, a root 720px wide at density 2 gives padding 20px, so each tab is set to
        // 720 / 2 - 20 = 340px.
        leftLayoutParams.width = rootView.getWidth() / 2 - padding;
        ViewGroup.LayoutParams rightLayoutParams = rightTab.getLayoutParams();
        rightLayoutParams.width = rootView.getWidth() / 2 - padding;
        leftTab.requestLayout();
        rightTab.requestLayout();

    }

    public void setOnTabChangeListener(OnTabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public interface OnTabChangeListener {
        void onTabChange(int position);
    }
}
