/*
 * Shows editable brand rows that can be swiped sideways, each with a quantity stepper, an evaluate
 * action and a delete action. The adapter changes no item data itself. Every quantity change,
 * delete, evaluate tap and long press goes to an OnListener with the row's position and BrandBean.
 * Every swipe layout created is kept in mSwipeLinearList; when one row reports a swipe direction,
 * shrinkItems calls scrollAuto(1) on all the others.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.ui.widget.AddReduceView;
import com.veldelor.goods.ui.widget.SwipeLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SellAddClothingXAdapter extends BaseAdapter<BrandBean> {

    private LayoutInflater inflater;
    /**
     * One entry per row view created, not per item. Views are added in createViewBinder and never
     * removed in this class.
     */
    private List<SwipeLinearLayout> mSwipeLinearList;
    private List<BrandBean> brand;

    public SellAddClothingXAdapter(ListView listView) {
        inflater = LayoutInflater.from(listView.getContext());
        mSwipeLinearList = new ArrayList<>();
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.sell_add_chothing_list_item_x_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.sll_swipe = (SwipeLinearLayout) rootView.findViewById(R.id.sll_sell_add_clothing);
        // All rows share one swipe listener, so a swipe on any row reaches shrinkItems.
        viewHolder.sll_swipe.setOnSwipeListener(onSwipeListener);
        mSwipeLinearList.add(viewHolder.sll_swipe);
        viewHolder.list_item = rootView.findViewById(R.id.list_item);
        viewHolder.tv_brand = (TextView) rootView.findViewById(R.id.tv_brand);
        viewHolder.addReduceView = (AddReduceView) rootView.findViewById(R.id.addReduceView);
        viewHolder.tv_evaluate = (TextView) rootView.findViewById(R.id.tv_evaluate);
        viewHolder.tv_delete = (TextView) rootView.findViewById(R.id.tv_delete);
        return new ViewBinder(rootView, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final BrandBean sellClothing = getItem(position);
        // Scrolls the reused swipe layout back to its origin before binding, so a row left swiped
        // does not carry over to a new item.
        viewHolder.sll_swipe.scrollTo(0, 0);
        viewHolder.tv_brand.setText(sellClothing.getName());
        // The stepper starts at the item's stored count. Changes are only reported, not written
        // back to the BrandBean here, so the listener must store them for the value to survive
        // rebinding.
        viewHolder.addReduceView.setNum(sellClothing.getSellNum());
        // Listeners are replaced on each bind. They capture position and item, so they report the
        // item bound last.
        viewHolder.addReduceView.setOnAddReduceListener(new AddReduceView.OnAddReduceListener() {
            @Override
            public void onChange(int num) {
                if (onListener != null) {
                    onListener.onNumChange(position, sellClothing, num);
                }
            }

            @Override
            public void onDelete() {
                if (onListener != null) {
                    onListener.onDelete(position, sellClothing);
                }
            }
        });
        // Delete can come from the stepper's onDelete or from this text; both call the same
        // callback.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.onDelete(position, sellClothing);
                }
            }
        });
        viewHolder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.onEvaluate(position, sellClothing);
                }
            }
        });
        // The handler is attached to list_item, so v and viewHolder.list_item are the same view
        // when passed on.
        viewHolder.list_item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onListener != null) {
                    onListener.onLongClick(viewHolder.list_item, position, sellClothing, v);
                }
                // Returns true even without a listener, consuming the long press so no ordinary
                // click follows.
                return true;
            }
        });


    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private OnListener onListener;

    /**
     * Callbacks receive the bound position and item; the adapter does not change its own list in
     * response.
     */
    public interface OnListener {
        void onNumChange(int position, BrandBean brand, int num);

        void onDelete(int position, BrandBean brand);

        void onEvaluate(int position, BrandBean brand);

        void onLongClick(View parent, int position, BrandBean brand);

        void onLongClick(View parent, int position, BrandBean brand, View view);
    }

    /**
     * Runs when a swipe layout decides a gesture's direction; the isSwipeValid flag is not
     * consulted.
     */
    private SwipeLinearLayout.OnSwipeListener onSwipeListener = new SwipeLinearLayout.OnSwipeListener() {

        @Override
        public void onDirectionJudged(SwipeLinearLayout sll, boolean isSwipeValid) {
            shrinkItems(sll);
        }
    };

    /**
     * Does nothing when sll is null or the list is empty. Otherwise it calls scrollAuto(1) on
     * every tracked layout other than sll, leaving the swiped row as it is.
     */
    public void shrinkItems(SwipeLinearLayout sll) {
        if (mSwipeLinearList != null && !mSwipeLinearList.isEmpty() && sll != null) {
            for (final SwipeLinearLayout item : mSwipeLinearList) {
                if (item != null) {
                    if (sll == null) {
                        // Just shrink all
                        item.scrollAuto(1);
                    } else {
                        // Shrink all except the scrolled one
                        if (!item.equals(sll)) {
                            item.scrollAuto(1);
                        }
                    }
                }
            }
        }
    }


    /**
     * Row views looked up once in createViewBinder; sll_swipe is also kept in mSwipeLinearList.
     */
    private class ViewHolder extends BaseViewHolder {
        public SwipeLinearLayout sll_swipe;
        public View list_item;
        public TextView tv_brand;
        public TextView tv_evaluate;
        public TextView tv_delete;
        public AddReduceView addReduceView;
    }
}
