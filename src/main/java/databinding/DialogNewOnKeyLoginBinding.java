package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.FreeRoundImageView;

/**
 * Binds res/layout/dialog_new_on_key_login.xml.
 */
public final class DialogNewOnKeyLoginBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout btnDismiss;
    public final TextView btnWeChatLogin;
    public final TextView tvPhoneLogin;
    public final CheckBox cbAgreement;
    public final TextView tvPrivacyProtocol;
    public final FreeRoundImageView logAtmosphere;

    private DialogNewOnKeyLoginBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        btnDismiss = rootView.findViewById(R.id.btnDismiss);
        btnWeChatLogin = rootView.findViewById(R.id.btnWeChatLogin);
        tvPhoneLogin = rootView.findViewById(R.id.tvPhoneLogin);
        cbAgreement = rootView.findViewById(R.id.cbAgreement);
        tvPrivacyProtocol = rootView.findViewById(R.id.tvPrivacyProtocol);
        logAtmosphere = rootView.findViewById(R.id.logAtmosphere);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialogNewOnKeyLoginBinding inflate(LayoutInflater inflater) {
        return new DialogNewOnKeyLoginBinding((RelativeLayout) inflater.inflate(R.layout.dialog_new_on_key_login, null, false));
    }
}
