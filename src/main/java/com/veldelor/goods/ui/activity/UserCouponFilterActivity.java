/*
 * Coupon picker that returns the chosen gift to the caller. loadData requests the user's gifts for
 * the productIds and bargainPrice passed in and appends them to userGifts. groupProduct then
 * searches a background thread for the gift whose id equals the giftId passed in, and hands the
 * index to the handler. The handler, on the main thread, preselects that gift, fills the adapter
 * and sets the load view. Tapping an available coupon selects it, and the use button returns it
 * with a flag telling whether it sits at position 0.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.UserCouponListAdapter;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;

public class UserCouponFilterActivity extends LoadDataBaseActivity {

    public static final int SELECT_GIFT = 10;

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private TextView tv_use_coupon;

    private ListView list_coupon;
    private UserCouponListAdapter adapter;

    private List<UserGiftBean> userGifts = new ArrayList<>();

    private String productIds;
    private String bargainPrice;
    private List<ShoppingProductBean> products;
    /**
     * -1 means nothing was chosen before; it is also the default when the bundle lacks "giftId".
     */
    private long selectGiftId = -1;

    private boolean isLoading = false;

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if(bundle != null){
            products = (List<ShoppingProductBean>) bundle.getSerializable("shoppingProducts");
            productIds = bundle.getString("productIds", "");
            selectGiftId = bundle.getLong("giftId", -1);
            bargainPrice = bundle.getString("bargainPrice", "");
        }
    }

    @Override
    public int getLayoutId() {
        return com.veldelor.goods.R.layout.activity_user_coupon;
    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        tv_header_title.setText("优惠券");
        iv_header_left.setOnClickListener(this);

        list_coupon = findView(R.id.list_coupon, ListView.class);
        list_coupon.setAdapter(adapter = new UserCouponListAdapter(list_coupon));
        list_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes userGifts, the same list given to the adapter. Null or
                // unavailable gifts leave the selection unchanged, but the tap is still tracked.
                UserGiftBean item = userGifts.get(position);
                if(item == null || !item.isGiftAvailable()) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    return;
                }
                adapter.setSelectedPosition(position, true);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        tv_use_coupon = findView(R.id.tv_use_coupon, TextView.class);
        tv_use_coupon.setBackground(DisplayUtil.createShapeDrawable(getApplicationContext(), 0xFF20252C, 4f, 0f, 0));
        tv_use_coupon.setOnClickListener(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Results are appended to userGifts rather than replacing it, and the flag is reset in
        // both callbacks.
        if(isLoading) return;
        isLoading = true;

        ApiClient.getInstance().getUserGifts(1, productIds, bargainPrice, 0, 0, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean bean) {
                isLoading = false;
                // A failed request shows the failure view and toasts the server message; userGifts
                // keeps whatever it held before.
                setLoadViewFail();
                makeToast(bean.getMsg());
            }

            @Override
            public void success(final ResultObject object) {
                isLoading = false;

                List<UserGiftBean> bestGifts = (List<UserGiftBean>) object.getData();
                userGifts.addAll(bestGifts);

                groupProduct();
            }
        });
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there. Message
     * 1 carries in arg1 the index found by groupProduct.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                // An index of -1 means the earlier gift is not in the list, so nothing is
                // preselected and the use button keeps its state.
                if(msg.arg1 >= 0){
                    adapter.setSelectedPosition(msg.arg1, false);
                    tv_use_coupon.setEnabled(true);
                }
                adapter.setItems(userGifts);
                if(ListUtils.isEmpty(userGifts)){
                    setLoadViewEmpty();
                }else{
                    setLoadViewSuccess();
                }
            }
        }
    };

    private void groupProduct() {
        // An empty result goes straight to the empty view without starting the background search.
        if(ListUtils.isEmpty(userGifts)){
            setLoadViewEmpty();
            return;
        }

        // Only the index search runs off the main thread, and all UI updates go back through the
        // handler. For example, gifts with ids 5, 9 and 12 and a selectGiftId of 9 send arg1 = 1.
        ThreadUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // 查找之前选中的优惠券位置，未找到为 -1
                int selectIndex = -1;
                int listSize = ListUtils.size(userGifts);
                for(int index=0;index<listSize;index++){
                    UserGiftBean item = userGifts.get(index);
                    if(item.getId() == selectGiftId){
                        selectIndex = index;
                        break;
                    }
                }

                handler.obtainMessage(1, selectIndex, 0).sendToTarget();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_use_coupon:{
                UserGiftBean coupon = adapter.getSelectedItem();
                // RESULT_OK is returned even with no selection; the caller then receives no
                // "coupon" extra. "bestCoupon" is true only when the chosen gift is the first row.
                Intent intent = new Intent();
                if(coupon != null) {
                    intent.putExtra("coupon", coupon);
                    intent.putExtra("bestCoupon", adapter.getSelectedPosition() == 0);
                }
                setResult(RESULT_OK, intent);
                AppManager.getInstance().finishActivity(this);
                break;}
            case R.id.iv_back:
                // Returns RESULT_OK with no data, the same as using the coupon screen with nothing
                // selected.
                setResult(RESULT_OK);
                AppManager.getInstance().finishActivity(this);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
