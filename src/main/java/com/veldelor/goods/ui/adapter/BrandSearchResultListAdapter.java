/*
 * Shows brand search results in a RecyclerView and picks one of four row layouts for each brand
 * from its special flag and status. getItemViewType maps each BrandBean to a type code,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder sends it to the bind
 * method for that holder. All binds share the brand list and the search keyword, which is stored
 * with spaces removed. Only normal rows use the keyword, to color the first match in the name.
 * Taps on normal and not-found rows go to the OnClickListener, while a tap on a recommended
 * category starts the add-product screen directly.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.ui.activity.PackOffSellAddProductActivity;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import eventbus.EventBus2;

import java.util.List;

public class BrandSearchResultListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setBrandList assigns this by reference, so later changes to the caller's list show only
     * after a redraw.
     */
    private List<BrandBean> brandList;
    private Context context;
    /**
     * Stored without spaces and compared case-insensitively in bindNormalViewHolder.
     */
    private String searchKeyword;
    /**
     * Optional, and every click handler checks it for null before calling it.
     */
    private OnClickListener listener;

    public BrandSearchResultListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Type codes are 0 normal, 1 invalid, 2 not found and 3 recommend, matching
        // onCreateViewHolder. A non-special brand is always 0 whatever its status. A special brand
        // with status -1 gives 2, status 3 gives 3, and any other status gives 1, so a special
        // brand with status 0 is shown as invalid.
        try {
            BrandBean brandBean = brandList.get(position);
            if (!brandBean.isSpecialBrand()) {
                return 0;
            }
            int status = brandBean.getStatus();
            if (status == -1) {
                return 2;
            } else if (status == 3) {
                return 3;
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }

    }

    public String getSearchKeyword() {
        return searchKeyword;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(brandList);
    }

    public void setBrandList(List<BrandBean> brandList) {
        // Redraws every row, so the new list and the current keyword take effect together.
        this.brandList = brandList;
        this.notifyDataSetChanged();
    }

    public void setSearchKeyword(String searchKeyword) {
        // A null keyword is ignored and the previous one is kept. All spaces are removed, so "Nike
        // Air" is searched for as "NikeAir". No redraw happens here, so the new keyword appears
        // only on rows bound later.
        if (searchKeyword != null)
            this.searchKeyword = searchKeyword.replace(" ", "");
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each holder class matches one type code, so exactly one of these checks passes.
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            bindNormalViewHolder(position, normalViewHolder);
        }
        if (holder instanceof InvalidViewHolder) {
            InvalidViewHolder invalidViewHolder = (InvalidViewHolder) holder;
            bindInvalidViewHolder(position, invalidViewHolder);
        }
        if (holder instanceof NotFoundViewHolder) {
            NotFoundViewHolder notFoundViewHolder = (NotFoundViewHolder) holder;
            bindNotFoundViewHolder(position, notFoundViewHolder);
        }
        if (holder instanceof RecommendViewHolder) {
            RecommendViewHolder notFoundViewHolder = (RecommendViewHolder) holder;
            bindRecommendViewHolder(position, notFoundViewHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new NormalViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_brand_search_result_normal, parent, false));
        } else if (1 == viewType) {
            return new InvalidViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_brand_search_result_invalid, parent, false));
        } else if (2 == viewType) {
            return new NotFoundViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_brand_search_result_not_found, parent, false));
        } else if (3 == viewType) {
            return new RecommendViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_brand_search_result_recommend, parent, false));
        }
        // getItemViewType only yields 0 to 3, so it never leads here.
        return null;
    }


    private void bindNormalViewHolder(int pos, NormalViewHolder viewHolder) {
        BrandBean brandBean = brandList.get(pos);
        String brandName = brandBean.getDisplayBrandName();
        CharSequence brandNameCs = brandName;
        SpannableString brandNameSs = null;
        // Highlighting needs both a name and a keyword; otherwise the plain name is set.
        if (!TextUtils.isEmpty(brandNameCs) && !TextUtils.isEmpty(searchKeyword)) {
            brandNameSs = new SpannableString(brandNameCs);
            // Finds only the first match, ignoring case. For example, the name "Nike Air" with the
            // keyword "air" gives begin 5, so characters 5 to 8 are colored.
            int begin = brandName.toLowerCase().indexOf(searchKeyword.toLowerCase());
            if (-1 != begin) {
                brandNameSs.setSpan(new ForegroundColorSpan(0xff333333), begin, begin + searchKeyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        viewHolder.tv_brand_name.setText(brandNameSs != null ? brandNameSs : brandNameCs);

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still receives taps.
        viewHolder.tv_brand_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(brandBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Invalid rows show only the display name and get no click handler.
     */
    private void bindInvalidViewHolder(int pos, InvalidViewHolder viewHolder) {
        BrandBean brandBean = brandList.get(pos);
        String brandName = brandBean.getDisplayBrandName();
        viewHolder.tv_brand_name.setText(brandName);
    }

    private void bindNotFoundViewHolder(int pos, NotFoundViewHolder viewHolder) {
        BrandBean brandBean = brandList.get(pos);
        // Uses the plain name, not the display name that normal and invalid rows show.
        String brandName = brandBean.getName();
        viewHolder.tv_brand_name.setText(brandName);
        // Only the commit button is clickable, and it passes the brand to onNotFoundBrandClick.
        viewHolder.tv_commit_brand.setOnClickListener(v -> {
            if (listener != null) {
                listener.onNotFoundBrandClick(brandBean);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void bindRecommendViewHolder(int pos, RecommendViewHolder holder) {
        BrandBean brandBean = brandList.get(pos);
        List<ClothingTypeBean> data = brandBean.getOtherData();

        String brandName = brandBean.getName();
        holder.tv_brand_name.setText(brandName);

        // Every bind builds a new child adapter and layout manager, which list the brand's
        // clothing types in a horizontal row.
        BaseQuickAdapter<ClothingTypeBean, BaseViewHolder> adapter = new ClothingTypeAdapter(data);
        holder.rl_category_list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.rl_category_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> quickAdapter, @NonNull View view, int pos) {
                // This pos is the index within the category list, not the brand row's position.
                ClothingTypeBean typeBean = (ClothingTypeBean) quickAdapter.getData().get(pos);
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", typeBean);
                // The add-product screen receives the category and a brand bean taken from
                // getNewBrandBean, both inside the "param" extra.
                bundle.putSerializable("BrandBean", brandBean.getNewBrandBean());
                Intent intent = new Intent(context, PackOffSellAddProductActivity.class);
                intent.putExtra("param", bundle);
                context.startActivity(intent);
                // Tracks the chosen category id as a string, then posts a null event on the
                // close_activiyt channel.
                EventTracker.track(typeBean.getId() + "");
                EventBus2.with("close_activiyt").post(null);
            }
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for taps on a normal row's name and on a not-found row's commit button; recommend
     * rows do not use it.
     */
    public interface OnClickListener {
        void onClick(BrandBean brandBean);

        void onNotFoundBrandClick(BrandBean brandBean);
    }

    private class NormalViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_brand_name;

        public NormalViewHolder(View itemView) {
            super(itemView);
            tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
        }
    }

    private class InvalidViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_click_root;
        public TextView tv_brand_name;

        public InvalidViewHolder(View itemView) {
            super(itemView);
            ll_click_root = itemView.findViewById(R.id.ll_click_root);
            tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
        }
    }

    private class NotFoundViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_click_root;
        public TextView tv_brand_name;
        public TextView tv_commit_brand;

        public NotFoundViewHolder(View itemView) {
            super(itemView);
            ll_click_root = itemView.findViewById(R.id.ll_click_root);
            tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
            // Limits the name to 165 dp, converted to pixels for this device, so a long unmatched
            // name stays within that width.
            tv_brand_name.setMaxWidth(DensityUtils.dp2px(itemView.getContext(), 165));
            tv_commit_brand = itemView.findViewById(R.id.tv_commit_brand);
        }
    }

    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        TextView tv_brand_name;
        RecyclerView rl_category_list;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            rl_category_list = itemView.findViewById(R.id.rl_category_list);
            tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
        }
    }
}
