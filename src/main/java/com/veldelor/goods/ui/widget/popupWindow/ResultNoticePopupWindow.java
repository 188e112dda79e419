/*
 * Wrap-content popup holding a message text view; each dismissal requests the waiting-send data
 * through ReturnApi.getInstance().getWaitingSend. The popup is handed to that request's callback
 * as its ActivityDestroyStatus. markDestroyed raises the destroyed flag and detaches the dismiss
 * listener, so later dismissals send no request.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.api.ReturnApi;
import app.mapnav.ActivityDestroyStatus;

import com.veldelor.goods.R;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;

public class ResultNoticePopupWindow extends BasePopupWindow implements ActivityDestroyStatus {
    private View contentView;

    private TextView messageView;

    private boolean destroyed = false;

    public ResultNoticePopupWindow(Activity activity) {
        super(activity);

        // Replaces the full display width set by the base constructor.
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_account_return_waiting_send_result, null);
        setContentView(contentView);
        // Replaces the base setting, so a touch outside does not dismiss this popup.
        setOutsideTouchable(false);

        setOnDismissListener(dismissListener);

        initViews();
    }

    private void initViews() {
        messageView = contentView.findViewById(R.id.tv_message);
    }

    /**
     * After this, getGetAcitivityIsDestroy returns true to any callback built with this popup, and
     * dismissing no longer starts a request.
     */
    public void markDestroyed() {
        this.destroyed = true;
        setOnDismissListener(null);
    }

    @Override
    public boolean getGetAcitivityIsDestroy() {
        return destroyed;
    }


    /**
     * Field initializers run after super() returns and before the rest of the constructor body, so
     * this listener already exists when setOnDismissListener(dismissListener) is called.
     */
    private OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss() {
            // This popup, which implements ActivityDestroyStatus, is passed as the callback's
            // destroy status, so the callback can check the destroyed flag.
            ReturnApi.getInstance().getWaitingSend(new ActivityCallback<ResultObject>(ResultNoticePopupWindow.this) {
                @Override
                public void handleError(ErrorBean errorBean) {

                }

                @Override
                public void handleSuccess(ResultObject resultObject) {

                }
            });
        }
    };
}
