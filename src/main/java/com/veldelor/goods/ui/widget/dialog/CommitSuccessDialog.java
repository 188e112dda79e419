package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * Says that a submission went through (type 0: a correction of product data, 1: a feedback). The
 * screen that submitted closes with the dialog.
 */
public class CommitSuccessDialog extends Dialog {

    public CommitSuccessDialog(final Activity activity, int type) {
        super(activity, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.commit_success_title);
        ((TextView) rootView.findViewById(R.id.content)).setText(type == 0
                ? R.string.commit_success_correct : R.string.commit_success_feedback);
        rootView.setOnClickListener(v -> dismiss());
        setOnDismissListener(d -> activity.finish());
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
