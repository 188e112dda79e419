/*
 * Builds one row of a product's attribute list: a title, a vertical stack of value texts and, for
 * the two size attributes, a link to a size chart handled by a caller-supplied click listener.
 * Only the constructor that takes the attribute data inflates the layout and fills it. The two XML
 * constructors do neither, so their child view fields stay null.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductAttrBean;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

public class ProductInfoItemView extends FrameLayout {

    private Context context;
    private View.OnClickListener optClickListener;
    private TextView titleText;
    private LinearLayout valueContainer;
    private TextView sizeTagText;

    public ProductInfoItemView(@NonNull Context context, ProductAttrBean data, View.OnClickListener optClickListener) {
        super(context);
        this.context = context;
        this.optClickListener = optClickListener;
        // Views must be bound before bindData runs, since bindData writes into them.
        bindViews(LayoutInflater.from(context).inflate(R.layout.view_product_attr_item_layout, this));
        bindData(data);
    }

    public ProductInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void bindViews(View view) {
        if (view == null) {
            return;
        }
        this.titleText = view.findViewById(R.id.tv_attribute_title);
        this.valueContainer = view.findViewById(R.id.ll_attribute_value_container);
        this.sizeTagText = view.findViewById(R.id.tv_size_tag);
        this.sizeTagText.setBackground(DensityUtils.createRoundDrawable(context, 0x1AA1887F ,11,0,0));
    }

    private void bindData(ProductAttrBean data) {
        if (data == null) {
            return;
        }
        this.titleText.setText(data.getName());

        // Only attributes named exactly one of these two size names get the chart link; any other
        // name hides it.
        if (TextUtils.equals("手寸", data.getName()) || TextUtils.equals("尺码", data.getName())) {
            this.sizeTagText.setVisibility(View.VISIBLE);
            // The first value's URL is stored as the link view's tag, or an empty string when
            // there are no values.
            String url = ListUtils.isEmpty(data.getValues()) ? "" : data.getValues().get(0).getUrl();
            this.sizeTagText.setTag(url);
            this.sizeTagText.setText("查看"+data.getName()+"对照表");
            // A null listener leaves the link visible but with no click handler.
            if (optClickListener != null) {
                this.sizeTagText.setOnClickListener(this.optClickListener);
            }
        } else {
            this.sizeTagText.setVisibility(View.GONE);
        }

        if (!ListUtils.isEmpty(data.getValues())) {
            // Values are appended without clearing the container; bindData runs only once, from
            // the data constructor.
            for (int i = 0, l = data.getValues().size(); i < l; i++) {
                ProductAttrBean.Value value = data.getValues().get(i);
                TextView valueText = createValueView(i, value);
                this.valueContainer.addView(valueText);
            }
        }
    }

    private TextView createValueView(int index, ProductAttrBean.Value value) {
        TextView v = new TextView(context);
        LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The first value sits flush at the top, and each later one gets 6 dp above it.
        vParams.topMargin = index == 0 ? 0 : DensityUtils.dp2px(context, 6);
        v.setLayoutParams(vParams);
        v.setTextSize(12);
        v.setTextColor(getResources().getColor(R.color.text_color_333333));
        v.setText(value.getValue());
        return v;
    }

    /**
     * Only stores the listener. The link's listener is attached in bindData during construction,
     * so a listener set here afterwards is not attached by this class.
     */
    public void setOptClickListener(OnClickListener optClickListener) {
        this.optClickListener = optClickListener;
    }
}
