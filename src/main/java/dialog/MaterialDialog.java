package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.CorrectTypeBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.DialogUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import app.api.BuybackApi;
import app.mapnav.ActivityDestroyStatus;
import toast.ToastUtil;

/**
 * Lets the seller pick what is wrong with a product's data: the correction types are loaded from the
 * server when the dialog first shows, and a tap hands the chosen type to the listener and closes.
 */
public class MaterialDialog extends Dialog {

    public interface Listener {
        void onSelected(CorrectTypeBean correctTypeBean);
    }

    private final Activity activity;
    private final LinearLayout ll_types;
    private Listener listener;
    private List<CorrectTypeBean> types;
    private boolean isLoading;

    public MaterialDialog(Activity activity) {
        super(activity, R.style.remind_dialog_style);
        this.activity = activity;
        View rootView = getLayoutInflater().inflate(R.layout.dialog_correct_type, null);
        setContentView(rootView);
        ll_types = rootView.findViewById(R.id.ll_types);
    }

    public void setOnListener(Listener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
        DialogUtil.dialogAutoWidth(this);
        if (ListUtils.isEmpty(types)) {
            loadTypes();
        }
    }

    private void loadTypes() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ActivityDestroyStatus status = activity instanceof ActivityDestroyStatus ? (ActivityDestroyStatus) activity : null;
        BuybackApi.getInstance().getProductCorrectType(new ActivityCallback<ResultObject>(status) {
            @Override
            public void handleError(ErrorBean errorBean) {
                isLoading = false;
                ToastUtil.show(errorBean.getMsg());
            }

            @Override
            public void handleSuccess(ResultObject data) {
                isLoading = false;
                types = (List<CorrectTypeBean>) data.getData();
                showTypes();
            }
        });
    }

    private void showTypes() {
        ll_types.removeAllViews();
        if (types == null) {
            return;
        }
        int padding = DensityUtils.dp2px(activity, 12);
        for (final CorrectTypeBean type : types) {
            TextView item = new TextView(activity);
            item.setText(type.getValue());
            item.setTextColor(0xFF333333);
            item.setTextSize(14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSelected(type);
                }
                dismiss();
            });
            ll_types.addView(item);
        }
    }
}
