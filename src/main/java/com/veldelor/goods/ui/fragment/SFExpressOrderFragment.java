/*
 * Shows a dismissible label for the user's pickup appointment, filled from a UserBuyStatusBean and
 * reopening its activity on tap. initView wires the close and label click handlers, then applies
 * AppGlobals.userBuyStatus straight away, and later statuses can be pushed in through
 * updateAppoint. The showLabel flag is shared by the close button, updateAppoint and the
 * ShowOrderLabelEvent subscriber, so a dismissal holds until that event arrives and the next
 * update runs.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.event.ShowOrderLabelEvent;
import com.veldelor.goods.ui.activity.SFExpressOrderActivity;
import com.veldelor.goods.ui.activity.SFExpressOrderInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SFExpressOrderFragment extends BaseFragment {
    private FrameLayout labelLayout;
    private TextView remindText;
    private TextView timeText;
    private ImageView closeButton;

    private FragmentManager fragmentManager;
    private UserBuyStatusBean.Appoint appoint;
    /**
     * Cleared only by the close button and set again only by ShowOrderLabelEvent; while false,
     * updateAppoint hides the label whatever the data says.
     */
    private boolean showLabel = true;

    public static SFExpressOrderFragment newInstance(FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        SFExpressOrderFragment fragment = new SFExpressOrderFragment();
        fragment.setArguments(args);
        fragment.fragmentManager = fragmentManager;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive
        // while the view is absent, which is safe here because the handler only flips a flag.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sf_express_order_layout;
    }

    @Override
    public void initView() {
        labelLayout = this.findView(R.id.fl_label, FrameLayout.class);
        remindText = this.findView(R.id.tv_order_remind, TextView.class);
        timeText = this.findView(R.id.tv_order_time, TextView.class);
        closeButton = this.findView(R.id.iv_close, ImageView.class);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag as well as hiding the view keeps the next updateAppoint call
                // from showing the label again.
                showLabel = false;
                labelLayout.setVisibility(View.GONE);
            }
        });
        labelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appoint != null) {
                    // A non-positive id is taken as no booking yet, so the user goes to the
                    // booking screen; a positive id such as 42 opens the detail screen with
                    // "appointId" = 42.
                    if (appoint.getAppointId() <= 0) {
                        gotoActivity(SFExpressOrderActivity.class);
                        trackEvent("Event_ClickOrderPickUp");
                    } else {
                        Bundle args = new Bundle();
                        args.putLong("appointId", appoint.getAppointId());
                        gotoActivityWithBundle(SFExpressOrderInfoActivity.class, args);
                        trackEvent("Event_ClickPickUpDetail");
                    }
                }
            }
        });
        updateAppoint(AppGlobals.userBuyStatus);
    }

    public void updateAppoint(UserBuyStatusBean data) {
        // remindText is null until initView runs, so calls made before the view exists are
        // ignored, and the appointment is not even stored.
        if (data != null && data.getAppoint() != null && remindText != null) {
            appoint = data.getAppoint();
            // The appointment is still stored before this early return, so a later tap on the
            // label uses the newest data.
            if (!showLabel) {
                labelLayout.setVisibility(View.GONE);
                return;
            }
            remindText.setText(appoint.getDesc());
            // When no appointment exists, the description is set but the label stays hidden.
            if (appoint.isExist()) {
                timeText.setText(appoint.getDate());
                labelLayout.setVisibility(View.VISIBLE);
            } else {
                labelLayout.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ShowOrderLabelEvent event) {
        // The label does not reappear here; it only shows again on the next updateAppoint call
        // with an existing appointment.
        showLabel = true;
    }
}
