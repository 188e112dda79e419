/*
 * Shows the confirmation screen after a seller submits a product, with two buttons whose labels
 * and actions swap according to the isAddProduct flag read from the launch parameters.
 * beforeInitView has to run before initView so the flag is set before the labels are chosen.
 * onClick reads the same flag to decide whether to close the screen, open the product view or
 * return to the main screen. Half a second after setup, the screen may show a notification
 * reminder dialog.
 */
package com.veldelor.goods.ui.activity;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.dialog.NotificationRemindDialog;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ProductRouter;

public class SellAddProductSuccessActivity extends BaseActivity {

    private TextView tv_sub_title, tv_sub_title_2, tv_look_goods, tv_continue_add;

    /**
     * Defaults to true when there are no parameters or the key is absent, so the add-product
     * labels and actions are the fallback.
     */
    private boolean isAddProduct = true;

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        if (getParam() != null) {
            isAddProduct = getParam().getBoolean("isAddProduct", true);
        }
    }

    @Override
    public void initView() {
        findView(R.id.iv_header_left, ImageView.class).setOnClickListener(this);

        tv_sub_title = findView(R.id.tv_sub_title, TextView.class);
        tv_sub_title_2 = findView(R.id.tv_sub_title_2, TextView.class);
        tv_look_goods = findView(R.id.tv_look_goods, TextView.class);
        // With isAddProduct true, the left button reads continue adding and the right one reads
        // view product; with false, they read view product and back to home, so onClick must
        // branch on the same flag for each ID.
        tv_look_goods.setText(isAddProduct ? "继续添加" : "查看商品");
        tv_look_goods.setBackground(DisplayUtil.createRoundRectDrawable(getApplicationContext(), 0xFF333333, 4f, 0, 0));
        tv_continue_add = findView(R.id.tv_continue_add, TextView.class);
        tv_continue_add.setText(!isAddProduct ? "回到首页" : "查看商品");

        tv_look_goods.setOnClickListener(this);
        tv_continue_add.setOnClickListener(this);

        tv_sub_title.setText(Html.fromHtml("审核通过后，请<font color='#BD281E'> 预约顺丰（包邮）</font>寄给只二"));

        tv_sub_title_2.setText("请在【我的】中查看");

        // The 500 ms delay posted on a view lets the layout appear before the reminder check runs,
        // and the dialog is launched only when ifShowNotificationDialog returns true.
        tv_sub_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NotificationRemindDialog.ifShowNotificationDialog(SellAddProductSuccessActivity.this)) {
                    NotificationRemindDialog.launch(SellAddProductSuccessActivity.this, R.string.notification_rational_remind_text);
                }
            }
        }, 500);
    }

    @Override
    protected boolean isCodeSetScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product_success;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                //返回键的点击事件
                ActivityRouter.openMain(this, 2, -10);
                break;
            case R.id.tv_look_goods: //查看商品/继续添加
                // Continue adding only finishes this screen, which returns the user to whatever
                // activity is below it on the stack.
                if (isAddProduct) {
                    AppManager.getInstance().finishActivity(this);
                } else {
                    goToLookProduct();
                }
                break;
            case R.id.tv_continue_add: //查看商品/回到首页
                if (isAddProduct) {
                    goToLookProduct();
                } else {
                    ActivityRouter.openMain(this, 2, -10);
                }
                break;
        }
    }

    private void goToLookProduct() {
        ProductRouter.SensorsTracker.goToProduct(this,"");
    }
}
