package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

/**
 * Guide/remind dialog of a given type ("2": the order-list guide) with a title and a message.
 */
public class GuideRemindDialog extends Dialog {

    private final String type;

    public GuideRemindDialog(Context context, String type, String title, String content) {
        super(context, R.style.remind_dialog_style);
        this.type = type;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);
        setContentView(rootView);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        ((TextView) rootView.findViewById(R.id.content)).setText(content);
        rootView.setOnClickListener(v -> dismiss());
    }

    public String getType() {
        return type;
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
