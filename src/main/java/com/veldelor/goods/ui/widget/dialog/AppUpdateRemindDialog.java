/*
 * Dialog-styled activity that shows the text from the "msg" extra. Its cancel button just closes
 * it; its ok button calls AppInstallUtil.install and then closes.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AppInstallUtil;
import com.veldelor.goods.util.DialogUtil;

public class AppUpdateRemindDialog extends Activity implements View.OnClickListener {

    private String content;
    private TextView tv_content;
    private TextView btn_cancel;


    private TextView btn_ok;

    /**
     * A null context is ignored. FLAG_ACTIVITY_NEW_TASK allows the launch from a non-activity
     * context such as the application.
     */
    public static void launch(Context context, String content) {
        if (context == null) return;
        Intent intent = new Intent(context, AppUpdateRemindDialog.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", content);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_app_update_remind);
        DialogUtil.dialogAutoWidth(getWindow(), 16);
        content = getIntent().getStringExtra("msg");

        tv_content = findViewById(R.id.tv_content);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_ok = findViewById(R.id.btn_ok);

        tv_content.setText(content);
        btn_cancel.setOnClickListener(this);
        // Sets the button background drawable's level to 1, which selects the matching entry if
        // the drawable is level-based.
        btn_ok.getBackground().setLevel(1);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_ok:
                // finish runs right after install is called, so the reminder closes whatever
                // install does.
                AppInstallUtil.install(this);
                finish();
                break;
        }
    }
}
