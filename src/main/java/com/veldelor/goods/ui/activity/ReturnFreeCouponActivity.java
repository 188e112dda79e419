/*
 * Lists the free-return coupons available for the given products, preselects a coupon, and returns
 * the user's pick. beforeInitView reads the parameters that drive loadData. The success callback
 * fills the adapter and then starts a background search for the preselected coupon. The confirm
 * click reads the adapter's selection and sends it back as an activity result. When a result key
 * was passed, it also posts the pick as JSON on the "js_call" event channel.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.bean.ReturnFreeCouponDataBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.adapter.ReturnFreeCouponListAdapter;
import com.veldelor.goods.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.OrderApi;
import eventbus.EventBus2;
import app.util.GsonUtils;
import task.BackgroundTask2;

public class ReturnFreeCouponActivity extends LoadDataBaseActivity {

    private ListView list_coupon;
    private ReturnFreeCouponListAdapter freeCouponListAdapter;

    private TextView tv_confirm;
    private FrameLayout fl_coupon_remind;
    private TextView tv_remind;

    private String productIds;
    private long couponId;
    /**
     * This starts as an empty string, but beforeInitView may overwrite it with null; in either
     * case the confirm click posts no js_call event.
     */
    private String resultKey="";
    private String selectedAddress;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if(getParam()!=null){
            productIds=getParam().getString("productIds","");
            // A value of 0 means no preselection, since setCouponSelect ignores ids that are zero
            // or below.
            couponId = getParam().getLong("couponId", 0);
            resultKey = getParam().getString("resultKey");
            selectedAddress = getParam().getString("selectedAddress");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_return_free_coupon;
    }

    @Override
    public void initView() {
        super.initView();
        ImageView iv_title_left = (ImageView) findView(R.id.iv_title_left);
        iv_title_left.setOnClickListener(this);

        TextView tv_title = (TextView) findView(R.id.tv_title);
        tv_title.setText("优惠券");

        list_coupon= (ListView) findView(R.id.list);
        freeCouponListAdapter = new ReturnFreeCouponListAdapter(list_coupon);
        list_coupon.setAdapter(freeCouponListAdapter);

        tv_confirm = (TextView) findView(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        fl_coupon_remind = (FrameLayout) findView(R.id.fl_coupon_remind);
        tv_remind = (TextView) findView(R.id.tv_remind);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isTopRefresh) {
        // Without product ids, no request is sent and the failure state is shown.
        if(TextUtils.isEmpty(productIds)){
            setLoadViewFail();
            return;
        }

        OrderApi.getInstance().getReturnFreeCoupons(productIds, selectedAddress, new ResultCallback<ReturnFreeCouponDataBean>(this) {
            @Override
            public void onSuccess(Result<ReturnFreeCouponDataBean> result) {
                ReturnFreeCouponDataBean dataBean=result.getData();
                if(dataBean!=null&&!ListUtils.isEmpty(dataBean.getCouponList())){
                    // Passing true hides the bottom reminder bar, so when coupons exist the tips
                    // appear only through the adapter.
                    showHideBottomRemindLayout(true,dataBean.getTips());
                    freeCouponListAdapter.setRemindText(dataBean.getTips());
                    freeCouponListAdapter.setItems(dataBean.getCouponList());
                    setCouponSelect(dataBean.getCouponList(),couponId);
                    setLoadViewSuccess();
                }else {
                    // On an empty or null result, the reminder bar appears only if the tips are
                    // non-empty.
                    setLoadViewEmpty();
                    showHideBottomRemindLayout(false,dataBean==null?null:dataBean.getTips());
                }
            }

            @Override
            public void onError(Result<ReturnFreeCouponDataBean> result) {
                setLoadViewFail();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_left:
                ActivityStack.getInstance().finishActivityOfClass(ReturnFreeCouponActivity.class);
                break;
            case R.id.tv_confirm:
                // This is null when no coupon is selected, and it is still put into the result
                // intent in that case.
                UserGiftBean  selectedBean=freeCouponListAdapter.getSelectedItem();
                Intent intent=new Intent();
                intent.putExtra("selectCoupon",selectedBean);
                setResult(RESULT_OK,intent);
                if (!TextUtils.isEmpty(resultKey)) {
                    Map<String, String> dataMap = new HashMap<>();
                    if (selectedBean != null) {
                        dataMap.put("userCouponId", "" + selectedBean.getId());
                        dataMap.put("userCouponName", selectedBean.getName());
                    } else {
                        dataMap.put("userCouponId", "0");
                        dataMap.put("userCouponName", "0");
                    }
                    // The map is serialized to a JSON object string with the keys userCouponId and
                    // userCouponName; for example, a coupon with id 12 gives userCouponId "12".
                    JsCallObserverData observerData = new JsCallObserverData(resultKey, GsonUtils.toJson(dataMap), true);
                    EventBus2.channel("js_call").post(observerData);
                }
                ActivityStack.getInstance().finishActivity(this);
                break;
        }
    }

    private void setCouponSelect(final List<UserGiftBean> userGifts,long couponSelectId){
        // The search is skipped when the list is empty, the id is not positive, or the activity is
        // already destroyed.
        if(ListUtils.isEmpty(userGifts)||couponSelectId<=0||getGetAcitivityIsDestroy()){
            return;
        }
        doTask(new BackgroundTask2() {
            // A value of -1 means no coupon matched the preselected id.
            private int selectedIndex=-1;
            @Override
            public boolean exe() {
                int size=ListUtils.size(userGifts);
                // This is a linear scan where the first match wins; for example, ids [5, 9, 9]
                // with couponId 9 give selectedIndex 1.
                for(int i=0;i<size;i++){
                    if(couponSelectId== userGifts.get(i).getId()){
                        selectedIndex=i;
                        break;
                    }
                }

                return true;
            }

            @Override
            public void onExeFinish(boolean isSuccess) {
                // The destroyed check is repeated because this callback runs after exe, and the
                // activity may have been destroyed in between.
                if(!getGetAcitivityIsDestroy()){
                    if(isSuccess && -1!=selectedIndex ){
                        // Only the matched row is toggled on; if no coupon matched, nothing is
                        // selected and confirm returns a null coupon.
                        freeCouponListAdapter.toggleSelection(selectedIndex,true);
                    }
                }
            }
        });
    }

    //显示隐藏底部提醒文件，不可用优惠券的时候显示
    private void showHideBottomRemindLayout(boolean isShow,String remindText){
        // The bar is shown only when isShow is false and the text is non-empty; every other
        // combination hides it.
        if(isShow || TextUtils.isEmpty(remindText)){
            fl_coupon_remind.setVisibility(View.GONE);
            return;
        }
        fl_coupon_remind.setVisibility(View.VISIBLE);
        // The adapter is recreated here only if it is null, and it is not attached to the list in
        // this method.
        if(freeCouponListAdapter==null){
            freeCouponListAdapter=new ReturnFreeCouponListAdapter(list_coupon);
        }
        // The tips are parsed as HTML, so any markup in them is rendered rather than shown as
        // plain text.
        tv_remind.setText(Html.fromHtml(remindText));
    }
}
