/*
 * Builds in code a 44dp translucent black bar meant to sit at the bottom of a FrameLayout parent,
 * holding an optional close icon, a one-line bold prompt and a rounded login button. Each
 * construction reports to the web layer through WebCallManager that the login tab is shown
 * (showed=1). A click on either the icon or the button hides the bar and reports showed=0; the
 * button also starts the login flow. Only the BaseActivity constructor can turn off the close
 * icon, while the XML constructors keep the default.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.app.coms.WebCallManager;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.LoginUtil;

import java.util.HashMap;
import java.util.Map;

import com.veldelor.goods.util.JsonUtil;

/**
 * @describe 快速登录的
 */
public class BottomLoginView extends LinearLayout implements View.OnClickListener {
    /**
     * initViews reads this field. The closable constructor assigns it before calling initViews, so
     * the close icon is left out when it is false.
     */
    private boolean closable = true;
    public BottomLoginView(BaseActivity context, boolean closable) {
        super(context);
        this.closable = closable;
        initViews();
    }

    public BottomLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BottomLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        int height = DisplayUtil.dpToPx(AppApplication.getAppContext(),44);
        // The bottom gravity in these FrameLayout params takes effect when the parent is a
        // FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        lp.gravity = Gravity.BOTTOM;
        this.setLayoutParams(lp);
        // An alpha of 0xbf is 191 of 255, so this is black at roughly 75% opacity.
        this.setBackgroundColor(0xbf000000);
        this.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DisplayUtil.dpToPx(AppApplication.getAppContext(),12);
        // Only the right side gets padding; the close icon adds its own 6dp on the left.
        this.setPadding(0,0,padding,0);

        ImageView imgCloseBtn = new ImageView(getContext());
        // Resource ids let onClick tell the icon and the login button apart.
        imgCloseBtn.setId(R.id.img_close);
        imgCloseBtn.setImageResource(R.drawable.icon_living_close);
        imgCloseBtn.setOnClickListener(this);

        int p = DisplayUtil.dpToPx(AppApplication.getAppContext(),6);
        imgCloseBtn.setPadding(p,0,0,0);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);

        // The icon is always created but attached only when closable, so it never shows otherwise.
        if (closable) {
            this.addView(imgCloseBtn,lp1);
        }

        //tip_tv
        TextView tip_tv = new TextView(this.getContext());
        tip_tv.setText("登录解锁更多精彩");
        tip_tv.setTextSize(14);
        tip_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tip_tv.setTextColor(Color.WHITE);
        tip_tv.setMaxLines(1);
        tip_tv.setEllipsize(TextUtils.TruncateAt.END);

        // A weight of 1 makes the prompt fill the space between the icon and the button; a long
        // prompt is cut to one line with an ellipsis.
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        lp2.weight = 1;
        lp2.leftMargin = p;
        lp2.rightMargin = padding;
        this.addView(tip_tv,lp2);

        //login_btn
        TextView loginBtn = new TextView(this.getContext());
        loginBtn.setId(R.id.btn_login);
        loginBtn.setOnClickListener(this);
        loginBtn.setText("立即登录");
        loginBtn.setTextSize(12);
        loginBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        loginBtn.setTextColor(Color.WHITE);
        loginBtn.setBackground(DisplayUtil.roundRectDrawable(AppApplication.getAppContext(),0xff000000, 100,1,0xffffffff));
        loginBtn.setGravity(Gravity.CENTER);

        int width = DisplayUtil.dpToPx(AppApplication.getAppContext(),72);
        int loginBtnHeight = DisplayUtil.dpToPx(AppApplication.getAppContext(),28);
        LayoutParams lp3 = new LayoutParams(width,loginBtnHeight);
        this.addView(loginBtn,lp3);
        // This runs for every construction, including XML inflation, so the web layer hears
        // showed=1 each time a bar is built.
        postLoginTabStatus(1);
    }
    /**
     * Sends a JSON object with one key, showed, whose value is the number as a string, under the
     * loginTabStatusChanged event.
     */
    private void postLoginTabStatus(int isShow){
        Map<String, String> postParams = new HashMap<>();
        postParams.put("showed", "" + isShow);
        String params = JsonUtil.toJson(postParams);
        WebCallManager.INSTANCE.callWebData("loginTabStatusChanged", params, false);
    }

    @Override
    public void onClick(View v) {
        // Both branches end hidden with showed=0. Close reports before tracking and hiding, while
        // login reports after hiding and before starting the login flow.
        switch (v.getId()){
            case R.id.img_close:
                postLoginTabStatus(0);
                StatisticsHelper.trackClickEvent("关闭弹窗");
                setVisibility(GONE);
                break;
            case R.id.btn_login:
                StatisticsHelper.trackClickEvent("验证码登录");
                setVisibility(GONE);
                postLoginTabStatus(0);
                LoginUtil.loginWithFlags(false,false);
                break;
        }
    }
}
