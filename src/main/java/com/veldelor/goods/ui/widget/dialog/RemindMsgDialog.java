/*
 * A message dialog whose title and body are filled through setters that return this, so calls can
 * be chained, e.g. new RemindMsgDialog(context).setTitleStr(...).setContent(...).show().
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DialogUtil;

public class RemindMsgDialog extends Dialog {

    private TextView title = null;
    private TextView content = null;
    private View rootView = getLayoutInflater().inflate(R.layout.dialog_remind_msg_layout, null);

    public RemindMsgDialog(Context context) {
        super(context, R.style.remind_dialog_style);
        setContentView(rootView);
        initView();
    }

    private void initView() {
        title = (TextView) rootView.findViewById(R.id.title);
        content = (TextView) rootView.findViewById(R.id.content);
    }

    /**
     * Passes content to TextView.setText(int), so it must be a string resource id, not a number to
     * display.
     */
    public RemindMsgDialog setContent(int content) {
        this.content.setText(content);
        return this;
    }

    public RemindMsgDialog setContent(String content) {
        this.content.setText(content);
        return this;
    }

    public RemindMsgDialog setTitleStr(int titleStr) {
        this.title.setText(titleStr);
        return this;
    }

    public RemindMsgDialog setTitleStr(String titleStr) {
        this.title.setText(titleStr);
        return this;
    }

    @Override
    public void show() {
        super.show();
        DialogUtil.dialogAutoWidth(this);
    }
}
