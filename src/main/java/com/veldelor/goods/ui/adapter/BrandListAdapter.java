/*
 * Lists BrandBean names in item_brand_list rows. A tap on a name passes that brand to the optional
 * OnClickListener. The listener is read when the tap happens, so a null listener makes taps do
 * nothing.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;

public class BrandListAdapter extends BaseAdapter<BrandBean> {
    private LayoutInflater inflater;;
    private OnClickListener listener;

    public BrandListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }


    @Override
    protected void bindViewHolder(int position, BaseViewHolder vh) {
        ViewHolder holder = (ViewHolder) vh;
        final BrandBean brand = getItem(position);
        holder.tv_brand_name.setText(brand.getName());
        // Only the name TextView is clickable, and the click passes along the brand bound here.
        holder.tv_brand_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null) listener.onClick(brand);
            }
        });
    };

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rootView = inflater.inflate(R.layout.item_brand_list,parent,false);
        holder.tv_brand_name = (TextView)rootView.findViewById(R.id.tv_brand_name);
        return new ViewBinder(rootView,holder);
    }
    /**
     * Replaces any earlier listener. Passing null turns off the click callback.
     */
    public void setOnClickListener(OnClickListener listener){
        this.listener=listener;
    }
    public interface OnClickListener{
        void onClick(BrandBean item);
    }
    private class ViewHolder extends BaseViewHolder{
        public TextView tv_brand_name;
    }
}
