package com.veldelor.goods.ui.widget.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import android.app.Dialog;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * Tells the seller that the brokerage rules change from upgradeTime (the config's
 * brokerageUpgradeV3Time). A tap anywhere closes it.
 */
public class BrokerageUpgradeDialog extends Dialog {

    public BrokerageUpgradeDialog(AppCompatActivity activity, String upgradeTime) {
        super(activity, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.brokerage_upgrade_title);
        ((TextView) rootView.findViewById(R.id.content)).setText(
                activity.getString(R.string.brokerage_upgrade_content, upgradeTime));
        rootView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
