/*
 * Hosts the first selling step as a Weex page loaded with ZhierJSLoader, beneath a header whose
 * back icon closes the screen. The status bar is transparent and the layout extends under it. The
 * fromNav launch flag picks which entrance label is stored.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.weex.WeexOkFragment;
import com.veldelor.goods.weex.loaders.ZhierJSLoader;

public class SellFirstActivity extends BaseActivity {

    private boolean fromNav;
    private ImageView iv_header_left;
    private TextView tv_header_title;
    private String entrance;

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            // getBoolean defaults to false, so any launch without the flag counts as the routed
            // entrance.
            fromNav = getParam().getBoolean("fromNav");
        }
        // Picks the home-navigation label when fromNav is true, and the routed label otherwise.
        entrance = fromNav ? "首页导航":"路由跳转";
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("卖闲置");
        tv_header_title.setOnClickListener(this);

        // commitAllowingStateLoss lets the fragment be attached even after state has been saved,
        // at the cost of the transaction possibly not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, WeexOkFragment.newInstance("zhier://jspage?jsbundle=app/saleCategory/SaleFirstPage.js", new ZhierJSLoader(getApplicationContext()))).commitAllowingStateLoss();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_first;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
    }
}
