/*
 * Builds one product-attribute row: a title and a vertical list of value texts created in code
 * from a ProductAttrBean. Only the three-argument constructor inflates the layout and binds data.
 * When a click listener was given, a value that has a URL becomes clickable, shows a small
 * question-mark icon and carries the URL as its tag.
 */
package com.veldelor.goods.ui.widget;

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

/**
 * ================================================
 * 描    述：商品详情 商品信息属性条目
 * ================================================
 */
public class ProductInfoItemView extends FrameLayout {

    private Context context;
    private TextView titleView;
    private LinearLayout valueContainer;
    /**
     * Read only while the constructor builds the value views; setting it later through the setter
     * does not reach views already built.
     */
    private OnClickListener clickListener;

    public ProductInfoItemView(@NonNull Context context, ProductAttrBean productAttr,OnClickListener clickListener) {
        super(context);
        this.context = context;
        this.clickListener=clickListener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_product_attr_item_layout, this);
        bindViews(contentView);
        bindData(productAttr);

    }
    /**
     * These constructors don't inflate the layout, so the title and container fields stay null.
     */
    public ProductInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    public ProductInfoItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void bindViews(View rootView){
        if(rootView == null) return;
        titleView = rootView.findViewById(R.id.tv_attribute_title);
        valueContainer = rootView.findViewById(R.id.ll_attribute_value_container);

    }



    private void bindData(ProductAttrBean productAttr){
        // A null bean leaves the inflated row with its layout defaults and no values.
        if(productAttr == null) return;

        titleView.setText(productAttr.getName());

        // An empty list adds no views; otherwise each value becomes one TextView, in list order.
        if(!ListUtils.isEmpty(productAttr.getValues())){
            int size = productAttr.getValues().size();
            for(int i = 0 ; i < size ; i ++){
                ProductAttrBean.Value value = productAttr.getValues().get(i);
                TextView valueView = createValueView(i,value);
                valueContainer.addView(valueView);
            }
        }
    }


    private TextView createValueView(int index, ProductAttrBean.Value value){

        TextView valueView =new TextView( context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every value after the first gets a 6 dp top gap, so three values give gaps of 0, 6 and 6
        // dp.
        layoutParams.topMargin = index == 0 ? 0 : DensityUtils.dp2px(context, 6);
        valueView.setLayoutParams(layoutParams);
        valueView.setTextSize(12);
        valueView.setTextColor(getResources().getColor(R.color.text_color_333333));
        valueView.setText(value.getValue());

        // For example, value A without a URL and value B with one give plain text A and a
        // clickable B; with no listener both stay plain.
        if(!TextUtils.isEmpty(value.getUrl())&&clickListener!=null){

            // Every clickable value shares this id, so one listener can match the id and read the
            // URL from the tag to tell the values apart.
            valueView.setId(R.id.product_detail_quality_click);
            valueView.setTag(value.getUrl());
            valueView.setCompoundDrawablesWithIntrinsicBounds(0,0, R.mipmap.img_question_mark_icon_small,0);
            valueView.setCompoundDrawablePadding( DensityUtils.dp2px(getContext(),4));
            valueView.setOnClickListener(clickListener);
        }

        return valueView;
    }

    public void setProductQualityClickListener(OnClickListener quslityClickListener) {
        this.clickListener = quslityClickListener;
    }
}
