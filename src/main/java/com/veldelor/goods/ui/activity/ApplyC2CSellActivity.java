/*
 * Shows the rules image for C2C selling and lets the user apply for permission to sell. The imgUrl
 * and isApply params set the image and the initial button label. Tapping the button sends the
 * application only while isApply is false; otherwise it shows a reminder. On success the flag and
 * label change and a C2CApplyEvent is posted, and the header's left button closes the screen.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.widget.CommonHeaderView;
import com.veldelor.goods.util.ImageLoader;

import network.UserApi;

import org.greenrobot.eventbus.EventBus;

import event.C2CApplyEvent;

public class ApplyC2CSellActivity extends BaseActivity implements CommonHeaderView.OnHandleListener {
    private CommonHeaderView headerView;
    private TextView tv_apply;

    private RelativeLayout rl_learn_detail;
    private ImageView iv_c2c_sell_rule;

    /**
     * Read from the imgUrl param in setImage; null or empty shows the pic_empty placeholder.
     */
    private String imgUrl;//申请规则图片

    private boolean isApply;

    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_c2c_sell;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void initView() {
        super.initView();
        headerView = (CommonHeaderView) findViewById(R.id.headerview);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        rl_learn_detail = (RelativeLayout) findViewById(R.id.rl_learn_detail);
        rl_learn_detail.setOnClickListener(this);
        iv_c2c_sell_rule = (ImageView) findViewById(R.id.iv_c2c_sell_rule);
        headerView.setOnHandleListener(this);
        setImage();
    }

    //图片配置
    private void setImage() {
        // Without params, imgUrl stays null and isApply stays false, so the placeholder image and
        // the apply label are shown.
        if (getParam() != null){
            imgUrl = getParam().getString("imgUrl");
            isApply = getParam().getBoolean("isApply");
        }
        // The URL goes through getImageUrlMiddle before it is loaded into the image view.
        if (TextUtils.isEmpty(imgUrl)) {
            iv_c2c_sell_rule.setImageResource(R.mipmap.pic_empty);
        } else {
            ImageLoader.displayImage(AppConfig.baseConfig.getImageUrlMiddle(imgUrl), iv_c2c_sell_rule);
        }

        tv_apply.setText(isApply ? "申请中" : "申请试卖");

    }

    //申请试卖
    private void applyC2cSellPer() {
        showProcessDialog();
        UserApi.getInstance().applyC2cSell(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                makeToast("申请已提交");
                // Setting the flag here makes later taps show the review reminder instead of
                // sending another application.
                isApply = true;
                tv_apply.setText("申请中");
                EventBus.getDefault().post(new C2CApplyEvent());
            }
        });
    }

    //====================点击事件==========================
    @Override
    public void onLeftClick() {
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply:
                //申请试卖
                if (!isApply) {
                    applyC2cSellPer();
                } else {
                    showCommonRemind(null, "我们正在审核您的自主发布试卖权限，会在2个工作日内回复您结果", "好的", null, null, null);
                }
                break;
            case R.id.rl_learn_detail:
                //了解规则
                gotoWeb(AppConfig.webUrl + "/help/c2cApplicationRule", "");
                break;
        }
        // Called after the switch for every click, whichever case ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
