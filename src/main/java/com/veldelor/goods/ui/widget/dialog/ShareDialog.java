/*
 * Dialog with a title, an action text and a close icon; touching outside does not cancel it.
 * Construction logs a share-popup event to AnalyticsTracker, labelled "去抽奖" when type is 1 and
 * "继续分享" for any other value. Tapping the action dismisses the dialog and then calls the
 * OnActionListener set through setOnListener, if there is one. The close icon only dismisses.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;

public class ShareDialog extends Dialog implements View.OnClickListener{

    private TextView titleView;
    private TextView actionView;
    private ImageView closeView;

    private String title = null;
    private String message = null;
    /**
     * Optional; when it is unset, the action tap only dismisses the dialog.
     */
    private OnActionListener listener;

    public ShareDialog(@NonNull Context context, String title, String message, int type) {
        super(context, R.style.CustomDialog);
        setContentView(R.layout.dialog_share);
        this.setCanceledOnTouchOutside(false);

        this.title = title;
        this.message = message;

        initViews();
        AnalyticsTracker.trackSharePopup(null, type == 1 ? "去抽奖" : "继续分享");
    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.tv_dialog_title);
        actionView = (TextView)findViewById(R.id.tv_action);
        closeView = (ImageView) findViewById(R.id.iv_close);

        actionView.setOnClickListener(this);
        closeView.setOnClickListener(this);

        titleView.setText(title);
        actionView.setText(message);
    }

    @Override
    public void onClick(View v){
        int viewId = v.getId();
        if(viewId == R.id.iv_close) {
            dismiss();
        } else if(viewId == R.id.tv_action) {
            dismiss();
            if(listener != null){
                listener.onHandle();
            }
        }
    }

    public void setOnListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the dialog is dismissed, when the action text is tapped.
     */
    public interface OnActionListener{
        void onHandle();
    }
}
