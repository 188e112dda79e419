/*
 * Shows a list of brands matching a keyword just below an anchor view and reports the brand the
 * user taps through OnListener. search runs a CommonDBHelper keyword query, choosing the bag or
 * non-bag query, through ThreadUtil.execute and posts message 1. The handler then builds a fresh
 * list adapter, shows the popup if it is hidden, and tells the listener whether the result was
 * empty. The popup does not take focus, so key input stays with the window behind it while results
 * update.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.ui.adapter.BrandListAdapter;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ThreadUtil;

import java.util.List;

public class BrandMatchingPopupWindow extends BasePopupWindow {
    private OnListener listener;

    private LinearLayout ll_mark;
    private ListView list_brand;

    /**
     * Replaced by every search; read by the handler and by hasSearchData.
     */
    private List<BrandBean> brands;
    private BrandListAdapter brandListAdapter;

    private View anchorView;
    private View rootView;
    /**
     * When true, tapping a brand closes the popup after the listener is told.
     */
    private boolean needDismiss = true;


    /**
     * Created during construction, so message handling runs on the constructing thread's looper,
     * where the list view is updated.
     */
    private Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    list_brand.setAdapter(brandListAdapter = new BrandListAdapter(list_brand));
                    brandListAdapter.setItems(brands);
                    brandListAdapter.setOnClickListener(new BrandListAdapter.OnClickListener() {
                        @Override
                        public void onClick(BrandBean brand) {
                            // Selection is only handled, and the popup only closed, when a
                            // listener is set.
                            if (listener != null) {
                                listener.onSelected(brand);
                                if(needDismiss){
                                    dismiss();
                                }
                            }
                        }
                    });
                    if (!isShowing()) {
                        int[] location = new int[2];
                        anchorView.getLocationOnScreen(location);

                        // Placed at the anchor's left edge, directly under its bottom edge, in
                        // screen coordinates.
                        showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, location[0], location[1] + anchorView.getHeight());
                    }

                    if (listener != null) {
                        listener.isEmpty(DataUtil.isEmpty(brands));
                    }
                    break;
            }
        }
    };

    public BrandMatchingPopupWindow(Activity context, View anchorView, OnListener listener) {
        super(context, false);
        this.listener = listener;
        this.anchorView = anchorView;

        rootView = LayoutInflater.from(context).inflate(R.layout.popup_brand_match_layout, null);
        setContentView(rootView);
        setFocusable(false);
        setOutsideTouchable(false);

        // INPUT_METHOD_NEEDED and SOFT_INPUT_ADJUST_PAN let the popup sit alongside a shown soft
        // keyboard, panning instead of resizing.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Height fills the display below the anchor; for example, display 1920 minus an anchor
        // bottom of 400 gives 1520.
        setHeight(h - (location[1] + anchorView.getHeight()));

        initView();
    }

    public void setNeedDismiss(boolean needDismiss){
        this.needDismiss=needDismiss;
    }

    public void enableEmpty() {
        if (list_brand != null) {
            // Only after this call does an empty result show tv_empty in place of the list.
            list_brand.setEmptyView(rootView.findViewById(R.id.tv_empty));
        }
    }

    private void initView() {
        ll_mark = (LinearLayout) rootView.findViewById(R.id.ll_mark);
        list_brand = (ListView) rootView.findViewById(R.id.list_brand);

        ll_mark.setOnClickListener(this);
    }

    public void search(final String keyword, final boolean isBag) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                brands = isBag ? CommonDBHelper.queryBrandBagWithKeyword(keyword) : CommonDBHelper.queryBrandWithKeyword(keyword);
                handle.sendEmptyMessage(1);
            }
        });
    }

    public boolean hasSearchData() {
        return !DataUtil.isEmpty(brands);
    }

    public interface OnListener {
        void onSelected(BrandBean brand);
        void isEmpty(boolean isEmpty);
    }

}
