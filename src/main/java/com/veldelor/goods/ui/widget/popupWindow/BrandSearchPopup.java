package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.util.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

import brand.BrandDataManager;

/**
 * Brands matching the typed text, shown under the search input. A tapped brand is reported and
 * closes the popup. With hasOther and the option enabled, an "other brand" row below the results
 * can be ticked; its state is reported through onSelectStateChanged.
 */
public class BrandSearchPopup extends PopupWindow {

    private final View anchorView;
    private final boolean hasOther;
    private final BrandSelectListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ArrayAdapter<String> nameAdapter;
    private final TextView tv_empty;
    private final TextView tv_other;
    private List<BrandBean> brands = new ArrayList<>();
    private boolean optionEnabled = true;
    private boolean otherSelected;
    /** Counts searches so that only the latest result is shown. */
    private int searchSeq;

    public BrandSearchPopup(Activity activity, View anchorView, boolean hasOther, BrandSelectListener listener) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_brand_search, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        this.hasOther = hasOther;
        this.listener = listener;
        // Not focusable, so typing stays in the search input while the popup shows.
        setFocusable(false);
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));

        View root = getContentView();
        tv_empty = root.findViewById(R.id.tv_brand_search_empty);
        tv_other = root.findViewById(R.id.tv_brand_search_other);
        ListView list = root.findViewById(R.id.list_brand_search);
        nameAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(nameAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < brands.size()) {
                    BrandBean brand = brands.get(position);
                    dismiss();
                    if (BrandSearchPopup.this.listener != null) {
                        BrandSearchPopup.this.listener.onBrandSelected(brand);
                    }
                }
            }
        });
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otherSelected = !otherSelected;
                tv_other.setSelected(otherSelected);
                if (BrandSearchPopup.this.listener != null) {
                    BrandSearchPopup.this.listener.onSelectStateChanged(otherSelected);
                }
            }
        });
    }

    /** Whether the "other brand" row is offered (it also needs hasOther). */
    public void setOptionEnabled(boolean enabled) {
        this.optionEnabled = enabled;
    }

    /** Whether the last finished search found any brand. */
    public boolean hasBrandResults() {
        return !brands.isEmpty();
    }

    /** Looks the keyword up among the category's brands off the main thread, then shows the result. */
    public void searchBrands(final String keyword, final int categoryId) {
        final int seq = ++searchSeq;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                final List<BrandBean> result = BrandDataManager.searchBrands(keyword, categoryId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq == searchSeq) {
                            showResult(result);
                        }
                    }
                });
            }
        });
    }

    private void showResult(List<BrandBean> result) {
        brands = result == null ? new ArrayList<BrandBean>() : result;
        List<String> names = new ArrayList<>();
        for (BrandBean brand : brands) {
            names.add(brand.getDisplayBrandName());
        }
        nameAdapter.clear();
        nameAdapter.addAll(names);
        nameAdapter.notifyDataSetChanged();
        tv_empty.setVisibility(brands.isEmpty() ? View.VISIBLE : View.GONE);
        tv_other.setVisibility(hasOther && optionEnabled ? View.VISIBLE : View.GONE);
        if (!isShowing() && anchorView.getWindowToken() != null) {
            showAsDropDown(anchorView);
        }
    }

    public interface BrandSelectListener {
        void onSelectStateChanged(boolean selected);

        void onBrandSelected(BrandBean brand);
    }
}
