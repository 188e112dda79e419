/*
 * Price-range filter input made of a minimum and a maximum EditText, with a summary label kept
 * current by text watchers on both fields. The range is written out as "12:min;9:max;" pairs by
 * getPriceFilterParamWithInput, and the same format is read back by restorePrice. restorePrice
 * runs at the end of initView, after both watchers are attached, so restored text also refreshes
 * the cached prices and the summary. A touch release on either input is reported to the
 * PriceFilterListener. The FilterItemView2 selection-list methods do nothing here.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.PriceDataBean;
import com.veldelor.goods.bean.PriceFilterParamBean;

import java.util.List;

import filter.FilterItemView2;
import filter.PriceFilterListener;

/**
 * Description: 列表筛选价格筛选项入口
 */
public class FilterPriceView extends FrameLayout implements FilterItemView2 {
    /**
     * May be null; it is set by the constructor or setConditionCallback, and touchListener checks
     * it before each call.
     */
    private PriceFilterListener conditionCallback;

    /**
     * Set only by the two-part case of restorePrice and cleared by clearSelection.
     */
    private PriceDataBean.PriceBean priceBean;
    private LinearLayout minLayout;
    private LinearLayout maxLayout;
    private EditText minInput;
    private EditText maxInput;

    /**
     * Mirror the two inputs' text, updated in each afterTextChanged and read by getPriceInputStr
     * for the summary.
     */
    private String minPrice;
    private String maxPrice;

    private TextView priceSummary;

    private Drawable clearIcon;

    /**
     * consructor
     *
     * @param context 容器的上下文
     */
    public FilterPriceView(Context context, PriceFilterListener filterCallback, String price) {
        super(context);
        this.conditionCallback = filterCallback;
        initView(price);
    }

    public FilterPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView("");
    }

    public FilterPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView("");
    }

    /**
     * Examples: min "10" and max "50" give "¥10 - ¥50"; only min "10" gives "¥10 以上"; only max
     * "50" gives "¥50 以下"; neither gives "".
     */
    private String getPriceInputStr() {
        if (TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)) {
            return "";
        } else if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
            return "¥" + minPrice + " - ¥" + maxPrice;
        } else if (!TextUtils.isEmpty(minPrice)) {
            return "¥" + minPrice + " 以上";
        } else {
            return "¥" + maxPrice + " 以下";
        }
    }

    /**
     * Writes "12:" before the minimum and "9:" before the maximum, each ending in ";". Min "10"
     * and max "50" give "12:10;9:50;", only max "50" gives "9:50;", and two empty values give "".
     */
    private String buildPriceParam(String minPrice, String maxPrice) {
        StringBuilder priceBuilder = new StringBuilder(30);
        boolean isNotEmpty = false;
        if (!TextUtils.isEmpty(minPrice)) {
            isNotEmpty = true;
            priceBuilder.append("12");
            priceBuilder.append(":");
            priceBuilder.append(minPrice);
            priceBuilder.append(";");
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            isNotEmpty = true;
            priceBuilder.append("9");
            priceBuilder.append(":");
            priceBuilder.append(maxPrice);
            priceBuilder.append(";");
        }
        String param = "";
        if (isNotEmpty) {
            param = priceBuilder.toString();
        }
        return param;
    }

    /**
     * 初始化
     */
    private void initView(String price) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_item_price, null, false);

        addView(view);

        maxLayout = view.findViewById(R.id.layout_max);
        minLayout = view.findViewById(R.id.layout_min);
        minLayout.setTag(1);
        priceSummary = view.findViewById(R.id.tv_price);
        // The third entry of getCompoundDrawables is the right-hand drawable; it is null if the
        // layout sets none.
        clearIcon = priceSummary.getCompoundDrawables()[2];
        minInput = view.findViewById(R.id.ed_min);
        // The hint is a spannable sized 12dp (the true flag means dip units) in the default style,
        // so it looks the same whatever text size the input uses.
        SpannableString ss = new SpannableString("最低价格");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.DEFAULT.getStyle());
        ss.setSpan(styleSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        minInput.setHint(ss);
        minInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typed text is drawn fake-bold while the hint stays regular; an empty field turns
                // it off again.
                minInput.getPaint().setFakeBoldText(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic setText and clear as well as typing, so restorePrice and
                // clearSelection both keep minPrice and the summary in step.
                minPrice = s.toString();
                priceSummary.setText(getPriceInputStr());
            }
        });
        // Both inputs share one listener, which reports the touched view's id.
        minInput.setOnTouchListener(touchListener);
        maxInput = view.findViewById(R.id.ed_max);
        ss = new SpannableString("最高价格");
        ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        styleSpan = new StyleSpan(Typeface.DEFAULT.getStyle());
        ss.setSpan(styleSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        maxInput.setHint(ss);
        maxInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                maxInput.getPaint().setFakeBoldText(s.length() > 0);

            }

            @Override
            public void afterTextChanged(Editable s) {
                maxPrice = s.toString();
                priceSummary.setText(getPriceInputStr());
            }
        });
        maxInput.setOnTouchListener(touchListener);
        // Must come after both watchers are attached so that restored text updates the cached
        // prices.
        restorePrice(price);
    }

    @Override
    public void updateSelection(List<FilterTabBean> list, List<FilterTabBean> allSelectedFilter) {
    }

    @Override
    public void setSelectedText(int count, String text) {
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void clearSelection() {
        // Clearing the editable text fires the watchers, which reset minPrice, maxPrice and the
        // summary to empty.
        minInput.getEditableText().clear();
        minInput.clearFocus();
        maxInput.getEditableText().clear();
        maxInput.clearFocus();
        priceBean = null;
    }

    @Override
    public String[] getMinAndMaxPrice() {
        // Returns the raw input text, or two empty strings if either input is null.
        String max = "";
        String min = "";
        if (minInput != null && maxInput != null) {
            min = minInput.getText().toString();
            max = maxInput.getText().toString();
        }
        return new String[]{min, max};
    }

    /**
     * Builds the bean from the raw input text, or an empty bean if either input is null.
     */
    public PriceFilterParamBean getPriceFilterParamData() {
        if (minInput != null && maxInput != null) {
            String min = minInput.getText().toString();
            String max = maxInput.getText().toString();
            return new PriceFilterParamBean(min, max);
        }
        return new PriceFilterParamBean();
    }

    @Override
    public String getPriceFilterParamWithInput() {
        // Serializes the current input text through buildPriceParam; it returns "" when both
        // inputs are empty.
        if (minInput != null && maxInput != null) {
            String min = minInput.getText().toString();
            String max = maxInput.getText().toString();
            return buildPriceParam(min, max);
        }
        return "";
    }

    /**
     * With two or more ";" parts, the text after ":" in the first two parts becomes min and max by
     * position, whatever their keys: "12:10;9:50;" splits into "12:10" and "9:50" and sets min 10
     * and max 50. A single part is routed by its key: "9:50" sets max and "12:10" sets min, and
     * any other key is ignored. A part with no ":" changes nothing, but the summary is still
     * refreshed.
     */
    public void restorePrice(String price) {
        if (TextUtils.isEmpty(price)) return;
        String[] priceValue = price.split(";");
        if (priceValue.length > 1) {
            String[] minValueArray = priceValue[0].split(":");
            String[] maxValueArray = priceValue[1].split(":");
            if (minValueArray.length > 1 && maxValueArray.length > 1) {
                priceBean = new PriceDataBean.PriceBean(minValueArray[1], maxValueArray[1]);
                minInput.setText(priceBean.getLowPrice());
                // Moves the cursor to the end of the restored text.
                minInput.setSelection(priceBean.getLowPrice().length());
                minPrice = priceBean.getLowPrice();
                maxInput.setText(priceBean.getHighPrice());
                maxInput.setSelection(priceBean.getHighPrice().length());
                maxPrice = priceBean.getHighPrice();
            }
        } else if (priceValue.length == 1) {
            String[] valueArray = priceValue[0].split(":");
            if (valueArray.length > 1) {
                switch (valueArray[0]) {
                    case "9":
                        maxInput.setText(valueArray[1]);
                        maxInput.setSelection(valueArray[1].length());
                        maxPrice = valueArray[1];
                        break;
                    case "12":
                        minInput.setText(valueArray[1]);
                        minInput.setSelection(valueArray[1].length());
                        minPrice = valueArray[1];
                        break;
                    default:
                        break;
                }
            }
        }
        priceSummary.setText(getPriceInputStr());
    }

    public void setConditionCallback(PriceFilterListener callback) {
        conditionCallback = callback;
    }

    /**
     * Reports only ACTION_UP and returns false, so the EditText still handles the touch itself
     * (focus, cursor, keyboard).
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (MotionEvent.ACTION_UP == event.getAction()) {
                if (null != conditionCallback) {
                    conditionCallback.onConditionTouch(view.getId());
                }
            }
            return false;
        }
    };


}
