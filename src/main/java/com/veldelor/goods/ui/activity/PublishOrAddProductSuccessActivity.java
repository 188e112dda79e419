/*
 * Confirmation shown after a product is published; it shows fixed title and subtitle text. About
 * 500 ms after initView it may show a notification-reminder dialog, unless the activity is
 * destroyed by then. The buttons either route to the user's goods or return to SelfSendActivity,
 * reusing it when it is already open.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.activity.seller.SelfSendActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.dialog.NotificationRemindDialog;
import com.veldelor.goods.util.DisplayUtil;

/**
 * 发布或添加成功页面
 */

public class PublishOrAddProductSuccessActivity extends BaseActivity {

    private TextView tv_title, tv_sub_title;
    private TextView tv_look_goods, tv_go_homepage;

    @Override
    public void beforeInitView() {
        getParam();
    }


    @Override
    public void initView() {
        tv_title = findView(R.id.tv_title, TextView.class);
        tv_sub_title = findView(R.id.tv_sub_title, TextView.class);
        tv_look_goods = findView(R.id.tv_look_goods, TextView.class);
        tv_go_homepage = findView(R.id.tv_go_homepage, TextView.class);
        // Dark rounded background is built in code rather than taken from the layout.
        tv_go_homepage.setBackground(DisplayUtil.roundBackground(getApplicationContext(),0xFF333333, 4, 0, 0));
        tv_look_goods.setOnClickListener(this);
        tv_go_homepage.setOnClickListener(this);
        setValue();

        // Posted on a view, so it runs on the UI thread after the delay.
        tv_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may leave within the delay; a dialog on a destroyed activity is
                // avoided.
                if (getGetAcitivityIsDestroy()) {
                    return;
                }
                if (NotificationRemindDialog.ifShowNotificationDialog(PublishOrAddProductSuccessActivity.this)) {
                    NotificationRemindDialog.launch(PublishOrAddProductSuccessActivity.this, 2131624216);
                }
            }
        }, 500);
    }


    private void setValue() {
        tv_title.setText("发布成功");
        // Html.fromHtml renders the font tag, so the "【我的】- 【在售中】" part shows in red.
        tv_sub_title.setText(Html.fromHtml("商品已上架 ，请在<font color='#BD281E'>【我的】- 【在售中】</font>查看"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_publish_or_add_success;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_header_left) {
            ActivityRouter.route(this, 2, -10);
        } else if (id == R.id.tv_look_goods) {
            ActivityRouter.route(this, 3, -1);
        } else if (id == R.id.tv_go_homepage) {
            // If SelfSendActivity is still in the stack, finishing this one returns to it;
            // otherwise a new one is started with an entrance tag before finishing.
            boolean publish = AppManager.getInstance().containsActivity(SelfSendActivity.class);
            if(publish){
                AppManager.getInstance().finishActivity(this);
            }else{
                Bundle bundle=new Bundle();
                bundle.putString("entrance","C2C发布成功继续添加");
                gotoActivityWithBundle(SelfSendActivity.class,bundle);
                AppManager.getInstance().finishActivity(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
