/*
 * A list adapter for topic tags: each row shows a small image, the tag name with a leading '#',
 * its product count and its view count.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ChannelRecommendBean;
import com.veldelor.goods.util.ImageLoader;

public class TopicTagListAdapter extends BaseAdapter<ChannelRecommendBean.TopicTagListBean> {
    private LayoutInflater inflater;


    public TopicTagListAdapter(Context context) {
        // Unlike the product adapter, no ListView is passed to the base constructor; the inflater
        // comes from the given context.
        super();
        inflater = LayoutInflater.from(context);
    }

    class ViewHolder extends BaseViewHolder {
        ImageView topicImg;
        TextView tv_tag_name;
        TextView tv_product_num;
        TextView tv_watch_num;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder vh) {
        ViewHolder holder = (ViewHolder) vh;
        ChannelRecommendBean.TopicTagListBean bean = getItem(position);
        ImageLoader.display(AppGlobals.baseConfig.getImageUrlMin(bean.getImageUrl()), holder.topicImg);
        // Adds '#' only when it is missing, so "sale" becomes "#sale" and "#sale" stays as it is;
        // getName must not return null.
        String tag_name = bean.getName().startsWith("#") ? bean.getName(): "#"+bean.getName();
        holder.tv_tag_name.setText(tag_name);
        // Each count is followed by a fixed label ("件商品" products, "次浏览" views).
        holder.tv_product_num.setText(bean.getProductNumber()+"件商品");
        holder.tv_watch_num.setText(bean.getViewNumber()+"次浏览");
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        View view = inflater.inflate(2131558799, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.topicImg = (ImageView) view.findViewById(2131362489);
        holder.tv_tag_name = (TextView) view.findViewById(R.id.tv_tag_name);
        holder.tv_product_num = (TextView) view.findViewById(R.id.tv_product_num);
        holder.tv_watch_num = (TextView) view.findViewById(2131363982);
        return new ViewBinder(view, holder);
    }

    @Override
    public int getCount() {
        // Only delegates to the base count.
        return super.getCount();
    }
}
