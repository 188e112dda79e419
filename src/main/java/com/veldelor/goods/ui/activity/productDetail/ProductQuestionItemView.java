/*
 * Shows one collapsible question row: a bold title with an arrow, a hidden answer area and a
 * bottom divider. Tapping the title row flips a 0/1 state kept in the arrow's tag. That swaps the
 * arrow image and shows or hides the answer area. On the first expansion the answers are built
 * once, either a single plain-text view or one HTML-rendered view per entry of the value list.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.ProductQuestionBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductQuestionItemView extends LinearLayout implements View.OnClickListener {
    private Context appContext;
    private ProductQuestionBean question;
    private ImageView arrowView;
    private LinearLayout answerContainer;

    /**
     * The question must be set for clicks to build answers. The inflation constructors leave it
     * null, so the title is empty. The NullPointerException thrown on expand is caught in onClick,
     * leaving an empty answer area.
     */
    public ProductQuestionItemView(Context context, ProductQuestionBean question) {
        super(context);
        appContext = context.getApplicationContext();
        this.question = question;
        initView();
    }

    public ProductQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        initView();
    }

    public ProductQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        appContext = context.getApplicationContext();
        initView();
    }

    /**
     * Plain text keeps its characters as given, with a 10dp gap above it.
     */
    private TextView createPlainAnswerView(String content) {
        TextView answerView = new TextView(getContext());
        answerView.setTextColor(0xff666666);
        answerView.setTextSize(12f);
        answerView.setLineSpacing(0, 1.2f);
        answerView.setText(content);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dip2px(appContext, 10);
        answerView.setLayoutParams(params);
        return answerView;
    }

    private TextView createHtmlAnswerView(String content, int position) {
        TextView answerView = new TextView(getContext());
        answerView.setTextColor(0xff666666);
        answerView.setTextSize(12f);
        // Every backslash is removed before HTML parsing, so an escaped quote such as \" becomes "
        // and tag attributes parse.
        content = content.replace("\\", "");
        answerView.setText(Html.fromHtml(content));
        answerView.setLineSpacing(0, 1.2f);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The first answer gets a 10dp gap from the title and later ones 6dp, so a list of entries
        // sits tighter together.
        params.topMargin = DisplayUtil.dip2px(appContext, position == 0 ? 10 : 6);
        answerView.setLayoutParams(params);
        return answerView;
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dip2px(appContext, 16);
        setPadding(padding, 0, padding, 0);

        FrameLayout titleContainer = new FrameLayout(getContext());
        // The listener sits on the whole title row, so a tap on the text or on the arrow toggles.
        titleContainer.setOnClickListener(this);
        titleContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(getContext());
        titleView.setTextColor(0xff333333);
        titleView.setTextSize(14f);
        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The title text is read here; a null question (layout inflation) leaves the title
        // empty.
        titleView.setText(question != null ? question.getName() : null);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DisplayUtil.dip2px(appContext, 15);
        titleContainer.addView(titleView, titleParams);

        // tag 0 = collapsed, 1 = expanded
        arrowView = new ImageView(getContext());
        arrowView.setTag(0);
        arrowView.setImageResource(2131624064);
        int arrowSize = DisplayUtil.dip2px(appContext, 10);
        FrameLayout.LayoutParams arrowParams = new FrameLayout.LayoutParams(arrowSize, arrowSize);
        arrowParams.gravity = Gravity.RIGHT;
        arrowParams.topMargin = DisplayUtil.dip2px(appContext, 20);
        titleContainer.addView(arrowView, arrowParams);
        addView(titleContainer);

        answerContainer = new LinearLayout(getContext());
        answerContainer.setOrientation(LinearLayout.VERTICAL);
        addView(answerContainer);
        // Answers stay hidden, and unbuilt, until the first expansion.
        answerContainer.setVisibility(GONE);

        View divider = new View(getContext());
        int dividerHeight = DisplayUtil.dp2px(appContext, 0.5f);
        divider.setBackgroundColor(0xffe9e9e9);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dividerHeight);
        dividerParams.topMargin = DisplayUtil.dip2px(appContext, 15);
        addView(divider, dividerParams);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        try {
            // The tag always holds an Integer set in initView, so the unboxing cast works. Any
            // failure below is swallowed, but the click is still tracked.
            int status = (int) arrowView.getTag();
            int currentStatus = 0 == status ? 1 : 0;
            arrowView.setTag(currentStatus);
            arrowView.setImageResource(1 == currentStatus ? 2131624066 : 2131624064);
            answerContainer.setVisibility(1 == currentStatus ? VISIBLE : GONE);
            // answers are built lazily on first expand
            if (1 == currentStatus && answerContainer.getChildCount() == 0) {
                // A non-empty plain value wins; the HTML list is used only when the value is
                // empty.
                if (!TextUtils.isEmpty(question.getValue())) {
                    answerContainer.addView(createPlainAnswerView(question.getValue()));
                } else if (!ListUtils.isEmpty(question.getValueArray())) {
                    List<String> values = question.getValueArray();
                    int size = ListUtils.getSize(values);
                    // Each entry passes its index, so only index 0 gets the larger top margin.
                    for (int i = 0; i < size; i++)
                        answerContainer.addView(createHtmlAnswerView(values.get(i), i));
                }
            }
        } catch (Exception ignored) {
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
