/*
 * Backs a list of products being returned, each row with a checkbox, thumbnail, brand, name, price
 * and a tappable reason text. Rows do not change product state themselves: checkbox changes and
 * reason taps go to the Callback with the row position as the view's tag. The shown check state
 * and reason come from product.isCheck and product.returnReason on each bind. A tap anywhere on
 * the row toggles the checkbox, and showInfo reuses one Toast for messages.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.Global;
import com.squareup.picasso.Picasso;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

public class OrderReturnAdapter extends BaseAdapter {
    /**
     * The caller's list, kept as a reference; getCount treats null as empty.
     */
    private List<Product> listProduct;
    private final Context context;
    private Callback mCallback;
    private String url;
    private String style;

    /**
     * Static, so one map is shared by every instance and outlives any single adapter.
     */
    private static HashMap<Integer, Boolean> isSelected;

    public OrderReturnAdapter(Context context, List<Product> list, Callback callback) {
        this.context = context;
        listProduct = list;
        this.mCallback = callback;
        url = UserManager.getConfig(context).url;
        style = UserManager.getConfig(context).style;
    }

    public int getCount() {
        return listProduct == null ? 0 : listProduct.size();
    }

    public Object getItem(int position) {
        return listProduct.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one product row from listProduct and wires its checkbox, row and reason-text
     * listeners.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        Product product = listProduct.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.order_return, null);
            holder.itemCart = convertView.findViewById(R.id.itemCart);

            holder.btnCheck = convertView.findViewById(R.id.btnCheck);
            holder.ivThumb = convertView.findViewById(R.id.ivThumb);
            holder.tvBrand = convertView.findViewById(R.id.tvBrand);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvPrice = convertView.findViewById(R.id.tvPrice);
            holder.mReasonText = convertView.findViewById(R.id.mReasonText);
            // Records the layout's initial reason text on first inflation, before any product sets
            // it, so rows for products with no reason can restore it.
            holder.defaultReason = holder.mReasonText.getText();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String cpmUrl = url + product.thumb + style;
        Picasso.with(context)
                .load(cpmUrl)
                .placeholder(R.drawable.list_default_icon)
                .resize(200, 200)
                .config(Bitmap.Config.RGB_565)
                .into(holder.ivThumb);

        holder.tvBrand.setText(product.brand);
        holder.tvName.setText(product.name);
        holder.tvPrice.setText("¥" + Global.df.format(product.price));

        // The listener is removed first because setChecked notifies it; otherwise restoring this
        // product's state would reach the callback as if the user had toggled it.
        holder.btnCheck.setOnCheckedChangeListener(null);
        // isCheck 1 means checked; any other value means unchecked.
        if (product.isCheck == 1)
            holder.btnCheck.setChecked(true);
        else
            holder.btnCheck.setChecked(false);

        // The new state is not written to the product here, so it survives rebinding only if the
        // callback stores it in isCheck.
        holder.btnCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                buttonView.setTag(position);
                mCallback.itemClick(buttonView);
            }
        });

        // A tap on the row flips the checkbox, which fires the listener above and so also reaches
        // itemClick.
        holder.itemCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnCheck.setChecked(!holder.btnCheck.isChecked());
            }
        });

        // A non-empty reason replaces the text; otherwise the layout's original text is shown.
        if (!StringUtils.isEmpty(product.returnReason)) {
            holder.mReasonText.setText(product.returnReason);
        } else {
            holder.mReasonText.setText(holder.defaultReason);
        }
        // Reason taps give the callback the tapped view with the row position as its tag.
        holder.mReasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(position);
                mCallback.itemSelected(v);
            }
        });

        return convertView;
    }

    /**
     * Replaces the shared static map for all instances.
     */
    public static void setIsSelected(HashMap<Integer, Boolean> map) {
        isSelected = map;
    }

    private Toast mToast;

    /**
     * Reuses one Toast, updating its text, so quick repeated calls replace the message instead of
     * queuing several.
     */
    public void showInfo(String str) {
        if (mToast == null) {
            mToast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(str);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    /**
     * defaultReason keeps the reason text the layout had when the row was first inflated.
     */
    class ViewHolder {
        View itemCart;
        CheckBox btnCheck;
        ImageView ivThumb;
        TextView tvBrand;
        TextView tvName;
        TextView tvPrice;
        TextView mReasonText;
        CharSequence defaultReason;
    }

    /**
     * itemClick reports checkbox changes and itemSelected reports reason taps, each with the row
     * position as the view's tag.
     */
    public interface Callback {
        public void itemClick(View view);

        public void itemSelected(View view);
    }

    /**
     * Returns whatever map was last given to setIsSelected, or null if none was set.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }
}
