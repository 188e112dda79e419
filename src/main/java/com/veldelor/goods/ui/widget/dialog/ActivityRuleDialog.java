package com.veldelor.goods.ui.widget.dialog;

import android.content.Context;

import com.veldelor.goods.R;

/**
 * The rules of an activity call: a live activity (its products go on air at their promotion
 * price) or a time-limited promotion. Shown as a RuleDialog; a tap closes it.
 */
public class ActivityRuleDialog extends RuleDialog {

    public ActivityRuleDialog(Context context, boolean isLiveActivity) {
        super(context, context.getString(isLiveActivity ? R.string.cart_activity_rule_live : R.string.cart_activity_rule));
    }
}
