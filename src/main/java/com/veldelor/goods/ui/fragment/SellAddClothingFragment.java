/*
 * Keeps an editable list of clothing brands that the user plans to sell, restores it from a disk
 * cache on load and turns it into a sell order. Brands are added through a search screen's result,
 * edited or deleted from list rows, and after each change the list is written back to the cache on
 * a background thread. All view refreshes go through uiHandler, which rebinds the adapter and
 * recomputes the button state and the item total from brandList. brandList and brandMap are
 * changed together, with the map keyed by the brand id as a string, so no brand id appears twice.
 * Submitting sends brandList to the server, clears it and moves to the success screen.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.cache.CacheManager;
import com.veldelor.goods.bean.AddBrandCacheBean;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SellIdBean;
import com.veldelor.goods.httpService.SellService;
import com.veldelor.goods.util.BackgroundExecutor;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.util.ToastUtil;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SellAddClothingActivity;
import com.veldelor.goods.ui.activity.SellCreateSuccessActivity;
import com.veldelor.goods.ui.activity.SellSearchAndAddBrandActivity;
import com.veldelor.goods.ui.adapter.SellAddClothingXAdapter;
import com.veldelor.goods.ui.widget.SwipeLinearLayout;
import com.veldelor.goods.ui.widget.popup.BrandActionPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellAddClothingFragment extends LoadDataBaseFragment {
    private TextView addClothingView;
    private ListView clothingList;
    private SellAddClothingXAdapter clothingAdapter;
    private TextView totalNumView;
    private TextView sellButton;
    /**
     * Ordered backing list for the adapter; it is handed to setItems and to the cache bean itself,
     * and set to null after an order is created.
     */
    private List<BrandBean> brandList = new ArrayList<>();
    /**
     * Index of brandList by "" + id, checked before every add so the same brand cannot be listed
     * twice.
     */
    private Map<String, BrandBean> brandMap = new HashMap<>();
    /**
     * Set while a create-order request is in flight so repeated taps on the sell button send only
     * one request; both callbacks reset it.
     */
    private boolean isSubmitting = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_clothing_x_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        TextView titleView = getActivity().findViewById(R.id.tv_header_title);
        // The header view belongs to the host activity's layout, not this fragment's rootView.
        titleView.setText("清单");

        addClothingView = rootView.findViewById(R.id.tv_add_clothing);
        clothingList = rootView.findViewById(R.id.list_clothing);
        sellButton = rootView.findViewById(R.id.btn_sell);
        addClothingView.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        totalNumView = rootView.findViewById(R.id.tv_total_num);

        clothingList.setEmptyView(rootView.findViewById(R.id.tv_empty));
        clothingList.setAdapter(clothingAdapter = new SellAddClothingXAdapter(clothingList));

        clothingAdapter.setOnListener(new SellAddClothingXAdapter.OnListener() {
            @Override
            public void onNumChange(int position, BrandBean item, int num) {
                item.setSellNum(num);
                saveBrandCache();
                updateTotalNum();
            }

            @Override
            public void onDelete(int position, BrandBean item) {
                showDeleteBrandDialog(position, item);
            }

            @Override
            public void onEvaluate(int position, BrandBean item) {
                Bundle bundle = new Bundle();
                // Opens the clothing screen with op 2 and the row position; no result from it is
                // read back by this fragment.
                bundle.putInt("op", 2);
                bundle.putInt("poi", position);
                bundle.putSerializable("sellClothing", item);
                gotoActivityWithBundle(SellAddClothingActivity.class, bundle);
            }

            @Override
            public void onLongClick(View parent, int position, BrandBean item) {

            }

            @Override
            public void onLongClick(View parent, int position, BrandBean item, View sl) {
                // Long press shows an edit/delete popup anchored at the row view passed as sl; its
                // edit and delete actions do the same as onEvaluate and onDelete.
                new BrandActionPopup(getActivity(), new BrandActionPopup.OnActionListener() {
                    @Override
                    public void onEdit() {
                        Bundle bundle = new Bundle();
                        bundle.putInt("op", 2);
                        bundle.putInt("poi", position);
                        bundle.putSerializable("sellClothing", item);
                        gotoActivityWithBundle(SellAddClothingActivity.class, bundle);
                    }

                    @Override
                    public void onDelete() {
                        showDeleteBrandDialog(position, item);
                    }
                }).showAtView(sl);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_clothing://添加
                Intent intent = new Intent(getContext(), SellSearchAndAddBrandActivity.class);
                Bundle select = new Bundle();
                select.putBoolean("isSelect", true);
                intent.putExtra("param", select);
                // Request code 1 is the one onActivityResult accepts; the "isSelect" flag is
                // wrapped in a nested Bundle under the "param" extra.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.popup_window_fade_in_ani, R.anim.popup_window_fade_out_ani);
                break;
            case R.id.btn_sell://下单
                submitOrder();
                break;
        }
    }

    private void showDeleteBrandDialog(final int position, final BrandBean brand) {
        // The cancel button also sends message 1, so the list is rebound even when nothing is
        // deleted.
        showCommonRemind(null, "确定删除该品牌？", "再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clothingList.post(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.sendEmptyMessage(1);
                    }
                });
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clothingList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removal uses the position captured when the dialog opened, while the map
                        // entry is removed by the brand's id key.
                        brandList.remove(position);
                        brandMap.remove("" + brand.getId());
                        uiHandler.sendEmptyMessage(1);
                        saveBrandCache();
                    }
                });
            }
        });
    }


    private void submitOrder() {
        if (isSubmitting)
            return;

        // An empty or missing list stops here with a toast, before the guard flag is set.
        if (ListUtils.isEmpty(brandList)) {
            makeToast("请添加衣物");
            return;
        }
        isSubmitting = true;

        showProcessDialog();
        SellService.getInstance().sellCreateWithBrand(brandList, new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject resultObject) {
                hideProcessDialog();
                isSubmitting = false;
                ToastUtil.toastCustom(getActivity(), R.mipmap.img_create_order_yes_icon, "订单已生成", Gravity.CENTER);
                // Clearing the list and then saving writes a cache bean built from null, so the
                // submitted brands are not restored the next time this screen loads.
                brandList = null;
                saveBrandCache();

                SellIdBean data = (SellIdBean) resultObject.getData();
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", data.getBackId());
                bundle.putBoolean("isPackSell", false);
                gotoActivityWithBundle(SellCreateSuccessActivity.class, bundle);
                // The host activity is finished right after the success screen starts, so back
                // navigation does not return to this list.
                AppManager.getInstance().finishActivity(getActivity());
                UMengStatisticsUtil.onEventSellFunnel(getContext(), "sellStep4CreateOrder", 4);
            }

            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                isSubmitting = false;
                makeToast(error.getMsg());
            }
        });
    }

    // 1: refresh the list and totals from brandList; 2: loading finished without cached brands
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can be sent from background work after the fragment is gone; this check
            // stops them from touching its views.
            if (isDestroy())
                return;
            switch (msg.what) {
                case 1:
                    if (clothingAdapter != null) {
                        clothingAdapter.shrinkItems((SwipeLinearLayout) null);
                        clothingAdapter.setItems(brandList);
                    }
                    // Selling is only possible with at least one brand.
                    sellButton.setEnabled(!ListUtils.isEmpty(brandList));
                    updateTotalNum();
                    // Both messages end the loading state, so the page leaves loading whether or
                    // not cached brands were found.
                    setLoadViewSuccess();
                    break;
                case 2:
                    setLoadViewSuccess();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1 that carry data are handled; a cancelled search changes
        // nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            BrandBean brand = (BrandBean) data.getSerializableExtra("brand");
            if (brand != null) {
                // A brand already in brandMap brings up a notice instead, and the list and cache
                // stay as they were.
                if (brandMap.containsKey("" + brand.getId())) {
                    showCommonRemind(null, "您已添加过该品牌", null, null, "宝宝知道了", null);
                } else {
                    brandMap.put("" + brand.getId(), brand);
                    brandList.add(brand);
                    uiHandler.sendEmptyMessage(1);
                    saveBrandCache();
                }
            }
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads the cache on a background thread; any exception while reading or
                    // casting is handled like an empty cache and sends message 2.
                    AddBrandCacheBean brandCacheBean = (AddBrandCacheBean) CacheManager.getInstance().getCache("sellClothing");
                    if (brandCacheBean != null && !ListUtils.isEmpty(brandCacheBean.getBrands())) {
                        // The cached brands are merged into brandList and brandMap on the UI
                        // thread. Views are only updated through the handler because this runs
                        // off the UI thread.
                        final List<BrandBean> cached = brandCacheBean.getBrands();
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cached brands are appended only if their id is not already in
                                // the map, so brands added before the cache finished loading are
                                // kept and not duplicated.
                                for (BrandBean item : cached) {
                                    if (!brandMap.containsKey("" + item.getId())) {
                                        brandMap.put("" + item.getId(), item);
                                        brandList.add(item);
                                    }
                                }
                                uiHandler.sendEmptyMessage(1);
                            }
                        });
                    } else {
                        uiHandler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    uiHandler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void saveBrandCache() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The bean is built from brandList as it is when this task runs, not as it was
                // when saveBrandCache was called.
                AddBrandCacheBean cacheBean = new AddBrandCacheBean(brandList);
                CacheManager.getInstance().saveCache("sellClothing", cacheBean);
            }
        });
    }

    private void updateTotalNum() {
        // Totals can be requested before initView has found the views; nothing is done until then.
        if (totalNumView == null)
            return;
        int totalNum = 0;
        int size = ListUtils.getSize(brandList);
        // The add button reads "添加宝贝" for an empty list and "继续添加" once it holds at least one
        // brand.
        addClothingView.setText(size > 0 ? "继续添加" : "添加宝贝");
        if (size != 0) {
            for (BrandBean brand : brandList) {
                // Sums the per-brand sell counts, not the number of brands: counts 3 and 2 show "共
                // 5 件", and an empty or null list shows "共 0 件".
                totalNum += brand.getSellNum();
            }
        }
        totalNumView.setText("共 " + totalNum + " 件");
    }
}
