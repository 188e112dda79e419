/*
 * Builds one coupon row from a ShareBean. The first constructor inflates the item layout into
 * itself and fills the name, amount, tip and a description whose wording depends on type. The
 * AttributeSet constructors inflate nothing, so only the first yields a filled row.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ShareInviteBean;

public class CouponEmptyItemView extends FrameLayout {
    private Context appContext;
    public CouponEmptyItemView(Context context, ShareInviteBean.ShareBean bean , int type) {
        super(context);
        appContext = context.getApplicationContext();
        View view = LayoutInflater.from(context).inflate(R.layout.widget_invite_coupon_item,this);
        bindView(view,bean,type);
    }

    private String buildDesc(int type,ShareInviteBean.ShareBean bean){
        // Type 2 gives the amount followed by the bean's coupon name.
        if(type == 2){
            return "可获得"+bean.getBthMoney()+"元"+bean.getBthName();
        }

        // Other types compare the spending limit with the amount. A limit of 100 and money of 20
        // gives the "spend 100, minus 20" wording, while a limit of 0 or 20 gives the no-threshold
        // wording.
        return bean.getBthMoneyLimit() <= bean.getBthMoney()?("可获得"+bean.getBthMoney()+"元无门槛优惠券"):("可获得满"+bean.getBthMoneyLimit()+"减"+bean.getBthMoney()+"优惠券");
    }
    private void bindView(View view , ShareInviteBean.ShareBean bean, int errorType){
        // A null bean leaves the inflated layout with its default texts.
        if(view == null || bean == null){
            return;
        }
        TextView tvName = view.findViewById(R.id.tv_coupon_name);
        TextView tvDesc = view.findViewById(R.id.tv_coupon_desc);
        TextView c_m = view.findViewById(R.id.tv_money);
        TextView c_t = view.findViewById(R.id.tv_coupon_tip);

        tvName.setText(bean.getName());
        tvDesc.setText(buildDesc(errorType,bean));
        // Appending "" makes this a string. Passing a number directly would call setText(int),
        // which looks up a string resource.
        c_m.setText(bean.getBthMoney()+"");
        c_t.setText(bean.getBthName());
    }

    public CouponEmptyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CouponEmptyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
