package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * Shows a rules text given as HTML (bold headings, line breaks); a tap closes it.
 */
public class RuleDialog extends Dialog {

    public RuleDialog(Context context, String htmlDesc) {
        super(context, R.style.remind_dialog_style);
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.title)).setText(R.string.rule_dialog_title);
        ((TextView) rootView.findViewById(R.id.content)).setText(Html.fromHtml(htmlDesc));
        rootView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
