package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;

/**
 * Binds res/layout/activity_account_security.xml.
 */
public final class ActivityAccountSecurityBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final RelativeLayout rlMobile;
    public final RelativeLayout rlPwd;
    public final RelativeLayout rlAccountCancellation;
    public final TextView tvBindWechat;
    public final TextView tvMobile;
    public final TextView tvWechatStatus;

    private ActivityAccountSecurityBinding(LinearLayout rootView) {
        this.rootView = rootView;
        rlMobile = rootView.findViewById(R.id.rlMobile);
        rlPwd = rootView.findViewById(R.id.rlPwd);
        rlAccountCancellation = rootView.findViewById(R.id.rl_accountCancellation);
        tvBindWechat = rootView.findViewById(R.id.tvBindWechat);
        tvMobile = rootView.findViewById(R.id.tvMobile);
        tvWechatStatus = rootView.findViewById(R.id.tvWechatStatus);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityAccountSecurityBinding inflate(LayoutInflater inflater) {
        return new ActivityAccountSecurityBinding((LinearLayout) inflater.inflate(R.layout.activity_account_security, null, false));
    }
}
