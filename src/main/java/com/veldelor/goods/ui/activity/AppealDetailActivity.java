/*
 * Shows the detail of one appeal: a product summary and the rejection type, description and images
 * of the return. beforeInitView reads retId and productId from the launch parameters, loadData
 * sends both to BargainApi.getAppealDetail, and setValue fills the views from the response. A
 * response without data shows the failure view rather than an empty one.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.AppealDetailDataBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.AppealDetailImgAdapter;
import com.veldelor.goods.util.ImageLoader;

import api.BargainApi;

public class AppealDetailActivity extends LoadDataBaseActivity {
    /**
     * With no launch parameters, retId and productId stay 0; Bundle.getLong also returns 0 for a
     * missing key.
     */
    private long retId;
    private long productId;

    private ImageView iv_clothing_img;
    private TextView tv_product_brand;
    private TextView tv_des;
    private TextView tv_size;
    private TextView tv_price;
    private TextView tv_price_origin;
    private TextView tv_return_reason;
    private TextView tv_explain_detail;
    private GridView grid_image;
    private AppealDetailImgAdapter appealDetailImgAdapter;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if(getParam()!=null){
            retId=getParam().getLong("retId");
            productId=getParam().getLong("productId");
        }
    }

    @Override
    public void initView() {
        super.initView();

        ImageView iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        TextView tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("申诉详情");

        iv_clothing_img = findView(R.id.iv_clothing_img, ImageView.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_des = findView(R.id.des, TextView.class);
        tv_size = findView(R.id.tv_size, TextView.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        tv_price_origin = findView(R.id.tv_price_origin, TextView.class);
        tv_return_reason=findView(R.id.tv_return_reason,TextView.class);
        tv_return_reason.setOnClickListener(this);
        tv_explain_detail=findView(R.id.tv_explain_detail,TextView.class);

        grid_image=findView(R.id.grid_image, GridView.class);
        // The image adapter starts empty and is filled from the return info's rejection images in
        // setValue.
        appealDetailImgAdapter=new AppealDetailImgAdapter(this);
        grid_image.setAdapter(appealDetailImgAdapter);

    }
    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ac_appeal_detail;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // The base class's loading step runs first, before this screen's request is sent.
        super.loadData(isRefresh);
        BargainApi.getInstance().getAppealDetail(retId, productId, new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                AppealDetailDataBean data=(AppealDetailDataBean) object.getData();
                // Missing data counts as a failure, so the screen never shows empty fields as if
                // loading had succeeded.
                if(data==null){
                    setLoadViewFail();
                    return;
                }
                setValue(data);
                setLoadViewSuccess();
            }
        });
    }

    private void setValue(AppealDetailDataBean pData) {
        if(pData==null){
            return;
        }
        // getProcInfo must return non-null here; only the return info is null-checked below.
        AppealDetailDataBean.AppealProduct product=pData.getProcInfo();
        // The image URL is built from the product icon through the global base config's
        // small-image helper; the third argument is passed as false.
        ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMin(product.getIco()), iv_clothing_img, false);
        tv_product_brand.setText(product.getBrand());
        tv_des.setText(product.getProductRichText(getApplicationContext()));
        // Each price is the value returned by the getter with a yuan sign in front.
        tv_price.setText("¥" + product.getPrice());
        tv_price_origin.setText("¥" + product.getMarketPrice());
        // Strike-through is added to the view's paint flags.
        tv_price_origin.setPaintFlags(tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        AppealDetailDataBean.ReturnInfoBean returnInfoBean=pData.getReturnInfo();
        // Without return info, the reason, explanation and image grid keep the content they had
        // before.
        if(returnInfoBean!=null){
            tv_return_reason.setText(returnInfoBean.getRejectType());
            tv_explain_detail.setText(returnInfoBean.getRejectDesc());
            appealDetailImgAdapter.setItems(returnInfoBean.getRejectImgs());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                // The back arrow closes the screen through AppManager; other clicks only reach the
                // tracking call below.
                AppManager.getInstance().finishActivity(this);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
