/*
 * Edits the brand list of an existing sell order. loadData fetches the order detail and
 * fillBrandList turns each user item into a BrandBean; the list then grows from the brand search
 * screen through onActivityResult and shrinks through the delete dialog. brands holds the editable
 * list and brandMap indexes the same entries by id string, so the two are changed together and a
 * brand id can appear only once. Every change ends with handler message 1, which pushes brands to
 * the adapter, enables the submit button only when the list is non-empty and moves the bottom bar
 * into the floating container. submitModify sends sellId with the whole list and, on success,
 * finishes the host activity with RESULT_OK.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BrandBean;
import com.veldelor.goods.bean.SellDetailBean;
import com.veldelor.goods.httpService.SellService;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.SellAddClothingActivity;
import com.veldelor.goods.ui.activity.SellSearchAndAddBrandActivity;
import com.veldelor.goods.ui.adapter.SellAddClothingXAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SellEditingClothingFragment extends LoadDataBaseFragment {


    /**
     * Builds the editor for one sell order, storing the id under the "sellId" argument key.
     */
    public static SellEditingClothingFragment newInstance(long sellId) {
        Bundle args = new Bundle();
        SellEditingClothingFragment fragment = new SellEditingClothingFragment();
        args.putLong("sellId", sellId);
        fragment.setArguments(args);
        // sellId is kept in this field and in the arguments bundle, which is read back in onCreate.
        fragment.sellId = sellId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The field value set by newInstance is the default when the bundle lacks the key, and the
        // id is read before super.onCreate runs.
        if (args != null) sellId = args.getLong("sellId", sellId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_clothing_x_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    private LinearLayout headerLayout;
    private TextView addClothingView;
    private ListView clothingList;
    private TextView sellButton;
    private LinearLayout bottomLayout;

    @Override
    public void initView() {
        super.initView();
        // This text appears through the list's empty view while there are no brands.
        setEmptyText(getString(R.string.sell_add_clothing_list_empty));
        ((TextView)getActivity().findViewById(R.id.tv_header_title)).setText("订单修改");
        headerLayout = rootView.findViewById(R.id.ll_header);

        addClothingView = rootView.findViewById(R.id.tv_add_clothing);
        clothingList = rootView.findViewById(R.id.list_clothing);
        sellButton = rootView.findViewById(R.id.btn_sell);
        addClothingView.setOnClickListener(this);
        sellButton.setOnClickListener(this);
        sellButton.setText("确认修改");

        // The ListView shows tv_empty on its own whenever the adapter reports no items.
        clothingList.setEmptyView(rootView.findViewById(R.id.tv_empty));
        clothingAdapter = new SellAddClothingXAdapter(clothingList);
        clothingList.setAdapter(clothingAdapter);
        // Only the delete, count-change and evaluate callbacks act; both long-click variants are
        // left empty.
        clothingAdapter.setOnListener(new SellAddClothingXAdapter.OnListener() {
            @Override
            public void onLongClick(View v, int position, BrandBean brand, View view) {

            }

            @Override
            public void onLongClick(View parent, int position, BrandBean brand) {

            }

            @Override
            public void onDelete(int position, BrandBean brand) {
                showDeleteDialog(position, brand);
            }

            @Override
            public void onNumChange(int position, BrandBean brand, int editingCount) {
                // The edited count is written onto the BrandBean the adapter reports, and no
                // refresh message is sent for it.
                brand.setSellNum(editingCount);
            }

            @Override
            public void onEvaluate(int position, BrandBean brand) {
                Bundle bundle = new Bundle();
                // op, poi and the serialized brand are the extras handed to
                // SellAddClothingActivity, and the activity is not started for a result.
                bundle.putInt("op", 2);
                bundle.putInt("poi", position);
                bundle.putSerializable("sellClothing", brand);
                gotoActivityWithBundle(SellAddClothingActivity.class, bundle);

            }
        });
        bottomLayout = rootView.findViewById(R.id.ll_bottom);
        // The floating container comes from the host activity; when it is absent showBottomBar
        // does nothing.
        floatBottomView = (FrameLayout) getActivity().findViewById(R.id.fl_float_bottom_view);
    }

    private FrameLayout floatBottomView;

    // Moves the bottom bar into the activity's floating container
    private void showBottomBar(){
        if(bottomLayout != null &&  floatBottomView != null){
            // A View can have only one parent, so the bar is detached before addView, which would
            // otherwise throw IllegalStateException; on a later call the parent is floatBottomView
            // itself, so the bar is simply removed and re-added there.
            ViewGroup vp = (ViewGroup) bottomLayout.getParent();
            vp.removeView(bottomLayout);
            floatBottomView.addView(bottomLayout);
            floatBottomView.setVisibility(View.VISIBLE);
        }
    }

    private long sellId;
    private List<BrandBean> brands = null;
    private SellDetailBean sellDetail;
    private SellAddClothingXAdapter clothingAdapter;
    /**
     * Keys are brand ids concatenated with an empty string, so id 15 is stored under "15"; every
     * lookup builds the key the same way.
     */
    private Map<String, BrandBean> brandMap = new HashMap<>();


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sell:
                submitModify();
                break;
            case R.id.tv_add_clothing:
                // Request code 0x01 is the one onActivityResult checks before taking the returned
                // brand.
                startActivityForResult(new Intent(getContext(), SellSearchAndAddBrandActivity.class), 0x01);
                getActivity().overridePendingTransition(R.anim.popup_window_fade_in_ani, R.anim.popup_window_fade_out_ani);
                break;
        }
    }

    private void showDeleteDialog(int position, BrandBean brand){
        // Both buttons post work to the list's message queue and then send message 1; the cancel
        // button only refreshes, while the confirm button first removes the entry.
        showCommonRemind(null, "确定删除该品牌？", "再想想", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clothingList.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clothingList.post(new Runnable() {
                    @Override
                    public void run() {
                        // position is an int, so List.remove(int) drops the element at the index
                        // captured when the dialog was opened, and the map entry is removed by the
                        // brand's id.
                        brands.remove(position);
                        brandMap.remove(brand.getId() + "");
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        });
    }

    // Message 1 refreshes the list and the submit button state
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Once isDestroy() reports true, the message is dropped and no view is touched.
            if(isDestroy()) return;
            switch (msg.what) {
                case 1:
                    if(clothingAdapter != null)
                        clothingAdapter.setItems(brands);
                    sellButton.setEnabled(!ListUtils.isEmpty(brands));
                    showBottomBar();
            }
        }
    };

    /**
     * Set before the request and cleared in both callbacks, so repeated taps send only one update
     * at a time.
     */
    private boolean submitting = false;
    private void submitModify(){
        if(submitting)return;

        if(ListUtils.isEmpty(brands)){
            makeToast("请添加衣物");
            return;
        }
        submitting = true;
        showProcessDialog();
        // The full current list is sent with the order id, including any counts changed through
        // onNumChange.
        SellService.getInstance().sellUpdateWithBrand(sellId, brands, new HttpCallback(this){
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                submitting = false;
                makeToast(error.getMsg());
            }

            public void handleResult(ResultObject result) {
                hideProcessDialog();
                submitting = false;
                makeToast("修改成功");
                // The result code is set on the host activity before AppManager finishes it, so
                // the screen that opened it receives RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                AppManager.getInstance().finishActivity(getActivity());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the search screen started with request 0x01 and closed with RESULT_OK is handled;
        // missing data or a missing "brand" extra changes nothing.
        if (requestCode == 0x01 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                BrandBean brand = (BrandBean) data.getSerializableExtra("brand");
                if(brand == null)return;
                // A brand whose id is already present triggers a reminder and leaves the list
                // unchanged.
                if(brandMap.containsKey(brand.getId() + "")){
                    showCommonRemind(null, "您已添加过该品牌", null, null, "宝宝知道了", null);
                    return;
                }
                brandMap.put(brand.getId() + "", brand);
                // brands stays null until detail loads or the first brand arrives, so it is
                // created lazily here as in fillBrandList.
                if (brands == null) brands = new ArrayList<>();
                brands.add(brand);
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void loadData(boolean showLoading) {

        ProductApi.getInstance().getSellDetail(sellId, new HttpCallback(this){
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject result) {
                // When the data is null, fillBrandList does nothing but the load view is still
                // marked successful.
                sellDetail = (SellDetailBean) result.getData();
                fillBrandList(sellDetail);
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                setLoadViewFail();
            }
        });

    }

    private void fillBrandList(SellDetailBean detail) {
        if (detail != null) {
            if (brands == null) brands = new ArrayList<>();
            // Each server item becomes a BrandBean built from its brand id, brand name, two zeros
            // and its number; an id already in brandMap is skipped, so two items with brand id 7
            // leave only the first.
            for (SellDetailBean.UserAdd bean : detail.getUserItem()) {
                BrandBean brand = new BrandBean(bean.getBrandId(), bean.getBrand(), 0, 0, bean.getNumber());
                if (brandMap.containsKey(brand.getId() + "")) continue;
                brands.add(brand);
                brandMap.put(brand.getId() + "", brand);
            }

            // One refresh after the loop covers all added items.
            handler.sendEmptyMessage(1);
        }


    }



}
