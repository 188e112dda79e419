/*
 * Lists express companies as one text row each, showing the bean's express name. Rows are inflated
 * once and reused through the holder that the base adapter stores in the view's tag.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ExpressComBean;

public class ExpressCompanyListAdapter extends BaseAdapter<ExpressComBean> {
    private LayoutInflater inflater;

    /**
     * Passing the ListView lets the base class's partial refresh rebind only visible rows, and its
     * context supplies the inflater.
     */
    public ExpressCompanyListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        ViewHolder holder = (ViewHolder) baseHolder;
        ExpressComBean comBean= getItem(position);
        holder.tv_company.setText(comBean.getExpressName());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_express_company, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_company = convertView.findViewById(R.id.tv_company);
        return new ViewBinder(convertView, holder);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_company;
    }
}
