/*
 * Shows the about screen: a header with a back button, the app version, and three links that open
 * WebActivity with a URL. initView looks up the views and makes the activity their click listener.
 * onClick then routes each view id either to closing the screen or to opening a page. Every click,
 * whether handled or not, is reported to the click-tracking aspect through a join point built from
 * a static part that is prepared once when the class loads.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 关于页面
 */
public class AboutShareActivity extends BaseSlideActivity {
    /**
     * Built once in the static initializer and shared by every instance; it must exist before the
     * first click reaches onClick.
     */
    private static JoinPoint.StaticPart onClickStaticPart;

    private ImageView headerLeft;
    private TextView headerTitle;
    private TextView versionText;

    private TextView weiboText;
    private TextView websiteText;
    private TextView userAgreementText;

    static {
        initJoinPoints();
    }

    // join point describing onClick, handed to the click tracking aspect
    private static void initJoinPoints() {
        Factory factory = new Factory("AboutShareActivity.java", AboutShareActivity.class);
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.activity.AboutShareActivity", "android.view.View", "v", "",
                        "void"), 57);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_share_layout;
    }

    @Override
    public void initView() {
        headerLeft = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerLeft.setOnClickListener(this);
        headerTitle.setText(R.string.about_share_header_title);
        weiboText = findView(R.id.tv_about_share_wb, TextView.class);
        weiboText.setOnClickListener(this);
        weiboText.setText("@示例");
        websiteText = findView(R.id.tv_about_share_web, TextView.class);
        websiteText.setOnClickListener(this);
        userAgreementText = findView(R.id.tv_user_agreement, TextView.class);
        userAgreementText.setOnClickListener(this);
        versionText = findView(R.id.tv_app_version, TextView.class);
        // The version label is the fixed prefix followed by AppConfig.extraInfo, read once when
        // the views are built.
        versionText.setText("版本 v" + AppConfig.extraInfo);
    }

    @Override
    public void onClick(View view) {
        try {
            // The join point is built before the switch so that the finally block can hand it to
            // the aspect even when a case throws.
            JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.iv_header_left:
                        AppManager.getInstance().finishActivity(this);
                        break;
                    case R.id.tv_about_share_wb:
                        Bundle weiboBundle = new Bundle();
                        weiboBundle.putString("url", "http://weibo.com/exampleshop");
                        weiboBundle.putString("title", "示例微博");
                        gotoActivityWithBundle(WebActivity.class, weiboBundle);
                        break;
                    case R.id.tv_about_share_web:
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "http://www.exampleshop.example");
                        bundle.putString("title", "示例官网");
                        gotoActivityWithBundle(WebActivity.class, bundle);
                        break;
                    case R.id.tv_user_agreement:
                        Bundle agreementBundle = new Bundle();
                        agreementBundle.putString("url", AppUrls.userAgreement);
                        // Unlike the other two links, this one puts no title in the bundle, so
                        // WebActivity receives only the URL.
                        gotoActivityWithBundle(WebActivity.class, agreementBundle);
                        break;
                    default:
                        break;
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any throwable from the handler or the aspect leaves here unchanged. Placing throw
            // before the call lets the compiler treat the catch block as ending here.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
