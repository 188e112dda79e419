/*
 * Shows a closable bubble to logged-in users marked as new buyers, when the remote config supplies
 * both a money amount and a description. The view starts hidden. The constructor fills in the text
 * and requests user info, and a successful reply leads to a background check of when the bubble
 * was last closed. The bubble appears if it was never closed or was closed at least seven days
 * ago, and closing it stores the current time. A RoomRefreshEvent repeats the user request half a
 * second later.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.SimpleResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.ThreadUtils;

import event.RoomRefreshEvent;

import api.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainBubbleView extends FrameLayout implements View.OnClickListener{
    private boolean hasContent;
    private UserBean user;

    private View bubbleView;
    private ImageView closeButton;
    private TextView textView;

    public MainBubbleView(@NonNull Context context) {
        this(context, null);
    }

    public MainBubbleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainBubbleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        updateBubbleText();
        requestUser();
    }

    private void updateBubbleText() {
        String money = AppGlobals.baseConfig.getConsignBubbleMoney();
        String text = AppGlobals.baseConfig.getConsignBubbleDesc();
        // Both config values must be non-empty; otherwise the text is left unset and
        // showForNewBuyer hides the view.
        hasContent = !TextUtils.isEmpty(money) && !TextUtils.isEmpty(text);
        if (hasContent) {
            // The <h> marker in the description is replaced by the amount wrapped in a colored
            // font tag, and the result is rendered as HTML; for 'earn <h> now' and '10', the 10
            // appears between the words in that color.
            text = text.replace("<h>", " <font color='#E0B362'>" + money + "</font> ");
            textView.setText(Html.fromHtml(text));
        }
    }

    private void initViews(Context context) {
        bubbleView = LayoutInflater.from(context).inflate(R.layout.layout_conisgn_bubble, this, false);
        addView(bubbleView);

        // Stays hidden until the user check and the time check decide to show it.
        setVisibility(GONE);

        textView = findViewById(R.id.tvText);
        closeButton = findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);

        // Registered here, and again on attach only when not already registered, because EventBus
        // rejects a second registration of the same subscriber; detaching unregisters.
        EventBus.getDefault().register(this);
    }

    private void checkShowBubble() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the stored value is the close time that saveShowTime
                // writes.
                String time = AppPreferences.getString("newSellBubbleControl");
                boolean show = TextUtils.isEmpty(time) ||
                        System.currentTimeMillis() - Long.parseLong(time) >= 7 * 24 * 60 * 60 * 1000;
                setBubbleVisible(show);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                requestUser();
            }
        }, 500);
    }

    private void requestUser(){
        // With no logged-in user, no request is made and the visibility is left as it is.
        if(AppGlobals.user ==null){
            return;
        }
        ApiClient.getInstance().getUserInfo(new SimpleResultCallback<ResultObject>() {
            @Override
            public void onSuccess(ResultObject result) {
                user = (UserBean) result.getData();
                showForNewBuyer();
            }

            @Override
            public void onError(ErrorBean errorBean) {
            }
        });
    }

    //设置可见性,保持一定时间间隔
    private void setBubbleVisible(boolean visible) {
        // postDelayed hands the change to the view's UI thread, which lets checkShowBubble call
        // this method from its worker thread.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(visible ? View.VISIBLE : GONE);
                // Only showing is tracked, not hiding.
                if (visible) {
                    AppTracker.trackConsignBubbleShow("触发");
                }
            }
        }, 500);
    }

    private void showForNewBuyer() {
        // A missing user or missing text hides the bubble. A user who is not a new buyer returns
        // early instead, and the current visibility stays unchanged.
        if (null == user || !hasContent) {
            setVisibility(GONE);
            return;
        }
        if (user.getNewBuyUser() != 1) {
            return;
        }

        checkShowBubble();
    }

    private void saveShowTime() {
        AppPreferences.putString("newSellBubbleControl",
                "" + System.currentTimeMillis());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button is handled, while the click tracking call runs for every click.
        switch (v.getId()) {
            case R.id.btnClose:
                saveShowTime();
                setVisibility(GONE);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
